/*
 * Lists convenience-service programs as rows of title text plus a logo image. SetDataList appends
 * and redraws, and ClearList empties and redraws. getView reuses rows via a holder tag, sets the
 * title and hands the server address of the logo to the shared ImageLoader.
 */
package lorberel.android.tsou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import garrefen.android.tsou.activity.R;

import cn.sylavik.bean.Program;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 便民服务list adapter
 */
public class BianMinListAdapter extends BaseAdapter{
	private static final String TAG = "BianMinListAdapter";
	
	private Context mContext;
	private LayoutInflater mInflater;
	
	/**
	 * Shared by SetDataList, ClearList and getView; getDataList returns this same list, so outside
	 * edits need notifyDataSetChanged before they show.
	 */
	private List<Program> data_list = new ArrayList<Program>();
	
	public BianMinListAdapter(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	
	public void SetDataList(List<Program> list){
		data_list.addAll(list);
		notifyDataSetChanged();
	}
	
	public List<Program> getDataList(){
		return data_list;
	}
	
	public void ClearList(){
		data_list.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return data_list.size();
	}

	@Override
	public Object getItem(int position) {
		return data_list.get(position);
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
			
			convertView = mInflater.inflate(R.layout.gjpgsc_bianmin_item, null);
			
			holder.program_title = (TextView)convertView.findViewById(R.id.program_title);
			holder.program_image = (ImageView)convertView.findViewById(R.id.program_image);
			
			// The holder caches the title and image lookups so recycled rows skip findViewById.
			convertView.setTag(holder);
		}else{
			holder = (HolderView)convertView.getTag();
		}
		
		holder.program_title.setText(data_list.get(position).getProgram_title());
		// Prints the full image address to standard output on every bind, before the load is
		// requested.
		System.out.println("--------------img222--http://www.portal.example//3gbuilder/3gbuilder_image/"+data_list.get(position).getProgram_logo());
		// The logo name is used as is; there is no fallback drawable for a missing logo.
		ImageLoader.getInstance().displayImage("http://www.portal.example//3gbuilder/3gbuilder_image/"+data_list.get(position).getProgram_logo(), holder.program_image);
		return convertView;
	}

	class HolderView{
		TextView news_date;
		TextView program_title;
		ImageView program_image;
	}
}
