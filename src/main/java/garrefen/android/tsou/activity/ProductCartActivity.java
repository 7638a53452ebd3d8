/*
 * Shows a user's shopping cart. A background task fetches the cart over HTTP, parses it with Gson
 * into user_cart_item_list and posts a code to handle, which binds the list to the adapter and
 * switches between the list, spinner and empty-state views. The checkbox, count and select-all
 * callbacks keep total_money_value as the sum of count times price over the rows marked in
 * adapter.item_is_checked, which is keyed by list position. Delete sends the checked cart ids to
 * the server and reloads on success, while submit passes the checked rows to
 * MoneyCountCenterActivity. onCreate must read the intent extras before building views, because
 * InitView reads need_back_img.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.CartInfo;

import com.baidu.locTest.Location;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lorberel.android.tsou.adapter.ProductCartAdapter;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import norvilia.android.tsou.listener.GotoGoodDetailButtonlistener;
import norvilia.android.tsou.listener.OnCheckCartItemListener;
import norvilia.android.tsou.listener.UpdateItemCountListener;
import norvilia.android.tsou.task.Task;
import norvilia.android.tsou.task.TaskManager;
import norvilia.android.tsou.tuils.CustomerHttpClient;
import norvilia.android.tsou.tuils.NetUtils;

/**
 * Implements the adapter's three row callbacks, so each row's plus/minus, checkbox and detail
 * actions come back into this screen's total and navigation.
 */
public class ProductCartActivity extends Activity implements View.OnClickListener,UpdateItemCountListener,OnCheckCartItemListener,GotoGoodDetailButtonlistener {

	
	
	
	
	/**
	 * Message codes the background tasks send to handle: the 1000xx group reports cart loading and
	 * the 2000xx group reports deletion.
	 */
	private static final int USER_ITEM_LIST_DATA_END=100001;  //获取用户物品条目列表成功	
	
	private static final int NO_USER_ITEM_LIST=100002;        //没有用户的商品条目
	
	private static final int NO_NETWORK=100003;               //当前无网络
	
	private static final int DELETE_ITEM_SUCCESS=200001;      //删除购物车条目成功
	
	private static final int DELETE_ITEM_FAILED=200002;       //删除购物车条目失败
	
	private static final int DELETE_ITEM_TIMEOUT=200003;      //删除购物车条目超时
	
	
	
	
	
	
	
	
	
	private static final String TAG="ProductCartActivity";	
	
	
	
	
	
	
	
	private ListView  listview01;
	
	private RelativeLayout no_data_layout;
	
	private TextView no_data_text;
	
	private Button refresh_button;
	
	private RelativeLayout progress_bar_layout;
	
	/**
	 * Filled on the task thread by GetLocalUserCartinfoTask and handed to the adapter on
	 * USER_ITEM_LIST_DATA_END.
	 */
	private List<CartInfo> user_cart_item_list=new ArrayList<CartInfo>();
	
	private ProductCartAdapter adapter;
	
	private ProgressDialog pd;
	
	private CheckBox select_all_button;
	
	private Button product_delete_button;
	
	private Button product_cart_tijiao;
	
	/**
	 * Running total of the checked rows, updated by deltas in the callbacks and recomputed in full
	 * only on select-all; it is reset to zero whenever the list is cleared, so it must stay in
	 * step with item_is_checked.
	 */
	private Float total_money_value=0.00F;
	
	private TextView total_money;
	
	private RelativeLayout product_cart_top;
	
	
	
	private TimerTask mSendTimer;
	
	/**
	 * Read from the intent extra, sent as the cart_type query parameter, and mapped to order_type
	 * and good_type when the value is 0 or 1.
	 */
	private int cart_type;  //购物车类型
	
	private ImageButton back_img;

	/**
	 * Only the value 1 shows the back button; any other value leaves back_img at its layout
	 * visibility.
	 */
	private int need_back_img;   //是否需要后退键
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or Android rejects the call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_cart2);		
		// Must precede InitView, which reads need_back_img, and SetData, which needs taskmanager
		// and the adapter.
		InitGloableTools();   		
		InitView();		
		SetData();
	}

	
	/**
	 * With a connection, queues the load task, whose result comes back through handle; without
	 * one, shows the empty layout as a clickable retry prompt that onClick routes back here.
	 */
	private void SetData(){
		if(NetUtils.isConnect(ProductCartActivity.this))
		{
			taskmanager.submit(new GetLocalUserCartinfoTask(Task.TASK_PRIORITY_HEIGHT));
		}
		else
		{				
			progress_bar_layout.setVisibility(View.GONE);
			no_data_layout.setVisibility(View.VISIBLE);
			no_data_text.setText("检测不到网络,点击重试");
			no_data_text.setClickable(true);
		}
	}
	
	
	private void InitView(){
		// Non-cancelable dialog shown while a delete runs; only the three delete result messages
		// dismiss it.
		pd = new ProgressDialog(ProductCartActivity.this);
		pd.setMessage("请稍后...");
		pd.setIndeterminate(false);
		pd.setCancelable(false);	
		product_cart_top=(RelativeLayout)findViewById(R.id.product_cart_top);		
		no_data_layout=(RelativeLayout)findViewById(R.id.no_data_layout);
		no_data_text=(TextView)findViewById(R.id.no_data_text);
		no_data_text.setOnClickListener(this);
		progress_bar_layout=(RelativeLayout)findViewById(R.id.progress_bar_layout);
		back_img=(ImageButton)findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		if(need_back_img==1){
			Log.d(TAG, "need_back_img==1执行");
			back_img.setVisibility(View.VISIBLE);
		}
		
		refresh_button=(Button)findViewById(R.id.refresh_button);
		refresh_button.setOnClickListener(this);		
		listview01=(ListView)findViewById(R.id.listview01);	
		total_money=(TextView)findViewById(R.id.total_money);
		
		product_cart_tijiao=(Button)findViewById(R.id.product_cart_tijiao);
		product_cart_tijiao.setOnClickListener(this);
		
		product_delete_button=(Button)findViewById(R.id.product_delete_button);
		product_delete_button.setOnClickListener(this);
		
		select_all_button=(CheckBox)findViewById(R.id.select_all_button);
		select_all_button.setOnClickListener(this);
		
	}
	   
	
	
	private TaskManager taskmanager;
	
	private void InitGloableTools(){		
		
		// The launching intent must carry extras because getExtras() is used directly; an absent
		// int key reads as 0.
		cart_type=this.getIntent().getExtras().getInt("cart_type");
		
		need_back_img=this.getIntent().getExtras().getInt("need_back_img");
		Log.d(TAG, "cart_type="+cart_type);
		Log.d(TAG, "need_back_img="+need_back_img);
		taskmanager=TaskManager.getInstance();
		// The adapter gets the application's preference object, and registering this activity as
		// its three listeners routes row events into the callbacks below.
		adapter=new ProductCartAdapter(ProductCartActivity.this,((Location)getApplication()).mPreference);
		adapter.setCheck_item_listener(this);
		adapter.setUpdate_count_listener(this);
		adapter.setGoto_detail_listener(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry from the empty state: swap to the spinner and reload.
		case R.id.no_data_text:
			no_data_layout.setVisibility(View.GONE);
			progress_bar_layout.setVisibility(View.VISIBLE);
			SetData();
			break;
		// Refresh clears the adapter and shows a zero total before reloading, because the total
		// was built from rows that are about to be replaced.
		case R.id.refresh_button:  //刷新按钮
			no_data_layout.setVisibility(View.GONE);
			progress_bar_layout.setVisibility(View.VISIBLE);
			adapter.ClearList();			
			total_money_value=0.00F;
			DecimalFormat fnum1 = new DecimalFormat("##0.00");  
	    	String money_text2= fnum1.format(total_money_value);
			total_money.setText("￥"+money_text2);
			SetData();
			break;
	
		// Select-all sets every position's flag to match the checkbox, then rebuilds the total
		// from scratch; for example, rows of 2 x 3.50 and 1 x 10.00 give 17.0.
		case R.id.select_all_button: //选中全部的条目
			if(select_all_button.isChecked())
			{							
				if(adapter.getCount()>0){
					for(int z=0;z<adapter.getCount();z++){
						adapter.item_is_checked.put(z, true);
					}
				}				
			}
			else
			{				
				if(adapter.getCount()>0){
					for(int z=0;z<adapter.getCount();z++){
						adapter.item_is_checked.put(z, false);
					}
				}				
			}
			
			total_money_value=0.00F;
			if(adapter.getCount()>0){    //总的金钱置
				for(int qx=0;qx<adapter.getCount();qx++){
					if(adapter.item_is_checked.get(qx)==true)
					{
						total_money_value=total_money_value+ adapter.getUser_item_list().get(qx).getCartCount()*adapter.getUser_item_list().get(qx).getCartPrice();
					}
				}
			}
			
			Log.d(TAG, "当前total_money_value="+total_money_value);
			// Rounds to cents, so 3.14159 becomes Math.round(314.159)=314, then 3.14; the float
			// prints as-is, so 17.0 shows one decimal, unlike the DecimalFormat paths.
			float b2 = Math.round(total_money_value*100) / 100F;
			Log.d(TAG, "经过处理后的b2="+b2);
			total_money.setText("￥"+b2);
			
			adapter.notifyDataSetChanged();			
			break;
		// Delete first checks that at least one row is checked and asks for confirmation only in
		// that case.
		case R.id.product_delete_button: //清除数据按钮
			boolean delete_is_empty_flag=true;
			for(int y=0;y<adapter.getCount();y++){
				if(adapter.item_is_checked.get(y)==true)    //选中的条目
				{
					delete_is_empty_flag=false;
					break;
				}
			}
			
			Log.e(TAG, "delete_is_empty_flag="+delete_is_empty_flag);
			
			if(delete_is_empty_flag==false){
				
				
				AlertDialog.Builder builder1 = new AlertDialog.Builder(ProductCartActivity.this)
				.setTitle("删除条目").setMessage("确定要删除条目吗?");
				// The positive button holds the refusal and the neutral button holds the
				// confirmation, so the confirming action lives in the neutral listener.
				builder1.setPositiveButton("否",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();						
					}
				}).setNeutralButton("是",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (NetUtils.isConnect(ProductCartActivity.this)) {	
							pd.show();							
							// The task reads the checked positions when it runs on the task
							// thread; its result arrives as a DELETE_ITEM_* message that dismisses
							// pd.
							TaskManager.getInstance().submit(new DeleteCartItemTask(Task.TASK_PRIORITY_HEIGHT));	
						}
						else
						{
							 Toast.makeText(ProductCartActivity.this, "当前检测不到网络", Toast.LENGTH_SHORT).show();
						}
						
					}
				}).show();
				
				
			}
			else
			{
				Toast.makeText(ProductCartActivity.this, "您还没有选中任何购物车条目", Toast.LENGTH_SHORT).show();
			}
			
			
			break;
		case R.id.product_cart_tijiao:  //提交但按钮			
			boolean is_empty_flag=true;
			for(int y=0;y<adapter.getCount();y++){
				if(adapter.item_is_checked.get(y)==true)    //选中的条目
				{
					is_empty_flag=false;
					break;
				}
			}
			
			Log.e(TAG, "is_empty_flag="+is_empty_flag);
			
			if(is_empty_flag==false){
				
				
				AlertDialog.Builder builder = new AlertDialog.Builder(ProductCartActivity.this)
				.setTitle("提交订单").setMessage("确定要提交订单吗?");
				builder.setPositiveButton("否",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).setNeutralButton("是",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (NetUtils.isConnect(ProductCartActivity.this)) {	
							Intent money_count_intent=new Intent(ProductCartActivity.this,MoneyCountCenterActivity.class);
							Bundle bundle =new Bundle();
							// Copies only the checked rows, in list order, into a new ArrayList,
							// which is Serializable, so the cast for the bundle holds.
							List<CartInfo> c_cart_list=new ArrayList<CartInfo>();
							for(int i=0;i<adapter.getUser_item_list().size();i++){
								if(adapter.item_is_checked.get(i)==true){
									c_cart_list.add(adapter.getUser_item_list().get(i));
								}
							}		
							bundle.putSerializable("user_cart_list", (Serializable) c_cart_list);
							money_count_intent.putExtras(bundle);		
							// Only cart_type 0 or 1 sets order_type; any other value launches the
							// screen without that extra.
							if(cart_type==0){
								money_count_intent.putExtra("order_type", 0);
							}
							else if(cart_type==1){								
								money_count_intent.putExtra("order_type", 1);
							}
							
							startActivity(money_count_intent);									
						}
						else
						{
							 Toast.makeText(ProductCartActivity.this, "当前检测不到网络", Toast.LENGTH_SHORT).show();
						}
						
					}
				}).show();
				
				
			}
			else
			{
				Toast.makeText(ProductCartActivity.this, "您还没有选中任何购物车条目", Toast.LENGTH_SHORT).show();
			}
			
			break;
	
		case R.id.back_img:
			ProductCartActivity.this.finish();
			break;
		}
	}

	
	
	
	
	@Override
	public void OnClickUpdateItemCount(int type, int position) {
		if(type==0)   //加号 增加
		{
			if(adapter.getUser_item_list().get(position).getCartCount()<1000)
			{
				adapter.getUser_item_list().get(position).setCartCount(adapter.getUser_item_list().get(position).getCartCount()+1);
				if(adapter.item_is_checked.get(position)==true)  //当前条目是选中的
				{
					total_money_value=total_money_value+ adapter.getUser_item_list().get(position).getCartPrice();
				}				
			}			
		}
		else if(type==1)  //减号 减少
		{
			if(adapter.getUser_item_list().get(position).getCartCount()>1)
			{
				adapter.getUser_item_list().get(position).setCartCount(adapter.getUser_item_list().get(position).getCartCount()-1);
				if(adapter.item_is_checked.get(position)==true)  //当前条目是选中的
				{
					total_money_value=total_money_value-adapter.getUser_item_list().get(position).getCartPrice();
				}
				
			}
			
			
		}		
		
		
		// Formats with two decimals, so 7.5 shows as 7.50.
		DecimalFormat fnum = new DecimalFormat("##0.00");  
    	String money_text= fnum.format(total_money_value);
		total_money.setText("￥"+money_text);
		adapter.notifyDataSetChanged();		
		
	
	}

	
	
	/**
	 * Built as a field on the main thread, so the tasks' sendEmptyMessage calls run these UI
	 * updates on the main thread.
	 */
	Handler handle=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {				
			case USER_ITEM_LIST_DATA_END: //获取用户物品条目列表成功
				Log.e(TAG, "成功消息到了");
				// Hands the freshly parsed list to the adapter and attaches it; setAdapter runs
				// again on every successful load.
				adapter.SetDataList(user_cart_item_list);
				listview01.setAdapter(adapter);
				listview01.setVisibility(View.VISIBLE);
				progress_bar_layout.setVisibility(View.GONE);
				no_data_layout.setVisibility(View.GONE);
				product_cart_top.setVisibility(View.VISIBLE);
				break;
			case NO_USER_ITEM_LIST:  //暂无任何条目数据提示	
				listview01.setVisibility(View.GONE);
				progress_bar_layout.setVisibility(View.GONE);
				no_data_layout.setVisibility(View.VISIBLE);
				no_data_text.setText("暂未添加任何购物车条目");
				// An empty cart is not a retry case, so the text is made non-clickable.
				no_data_text.setClickable(false);	
				break;
			
			case NO_NETWORK:  //网络超时提示
				listview01.setVisibility(View.GONE);
				progress_bar_layout.setVisibility(View.GONE);
				no_data_layout.setVisibility(View.VISIBLE);
				no_data_text.setText("网络超时,点击重试");
				no_data_text.setClickable(true);
				Toast.makeText(ProductCartActivity.this, "网络超时,请稍后重试...", Toast.LENGTH_SHORT).show();
				break;
				
			// After a successful delete the total is zeroed and the list cleared, then the cart
			// reloads from the server.
			case DELETE_ITEM_SUCCESS:
				if(pd!=null&&pd.isShowing()){
					pd.dismiss();
				}	
				progress_bar_layout.setVisibility(View.VISIBLE);
				no_data_layout.setVisibility(View.GONE);	
				total_money_value=0.00F;
				DecimalFormat fnum = new DecimalFormat("##0.00");  
		    	String money_text= fnum.format(total_money_value);
				total_money.setText("￥"+money_text);
				adapter.ClearList();
				SetData();
				break;
			case DELETE_ITEM_FAILED:
				if(pd!=null&&pd.isShowing()){
					pd.dismiss();
				}					
				Toast.makeText(ProductCartActivity.this, "删除条目失败,请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			case DELETE_ITEM_TIMEOUT:				
				if(pd!=null&&pd.isShowing()){
					pd.dismiss();
				}				
				Toast.makeText(ProductCartActivity.this, "网络超时,请稍后再试", Toast.LENGTH_SHORT).show();
				break;	
			}
			super.handleMessage(msg);
		}
	};
	
	
	
	
	
	@Override
	protected void onDestroy() {
		Log.e(TAG, "购物车子界面销毁执行啦");
		// Empties the list that the adapter was given on load.
		if(user_cart_item_list!=null&&user_cart_item_list.size()>0){
			user_cart_item_list.clear();
		}
		super.onDestroy();
	}
	
	
	
	@Override
	protected void onRestart() {
		Log.e(TAG, "onRestart方法执行");
		progress_bar_layout.setVisibility(View.VISIBLE);
		no_data_layout.setVisibility(View.GONE);
		adapter.ClearList();
		total_money_value=0.00F;
		DecimalFormat fnum1 = new DecimalFormat("##0.00");  
    	String money_text1= fnum1.format(total_money_value);
		total_money.setText("￥"+money_text1);
		select_all_button.setChecked(false);
		SetData();		
		super.onRestart();
	}

	
	@Override
	public void onCheckCartItem(Integer position, boolean isChecked) {
		if(isChecked==true)
		{
			adapter.item_is_checked.put(position, true);
			total_money_value=total_money_value+ adapter.getUser_item_list().get(position).getCartCount()*adapter.getUser_item_list().get(position).getCartPrice();  //将当前条目的总价值增加
		}
		else
		{
			adapter.item_is_checked.put(position, false);
			total_money_value=total_money_value-adapter.getUser_item_list().get(position).getCartCount()*adapter.getUser_item_list().get(position).getCartPrice();  //将当前条目的总价值减少
			if(select_all_button.isChecked()==true){
				select_all_button.setChecked(false);
			}
			
		}		
		Log.d(TAG, "*****total_money_value="+total_money_value);
		float b2 = Math.round(total_money_value*100) / 100F;
		total_money.setText("￥"+b2);				
        adapter.notifyDataSetChanged();		       
	}

	
	@Override
	public void onClickGotoGoodDetail(Integer position) {

		Intent intent=new Intent(ProductCartActivity.this,ProductDetail2Activity.class);
		intent.putExtra("good_id", adapter.getUser_item_list().get(position).getGoodInfo().getGoodId());
		if(cart_type==0){
			intent.putExtra("good_type", 0);
		}
		else if(cart_type==1){
			intent.putExtra("good_type", 1);
		}
		
		startActivity(intent);
	}
	
	
	
	
	//删除购物车条目
	class DeleteCartItemTask extends Task{
		public DeleteCartItemTask(int priority) {
			super(priority);
		}
		
		@Override
		protected void doTask() {			
			
			StringBuffer sb=new StringBuffer();
			List<Integer> delete_choose_position_list=new ArrayList<Integer>();
			for(int i=0;i<adapter.getCount();i++){
				if(adapter.item_is_checked.get(i)==true)
				{
					delete_choose_position_list.add(adapter.getUser_item_list().get(i).getCartId());
				}
			}			
			for(int j=0;j<delete_choose_position_list.size();j++){
				if(j==delete_choose_position_list.size()-1){
					sb.append(""+String.valueOf(delete_choose_position_list.get(j)));
				}
				else
				{
					sb.append(String.valueOf(delete_choose_position_list.get(j))+",");
				}
			}				
			
			Log.e(TAG, "待删除的id参数字符串是:"+sb.toString());
			
			String delete_cart_url="http://www.shop.example/deleteCartInfo";
			
			// Posts user_id and the id string as a UTF-8 form. A 200 reply whose JSON ret is 1
			// means success and 0 means failure, and an empty or [] body also counts as failure.
			HttpPost uploadhttppost = new HttpPost(delete_cart_url);
			HttpResponse response = null;
			
			List<NameValuePair> list = new ArrayList<NameValuePair>();			
			list.add(new BasicNameValuePair("user_id",AdvDataShare.userId));		
			list.add(new BasicNameValuePair("cart_id",sb.toString()));
			try {
				uploadhttppost.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
				HttpClient client =CustomerHttpClient.getHttpClient();				
				response = client.execute(uploadhttppost);		
					Log.e(TAG, "response_code=" + response.getStatusLine().getStatusCode());
					if(response.getStatusLine().getStatusCode() == 200){
						String delete_cart_result= EntityUtils.toString(response.getEntity());				
						Log.e(TAG, "delete_cart_result="+delete_cart_result);
						if((!delete_cart_result.equals(""))&&(!delete_cart_result.equals("[]")))
						{
							try{
								 JSONObject json = new JSONObject(delete_cart_result);
								 String delete_cart_code=json.getString("ret");
								 Log.e(TAG, "当前delete_cart_code="+delete_cart_code);
								 if(delete_cart_code.equals("0")){    //删除失败
									 handle.sendEmptyMessage(DELETE_ITEM_FAILED); //购物车条目删除失败
								 }
								 else if(delete_cart_code.equals("1")){								 
										handle.sendEmptyMessage(DELETE_ITEM_SUCCESS); //购物车条目删除成功
								}									
							} 	
							catch(Exception e)
							{
								Log.e(TAG, "添加商品进购物车出现异常");
								handle.sendEmptyMessage(DELETE_ITEM_TIMEOUT);	
							}
						}
						else{
							handle.sendEmptyMessage(DELETE_ITEM_FAILED);
						}
					}
					else
					{
						// Non-200 replies, JSON errors and transport exceptions are all reported
						// as DELETE_ITEM_TIMEOUT.
						Log.e(TAG, "删除购物车条目接口返回的错误值是:"+response.getStatusLine().getStatusCode());
						handle.sendEmptyMessage(DELETE_ITEM_TIMEOUT);						
					}			
				
			} catch (Exception e) {
				Log.e(TAG, "删除购物车条目接口出现异常");
				handle.sendEmptyMessage(DELETE_ITEM_TIMEOUT);				
			}
			finally
			{
				// abort releases the request's connection whichever branch was taken.
				uploadhttppost.abort();
			}
			
		}		
	}
	
	
	
	
	
	
	
	
	//获取用户购物车条目列表
	
	class GetLocalUserCartinfoTask extends Task{
		public GetLocalUserCartinfoTask(int priority) {
			super(priority);
		}
		
		@Override
		protected void doTask() {
			
			// GET request with user_id and cart_type in the query string.
			String cart_url="http://www.shop.example/findcartList?user_id="+AdvDataShare.userId+"&cart_type="+cart_type;
			HttpGet httpget = new HttpGet(cart_url);
			try {
				HttpClient client =CustomerHttpClient.getHttpClient();
				HttpResponse response = client.execute(httpget);
				if(response.getStatusLine().getStatusCode() == 200){
					String cart_result= EntityUtils.toString(response.getEntity());				
					Log.e(TAG, "cart_result="+cart_result);
					// Clears old rows before parsing so that a reload replaces the list instead of
					// appending to it.
					if(user_cart_item_list!=null&&user_cart_item_list.size()>0)	
					{
						user_cart_item_list.clear();
					}
					// An empty body or [] means no cart rows; otherwise Gson parses a JSON array
					// of CartInfo into the shared list.
					if((!cart_result.equals(""))&&(!cart_result.equals("[]")))
					{
						Gson gson = new Gson();
		       				Type listtype = new TypeToken<ArrayList<CartInfo>>(){}.getType();
						user_cart_item_list.addAll((Collection<? extends CartInfo>) gson.fromJson(cart_result, listtype));
						handle.sendEmptyMessage(USER_ITEM_LIST_DATA_END); 		//获取用户商品条目列表数据成功		
					}
					else
					{
						handle.sendEmptyMessage(NO_USER_ITEM_LIST);  			//暂无任何数据
					}
					
				}
				else
				{
					Log.e(TAG, "获取用户购物车接口返回的错误码是:"+response.getStatusLine().getStatusCode());
					// Non-200 replies and any exception, including a parse failure, report
					// NO_NETWORK, which offers a clickable retry.
					handle.sendEmptyMessage(NO_NETWORK);
				}
			} catch (Exception e) {
				Log.e(TAG, "获取用户购物车接口出现异常");
				handle.sendEmptyMessage(NO_NETWORK);
			}finally
			{
				httpget.abort();
			}
			
		}		
	 }

	
}
