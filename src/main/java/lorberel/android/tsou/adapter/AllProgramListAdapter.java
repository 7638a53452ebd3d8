/*
 * Supplies program entries to a list or grid, one image per item sized to a third of the screen.
 * Data is appended through SetDataList, and getView reuses rows via a holder tag. Each bind
 * resizes the image and loads the program logo from the server through the shared ImageLoader.
 * When there is no usable logo it shows the bundled default drawable instead.
 */
package lorberel.android.tsou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import garrefen.android.tsou.activity.R;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.Program;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部栏目adapter
 */

public class AllProgramListAdapter extends BaseAdapter {
	private static final String TAG = "AllProgramListAdapter";
	
	private Context mContext;
	private LayoutInflater mInflater;
	
	/**
	 * Appended to by SetDataList and never cleared here, so the view shows every batch ever added.
	 */
	private List<Program> category_list = new ArrayList<Program>();
	
	public AllProgramListAdapter(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	public void SetDataList(List<Program> list){
		category_list.addAll(list);
		notifyDataSetChanged();
	}
	
	public List<Program> GetDataList(){
		return category_list;
	}
	
	@Override
	public int getCount() {
		return category_list.size();
	}

	@Override
	public Object getItem(int position) {
		return category_list.get(position);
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
			
			convertView = mInflater.inflate(R.layout.all_program_item, null);
			
			holder.category_image = (ImageView)convertView.findViewById(R.id.program_image);
			holder.cover_image = (ImageView)convertView.findViewById(R.id.cover_image);
			
			convertView.setTag(holder);
		}else{
			holder = (HolderView)convertView.getTag();
		}
		
		// The cast requires the program image's parent in all_program_item to be a FrameLayout;
		// any other parent throws ClassCastException.
		FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams)holder.category_image.getLayoutParams();
		// Width is a third of the stored screen width and height keeps a 154:179 ratio, e.g. 720
		// gives 240 wide and 240 × 179 / 154 truncated to 278 high.
		lps.width = (int) ((AdvDataShare.SCREEN_WIDTH)/3.0);
		lps.height = (int) (lps.width * 179/154.0);
		holder.category_image.setLayoutParams(lps);
		// A null, empty or any logo name containing the excluded fragment falls back to the local
		// drawable instead of a network load.
		if(category_list.get(position).getProgram_logo() != null
				&& !category_list.get(position).getProgram_logo().equals("")
				&& !category_list.get(position).getProgram_logo().contains("morenwtupian")){
			ImageLoader.getInstance().displayImage("http://www.portal.example//3gbuilder/3gbuilder_image/"+category_list.get(position).getProgram_logo(), holder.category_image);
		}else{
			holder.category_image.setImageResource(R.drawable.default_image);
		}
		
		
		return convertView;
	}

	class HolderView{
		ImageView category_image;
		ImageView cover_image;
	}
}
