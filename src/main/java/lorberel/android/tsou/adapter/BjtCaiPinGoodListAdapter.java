/*
 * Binds a page of goods to list rows that show the name, the discounted price and the first image.
 * Taps on a row's cart icon go to an AddProductCartListener. SetDataList appends, so ClearList has
 * to run first when the list should be replaced. Each time getView binds a row it writes the row
 * position into the cart icon's tag, and onClick reads that tag back to tell the listener which
 * good was chosen. Image paths are cut to their file name and rebuilt under the server's shop
 * image directory.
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

import cn.sylavik.bean.GoodInfo;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import norvilia.android.tsou.listener.AddProductCartListener;

public class BjtCaiPinGoodListAdapter extends BaseAdapter implements
		View.OnClickListener {

	private static final String TAG = "BjtCaiPinGoodListAdapter";
	// List<GoodInfo> 当前页的商品列表
	private List<GoodInfo> content_list = new ArrayList<GoodInfo>();
	private LayoutInflater mInflater;
	private Context mContext;
	DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
	private AddProductCartListener listener;

	public BjtCaiPinGoodListAdapter(Context context) {
		super();
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public AddProductCartListener getListener() {
		return listener;
	}

	public void setListener(AddProductCartListener listener) {
		this.listener = listener;
	}

	// 设置 List<GoodInfo> 当前页的商品列表
	public void SetDataList(List<GoodInfo> dataList) {
		// Appends rather than replaces, so loading another page keeps the earlier rows;
		// notifyDataSetChanged then redraws the list.
		content_list.addAll(dataList);
		notifyDataSetChanged();
	}

	// 获取 List<GoodInfo> 当前页的商品列表
	public List<GoodInfo> getDataList() {
		return content_list;
	}

	// 清空 List<GoodInfo> 当前页的商品列表
	public void ClearList() {
		content_list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return content_list.size();
	}

	@Override
	public Object getItem(int position) {
		return content_list.get(position);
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
			convertView = mInflater.inflate(R.layout.bjt_caipin_item, null);
			holder.news_title = (TextView) convertView
					.findViewById(R.id.news_title);
			holder.news_date = (TextView) convertView
					.findViewById(R.id.news_date);
			holder.news_image = (ImageView) convertView
					.findViewById(R.id.news_image);
			holder.add_cart_image = (ImageView) convertView
					.findViewById(R.id.add_cart_image);

			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		// Rows are recycled, so the position tag is rewritten on every bind; otherwise a reused
		// icon would report the row it was first inflated for.
		holder.add_cart_image.setTag(position);
		holder.add_cart_image.setOnClickListener(this);

		holder.news_title.setText(content_list.get(position).getGoodName());

		// The shown price is the list price times the sale rate, formatted to two decimals: a
		// price of 20.0 at rate 0.85 gives 17.0, shown as ￥17.00.
		float price_one = content_list.get(position).getGoodPrice()
				* content_list.get(position).getGoodSaleRate();

		String p1 = decimalFormat.format(price_one);

		holder.news_date.setText("￥" + p1);

		String image_url = null;
		if (content_list.get(position).getGoodImageInfo_list() != null
				&& content_list.get(position).getGoodImageInfo_list().size() > 0) {
			image_url = content_list.get(position)
					.getGoodImageInfo_list().get(0).getImageUrl();
		}
		// Only the part after the last slash is kept, so "upload/a.jpg" becomes "a.jpg" under the
		// shop image directory, and a path with no slash is kept whole because lastIndexOf gives
		// -1. A good with no images, or whose first image contains the marked file name, gets the
		// fixed fallback image instead.
		if (image_url != null
				&& !image_url.contains("morenwtupian_1307584681375.jpg")) {

			image_url = "http://www.shopserver.example//3gbuilder/shop_image/"
					+ image_url.substring(image_url.lastIndexOf("/") + 1,
							image_url.length());
		}

		else {
			image_url = "http://www.shopserver.example//3gbuilder/3gbuilder_image/5e59b8a26348121f.png";
		}
		Log.e(TAG, "image_url=" + image_url);
		ImageLoader.getInstance().displayImage(image_url, holder.news_image);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 增加商品至购物车
		case R.id.add_cart_image:
			if (getListener() != null) {
				// The tag is the boxed position set in getView, so the cast back to Integer holds
				// for this view.
				getListener().OnClickAddPruductToCart((Integer) v.getTag());
			}
			break;
		default:
			break;
		}
	}

	class HolderView {
		ImageView news_image;
		TextView news_title;
		TextView news_date;
		ImageView add_cart_image;
	}
}
