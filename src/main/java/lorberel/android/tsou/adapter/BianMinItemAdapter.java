/*
 * Supplies convenience-service program images to a grid, three per row, each loaded from the
 * server by the shared ImageLoader. Data is appended through SetDataList and removed with
 * ClearDataList, and both trigger a redraw. getView reuses views via a holder tag and recomputes
 * the image size and right margin on every bind.
 */
package lorberel.android.tsou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import garrefen.android.tsou.activity.R;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.Program;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 便民项目图片adapter
 */
public class BianMinItemAdapter extends BaseAdapter{
	private static final String TAG = "BianMinItemAdapter";
	
	private Context mContext;
	private LayoutInflater mInflater;
	
	/**
	 * Appended to by SetDataList and emptied by ClearDataList; getDataList hands out this same
	 * list.
	 */
	private List<Program> data_list = new ArrayList<Program>();
	
	public BianMinItemAdapter(Context context){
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
	
	public void ClearDataList(){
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
			
			convertView = mInflater.inflate(R.layout.bianmin_item, null);
			
			holder.bianmin_image = (ImageView)convertView.findViewById(R.id.bianmin_image);
			
			convertView.setTag(holder);
		}else{
			holder = (HolderView)convertView.getTag();
		}
		// The cast requires the image's parent in bianmin_item to be a RelativeLayout, otherwise
		// ClassCastException.
		RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams)holder.bianmin_image.getLayoutParams();
		lps.setMargins(0, 0, 5, 0);
		// Subtracts 20 dp converted to pixels, then divides by three; e.g. 720 px at 320 dpi gives
		// (720 - 40) / 3 = 226, and height 226 × 137 / 187 truncates to 165.
		lps.width = (int) ((AdvDataShare.SCREEN_WIDTH - 20*AdvDataShare.SCREEN_DENSITY_DPI/160.0)/3.0);
		lps.height = (int) (lps.width * 137/187.0);
		holder.bianmin_image.setLayoutParams(lps);
		// Every logo name is requested as is, with no fallback drawable.
		ImageLoader.getInstance().displayImage("http://www.portal.example//3gbuilder/3gbuilder_image/"+data_list.get(position).getProgram_logo(), holder.bianmin_image);
		
		return convertView;
	}

	class HolderView{
		ImageView bianmin_image;
	}
}
