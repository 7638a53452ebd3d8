/*
 * Serializable class whose only behaviour is its no-argument constructor, which gives data_list an
 * empty ArrayList of News; mContext and mInflater stay null, and is_init starts true.
 */
package cn.sylavik.bean;

import android.content.Context;
import android.view.LayoutInflater;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HzwPingLun implements Serializable {

	private static final String TAG = "HzwNewsListAdapter";
    private List<News> data_list;  
    private Context mContext;  
    private LayoutInflater mInflater;  
    private boolean is_init = true;
    
    public HzwPingLun() {  
        this.data_list = new ArrayList<News>();  
    }
    
    
    
}
