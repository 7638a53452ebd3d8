/*
 * Shows goods categories as expandable rows, each with a logo, a name and a nested list of its
 * child categories. Every GoodCategoryInfo carries its own adapter, which getView hands to the
 * row's nested ListView and also uses to size it. Tapping the right-hand arrow passes the row
 * position to an OnItemToogleListener, and the adapter changes no state itself. The arrow icon and
 * the nested list's visibility follow getIs_pull when the row is next bound. Tapping a child row
 * opens NxgjscGoodListActivity for that child's id and name.
 */
package lorberel.android.tsou.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import garrefen.android.tsou.activity.NxgjscGoodListActivity;
import garrefen.android.tsou.activity.R;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.GoodCategoryInfo;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import norvilia.android.tsou.listener.OnItemToogleListener;

public class CategoryFormAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private static final String TAG = "CategoryListAdapter";
	// List<GoodCategoryInfo> 分类信息列表
	private List<GoodCategoryInfo> category_list = new ArrayList<GoodCategoryInfo>();
	
	private LayoutInflater mInflater;
	private Context mContext;
	private OnItemToogleListener listener;
	

	public CategoryFormAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(this.mContext);
	}

	public OnItemToogleListener getListener() {
		return listener;
	}

	public void setListener(OnItemToogleListener listener) {
		this.listener = listener;
	}

	public void SetDataList(List<GoodCategoryInfo> dataList) {

		// Appends to the current categories; nothing in this adapter removes earlier ones.
		category_list.addAll(dataList);
		notifyDataSetChanged();
	}

	// 获取 List<GoodCategoryInfo> 分类信息列表
	public List<GoodCategoryInfo> GetDataList() {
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
		if (convertView == null) {
			holder = new HolderView();
			convertView = mInflater.inflate(R.layout.category_form_item, null);
			holder.category_image = (ImageView) convertView
					.findViewById(R.id.category_image);
			holder.category_name = (TextView) convertView
					.findViewById(R.id.category_name);
			holder.right_category_style_img = (ImageView) convertView
					.findViewById(R.id.right_category_style_img);
			holder.down_category_style_img = (ImageView) convertView
					.findViewById(R.id.down_category_style_img);
			holder.son_listview01 = (ListView) convertView
					.findViewById(R.id.son_listview01);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		
		// A logo path is cut to its file name and loaded from the shop image directory. A null
		// logo becomes "default_image.jpg", which is then requested from that directory too. Only
		// the marked file name shows the bundled default drawable.
		String image_url = category_list.get(position).getCategoryLogo();
		
		if (image_url != null){
			image_url = image_url.substring(image_url.lastIndexOf("/")+1, image_url.length());
		}
		else{
			image_url = "default_image.jpg";
		}
		if (image_url != null && !image_url.equals("morenwtupian_1307584681375.jpg")) {
			ImageLoader.getInstance().displayImage("http://www.shopserver.example//3gbuilder/shop_image/" + image_url ,
					holder.category_image);
		} else {

			holder.category_image.setImageResource(R.drawable.default_image);
		}
		holder.category_name.setText(category_list.get(position)
				.getCategoryName());
		
		// Each category must carry a non-null child adapter, because this log line and the height
		// calculation below both dereference it.
		Log.e(TAG, "category_list.get(position).getAdapter().GetDataList().size():" + category_list.get(position).getAdapter().GetDataList().size());
		
		holder.son_listview01.setAdapter(category_list.get(position)
				.getAdapter());
		
		

		ViewGroup.LayoutParams lps = holder.son_listview01
				.getLayoutParams();

		// The height is 54 dp per child, converted to pixels with the screen density: 3 children
		// at 240 dpi give 3 × 0.9 × 60 × 240 / 160 = 243 px.
		lps.height = (int) (category_list.get(position)
				.getAdapter().getCount() * 0.9
				* 60.0 * AdvDataShare.SCREEN_DENSITY_DPI / 160.0);
		
		Log.e(TAG, "lps.height=" + lps.height);
		
		holder.son_listview01.setLayoutParams(lps);
		// The position tag is rewritten on each bind because rows are recycled; onClick hands it
		// to the toggle listener.
		holder.right_category_style_img.setTag(position);
		holder.right_category_style_img.setOnClickListener(this);

		if (category_list.get(position)
				.getSonGoodCategoryInfo_list() != null
				&& category_list.get(position)
						.getSonGoodCategoryInfo_list().size() > 0) {
			if (category_list.get(position).getIs_pull()) {
				holder.right_category_style_img
						.setImageResource(R.drawable.pull_up);
				holder.son_listview01.setVisibility(View.VISIBLE);
			} else {
				holder.right_category_style_img
						.setImageResource(R.drawable.icon_arrow_gray);
				holder.son_listview01.setVisibility(View.GONE);
			}
		}
		// Taps on child rows come back to this adapter through onItemClick.
		holder.son_listview01.setOnItemClickListener(this);

		// The arrow icon and the nested list follow the category's pull flag. A pulled row shows
		// the up arrow and the child list; any other row shows the gray arrow and hides the list.
		if (category_list.get(position)
				.getIs_pull()) {
			holder.right_category_style_img
					.setImageResource(R.drawable.pull_up);
			holder.son_listview01.setVisibility(View.VISIBLE);
		} else {
			holder.right_category_style_img
					.setImageResource(R.drawable.icon_arrow_gray);
			holder.son_listview01.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 更改 展开子分类列表的状态
		case R.id.right_category_style_img:
			if (getListener() != null) {
				getListener()
						.OnItemToogle((Integer) v.getTag());
			}
			break;
		default:
			break;
		}
	}
	
	class HolderView {
		ImageView category_image;
		TextView category_name;
		ImageView down_category_style_img;
		ImageView right_category_style_img;
		ListView son_listview01;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// parent is the nested child ListView, so its adapter is the category's
		// SonCategoryListAdapter and position indexes that adapter's child list.
		SonCategoryListAdapter son_adapter = (SonCategoryListAdapter) parent.getAdapter();
		Log.e(TAG, "子类别activity item 项被点击position="+position);
		Log.e(TAG, "当前子类别列表长度="+son_adapter.GetDataList().size());
		
		// The chosen child's id and name go to the goods list as the extras "category_id" and
		// "category_name"; mContext must be able to start an activity.
		Intent intent = new Intent(mContext,
				NxgjscGoodListActivity.class);
		intent.putExtra("category_id", son_adapter.GetDataList()
				.get(position).getCategoryId());
		intent.putExtra("category_name", son_adapter.GetDataList()
				.get(position).getCategoryName());
		mContext.startActivity(intent);
	}
}
