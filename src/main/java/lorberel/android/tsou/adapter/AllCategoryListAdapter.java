/*
 * Feeds goods categories to a list or grid, showing one logo image per row. Callers append data
 * through SetDataList, which triggers a redraw. getView recycles rows through a holder tag and
 * cuts each category's logo path down to a bare file name. It then hands a server address built
 * from that name to the shared ImageLoader, or falls back to a bundled drawable.
 */
package lorberel.android.tsou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import garrefen.android.tsou.activity.R;

import cn.sylavik.bean.GoodCategoryInfo;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部分类adapter
 */

public class AllCategoryListAdapter extends BaseAdapter {
	private static final String TAG = "AllCategoryListAdapter";
	
	private Context mContext;
	private LayoutInflater mInflater;
	
	/**
	 * Grows only by appending; nothing here clears it, so repeated SetDataList calls accumulate
	 * categories.
	 */
	private List<GoodCategoryInfo> category_list = new ArrayList<GoodCategoryInfo>();
	
	public AllCategoryListAdapter(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	public void SetDataList(List<GoodCategoryInfo> list){
		category_list.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the live list itself, so edits made through it reach the view only after
	 * notifyDataSetChanged.
	 */
	public List<GoodCategoryInfo> GetDataList(){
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
			
			convertView = mInflater.inflate(R.layout.all_category_item, null);
			
			holder.category_image = (ImageView)convertView.findViewById(R.id.category_image);
			
			convertView.setTag(holder);
		}else{
			holder = (HolderView)convertView.getTag();
		}
		
		String image_url = category_list.get(position).getCategoryLogo();
		if(image_url != null){
			// Keeps only what follows the last slash, e.g. "a/b/c.jpg" becomes "c.jpg"; with no
			// slash lastIndexOf gives -1, so the whole string is kept.
			image_url = image_url.substring(image_url.lastIndexOf("/")+1, image_url.length());
		}else{
			image_url = "default_image.jpg";
		}
		
		// A null logo has already become default_image.jpg, so it is still requested from the
		// server; only the one excluded file name shows the local default drawable.
		if(image_url != null && !image_url.equals("morenwtupian_1307584681375.jpg")){
			ImageLoader.getInstance().displayImage("http://www.portal.example//3gbuilder/shop_image/"+image_url, holder.category_image);
		}else{
			holder.category_image.setImageResource(R.drawable.default_image);
		}
		
		return convertView;
	}

	class HolderView{
		ImageView category_image;
	}
}
