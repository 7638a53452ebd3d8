/*
 * Lists collected news items, each row with a checkbox, an image, a title and a date.
 * item_is_checked maps each row position to its checkbox state and is read back whenever a row is
 * bound, so it must hold an entry for every position. Checkbox taps go to an
 * OnCheckCartItemListener with the position and the new state. Image taps go to a
 * GotoGoodDetailButtonlistener with the position, and the adapter does not write the map on either
 * tap. Data arrives through SetDataList, which appends.
 */
package lorberel.android.tsou.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import garrefen.android.tsou.activity.R;

import cn.sylavik.bean.Content;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norvilia.android.tsou.listener.GotoGoodDetailButtonlistener;
import norvilia.android.tsou.listener.OnCheckCartItemListener;
import norvilia.android.tsou.tuils.MyPreference;

public class CollectZiXunListAdapter extends BaseAdapter implements
		View.OnClickListener {
	private static final String TAG = "CollectZiXunListAdapter";
	// List<Content> 资讯列表
	private List<Content> data_list = new ArrayList<Content>();

	// 存储当前选中的项
	public Map<Integer, Boolean> item_is_checked = new HashMap<Integer, Boolean>();

	private LayoutInflater mInflater;
	private Context mContext;
	DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
	private OnCheckCartItemListener listener;
	private MyPreference mPreference;
	private GotoGoodDetailButtonlistener goto_detail_listener;

	public CollectZiXunListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		mInflater = LayoutInflater.from(this.mContext);
	}

	public GotoGoodDetailButtonlistener getGoto_detail_listener() {
		return goto_detail_listener;
	}

	public void setGoto_detail_listener(
			GotoGoodDetailButtonlistener goto_detail_listener) {
		this.goto_detail_listener = goto_detail_listener;
	}

	public OnCheckCartItemListener getListener() {
		return listener;
	}

	public void setListener(OnCheckCartItemListener listener) {
		this.listener = listener;
	}

	public void SetDataList(List<Content> dataList) {
		data_list.addAll(dataList);

		// Every position, old and new, is reset to false, so appending a page also clears any
		// earlier checks.
		for (int i = 0; i < data_list.size(); i++) {
			item_is_checked.put(i, false);
		}

		notifyDataSetChanged();
	}

	// 获取 List<Content> 资讯列表
	public List<Content> GetDataList() {
		return data_list;
	}

	// 清空 List<Content> 资讯列表
	public void ClearDataList() {
		// item_is_checked is emptied too: a shorter next list would otherwise keep stale
		// entries past its end, which the delete loops read.
		data_list.clear();
		item_is_checked.clear();
		notifyDataSetChanged();
	}

	class HolderView {
		CheckBox zixun_select;
		ImageView news_image;
		TextView news_title;
		TextView news_date;
	}

	class ImageInfo {
		Bitmap bitmap;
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
		if (convertView == null) {
			holder = new HolderView();
			convertView = mInflater.inflate(R.layout.zixun_collect_item, null);
			holder.zixun_select = (CheckBox) convertView
					.findViewById(R.id.zixun_select);
			holder.news_image = (ImageView) convertView.findViewById(R.id.news_image);
			holder.news_title = (TextView) convertView.findViewById(R.id.news_title);
			holder.news_date = (TextView) convertView.findViewById(R.id.news_date);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		// The position is rewritten on each bind because rows are recycled. setChecked below
		// unboxes the map entry, so a position with no entry would throw.
		holder.zixun_select.setTag(position);
		holder.zixun_select.setOnClickListener(this);
		// 控制CheckBox的选中状况
		holder.zixun_select.setChecked(item_is_checked.get(position));

		holder.news_title.setText(data_list.get(position).getContent_title());
		holder.news_date.setText(data_list.get(position).getCreateDate());
		// The image view keeps the logo in its plain tag and the position under the
		// R.id.news_image key, so onClick can read the position without clashing with the logo.
		holder.news_image.setTag(data_list.get(position).getContent_logo());
		holder.news_image.setTag(R.id.news_image, position);
		holder.news_image.setOnClickListener(this);
		// The placeholder is set first, so a recycled row does not keep showing the previous
		// item's image while the new one loads.
		holder.news_image.setImageResource(R.drawable.caigou);

		if (holder.news_image.getTag().equals(
				data_list.get(position).getContent_logo())) {
			// Empty logos and logos containing the marked name keep the placeholder; all others
			// load from the server root with their full stored path.
			if (!data_list.get(position).getContent_logo().equals("")
					&& !data_list.get(position).getContent_logo()
							.contains("morenwtupian_1307584681375.jpg")) {
				ImageLoader.getInstance().displayImage(
						"http://www.shopserver.example/"
								+ data_list.get(position).getContent_logo(),
						holder.news_image);
			} else {
				holder.news_image.setImageResource(R.drawable.caigou);
			}
		} else {
			holder.news_image.setImageResource(R.drawable.caigou);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zixun_select:
			if (getListener() != null) {
				// The checkbox has already toggled itself when this runs, so isChecked reports the
				// new state.
				getListener().onCheckCartItem(
						(Integer) v.getTag(), ((CheckBox) v).isChecked());
			}
			break;
		case R.id.news_image:
			if (getGoto_detail_listener() != null) {
				getGoto_detail_listener()
						.onClickGotoGoodDetail((Integer) v.getTag(R.id.news_image));
			}
			break;
		default:
			break;
		}
	}
}
