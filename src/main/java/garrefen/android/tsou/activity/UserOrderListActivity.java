/*
 * Shows a user's orders as a paged, pull-to-refresh list filtered by the order_type extra, and
 * deletes selected unpaid orders. Loading and deleting are submitted to the TaskManager as Task
 * subclasses that send HTTP POST requests, then either fill the shared user_order_list or read a
 * ret code, and they report back only through message codes sent to handle. The handler dismisses
 * the progress dialog, pushes data into the adapter, advances datapage and toggles the empty-state
 * layout. A successful delete sends the user_order_list_change broadcast, which the activity's own
 * receiver answers by resetting to page 1 and reloading; the same reload happens on every resume
 * after the first.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.OrderInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jj.drag.DragListView;

import lorberel.android.tsou.adapter.OrderListAdapter;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import norvilia.android.tsou.listener.OnCheckCartItemListener;
import norvilia.android.tsou.listener.OrderDetailListener;
import norvilia.android.tsou.listener.OrderWuliuDetailListener;
import norvilia.android.tsou.task.Task;
import norvilia.android.tsou.task.TaskManager;
import norvilia.android.tsou.tuils.CustomerHttpClient;
import norvilia.android.tsou.tuils.NetUtils;

/**
 * Acts as its own listener for drag-list refresh and paging, view clicks, item clicks and the
 * adapter's per-row detail, logistics and checkbox callbacks, all wired up in InitGloableTools and
 * InitView.
 */
public class UserOrderListActivity extends Activity implements DragListView.OnRefreshLoadingMoreListener,
	View.OnClickListener,AdapterView.OnItemClickListener,OrderDetailListener,OrderWuliuDetailListener,OnCheckCartItemListener{

	private DragListView listview01;
	/**
	 * Holds only the page most recently parsed: the load task clears it before each fill, the
	 * handler hands it to the adapter afterwards, and onDestroy clears it too.
	 */
	private List<OrderInfo> user_order_list=new ArrayList<OrderInfo>();
	private OrderListAdapter adapter;
	private TaskManager taskmanager;
	/**
	 * Set once a page returns fewer than 10 orders, which makes onLoadMore stop requesting; a
	 * page-1 result resets it to false.
	 */
	private boolean isfinish=false;
	/**
	 * 1-based page to fetch next; the request sends datapage-1 as gotopage, and each successful
	 * page increments it, so after page 1 loads it is 2.
	 */
	private int datapage=1;
	private TextView top_title;// 头部标题
	private ImageButton back_img;//返回按钮
	private Button delete_order_item_button;//删除订单按钮
	private String order_title;//订单标题
	/**
	 * Also read by the load task, where 2 and 3 select further server-side filters.
	 */
	private int order_type;//0表示拿到第一个tab页的数据,1表示为待付款
	private ProgressDialog pd;// 提示用户现在正在下载的信息
	private static final int ORDER_DATA_END = 1001;// 获取到的订单列表有数据
	private static final int NO_DATA_END = 1002;// 没有数据
	private static final String TAG = "UserOrderListActivity";
	private RelativeLayout no_data_layout;// 当前无数据
	private TextView no_data_text;
	private static final int ORDER_DELETE_SUCCESS = 2001;// 订单删除成功
	private static final int ORDER_DELETE_FAILED = 2002;// 订单删除失败,之所以失败,是有可能有的id已经被删除.
	private static final int ORDER_DELETE_TIMEOUT = 2003;// 订单删除超时
	private static final int NO_NETWORK = 1003;//没有网络
	private boolean firstIn = true;
	private TimerTask mSendTimer;//定时器
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题  
		super.onCreate(savedInstanceState);
		// InitGloableTools runs first so order_title and the adapter exist when InitView sets the
		// title and registers the receiver, and SetData runs last because it shows pd, which
		// InitView creates.
		setContentView(R.layout.activity_user_order_list);
		
		//全局对象初始化
		InitGloableTools();
		//UI对象初始化
		InitView();
		//数据初始化
		SetData();
	}

	@Override
	protected void onResume() {	
		super.onResume();
		// p counts resumes: the first resume follows onCreate, which already loaded, so only later
		// resumes reset to page 1, clear the adapter and reload; e.g. resumes give p=1 (skip), p=2
		// (reload), then p=3, pinned back to 2 (reload).
		p++;
		if ((adapter != null) && (p != 1)) {
			p = 2;			
			datapage = 1;
			adapter.ClearList();
			SetData();
		}
	}
	
	/**
	 * Starts one page load for the current datapage; without a connection it only shows a toast
	 * and leaves the dialog hidden, and otherwise whichever handler message the task sends
	 * dismisses the dialog.
	 */
	private void SetData() {
		if(NetUtils.isConnect(UserOrderListActivity.this)){
			pd.show();
			taskmanager.submit(new getLocalUserOrderList(Task.TASK_PRIORITY_HEIGHT));
		}else{
			Toast.makeText(UserOrderListActivity.this, "当前检测不到网络", Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * 初始化界面组件
	 */
	private void InitView() {
		// One dialog instance serves every load and delete; each handler case dismisses it only if
		// it is showing.
		pd = new ProgressDialog(UserOrderListActivity.this);
		pd.setMessage("请稍后...");
		pd.setCancelable(false);// 按返回键无效
		pd.setIndeterminate(false);// 进度显示值,可控制

		no_data_layout = (RelativeLayout) findViewById(R.id.no_data_layout);
		no_data_text = (TextView) findViewById(R.id.no_data_text);
		// Tapping the empty-state text retries the load (see onClick); NO_DATA_END makes it
		// unclickable for the no-orders state.
		no_data_text.setOnClickListener(this);
		
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText(order_title);
		back_img = (ImageButton) findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		delete_order_item_button = (Button) findViewById(R.id.delete_order_item_button);
		delete_order_item_button.setOnClickListener(this);
		listview01 = (DragListView)findViewById(R.id.listview01);
		listview01.setOnRefreshListener(this);
		listview01.setOnItemClickListener(this);
		//注册一个订单列表更新的广播接收者,当删除订单成功后,刷新订单
		IntentFilter filter1 = new IntentFilter("user_order_list_change");
		// Unregistered in onDestroy; this receiver is also how a successful delete triggers the
		// reload.
		registerReceiver(receiver, filter1);
	}

	/**
	 * 初始化用到的全局工具类和变量
	 */
	private void InitGloableTools() {
		// Both extras are read from getExtras() with no fallback, so the starting intent has to
		// carry order_type and order_title.
		order_type=getIntent().getExtras().getInt("order_type");
		order_title=getIntent().getExtras().getString("order_title");
		adapter=new OrderListAdapter(UserOrderListActivity.this);
		// The adapter calls back into this activity for detail, logistics and checkbox events.
		adapter.setOrder_detail_listener(UserOrderListActivity.this);
		adapter.setOrder_wuliu_detail_listener(UserOrderListActivity.this);
		adapter.setListener(this);
		taskmanager = TaskManager.getInstance();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh restarts from page 1; the handler clears the adapter when page 1
		// arrives.
		datapage=1;
		if(NetUtils.isConnect(UserOrderListActivity.this)){
			SetData();
		}
	}

	@Override
	public void onLoadMore() {
		// Loads the next datapage unless the last page came back short.
		if(!isfinish){
			SetData();
		}
	}
	
	/**
	 * 跳转到用户订单详情activity
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Intent order_intent=new Intent(UserOrderListActivity.this,UserOrderDetailActivity.class);
		// List positions are shifted by one against the adapter's data, so every lookup here uses
		// position-1; onClickCheckOrderDetail, fed by the adapter, uses the index directly.
		order_intent.putExtra("order_id", adapter.GetDataList().get(position-1).getOrderId());
		//---------------为了在详情的时候显示完成/未完成  已付款/未付款  已发货/未发货
		StringBuffer sb=new StringBuffer();
		// Builds a status line from three flags joined with '--', e.g. 已完成--未付款--未发货.
		if(adapter.GetDataList().get(position-1).getOrderStatus()==true){
			sb.append("已完成--");
		}else{
			sb.append("未完成--");
		}
		
		if(adapter.GetDataList().get(position-1).getPaymentStatus()==true){
			sb.append("已付款--");
		}else{
			sb.append("未付款--");
		}
		
		if(adapter.GetDataList().get(position-1).getShipStatus()==true){
			sb.append("已发货");
		}else{
			sb.append("未发货");
		}
		order_intent.putExtra("local_order_status_str", sb.toString());
		//-------------为了在详情页显示订单的总重量
		order_intent.putExtra("local_order_total_weight", ""+adapter.GetDataList().get(position-1).getOrderGoodTotalWeight());
		//---------------订单总金额
		order_intent.putExtra("local_order_total_money", ""+adapter.GetDataList().get(position-1).getOrderTotalPrice());
		//---------------订单提交时间
		String createDate = new String(adapter.GetDataList().get(position-1).getCreateDate()+"");
		order_intent.putExtra("local_order_createDate", createDate);
		//---------------开始计算运费
		float logis_price=adapter.GetDataList().get(position-1).getLogisInfo().getLogisPrice();
		// Freight is total weight times the per-unit logistics price, sent as a string; e.g.
		// weight 2.5 and price 4.0 give "10.0".
		String local_order_total_yunfei=new String(""+adapter.GetDataList().get(position-1).getOrderGoodTotalWeight()*logis_price);
		order_intent.putExtra("local_order_total_yunfei", local_order_total_yunfei);
		
		//----------------订单物流
		if(adapter.GetDataList().get(position-1).getOrderLogisNum()!=null&&!adapter.GetDataList().get(position-1).getOrderLogisNum().equals("")&&!adapter.GetDataList().get(position-1).getOrderLogisNum().equals("未填写")){
			String local_order_logis_str=adapter.GetDataList().get(position-1).getLogisInfo().getLogisName();
			order_intent.putExtra("local_order_logis_str", local_order_logis_str+"【"+adapter.GetDataList().get(position-1).getOrderLogisNum()+"】");
		}else{
			String local_order_logis_str=adapter.GetDataList().get(position-1).getLogisInfo().getLogisName();
			order_intent.putExtra("local_order_logis_str", local_order_logis_str+"【单号未填写】");
		}
		
		startActivity(order_intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;

		//删除订单
		case R.id.delete_order_item_button:
			StringBuffer sb1 = new StringBuffer();
			// Walks every adapter row and keeps only checked rows whose payment status is false,
			// so paid orders are skipped silently even when checked.
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.item_is_checked.get(i)) {
					//如果被选中了,并且未付款
					if(!adapter.GetDataList().get(i).getPaymentStatus()){
						sb1.append(adapter.GetDataList().get(i).getOrderId() + ",");
					}
				}
			}
			String delete_order_id_str = sb1.toString();//如果没有选中的话,这个是空字符串
			Log.e(TAG, "delete_order_id_str=" + delete_order_id_str);
			if (!delete_order_id_str.equals("")) {
				//去掉最后一个字符
				delete_order_id_str = delete_order_id_str.substring(0, delete_order_id_str.length() - 1);
				Log.e(TAG,"***提交要删除的order_id字符串是:" + delete_order_id_str);
				//******************开始发送删除用户订单列表的请求
				if(NetUtils.isConnect(UserOrderListActivity.this)){
					pd.show();
					taskmanager.submit(new DeleteUserOrderListTask(Task.TASK_PRIORITY_HEIGHT,delete_order_id_str));
				}else{
					Toast.makeText(UserOrderListActivity.this, "检测不到网络", Toast.LENGTH_SHORT).show();
				}
				
			} else {
				Toast.makeText(UserOrderListActivity.this, "未选中任何未付款订单", Toast.LENGTH_SHORT).show();
			}
			break;
			
		case R.id.no_data_text:
			// Retry after a failed load: hides the empty-state view and reloads the current
			// datapage.
			no_data_layout.setVisibility(View.GONE);
			SetData();
			break;

		default:
			break;
		}
		
	}

	/**
	 * 点击具体的item里面的查看物流按钮触发
	 */
	@Override
	public void onClickCheckWuliuDetail(Integer position) {
		Log.e(TAG, "追踪物流按钮被点击");
		
		
	}
	
	/**
	 * 点击具体的item里面的查看订单详情按钮触发
	 */
	@Override
	public void onClickCheckOrderDetail(Integer position) {
		// Sends the same extras as onItemClick, but position already matches the adapter index
		// here, and the missing-number placeholder is 【未填写】.
		Intent order_intent=new Intent(UserOrderListActivity.this,UserOrderDetailActivity.class);
		order_intent.putExtra("order_id", adapter.GetDataList().get(position).getOrderId());
		StringBuffer sb=new StringBuffer();
		if(adapter.GetDataList().get(position).getOrderStatus()==true){
			sb.append("已完成--");
		}else{
			sb.append("未完成--");
		}
		
		if(adapter.GetDataList().get(position).getPaymentStatus()==true){
			sb.append("已付款--");
		}else{
			sb.append("未付款--");
		}
		
		if(adapter.GetDataList().get(position).getShipStatus()==true){
			sb.append("已发货");
		}else{
			sb.append("未发货");
		}
		order_intent.putExtra("local_order_status_str", sb.toString());
		//-------------为了在详情页显示订单的总重量
		order_intent.putExtra("local_order_total_weight", ""+adapter.GetDataList().get(position).getOrderGoodTotalWeight());
		//---------------订单总金额
		order_intent.putExtra("local_order_total_money", ""+adapter.GetDataList().get(position).getOrderTotalPrice());
		//---------------订单提交时间
		String createDate = new String(adapter.GetDataList().get(position).getCreateDate()+"");
		order_intent.putExtra("local_order_createDate", createDate);
		//---------------开始计算运费
		float logis_price=adapter.GetDataList().get(position).getLogisInfo().getLogisPrice();
		String local_order_total_yunfei=new String(""+adapter.GetDataList().get(position).getOrderGoodTotalWeight()*logis_price);
		order_intent.putExtra("local_order_total_yunfei", local_order_total_yunfei);
		
		//----------------订单物流
		if(adapter.GetDataList().get(position).getOrderLogisNum()!=null&&!adapter.GetDataList().get(position).getOrderLogisNum().equals("")&&!adapter.GetDataList().get(position).getOrderLogisNum().equals("未填写")){
			String local_order_logis_str=adapter.GetDataList().get(position).getLogisInfo().getLogisName();
			order_intent.putExtra("local_order_logis_str", local_order_logis_str+"【"+adapter.GetDataList().get(position).getOrderLogisNum()+"】");
		}else{
			String local_order_logis_str=adapter.GetDataList().get(position).getLogisInfo().getLogisName();
			order_intent.putExtra("local_order_logis_str", local_order_logis_str+"【未填写】");
		}
		
		startActivity(order_intent);
	}

	
	
	@Override
	protected void onRestart() {	
		super.onRestart();
	}

	/**
	 * Fetches one page of 10 orders for datapage and reports the outcome only through handle:
	 * ORDER_DATA_END after parsing, NO_DATA_END on a non-200 status, an empty body, "[]" or a
	 * parse error, and NO_NETWORK on any request exception.
	 */
	class getLocalUserOrderList extends Task {

		public getLocalUserOrderList(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			String user_order_url="";
			Log.e(TAG, "user_id="+AdvDataShare.userId);
			// order_type picks the filter: 0 all, 1 payment_status=0, 2 confirm_status=0, 3
			// comment_status=0. gotopage is zero-based, so datapage 3 requests gotopage=2.
			if(order_type==0){
				user_order_url="http://www.orders.example/findPageOrderInfoList?door_id=4690&user_id="+AdvDataShare.userId+"&gotopage="+(datapage-1)+"&pagesize=10";//这个是全部的
			}
			else if(order_type==1){
				user_order_url="http://www.orders.example/findPageOrderInfoList?door_id=4690&user_id="+AdvDataShare.userId+"&gotopage="+(datapage-1)+"&pagesize=10&payment_status=0";//这个是待付款
			}
			else if(order_type==2){
				user_order_url="http://www.orders.example/findPageOrderInfoList?door_id=4690&user_id="+AdvDataShare.userId+"&gotopage="+(datapage-1)+"&pagesize=10&confirm_status=0";
			}
			else if(order_type==3){
				user_order_url="http://www.orders.example/findPageOrderInfoList?door_id=4690&user_id="+AdvDataShare.userId+"&gotopage="+(datapage-1)+"&pagesize=10&comment_status=0";
			}
			
			HttpPost user_order_httppost = new HttpPost(user_order_url);
			String user_order_result;
			
			try {				
				HttpClient user_order_httpclient = CustomerHttpClient.getHttpClient();
				HttpResponse user_order_response = user_order_httpclient.execute(user_order_httppost);
				
				if (user_order_response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
					user_order_result = EntityUtils.toString(user_order_response.getEntity());
					Log.e(TAG,"user_order_result=" + user_order_result);
				}
				else{
					Log.e(TAG,"获取某个用户的订单列表接口返回错误码是:" + user_order_response.getStatusLine().getStatusCode());
					handle.sendEmptyMessage(NO_DATA_END);	
				    return;
				}
			} catch (Exception e) {
				Log.e(TAG,"获取某个用户的订单列表任务出现异常");
				handle.sendEmptyMessage(NO_NETWORK);
				return;
			}
			// The shared list is emptied before parsing so it holds only this page, even when the
			// result turns out empty.
			if(user_order_list!=null&&user_order_list.size()>0){
				user_order_list.clear();
			}
			if(user_order_result.equals("")||user_order_result.equals("[]")){
				handle.sendEmptyMessage(NO_DATA_END);
			}else{
				try {
					Gson gson=new Gson();
					Type columnstype=new TypeToken<ArrayList<OrderInfo>>(){}.getType();
					// Gson needs the TypeToken to know the list's element type; a parse failure is
					// reported as no data rather than as a network error.
					user_order_list.addAll((List<OrderInfo>)gson.fromJson(user_order_result, columnstype));
				} catch (Exception e) {
					Log.e(TAG,"解析用户订单列表数据出现异常");
					handle.sendEmptyMessage(NO_DATA_END);
					return;
				}
				handle.sendEmptyMessage(ORDER_DATA_END);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in InitView.
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
		// 清空订单列表
		if (user_order_list != null && user_order_list.size() > 0) {
			user_order_list.clear();
		}
		super.onDestroy();
	}


	/**
	 * Handles the broadcast this activity itself sends after a delete succeeds: resets to page 1,
	 * clears the adapter and reloads.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("user_order_list_change")) {
				//重新拉取订单列表
				datapage=1;
				adapter.ClearList();
				SetData();
			}
		}
	};
	
	/**
	 * Bound to the main thread that creates the activity, so task results reach the views through
	 * these cases.
	 */
	Handler handle = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
					
			// 收到订单列表的数据
			case ORDER_DATA_END: 
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}	
					// On page 1 the adapter is cleared first so a refresh starts from an empty
					// adapter, and the refresh header is closed.
					if((datapage)==1){//如果是第一页
						isfinish=false;//让它在显示第一页的时候置为false
						adapter.ClearList();
						listview01.onRefreshComplete();
					}
					//首先判断是否加载到了最后
					if(user_order_list.size()<10){
						isfinish=true;
						listview01.onLoadMoreComplete(true);
					}
					else{
						listview01.onLoadMoreComplete(false);
					}
					
					adapter.SetDataList(user_order_list);
					listview01.setAdapter(adapter);
					
					//每页10条数据,定位到新加载的这一页
					listview01.setSelection((datapage - 1) * 10 + 1);//这样就计算出选中第几条加载数据
					datapage++;		
				break;
				
			case NO_NETWORK:
					Log.e(TAG, "NO_NETWORK执行啦");
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
					no_data_text.setText("网络超时,点击重新加载");
					no_data_layout.setVisibility(View.VISIBLE);
					Toast.makeText(UserOrderListActivity.this, "数据加载超时，请检查网络", Toast.LENGTH_SHORT).show();
				break;
				
			// 没有订单列表数据
			case NO_DATA_END:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				// On page 1, no orders means showing the empty-state view; on later pages it only
				// closes the loading footer and header, marking the end of the list.
				if(datapage==1){
					no_data_text.setText("当前暂无任何订单");
					no_data_text.setClickable(false);
					no_data_layout.setVisibility(View.VISIBLE);
				}else{
					listview01.onLoadMoreComplete(true);
					listview01.onRefreshComplete();
				}			
				break;

			// 订单删除成功
			case ORDER_DELETE_SUCCESS:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}	
				//删除成功后,给订单列表发广播,重新拉取订单数据.
				sendBroadcast(new Intent("user_order_list_change"));
				break;

			// 订单删除失败
			case ORDER_DELETE_FAILED:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}	
				Toast.makeText(UserOrderListActivity.this, "订单删除失败,请稍后再试",
						Toast.LENGTH_SHORT).show();
				break;
				
			case ORDER_DELETE_TIMEOUT:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}	
				Toast.makeText(UserOrderListActivity.this, "网络超时,请稍后再试",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	int p = 0;

	@Override
	public void onCheckCartItem(Integer position, boolean isChecked) {
		// Records check state by adapter index in the map the delete button reads;
		// notifyDataSetChanged redraws the rows.
		if (isChecked) {
			adapter.item_is_checked.put(position, true);
		} else {
			adapter.item_is_checked.put(position, false);
		}
		adapter.notifyDataSetChanged();
	}
	
	//发送post请求删除选中的用户订单
	class DeleteUserOrderListTask extends Task{
		
		/**
		 * Comma-separated ids of the unpaid orders chosen in onClick.
		 */
		String local_delete_order_id_str;

		public DeleteUserOrderListTask(int priority,String delete_order_id_str) {
			super(priority);
			local_delete_order_id_str=delete_order_id_str;
		}

		@Override
		protected void doTask() {
			String delete_result = "";
			String delete_code = "";
			String delete_url = "http://www.orders.example/deleteUserOrder";
			HttpPost uploadhttppost = new HttpPost(delete_url);
			// Posts user_id and the id list as a UTF-8 form; a non-200 status or any exception is
			// reported as ORDER_DELETE_TIMEOUT.
			List<NameValuePair> delete_params = new ArrayList<NameValuePair>();
			delete_params.add(new BasicNameValuePair("user_id",AdvDataShare.userId));
			delete_params.add(new BasicNameValuePair("order_id", local_delete_order_id_str));
			try {
				uploadhttppost.setEntity(new UrlEncodedFormEntity(delete_params, HTTP.UTF_8));				
				HttpClient uploadhttpclient = CustomerHttpClient.getHttpClient();
				HttpResponse uploadresponse = uploadhttpclient.execute(uploadhttppost);
				Log.e("UserOrderListActivity", "response_code="+uploadresponse.getStatusLine().getStatusCode());
				if (uploadresponse.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
					delete_result = EntityUtils.toString(uploadresponse.getEntity());
					Log.e("UserOrderListActivity", "delete_result="+ delete_result);
				} else {
					Log.e("UserOrderListActivity","删除用户订单数据返回的错误代码是:"+ uploadresponse.getStatusLine().getStatusCode());
					handle.sendEmptyMessage(ORDER_DELETE_TIMEOUT);
					return;
				}
			} catch (Exception e) {
				Log.e("UserOrderListActivity","删除用户订单数据接口出现异常");
				handle.sendEmptyMessage(ORDER_DELETE_TIMEOUT);
				return;
			} finally {
				// Runs on every path, including after the body has been read, releasing the
				// request's connection.
				uploadhttppost.abort();
			}
			// An empty or "[]" body counts as a failed delete.
			if (delete_result.equals("") || delete_result.equals("[]")) {
				handle.sendEmptyMessage(ORDER_DELETE_FAILED);
				return;
			} else {
				try {
					JSONObject json_delete_result = new JSONObject(delete_result);
					// If the body is not JSON or lacks ret, delete_code stays empty and falls
					// through to ORDER_DELETE_FAILED below.
					delete_code = json_delete_result.getString("ret");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// Only ret "1" counts as success; "0" and any other value send
				// ORDER_DELETE_FAILED.
				if (delete_code.equals("0")) {
					Log.e("UserOrderListActivity", "删除用户订单失败");
					handle.sendEmptyMessage(ORDER_DELETE_FAILED);	
					return;
				} else if (delete_code.equals("1")) {
					Log.e("UserOrderListActivity", "删除用户订单成功");
					handle.sendEmptyMessage(ORDER_DELETE_SUCCESS);						
					return;
				}
				handle.sendEmptyMessage(ORDER_DELETE_FAILED);
			}
		}
		
	}
}
