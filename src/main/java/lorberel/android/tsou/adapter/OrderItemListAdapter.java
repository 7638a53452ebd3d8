/*
 * Binds a list of OrderItemInfo records to rows of the order_detail_item layout. SetDataList
 * appends records and refreshes the view. getView reuses row views through a HolderView cached in
 * each view's tag. It then fills each row with the name, an optional parameter line built from
 * comma-separated key and value strings, the unit price after the sale rate, the count and the
 * line total. The item image is requested from ImageLoader only while the shared MyPreference has
 * loadImage equal to "true".
 */
package lorberel.android.tsou.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import garrefen.android.tsou.activity.R;

import cn.sylavik.bean.OrderItemInfo;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import norvilia.android.tsou.tuils.MyPreference;

public class OrderItemListAdapter extends BaseAdapter {
	/**
	 * Starts empty and only grows through SetDataList appends, so repeated loads accumulate unless
	 * ClearList runs first. setUser_item_list makes this field refer to the caller's list object
	 * itself.
	 */
	private List<OrderItemInfo> order_item_list = new ArrayList<OrderItemInfo>();
	private Context mContext;
	private LayoutInflater mInflater;
	private static final int GET_BITMAP_OK = 5001;
	private static final String TAG = "ProductCartAdapter";
	
	/**
	 * getView reads its loadImage string on every bind to decide whether to request the image.
	 */
	private MyPreference mPreference;
	
	DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
    
	// 构造函数
	public OrderItemListAdapter(Context context, MyPreference preference) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mPreference = preference;
	}
	
	/**
	 * Appends instead of replacing, then notifies so the list view asks getCount again and redraws
	 * its rows.
	 */
	public void SetDataList(List<OrderItemInfo> list_src){
		order_item_list.addAll(list_src);
		this.notifyDataSetChanged();
	}

	public List<OrderItemInfo> getUser_item_list() {
		return order_item_list;
	}

	/**
	 * Swaps the list reference without notifying, so callers must trigger a refresh themselves.
	 */
	public void setUser_item_list(List<OrderItemInfo> user_item_list) {
		this.order_item_list = user_item_list;
	}
	
	/**
	 * Does not notify; the view shows the emptied list only after a later SetDataList or
	 * notifyDataSetChanged.
	 */
	public void ClearList(){
		order_item_list.clear();
	}

	@Override
	public int getCount() {
		return order_item_list.size();
	}

	@Override
	public Object getItem(int position) {
		return order_item_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever records are added or removed before a
		// row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		// Inflation and view lookup happen only when no recycled row is passed in; the holder
		// stored as the tag lets recycled rows skip findViewById.
		if (convertView == null) {
			holder = new HolderView();
			convertView = mInflater.inflate(R.layout.order_detail_item, null);
			holder.good_image = (ImageView)convertView.findViewById(R.id.good_image);
			holder.good_name = (TextView)convertView.findViewById(R.id.good_name);
			holder.good_param = (TextView)convertView.findViewById(R.id.good_param);
			holder.good_price = (TextView)convertView.findViewById(R.id.good_price);
			holder.good_count = (TextView)convertView.findViewById(R.id.good_count);
			holder.good_total_money = (TextView)convertView.findViewById(R.id.total_price);
			holder.good_param_layout = (LinearLayout)convertView.findViewById(R.id.good_param_layout);
			
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		holder.good_name.setText(order_item_list.get(position).getGoodInfo().getGoodName());
		// The parameter row shows only for a non-null, non-empty key string. Otherwise the whole
		// layout is hidden, so a recycled row does not keep the previous item's text. When shown,
		// getShuxingValue must be non-null because it is split.
		if(order_item_list.get(position).getShuxingKey()!=null&&!order_item_list.get(position).getShuxingKey().equals("")){
			Log.e(TAG, "key=" + order_item_list.get(position).getShuxingKey());
			Log.e(TAG, "value=" + order_item_list.get(position).getShuxingValue());
			StringBuffer sb = new StringBuffer();
			String[] key = order_item_list.get(position).getShuxingKey().split(",");
			String[] value = order_item_list.get(position).getShuxingValue().split(",");
			if(key!=null&&key.length >0){
				// Keys and values are paired by index, and a missing value becomes empty. Only
				// pairs before the last get a trailing "-". Example: key "a,b" and value "x" give
				// "a:x-b:".
				for(int i =0;i<key.length;i++){
					if(i==(key.length-1)){
						sb.append(key[i]+":"+(i<value.length?value[i]:""));
					}else{
						sb.append(key[i]+":"+(i<value.length?value[i]:"")+"-");
					}
				}
			}
			holder.good_param.setText(sb.toString());
			holder.good_param_layout.setVisibility(LinearLayout.VISIBLE);
		}else{
			holder.good_param_layout.setVisibility(LinearLayout.GONE);
		}
		// Unit price is the good price times its sale rate. For example, 20.0 * 0.8 = 16.0, which
		// decimalFormat pads to "16.00".
		float price_one = order_item_list.get(position).getGoodInfo().getGoodPrice()*order_item_list.get(position).getGoodInfo().getGoodSaleRate();
		String p1 = decimalFormat.format(price_one);
		holder.good_price.setText("￥"+p1+"元");
		holder.good_count.setText(order_item_list.get(position).getGoodsNum()+"件");
		// The line total is count times the unit price. For example, 3 * 16.00 formats as "￥48.00元".
		float good_total_money_scale = (order_item_list.get(position).getGoodsNum()*price_one);
		DecimalFormat fnum=new DecimalFormat("##0.00"); 
		String money_text =fnum.format(good_total_money_scale);
		
		
	
		holder.good_total_money.setText("￥"+money_text+"元");
		
		
		//给图像赋值－　获取图像url地址
		String image_url = "";
		// Only the file name after the last "/" of the first image's URL is kept and appended to
		// the fixed image path. When there is no image list, or it is empty, default_image.jpg is
		// used instead.
		if(order_item_list.get(position).getGoodInfo().getGoodImageInfo_list()!=null&&
				order_item_list.get(position).getGoodInfo().getGoodImageInfo_list().size()!=0){//判断当前有无图片列表
		    image_url = order_item_list.get(position).getGoodInfo().getGoodImageInfo_list().get(0).getImageUrl();
			// For example, a URL ending in "/img/a.jpg" yields "a.jpg". A URL with no "/" is kept
			// whole, because lastIndexOf returns -1 and the substring starts at 0.
			image_url = image_url.substring(image_url.lastIndexOf("/")+1,image_url.length());
		}else{
			image_url = "default_image.jpg";
		}	
		Log.e(TAG, "当前 mPreference.loadImage="+mPreference.loadImage);
		// When loadImage is not "true", no display call is made, so a recycled row keeps whatever
		// image its ImageView last held.
		if(mPreference.loadImage.equals("true")){
			ImageLoader.getInstance().displayImage("http://www.shop-host.example//3gbuilder/shop_image/"+image_url, holder.good_image);
		}
		
		return convertView;
	}


	/**
	 * Holds one row's child views so getView can rebind them without searching the layout again.
	 */
	class HolderView {
		ImageView good_image;//商品图片
		TextView good_name;//商品名称
		TextView good_param;//商品参数
		TextView good_price;//商品单价
		TextView good_count;//购买数量
		TextView good_total_money;//此项总价格
		
		LinearLayout good_param_layout;//布局
	}

}
