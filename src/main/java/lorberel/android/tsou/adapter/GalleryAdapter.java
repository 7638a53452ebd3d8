/*
 * Feeds a gallery of a good's images that can scroll without end: the count is Integer.MAX_VALUE
 * and each position is wrapped onto the image list with modulo. SetGoodImageList stores the given
 * list as it is and does not call notifyDataSetChanged. The list must be non-empty before rows are
 * requested, because its size is the divisor.
 */
package lorberel.android.tsou.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import garrefen.android.tsou.activity.R;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.GoodImageInfo;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {

	private static final String TAG = "GalleryAdapter";
	private Context mContext;
	private LayoutInflater mInflater;
	private List<GoodImageInfo> good_image_list = new ArrayList<GoodImageInfo>();

	public GalleryAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		mInflater = LayoutInflater.from(this.mContext);
	}

	public void SetGoodImageList(List<GoodImageInfo> good_image_list) {
		this.good_image_list = good_image_list;
	}

	class HolderView {
		ImageView good_image;
	}

	// 返回极大值以实现循环滚动
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {

		// With 3 images, position 7 maps to 7 % 3 = 1, the second image.
		return good_image_list.get(position % good_image_list.size());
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
			convertView = mInflater.inflate(R.layout.gallery_item, null);
			holder.good_image = (ImageView) convertView.findViewById(R.id.good_image);
			// Sizing happens only when a row is inflated, because it depends on nothing but the
			// screen width: a 720 px wide screen gives 720 × 3 / 4 = 540 px high. The cast assumes
			// the image sits in a RelativeLayout.
			RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) holder.good_image
					.getLayoutParams();
			lps.width = AdvDataShare.SCREEN_WIDTH;
			lps.height = lps.width * 3 / 4;
			holder.good_image.setLayoutParams(lps);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		String good_image_url = good_image_list
				.get(position % good_image_list.size()).getImageUrl();

		// Paths are cut to their file name and rebuilt under the shop image directory. A null
		// path, or one containing either marked name, gets a fixed server image instead.
		if (good_image_url != null
				&& !good_image_url
						.contains("morenwtupian_1307584681375.jpg")
				&& !good_image_url.contains("default_product.jpg")) {
			good_image_url = "http://www.shopserver.example//3gbuilder/shop_image/"
					+ good_image_url.substring(
							good_image_url.lastIndexOf("/") + 1,
							good_image_url.length());
		} else {
			good_image_url = "http://www.shopserver.example//3gbuilder/3gbuilder_image/513c7a3f31507a2b.png";
		}
		Log.e(TAG, "*****good_image_url="	+ good_image_url);
		ImageLoader.getInstance().displayImage(good_image_url,
				holder.good_image);

		return convertView;
	}
}
