/*
 * Backs an endlessly scrolling banner gallery of category advertisements and offers a Wi-Fi
 * connectivity check. getCount reports Integer.MAX_VALUE and positions are reduced modulo the list
 * size, so swiping wraps back to the first advert. Item views are inflated once, stretched to
 * screen width with half that height, and cached in a holder tag. Each bind loads the advert logo
 * through the shared ImageLoader and logs the list size and URL at error level.
 */
package lorberel.android.tsou.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import garrefen.android.tsou.activity.R;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.CategoryAdvertiseInfo;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * banner-gallery 适配器
 */

public class BannerGalleryAdapter5 extends BaseAdapter {
	private static final String TAG = "BannerGalleryAdapter5";
	
	private Context mContext;
	private LayoutInflater mInflater;
	
	private List<CategoryAdvertiseInfo> data_list = new ArrayList<CategoryAdvertiseInfo>();
	
	public BannerGalleryAdapter5(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * Adds to whatever adverts are already held; call ClearDataList beforehand to show only the
	 * new batch.
	 */
	public void SetAdvList(List<CategoryAdvertiseInfo> list){
		data_list.addAll(list);
		notifyDataSetChanged();
	}
	
	public void ClearDataList(){
		data_list.clear();
		notifyDataSetChanged();
	}
	
	public List<CategoryAdvertiseInfo> getDataList(){
		return data_list;
	}
	
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// With 4 adverts, position 9 maps to index 1; the list must hold at least one advert, or
		// the modulo throws ArithmeticException here and in getView.
		return data_list.get(position % data_list.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		if(convertView == null){
			holder = new HolderView();
			
			convertView = mInflater.inflate(R.layout.gallery_item, null);
			
			holder.adv_image = (ImageView)convertView.findViewById(R.id.good_image);
			
			//动态设置gallery跟换图片适应屏幕
			RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams)holder.adv_image.getLayoutParams();
			// Computed only on first inflation, e.g. width 1080 gives height 540; recycled views
			// reuse those params.
			lps.width = AdvDataShare.SCREEN_WIDTH;
			lps.height = (int)(lps.width/2.0);
			holder.adv_image.setLayoutParams(lps);
			
			convertView.setTag(holder);
		}else{
			holder = (HolderView)convertView.getTag();
		}
		
		// Error-level logging on every bind, so scrolling the gallery floods the log.
		Log.e(TAG, "适配器里data_list.size()="+data_list.size());
		
		String adv_image_url = data_list.get(position % data_list.size()).getAdvertiseLogo();
		
		Log.e(TAG, "------adv_image_url="+adv_image_url);
		
		// A null logo, or one containing the excluded file name, loads a fixed fallback image from
		// the server instead.
		if(adv_image_url != null && !adv_image_url.contains("morenwtupian_1307584681375.jpg")){
			ImageLoader.getInstance().displayImage("http://www.portal.example/"+adv_image_url, holder.adv_image);
		}else{
			ImageLoader.getInstance().displayImage("http://www.portal.example//3gbuilder/3gbuilder_image/513c7a3f31507a2b.png", holder.adv_image);
		}
		
		return convertView;
	}

	class HolderView{
		ImageView adv_image;
	}
	
	/**
	  * 检测WIFI是否可用
	  */
	public static boolean isWifiActive(Context icontext) {
	      Context context = icontext.getApplicationContext();
	      ConnectivityManager connectivity = (ConnectivityManager)
				  context.getSystemService(Context.CONNECTIVITY_SERVICE);
	      if (connectivity != null) {
	          // The loop stops at the first network typed exactly "WIFI" that is connected; no
	          // service, a null array or no match returns false.
	          NetworkInfo[] info = connectivity.getAllNetworkInfo();
	          if (info != null) {
	              for (int i = 0; i < info.length; i++) {
	                   if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) {
	                        return true;
	                   }
	              }
	          }
	      }
	      return false;
	}
}
