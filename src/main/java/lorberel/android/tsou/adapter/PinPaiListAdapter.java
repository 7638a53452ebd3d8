/*
 * Shows PinpaiInfo records two per row in the pinpai_list_item layout. getCount halves the list
 * size, rounding up. getView maps row position p to list indices 2p and 2p+1, sizes both images
 * from the screen width, and loads each logo through ImageLoader from a fixed path plus
 * getPinpaiLogo. Each half-row layout carries its list index as a tag, and onClick opens
 * PinPaiDetailActivity with that record's id as the pinpai_id extra. With an odd list size, the
 * last row shows only its first item and makes its second half invisible.
 */
package lorberel.android.tsou.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import garrefen.android.tsou.activity.PinPaiDetailActivity;
import garrefen.android.tsou.activity.R;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.PinpaiInfo;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PinPaiListAdapter extends BaseAdapter implements View.OnClickListener {
	private List<PinpaiInfo> data_list = new ArrayList<PinpaiInfo>();
	private Context mContext;
	private LayoutInflater mInflater;
	private static final String TAG = "PinPaiListAdapter";

	DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.

	public PinPaiListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Appends and refreshes; the row count is then recomputed from the new size.
	 */
	public void SetDataList(List<PinpaiInfo> list_src) {
		data_list.addAll(list_src);
		this.notifyDataSetChanged();
	}

	public List<PinpaiInfo> getDataList() {
		return data_list;
	}

	public void ClearList() {
		data_list.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		//两项合并成为一项
		if(data_list.size()%2==0){
			return data_list.size() / 2;//偶数
		}else{
			return data_list.size() / 2 + 1;//奇数
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns only the row's first record, at index 2p; the paired record at 2p+1 is not
		// reachable through getItem.
		return data_list.get(position * 2);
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
			convertView = mInflater.inflate(R.layout.pinpai_list_item, null);
			holder.pinpai_one_layout = (LinearLayout) convertView
					.findViewById(R.id.pinpai_one_layout);
			holder.pinpai_two_layout = (LinearLayout) convertView
					.findViewById(R.id.pinpai_two_layout);
			holder.pinpai_one_image = (ImageView) convertView
					.findViewById(R.id.pinpai_one_image);
			holder.pinpai_two_image = (ImageView) convertView
					.findViewById(R.id.pinpai_two_image);
			holder.pinpai_one_name = (TextView) convertView
					.findViewById(R.id.pinpai_one_name);
			holder.pinpai_two_name = (TextView) convertView
					.findViewById(R.id.pinpai_two_name);

			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		
		//对图片控件 进行缩放
		LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) holder.pinpai_one_image.getLayoutParams();
		// Each image gets half of the screen width left after subtracting 30 dp, converted to
		// pixels as 30 * dpi / 160, and half that width as its height. Example: 1080 px at 480 dpi
		// leaves 1080 - 90 = 990, giving 495 px wide and 247 px high.
		lps.width = (int) ((AdvDataShare.SCREEN_WIDTH -  ((AdvDataShare.SCREEN_DENSITY_DPI *30/160.0))) /2.0);
		lps.height = (int)(lps.width/2.0);
		LinearLayout.LayoutParams lps_two = (LinearLayout.LayoutParams) holder.pinpai_two_image.getLayoutParams();
		lps_two.width = (int) ((AdvDataShare.SCREEN_WIDTH -  ((AdvDataShare.SCREEN_DENSITY_DPI *30/160.0))) /2.0);
		lps_two.height = (int)(lps_two.width/2.0);
		
		
		// With an even size every row is full, so both halves are bound and made visible.
		if(data_list.size()%2==0){//能够被2整除
			
			holder.pinpai_one_layout.setTag(position * 2);
			holder.pinpai_one_layout.setOnClickListener(this);
			holder.pinpai_one_layout.setVisibility(LinearLayout.VISIBLE);
			holder.pinpai_one_name.setText(data_list.get(position * 2)
					.getPinpaiName());
			ImageLoader.getInstance().displayImage(
				"http://www.shop-host.example/"
						+ data_list.get(position * 2).getPinpaiLogo(),
				holder.pinpai_one_image);

			holder.pinpai_two_layout.setTag(position * 2 + 1);
			holder.pinpai_two_layout.setOnClickListener(this);
			holder.pinpai_two_layout.setVisibility(LinearLayout.VISIBLE);
			holder.pinpai_two_name.setText(data_list.get(position * 2 + 1)
					.getPinpaiName());
			ImageLoader.getInstance().displayImage(
				"http://www.shop-host.example/"
						+ data_list.get(position * 2 + 1).getPinpaiLogo(),
				holder.pinpai_two_image);
		}else{//不能被整除
			// With an odd size only the last row, where position equals getCount() - 1, has one
			// record. For example, with 5 records row 2 binds index 4 and hides the second half.
			// INVISIBLE, unlike GONE, keeps that half's space in the layout.
			if(position+1==getCount()){//最后一个元素
				holder.pinpai_two_layout.setVisibility(LinearLayout.INVISIBLE);
				holder.pinpai_one_layout.setTag(position * 2);
				holder.pinpai_one_layout.setOnClickListener(this);
				holder.pinpai_one_layout.setVisibility(LinearLayout.VISIBLE);
				holder.pinpai_one_name.setText(data_list.get(position * 2)
						.getPinpaiName());
				ImageLoader.getInstance().displayImage(
					"http://www.shop-host.example/"
							+ data_list.get(position * 2).getPinpaiLogo(),
					holder.pinpai_one_image);
			}else{
				holder.pinpai_one_layout.setTag(position * 2);
				holder.pinpai_one_layout.setOnClickListener(this);
				holder.pinpai_one_layout.setVisibility(LinearLayout.VISIBLE);
				holder.pinpai_one_name.setText(data_list.get(position * 2)
						.getPinpaiName());
				ImageLoader.getInstance().displayImage(
					"http://www.shop-host.example/"
							+ data_list.get(position * 2).getPinpaiLogo(),
					holder.pinpai_one_image);
	
				// Setting VISIBLE here matters because a recycled view from the last row may
				// arrive with its second half invisible.
				holder.pinpai_two_layout.setTag(position * 2 + 1);
				holder.pinpai_two_layout.setOnClickListener(this);
				holder.pinpai_two_layout.setVisibility(LinearLayout.VISIBLE);
				holder.pinpai_two_name.setText(data_list.get(position * 2 + 1)
						.getPinpaiName());
				ImageLoader.getInstance().displayImage(
					"http://www.shop-host.example/"
							+ data_list.get(position * 2 + 1).getPinpaiLogo(),
					holder.pinpai_two_image);
			}
		}
		
		return convertView;
	}

	class HolderView {
		LinearLayout pinpai_one_layout;
		LinearLayout pinpai_two_layout;
		ImageView pinpai_one_image;
		ImageView pinpai_two_image;
		TextView pinpai_one_name;
		TextView pinpai_two_name;
	}

	@Override
	public void onClick(View view) {
		// Both cases read the list index from the clicked layout's Integer tag set in getView.
		// That index is 2p for the first half and 2p+1 for the second, so it addresses data_list
		// directly.
		switch(view.getId()){
		case R.id.pinpai_one_layout:
			int local_position = (Integer) view.getTag();
			Log.d(TAG,"local_position="+local_position);
			Intent intent = new Intent(mContext,PinPaiDetailActivity.class);
			intent.putExtra("pinpai_id", data_list.get(local_position).getPinpaiId());
			mContext.startActivity(intent);
			break;
		case R.id.pinpai_two_layout:
			int local_position_two = (Integer) view.getTag();
			Log.d(TAG,"local_position2="+local_position_two);
			Intent intent_two = new Intent(mContext,PinPaiDetailActivity.class);
			intent_two.putExtra("pinpai_id", data_list.get(local_position_two).getPinpaiId());
			mContext.startActivity(intent_two);
			break;
		}
	}

}
