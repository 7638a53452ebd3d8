/*
 * Binds a list of CartInfo entries to ListView rows that show name, price, attribute pairs, id,
 * count, an image and a checkbox. SetDataList appends entries and resets item_is_checked, and
 * getView reads that map for each checkbox, so the map needs a key for every shown position. Taps
 * are not acted on here: onClick reads the row position stored in the tapped view's tag and passes
 * it to whichever of three listeners is set. Images are loaded only while the shared preference's
 * loadImage string equals "true".
 */
package lorberel.android.tsou.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import garrefen.android.tsou.activity.R;

import cn.sylavik.bean.CartInfo;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norvilia.android.tsou.listener.GotoGoodDetailButtonlistener;
import norvilia.android.tsou.listener.OnCheckCartItemListener;
import norvilia.android.tsou.listener.UpdateItemCountListener;
import norvilia.android.tsou.tuils.MyPreference;

public class ProductCartAdapter extends BaseAdapter implements View.OnClickListener {
	private static final String TAG = "ProductCartAdapter";
	private Context mContext;
	private List<CartInfo> user_item_list = new ArrayList<CartInfo>();
	/**
	 * Checked state keyed by list position, not by item; getView unboxes the value directly, so
	 * every position that can be shown needs an entry.
	 */
	public Map<Integer,Boolean> item_is_checked = new HashMap<Integer,Boolean>();
	private LayoutInflater mInflater;
	private MyPreference mPreference;

	private OnCheckCartItemListener check_item_listener;
	private UpdateItemCountListener update_count_listener;
	private GotoGoodDetailButtonlistener goto_detail_listener;
	public OnCheckCartItemListener getCheck_item_listener() {
		return check_item_listener;
	}

	public void setCheck_item_listener(
			OnCheckCartItemListener check_item_listener) {
		this.check_item_listener = check_item_listener;
	}

	public UpdateItemCountListener getUpdate_count_listener() {
		return update_count_listener;
	}

	public void setUpdate_count_listener(
			UpdateItemCountListener update_count_listener) {
		this.update_count_listener = update_count_listener;
	}

	public GotoGoodDetailButtonlistener getGoto_detail_listener() {
		return goto_detail_listener;
	}

	public void setGoto_detail_listener(
			GotoGoodDetailButtonlistener goto_detail_listener) {
		this.goto_detail_listener = goto_detail_listener;
	}

	/**
	 * Appends rather than replaces, then marks every position unchecked, including entries already
	 * present: with 2 rows held and 3 added, keys 0 to 4 all become false.
	 */
	public void SetDataList(List<CartInfo> list){
		user_item_list.addAll(list);
		for(int i = 0;i<user_item_list.size();i++){
			item_is_checked.put(i, false);
		}
		
		notifyDataSetChanged();
	}
	public List<CartInfo> getUser_item_list() {
		return user_item_list;
	}

	/**
	 * Swaps the list reference without touching item_is_checked or notifying the view, so the map
	 * and the refresh are left to the caller.
	 */
	public void setUser_item_list(List<CartInfo> user_item_list) {
		this.user_item_list = user_item_list;
	}

	/**
	 * Empties the list only; item_is_checked keeps its keys and the view is not notified.
	 */
	public void ClearList(){
		user_item_list.clear();
	}
	public ProductCartAdapter(Context context,MyPreference mPreference) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mPreference = mPreference;
	}

	@Override
	public int getCount() {
		return user_item_list.size();
	}

	@Override
	public Object getItem(int position) {
		return user_item_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates and looks up the row's child views once, then reuses them through the view tag
		// when the row is recycled.
		HolderView HolderView = null;
		if (convertView == null) {
			HolderView = new HolderView();
			convertView = mInflater
					.inflate(R.layout.product_cart_item3, null);

			HolderView.good_select = (CheckBox) convertView
					.findViewById(R.id.good_select);
			HolderView.good_image = (ImageView) convertView
					.findViewById(R.id.good_image);
			
			HolderView.good_name = (TextView) convertView
					.findViewById(R.id.good_name);
			HolderView.good_shuxing_text = (TextView) convertView
					.findViewById(R.id.good_shuxing_text);

			HolderView.good_id = (TextView) convertView
					.findViewById(R.id.good_id);
			HolderView.good_price = (TextView) convertView
					.findViewById(R.id.good_price);
			HolderView.good_count = (TextView) convertView
					.findViewById(R.id.good_count);

			HolderView.add_count_button = (ImageView) convertView
					.findViewById(R.id.add_count_button);
			HolderView.minus_count_button = (ImageView) convertView
					.findViewById(R.id.minus_count_button);

			convertView.setTag(HolderView);
		} else {
			HolderView = (HolderView) convertView.getTag();
		}
		HolderView.good_name.setText(user_item_list.get(position).getCartName());
		float good_price_value = user_item_list.get(position).getCartPrice();
		// fnum always gives two decimals and at least one integer digit, so 3.5 shows as "3.50"
		// and 0.456 as "0.46".
		String money_text = fnum.format(good_price_value);
		HolderView.good_price.setText("￥"+money_text);
		
		if(user_item_list.get(position).getShuxingKey()==null||user_item_list.get(position).getShuxingKey().equals("")){
			HolderView.good_shuxing_text.setVisibility(View.GONE);
		}else{
			Log.e(TAG, "key="+user_item_list.get(position).getShuxingKey());
			Log.e(TAG, "value="+user_item_list.get(position).getShuxingValue());
			StringBuffer sb = new StringBuffer();
			// Keys and values are parallel comma-separated lists joined as key:value pairs
			// separated by "-"; a key with no matching value gets an empty value, so keys "a,b"
			// with value "x" give "a:x-b:".
			String[] key = user_item_list.get(position).getShuxingKey().split(",");
			String[] value = user_item_list.get(position).getShuxingValue().split(",");
			if(key!=null&&key.length>0&&value!=null&&value.length>0){
				for(int i = 0;i<key.length;i++){
					String v = i<value.length?value[i]:"";
					if(i==key.length-1){
						sb.append(key[i]+":"+v);
					}else{
						sb.append(key[i]+":"+v+"-");
					}
					
				}
			}
			HolderView.good_shuxing_text.setText(sb.toString());
			// a recycled row may have hidden this view
			HolderView.good_shuxing_text.setVisibility(View.VISIBLE);
		}
		// The id gets five zeros prepended as fixed text, with no padding to a width, so id 12
		// shows as "0000012".
		HolderView.good_id.setText("00000"+user_item_list.get(position).getGoodId());
		HolderView.good_count.setText(""
				+ user_item_list.get(position).getCartCount());
		// Each clickable view carries its row position as its tag, which the shared onClick reads
		// to know which entry was hit.
		HolderView.good_select.setChecked(item_is_checked.get(position));
		HolderView.good_select.setTag(position);
		HolderView.good_select.setOnClickListener(this);
		HolderView.add_count_button.setTag(position);
		HolderView.add_count_button.setOnClickListener(this);
		HolderView.minus_count_button.setTag(position);
		HolderView.minus_count_button.setOnClickListener(this);
		HolderView.good_image.setTag(position);
		HolderView.good_image.setOnClickListener(this);
		
		String image_url = "";
		// Takes the first image of the good's image list, or a fixed relative path when the list
		// is null or empty.
		if(user_item_list.get(position).getGoodInfo().getGoodImageInfo_list()==null||user_item_list.get(position).getGoodInfo().getGoodImageInfo_list().size()==0){
			image_url = "/3gbuilder/3gbuilder_image/5e59b8a26348121f.png";
		}else{
			image_url = user_item_list.get(position).getGoodInfo().getGoodImageInfo_list().get(0).getImageUrl();
		}
		
		// A fixed file name is swapped for the same fallback path; every result is then prefixed
		// with the shop host.
		if(image_url.equals("morenwtupian_1307584681375.jpg")){
			image_url ="http://www.shop-portal.example/"+"/3gbuilder/3gbuilder_image/5e59b8a26348121f.png";
		}else{
			image_url ="http://www.shop-portal.example/"+image_url;
		}
		
		Log.e(TAG, "当前mPreference.loadImage="+mPreference.loadImage);
		// When loading is off, the ImageView is not touched, so a recycled row keeps whatever
		// image it last showed.
		if(mPreference.loadImage.equals("true")){
			ImageLoader.getInstance().displayImage(image_url,HolderView.good_image);
		} 

		return convertView;
	}
	/**
	 * Shared formatter for all rows, created once with the adapter.
	 */
	DecimalFormat fnum = new DecimalFormat("##0.00");
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.good_select:
			if(getCheck_item_listener()!=null){
				getCheck_item_listener().onCheckCartItem((Integer)v.getTag(),
						((CheckBox) v).isChecked());
			}
			break;
		case R.id.add_count_button:
			if(getUpdate_count_listener()!=null){
				getUpdate_count_listener().OnClickUpdateItemCount(0, (Integer)v.getTag());
			}
			break;
		case R.id.minus_count_button:
			if(getUpdate_count_listener()!=null){
				getUpdate_count_listener().OnClickUpdateItemCount(1, (Integer)v.getTag());
			}
			break;
		case R.id.good_image:
			if(getGoto_detail_listener()!=null){
				getGoto_detail_listener().onClickGotoGoodDetail((Integer)v.getTag());
			}
			break;
		}
	}

	/**
	 * Cached child views of one row, stored as the row view's tag.
	 */
	class HolderView {
		CheckBox good_select;
		ImageView good_image;
		TextView good_id;
		TextView good_name;
		TextView good_shuxing_text;
		TextView good_price;
		TextView good_count;
		ImageView add_count_button;
		ImageView minus_count_button;
	}

}
