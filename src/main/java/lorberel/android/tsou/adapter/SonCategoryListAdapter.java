/*
 * Shows GoodCategoryInfo names in rows, hiding the downward style image on the last row and
 * showing it elsewhere. SetDataList appends and logs the new size, and GetDataList returns the
 * live list. Only the name and that image are bound; the category and right-hand images are looked
 * up but left as the layout defines them.
 */
package lorberel.android.tsou.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import garrefen.android.tsou.activity.R;

import cn.sylavik.bean.GoodCategoryInfo;

import java.util.ArrayList;
import java.util.List;

public class SonCategoryListAdapter extends BaseAdapter {
	private static final String TAG = "CategoryListAdapter";
	private Context mContext;
	private List<GoodCategoryInfo> category_list = new ArrayList<GoodCategoryInfo>();

	private LayoutInflater mInflater;

	public SonCategoryListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Appends without removing duplicates, so calling it twice with the same list shows each
	 * category twice.
	 */
	public void SetDataList(List<GoodCategoryInfo> list) {
		category_list.addAll(list);
		Log.e(TAG,"当前长度="+category_list.size());
		notifyDataSetChanged();
	}
	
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
		// Views are looked up once per inflated row and reused through the tag on recycled rows.
		HolderView HolderView = null;
		if (convertView == null) {
			HolderView = new HolderView();
			convertView = mInflater.inflate(R.layout.category_form_item2,
					null);

			HolderView.category_image = (ImageView) convertView
					.findViewById(R.id.category_image);
			
			HolderView.category_name = (TextView) convertView
					.findViewById(R.id.category_name);
			HolderView.right_category_style_img = (ImageView) convertView
					.findViewById(R.id.right_category_style_img);
			HolderView.down_category_style_img = (ImageView) convertView
					.findViewById(R.id.down_category_style_img);
			convertView.setTag(HolderView);
		} else {
			HolderView = (HolderView) convertView.getTag();
		}
		
		HolderView.category_name.setText(category_list.get(position).getCategoryName());
		// With 4 categories, only position 3 hides the image; other rows set it visible again
		// because a recycled row may have been the last one.
		if(position==category_list.size()-1){
			HolderView.down_category_style_img.setVisibility(View.GONE);
		}else{
			HolderView.down_category_style_img.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	

	/**
	 * Cached child views of one category row, stored as the row view's tag.
	 */
	class HolderView {
		ImageView category_image;
		TextView category_name;
		ImageView right_category_style_img;
		ImageView down_category_style_img;
	}

}
