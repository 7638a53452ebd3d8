/*
 * Binds OrderInfo records to rows of the order_list_item layout and tracks a checked flag for each
 * row. SetDataList appends orders and resets item_is_checked to false for every index. getView
 * reads that map to set each row's CheckBox. It also fills the order id and type, weight and
 * shipping fee, total, shipping name and number, creation date and a three-part status text. A
 * CheckBox click reaches onClick, which passes the row position and new state to the
 * OnCheckCartItemListener when one is set. need_checkbox decides whether both the CheckBox and the
 * arrow image are shown.
 */
package lorberel.android.tsou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import garrefen.android.tsou.activity.R;

import cn.sylavik.bean.OrderInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norvilia.android.tsou.listener.OnCheckCartItemListener;
import norvilia.android.tsou.listener.OrderDetailListener;
import norvilia.android.tsou.listener.OrderWuliuDetailListener;

public class OrderListAdapter extends BaseAdapter implements View.OnClickListener{
	private List<OrderInfo> order_list = new ArrayList<OrderInfo>();
	private Context mContext;
	private LayoutInflater mInflater;
	private static final String TAG = "OrderListAdapter";
	
	/**
	 * Receives checkbox toggles; while it is null, clicks change only the CheckBox itself.
	 */
	private OnCheckCartItemListener listener;
	
	private OrderDetailListener order_detail_listener;
	private OrderWuliuDetailListener order_wuliu_detail_listener;
	
	/**
	 * When false, getView hides each row's CheckBox and arrow image; otherwise both are shown.
	 */
	private Boolean need_checkbox = true;//是否需要checkbox
	/**
	 * Checked state keyed by row position. getView unboxes the entry for each position it binds,
	 * so every shown position needs an entry here. SetDataList provides those entries.
	 */
	public Map<Integer,Boolean> item_is_checked = new HashMap<Integer,Boolean>();
	
	// 构造函数
	public OrderListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public Boolean getNeed_checkbox() {
		return need_checkbox;
	}

	public void setNeed_checkbox(Boolean need_checkbox) {
		this.need_checkbox = need_checkbox;
	}

	public OnCheckCartItemListener getListener() {
		return listener;
	}

	public void setListener(OnCheckCartItemListener listener) {
		this.listener = listener;
	}

	public OrderDetailListener getOrder_detail_listener() {
		return order_detail_listener;
	}

	public void setOrder_detail_listener(OrderDetailListener order_detail_listener) {
		this.order_detail_listener = order_detail_listener;
	}
	
	public OrderWuliuDetailListener getOrder_wuliu_detail_listener() {
		return order_wuliu_detail_listener;
	}

	public void setOrder_wuliu_detail_listener(
			OrderWuliuDetailListener order_wuliu_detail_listener) {
		this.order_wuliu_detail_listener = order_wuliu_detail_listener;
	}

	/**
	 * Every index from 0 to the new size is set to false, including rows that were already there,
	 * so appending clears earlier selections.
	 */
	public void SetDataList(List<OrderInfo> list_src){
		order_list.addAll(list_src);
		for(int i =0;i<order_list.size();i++){//初始化数据
			item_is_checked.put(i, false);
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Leaves the item_is_checked entries in place; the next SetDataList overwrites them starting
	 * from index 0.
	 */
	public void ClearList(){
		order_list.clear();
		this.notifyDataSetChanged();
	}

	public List<OrderInfo> GetDataList(){
		return order_list;
	}

	@Override
	public int getCount() {
		return order_list.size();
	}

	@Override
	public Object getItem(int position) {
		return order_list.get(position);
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
			convertView = mInflater.inflate(R.layout.order_list_item, null);
			holder.order_item_select = (CheckBox)convertView.findViewById(R.id.order_item_select);
			holder.user_order_id = (TextView)convertView.findViewById(R.id.user_order_id);
			holder.user_order_total_count = (TextView)convertView.findViewById(R.id.user_order_total_count);
			holder.user_order_total_money = (TextView)convertView.findViewById(R.id.user_order_total_money);
			holder.user_order_logis_name = (TextView)convertView.findViewById(R.id.user_order_logis_name);
			holder.user_order_status = (TextView)convertView.findViewById(R.id.user_order_status);
			holder.user_order_createDate = (TextView)convertView.findViewById(R.id.user_order_createDate);
			holder.main_style_img = (ImageView)convertView.findViewById(R.id.main_style_img);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		//根据订单类型 进行判断
		String type_str = "";
		// Order type "1" selects the second label, while "0" and any other value use the first.
		// getOrderType must be non-null because equals is called on its result.
		if(order_list.get(position).getOrderType().equals("0")){
			type_str = "普通订单";
		}else if(order_list.get(position).getOrderType().equals("1")){
			type_str = "积分订单";
		}else{
			type_str = "普通订单";
		}
		
		// Tag and listener are set on every bind, not only at inflation, because a recycled
		// CheckBox must report the position it currently shows.
		holder.order_item_select.setTag(position);
		holder.order_item_select.setOnClickListener(this);
		// The map, not the CheckBox, is the source of truth; this resets a recycled row's box to
		// the stored state.
		holder.order_item_select.setChecked(item_is_checked.get(position));
		
		if(need_checkbox==false){//是否显示选择框
			holder.order_item_select.setVisibility(CheckBox.GONE);//不显示
		}else{
			holder.order_item_select.setVisibility(CheckBox.VISIBLE);//显示
		}
		
		holder.user_order_id.setText("订单编号:"+order_list.get(position).getOrderId()+"---"+type_str);
		String total_weight_text = "";
		float total_weight = 0f;
			total_weight_text = String.valueOf(order_list.get(position).getOrderGoodTotalWeight());
			total_weight = order_list.get(position).getOrderGoodTotalWeight();
		// The fee shown is the logistics price times the total weight, printed as a raw float with
		// no rounding. For example, 2.5 * 4.0 shows "10.0".
		holder.user_order_total_count.setText("总重量:"+total_weight_text+"KG--运费:￥"+order_list.get(position).getLogisInfo().getLogisPrice().floatValue()*total_weight+"元");
		holder.user_order_total_money.setText("总金额:￥"+order_list.get(position).getOrderTotalPrice()+"元");
		//判断订单单号是否存在
		if(order_list.get(position).getOrderLogisNum()!=null&&
				!order_list.get(position).getOrderLogisNum().equals("未填写")
				&&!order_list.get(position).getOrderLogisNum().equals("")){
			
			// The tracking number is shown only when it is non-null, non-empty and not the
			// placeholder checked above. Otherwise a fixed not-filled text goes inside the
			// brackets.
			holder.user_order_logis_name.setText("发货:"+order_list.get(position).getLogisInfo().getLogisName()+"【"+order_list.get(position).getOrderLogisNum()+"】");
		}else{
			holder.user_order_logis_name.setText("发货:"+order_list.get(position).getLogisInfo().getLogisName()+"【单号未填写】");
		}
		
		holder.user_order_createDate.setText("生成时间:"+order_list.get(position).getCreateDate());
		
		StringBuffer sb = new StringBuffer();
		sb.append("订单状态:");
		// Three flags are appended in a fixed order, completion, payment and then shipping, with
		// "--" between them, each choosing one of two labels.
		if(order_list.get(position).getOrderStatus()){
			sb.append("已完成--");
		}else{
			sb.append("未完成--");
		}
		if(order_list.get(position).getPaymentStatus()){
			sb.append("已付款--");
		}else{
			sb.append("未付款--");
		}
		if(order_list.get(position).getShipStatus()){
			sb.append("已发货");
		}else{
			sb.append("未发货");
		}
		
		holder.user_order_status.setText(sb.toString());
		
		//设置箭头资源
		holder.main_style_img.setImageResource(R.drawable.icon_arrow_gray);
	
		//现在是否显示详细箭头
		if(need_checkbox==false){//是否显示选择框
			holder.main_style_img.setVisibility(ImageView.GONE);//不显示
		}else{
			holder.main_style_img.setVisibility(ImageView.VISIBLE);//显示
		}
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Acting on the view id limits this to the CheckBox. The position comes from the tag set
		// in getView, and isChecked already reflects the toggled state when the click is
		// delivered.
		switch(v.getId()){
			case R.id.order_item_select:
				if(getListener() != null) getListener().onCheckCartItem((Integer) v.getTag(), ((CheckBox) v).isChecked());
				break;
		}
		
	}

	/**
	 * One row's child views, kept as the row's tag for reuse.
	 */
	class HolderView {
		CheckBox order_item_select;
		TextView user_order_id;
		TextView user_order_total_count;
		TextView user_order_total_money;
		TextView user_order_logis_name;
		TextView user_order_status;
		TextView user_order_createDate;
		ImageView main_style_img;
		Button user_order_detail_button;
	}

}
