/*
 * Shows one order's detail screen from values passed in the starting Intent, loads the order's
 * items into a list, and lets the user confirm receipt or open a web page for the order. onCreate
 * reads the extras, builds the views, then submits a background task that fetches the item list as
 * JSON. The tasks report back only through message codes sent to the Handler, which dismisses the
 * shared progress dialog and updates the screen. The item task and the Handler share
 * order_item_list, which is filled before the success code is sent. Which action button shows
 * depends on the exact status string passed in.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.OrderItemInfo;

import com.baidu.locTest.Location;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import lorberel.android.tsou.adapter.OrderItemListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import norvilia.android.tsou.task.Task;
import norvilia.android.tsou.task.TaskManager;
import norvilia.android.tsou.tuils.CustomerHttpClient;
import norvilia.android.tsou.tuils.NetUtils;

public class UserOrderDetailActivity extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener{
		private static final String TAG = "UserOrderDetailActivity";
		/**
		 * Message codes in the 100x range belong to loading the item list, and those in the 200x
		 * range belong to the receipt-confirmation request.
		 */
		private static final int NO_NETWORK = 1003;
		
		private static final int NO_ORDER_GOOD_LIST_DATA = 1002;
		private static final int ORDER_GOOD_LIST_DATA_END = 1001;
		private static final int ORDER_UPDATE_SUCCESS = 2001;
		private static final int ORDER_UPDATE_FAILED = 2002;
		private static final int ORDER_UPDATE_NETWORK = 2003;
		private ImageButton back_img;
		private ListView listview01;
		private RelativeLayout down_layout;
		private RelativeLayout no_data_layout;
		private TaskManager taskmanager;
		private OrderItemListAdapter adapter;
		private TextView no_data_text;
		private TimerTask mSendTimer;
		private Integer order_id;
		private Integer total_good_num = 0;
		private Button queren_button;
		private Button fukuan_button;
		private TextView order_status;
		private TextView order_total_money;
		private TextView order_total_weight;
		private TextView order_createDate;
		private String local_order_status_str;
		private String local_order_total_weight;
		private String local_order_total_money;
		private String local_order_createDate;
		private String local_order_logis_str;
		
		private String local_order_total_yunfei;
		
		private ProgressDialog pd;
		private WebView wv_web;
		
		
		/**
		 * Filled by getLocalOrderGoodListTask and handed to the adapter. onItemClick indexes this
		 * same list, so list positions match adapter rows.
		 */
		private List<OrderItemInfo> order_item_list = new ArrayList<OrderItemInfo>();
		/**
		 * Background tasks send only an empty message with a code. All dialog, toast and view
		 * changes for those results happen here, on the thread that owns this Handler. Each case
		 * dismisses pd first, because every request path shows it before starting.
		 */
		Handler handle = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case ORDER_GOOD_LIST_DATA_END:
					if(pd!=null && pd.isShowing()){pd.dismiss();}
					// The adapter receives the list reference itself. Setting it again rebinds the
					// ListView after each load or reload.
					adapter.SetDataList(order_item_list);
				    listview01.setAdapter(adapter);
				    
					break;
					
				case NO_ORDER_GOOD_LIST_DATA:
					if(pd!=null && pd.isShowing()){pd.dismiss();}
					Toast.makeText(UserOrderDetailActivity.this, "暂无任何订单条目数据", Toast.LENGTH_SHORT).show();
					break;
				
				// Turns no_data_text into a retry prompt. Its click handler in onClick hides the
				// layout and calls SetData again.
				case NO_NETWORK:
					Log.e(TAG, "NONETWORK 执行");
					if(pd!=null && pd.isShowing()){pd.dismiss();}
					no_data_text.setText("网络超时,点击重新加载");
					no_data_layout.setVisibility(View.VISIBLE);
					Toast.makeText(UserOrderDetailActivity.this,"网络不给力,建议换一个好的网络", Toast.LENGTH_SHORT).show();
					break;	
				
				case ORDER_UPDATE_SUCCESS:
					if(pd!=null && pd.isShowing()){pd.dismiss();}
					Toast.makeText(UserOrderDetailActivity.this,"订单确认完成", Toast.LENGTH_SHORT).show();
					// Sends a broadcast so any screen listening for this action can refresh its
					// orders. The activity then closes, because the status shown here is out of
					// date.
					sendBroadcast(new Intent("user_order_list_change"));
					finish();
					
					break;
					
				case ORDER_UPDATE_FAILED:
					if(pd!=null && pd.isShowing()){pd.dismiss();}
					Toast.makeText(UserOrderDetailActivity.this, "确认订单失败,请稍后再试", Toast.LENGTH_SHORT).show();
				    break;
				    
				case ORDER_UPDATE_NETWORK:
					if(pd!=null && pd.isShowing()){pd.dismiss();}
					Toast.makeText(UserOrderDetailActivity.this, "网络不给力,建议换一个好的网络", Toast.LENGTH_SHORT).show();
					
					break;
				}
				
				super.handleMessage(msg);
			}
		};
		
		
		@Override
	protected void onCreate(Bundle savedInstanceState) {
			//去除应用程序标题
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.activity_user_order_detail);
			
			// The order matters. InitView reads the status and total fields that InitGloableTools
			// fills. SetData shows pd, which InitView creates.
			InitGloableTools();
			
			InitView();
					
			
			SetData();
	}

    /**
     * Starts a load only when a connection is detected. Otherwise it shows a toast and sets no
     * retry prompt, so the list stays empty.
     */
    private void SetData(){
    	 if(NetUtils.isConnect(UserOrderDetailActivity.this)){
       	   pd.show();
       	   taskmanager.submit(new getLocalOrderGoodListTask(Task.TASK_PRIORITY_HEIGHT));
       	}else{
       		Toast.makeText(UserOrderDetailActivity.this, "当前检测不到网络", Toast.LENGTH_SHORT).show();
       	}
    	
	} 
   private void InitView(){
	   wv_web = (WebView) findViewById(R.id.wv_web);
	    // A color value of 0 is fully transparent, so the layout behind the web view shows
	    // through.
	    wv_web.setBackgroundColor(0); 
		wv_web.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY); 
		wv_web.getSettings().setJavaScriptEnabled(true);
		
		WebSettings webSettings = wv_web.getSettings();  
        webSettings.setJavaScriptEnabled(true);  
        // JavaScript is on for the loaded pages. Saving passwords, file access and zoom controls
        // are turned off.
        webSettings.setSavePassword(false); 
        webSettings.setAllowFileAccess(false); 
        webSettings.setBuiltInZoomControls(false);
		   
		

        down_layout = (RelativeLayout) findViewById(R.id.down_layout);

        pd = new ProgressDialog(UserOrderDetailActivity.this);
	    pd.setMessage("请稍后...");  
	    pd.setIndeterminate(false);  
	    // Not cancelable, so the dialog stays until a Handler case or onPageFinished dismisses it.
	    pd.setCancelable(false); 
        
        //暂无数据提醒 网络超时提醒 内容错误提醒 重新加载
  	   no_data_layout = (RelativeLayout) findViewById(R.id.no_data_layout);
  	   no_data_text = (TextView) findViewById(R.id.no_data_text);
  	   no_data_text.setOnClickListener(this);
  	     
	    //设置返回按钮
     	  back_img = (ImageButton) findViewById(R.id.back_img);
     	  back_img.setOnClickListener(new View.OnClickListener() {
  			@Override
  			public void onClick(View v) {
  			    UserOrderDetailActivity.this.finish();
  			}
  		});
     
	     listview01  = (ListView) findViewById(R.id.listview01);
	     listview01.setOnItemClickListener(this);
	     
	     queren_button = (Button) findViewById(R.id.queren_button);
	     queren_button.setOnClickListener(this);
	     fukuan_button = (Button) findViewById(R.id.fukuan_button);
		 fukuan_button.setOnClickListener(this);
	     
	     order_status = (TextView) findViewById(R.id.order_status);
	     order_total_money = (TextView) findViewById(R.id.order_total_money);
	     order_total_weight = (TextView) findViewById(R.id.order_total_weight);
	     order_createDate = (TextView) findViewById(R.id.order_createDate);
	     
	     order_status.setText(local_order_status_str);
	     // Joins local_order_total_money and local_order_total_yunfei with the currency sign. A
	     // missing extra shows up as the text "null".
	     order_total_money.setText("￥"+local_order_total_money+"--"+"运费:￥"+local_order_total_yunfei);
	     order_total_weight.setText(local_order_total_weight+"KG"+"--"+local_order_logis_str);
	     order_createDate.setText(local_order_createDate);
	     
	     // Only these three exact strings are handled. The first shows fukuan_button, the second
	     // shows queren_button, and the third hides both. Any other status leaves the visibility
	     // from the layout. local_order_status_str must not be null here.
	     if(local_order_status_str.equals("未完成--未付款--未发货")){
	    	 fukuan_button.setVisibility(View.VISIBLE);
	    	 queren_button.setVisibility(View.GONE);
	     }else if(local_order_status_str.equals("未完成--已付款--已发货")){
	    	 queren_button.setVisibility(View.VISIBLE);
	    	 fukuan_button.setVisibility(View.GONE);
	     }else if(local_order_status_str.equals("已完成--已付款--已发货")){
	    	 queren_button.setVisibility(View.GONE);
	    	 fukuan_button.setVisibility(View.GONE);
	     }
	     
   }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	private void InitGloableTools(){
		Intent intent = getIntent();
		// The starting Intent must carry extras, or getExtras() returns null. getInt gives 0 when
		// order_id is absent. getString gives null for any absent string.
		order_id = intent.getExtras().getInt("order_id");
		local_order_status_str = intent.getExtras().getString("local_order_status_str");
		local_order_total_weight = intent.getExtras().getString("local_order_total_weight");
		local_order_total_money = intent.getExtras().getString("local_order_total_money");
		
		local_order_total_yunfei = intent.getExtras().getString("local_order_total_yunfei");
		local_order_logis_str = intent.getExtras().getString("local_order_logis_str");
		
		local_order_createDate = intent.getExtras().getString("local_order_createDate");
		
		Log.d(TAG, "local_order_total_yunfei="+local_order_total_yunfei);
		
		Log.d(TAG, "local_order_logis_str="+local_order_logis_str);
		
		
		taskmanager = TaskManager.getInstance();
		// The adapter gets mPreference from the Application object, so the application class must
		// be Location.
		adapter = new OrderItemListAdapter(UserOrderDetailActivity.this,
        		 ((Location)getApplication()).mPreference);
		
	}
	/**
	 * Fetches the items for order_id and parses them into order_item_list. Every exit sends
	 * exactly one message code to the Handler.
	 */
	class getLocalOrderGoodListTask extends Task{
		public getLocalOrderGoodListTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			String order_good_url = "http://www.shop.example/getOrderItemInfoByOrderId?order_id="+String.valueOf(order_id);
			HttpGet httpget = new HttpGet(order_good_url);
			String order_good_result ="";
			HttpClient client;
		    try { 
				client = CustomerHttpClient.getHttpClient();
				HttpResponse response = client.execute(httpget);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					order_good_result = EntityUtils.toString(response.getEntity());
					Log.e(TAG, "order_good_result="+order_good_result);
				}else{
					Log.e(TAG, "接口返回错误代码="+response.getStatusLine().getStatusCode());
					// A non-200 reply is treated as "no items", not as a network failure, so no
					// retry prompt appears.
					handle.sendEmptyMessage(NO_ORDER_GOOD_LIST_DATA);
					return;
				}
			} catch (Exception e) {
				Log.e(TAG, "接口调用出现异常");
				// Any exception from the client or the body read, such as a timeout, leads to the
				// retry prompt through NO_NETWORK.
				handle.sendEmptyMessage(NO_NETWORK);
				return;
			}finally{
				// Runs on every exit, including the early returns, so the connection is released
				// whatever the result.
				httpget.abort();
			}
			// Emptied before parsing so a reload replaces the previous rows instead of adding to
			// them.
			if(order_item_list!=null && order_item_list.size()>0){order_item_list.clear();}
			//json解析
			if(order_good_result.equals("")||order_good_result.equals("[]")){
				handle.sendEmptyMessage(NO_ORDER_GOOD_LIST_DATA);
				return;
			}
			
			
			Gson gson = new Gson();
			// TypeToken keeps the generic element type, so Gson builds OrderItemInfo objects
			// rather than untyped maps.
			Type listtype=new TypeToken<ArrayList<OrderItemInfo>>(){}.getType();
			try {
				order_item_list.addAll((List<OrderItemInfo>) gson.fromJson(order_good_result, listtype));
			} catch (JsonParseException e) {
				Log.e(TAG, "订单条目接口返回数据解析出现异常");
				handle.sendEmptyMessage(NO_ORDER_GOOD_LIST_DATA);
				return;
			}
			handle.sendEmptyMessage(ORDER_GOOD_LIST_DATA_END);
			
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// A completed order opens GoodPingjiaActivity with the item's good, order, attribute and
		// item ids. Any other status opens ProductDetail2Activity with only the good id and type.
		if(local_order_status_str.equals("已完成--已付款--已发货")){
			Intent intent2 = new Intent(UserOrderDetailActivity.this,GoodPingjiaActivity.class);
			intent2.putExtra("good_id", order_item_list.get(position).getGoodInfo().getGoodId());
		
			intent2.putExtra("order_id", order_item_list.get(position).getOrderInfo().getOrderId());
			intent2.putExtra("shuxing_key", order_item_list.get(position).getShuxingKey());
			intent2.putExtra("shuxing_value", order_item_list.get(position).getShuxingValue());
			intent2.putExtra("order_item_id", order_item_list.get(position).getItemId());
			startActivity(intent2);
		}else{
			Intent intent = new Intent(UserOrderDetailActivity.this,ProductDetail2Activity.class);
			intent.putExtra("good_id", order_item_list.get(position).getGoodInfo().getGoodId());
			intent.putExtra("good_type", order_item_list.get(position).getGoodInfo().getGoodType());
			startActivity(intent);
		}
		
		
		
		
		
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.no_data_text:
			// The retry path for NO_NETWORK: hides the prompt and runs the same load again.
			no_data_layout.setVisibility(View.GONE);
			SetData();
			break;
		case R.id.fukuan_button:
			
			// The web view replaces down_layout on screen before the request starts. It stays
			// shown even when no network is detected.
			wv_web.setVisibility(View.VISIBLE);  
			down_layout.setVisibility(View.GONE);
		       wv_web.requestFocus(); 
		       
		       
		       if(NetUtils.isConnect(UserOrderDetailActivity.this)){
		       		// The task goes to runOnUiThread instead of taskmanager, because it works on
		       		// the WebView, which must be used from the UI thread.
		       		runOnUiThread(new FuKuanTask(Task.TASK_PRIORITY_HEIGHT));
		       		pd.show();
		       	}else{
		       		Toast.makeText(UserOrderDetailActivity.this, "当前检测不到网络", Toast.LENGTH_SHORT).show();
		       	}
		       
		       
			break;
			
		case R.id.queren_button:
			    AlertDialog.Builder builder1 = new AlertDialog.Builder(UserOrderDetailActivity.this)
			      .setTitle("确认收货")
			      .setMessage("您要确认收货吗?");
                // Only this listener submits the confirmation request. The other button only
                // cancels the dialog.
                final DialogInterface.OnClickListener quit = new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					if(NetUtils.isConnect(UserOrderDetailActivity.this)){
						   pd.show();
						   taskmanager.submit(new MakeSureOrderStatusTask(Task.TASK_PRIORITY_HEIGHT));
					}else{
					  Toast.makeText(UserOrderDetailActivity.this,"当前检测不到网络",Toast.LENGTH_SHORT).show();
					
				    }
					
					
				}};
					
				
	        builder1.setPositiveButton("否", new DialogInterface.OnClickListener() {
	          @Override
	          public void onClick(DialogInterface dialog, int which) {
	            dialog.cancel();
	          }
	        })
	        
	        .setNeutralButton("是", quit)
	        .show();
			break;
		default:
			break;
		}
		
		
	}
	
	/**
	 * Asks the server to update order_id and reads the "ret" field of the JSON reply. "1" means
	 * success. "0", any other value, an empty body, "[]" or unparsable JSON all end in
	 * ORDER_UPDATE_FAILED.
	 */
	class  MakeSureOrderStatusTask  extends Task {
		
		public MakeSureOrderStatusTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			String update_order_url = "http://www.shop.example/updateGoodOrderInfo?order_id="+String.valueOf(order_id);
			HttpGet httpget = new HttpGet(update_order_url);
			HttpClient client;
			String update_order_result ="";
			 try { 
					client = CustomerHttpClient.getHttpClient();
					HttpResponse response = client.execute(httpget);
						if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							update_order_result = EntityUtils.toString(response.getEntity());
							Log.e(TAG, "update_order_result="+update_order_result);
						}else{
							Log.e(TAG, "返回的错误码是:"+response.getStatusLine().getStatusCode());
							handle.sendEmptyMessage(ORDER_UPDATE_FAILED);
							return;
						} 
				} catch (Exception e) {
					Log.e(TAG, "接口调用发生异常");
					// A transport exception is reported separately from a server refusal, so the
					// user sees a network toast instead of a failure toast.
					handle.sendEmptyMessage(ORDER_UPDATE_NETWORK);
					return;
				}finally{
					httpget.abort();
				}
			 //json解析
			 if(update_order_result.equals("")||update_order_result.equals("[]")){
				 handle.sendEmptyMessage(ORDER_UPDATE_FAILED);
				 return;
			   }
				String update_order_code="";
				try {
					JSONObject jsonObject = new JSONObject(update_order_result);
					// If parsing fails, update_order_code stays empty and falls through to the
					// failure branch below.
					update_order_code = jsonObject.getString("ret");
				} catch (Exception e) {
					Log.e(TAG, "json字符串解析出现异常");
				}

			 if(update_order_code.equals("0")){
				 handle.sendEmptyMessage(ORDER_UPDATE_FAILED);
				 return;
			 }else if(update_order_code.equals("1")){
				handle.sendEmptyMessage(ORDER_UPDATE_SUCCESS);
				 
			 }else{
				 handle.sendEmptyMessage(ORDER_UPDATE_FAILED);
			 }
		
		}
	}
	@Override
	protected void onDestroy() {
		
		// Empties the shared list before the activity goes away. A load task still running could
		// refill it afterwards.
		if (order_item_list != null && order_item_list.size()>0) {
			order_item_list.clear();
	     }
		super.onDestroy();
	}
	class FuKuanTask extends Task{
		public FuKuanTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			
			
			Log.d(TAG, "***user_id="+AdvDataShare.userId);
			Log.d(TAG, "***order_id="+String.valueOf(order_id));
			Log.d(TAG, "***door_id=4690");
			// The URL carries the shared userId, order_id and a fixed door_id. The WebViewClient
			// below then keeps every later navigation inside this web view.
			String submit_url = "http://www.shop.example/qiyeAlipayInterface_Send?user_id="+AdvDataShare.userId+"&order_id="+String.valueOf(order_id)+"&door_id=4690";
			Log.d(TAG, "***********订单详细submit_url="+submit_url);
    		 wv_web.loadUrl(submit_url);
    	     wv_web.setWebViewClient(new WebViewClient() { 
    	    	 @Override 
    	    	    public boolean shouldOverrideUrlLoading(WebView view, String url) { 
    	    	    	// runcount counts navigations since the last page finished. For example, a
    	    	    	// tapped link raises it from 0 to 1 here and shows pd. The loadUrl call
    	    	    	// then starts the page, raising it to 2 in onPageStarted, so pd is not
    	    	    	// shown twice.
    	    	    	runcount++;
    	    	    	if(runcount==1 && !url.startsWith("tel:")){pd.show();};
    	    	     // A tel: link opens the dialer with the text after the first colon, and then
    	    	     // this activity closes. Any other link is loaded here, and returning true
    	    	     // stops the default handling.
    	    	     if(url.startsWith("tel:")){
    	    	    	 String local_number = url.substring(url.indexOf(":")+1, url.length()-1);
    	    	    	 Log.e(TAG, "local_number="+local_number);
    	    	    	 Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+local_number));
    	    	    	 startActivity(intent);
    	    	    	 finish();
    	    	     }else{
    	    	    	 view.loadUrl(url); 
    	    	     }
    	    	      return true; 
    	     }
    	    	 
    	    	 @Override
    	    	 public void onPageStarted(WebView view, String url, Bitmap favicon) {
    	    	   runcount++;
    	    	  super.onPageStarted(view, url, favicon);
    	    	  // A first load starts here: 0 becomes 1, so pd is shown.
    	    	  if(runcount==1){pd.show();};
    	    	  
    	    	 }
    	    	 @Override
    	    	 public void onPageFinished(WebView view, String url) {
    	    	  super.onPageFinished(view, url);
    	    	  // Resets the counter so the next navigation shows the dialog again, then
    	    	  // dismisses any dialog still showing.
    	    	  runcount=0;
    	    	  if(pd!=null && pd.isShowing()){pd.dismiss();}
    	    	 }
    	     });
		}
		
	}
	
	/**
	 * Shared by the WebViewClient callbacks above. It is only read and written on the UI thread.
	 */
	int runcount = 0;
}
