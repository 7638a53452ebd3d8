/*
 * Fills a grid of category logo cells, each one third of the screen wide, from a list that
 * SetDataList appends to. Logos load from the server root by their full stored path, and the
 * bundled default image is used when no usable logo exists.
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
import cn.sylavik.bean.GoodCategoryInfo;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CategoryGridListAdapter extends BaseAdapter {

	private static final String TAG = "CategoryGridListAdapter";
	// List<GoodCategoryInfo> 分类信息列表
	private List<GoodCategoryInfo> category_list = new ArrayList<GoodCategoryInfo>();

	private LayoutInflater mInflater;
	private Context mContext;

	public CategoryGridListAdapter(Context context) {
		super();
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Appends, so repeated calls add cells to the grid rather than replacing them.
	 */
	public void SetDataList(List<GoodCategoryInfo> dataList) {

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
			convertView = mInflater.inflate(R.layout.all_program_item, null);
			holder.category_image = (ImageView) convertView
					.findViewById(R.id.program_image);
			holder.cover_image = (ImageView) convertView
					.findViewById(R.id.cover_image);

			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		// Sizing runs on every bind, and the cast assumes the logo image's parent is a
		// FrameLayout. On a 720 px wide screen a cell is 240 px wide and 240 × 179 / 154.0 =
		// 278.96, cut to 278 px, high.
		FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) holder.category_image
				.getLayoutParams();
		lps.width = (int) (AdvDataShare.SCREEN_WIDTH / 3.0);
		lps.height = (int) (lps.width * 179 / 154.0);
		holder.category_image.setLayoutParams(lps);

		// A null or empty logo, or one containing the marked name, gets the default drawable. Any
		// other logo has its whole stored path appended to the server root, not just its file
		// name.
		if (category_list.get(position).getCategoryLogo() != null
				&& !category_list.get(position).getCategoryLogo().equals("")
				&& !category_list.get(position).getCategoryLogo()
						.contains("morenwtupian")) {
			ImageLoader.getInstance().displayImage(
					"http://www.shopserver.example/"
							+ category_list.get(position).getCategoryLogo(),
					holder.category_image);
		} else {

			holder.category_image.setImageResource(R.drawable.default_image);
		}

		return convertView;
	}

	class HolderView {
		ImageView category_image;
		ImageView cover_image;
	}
}
