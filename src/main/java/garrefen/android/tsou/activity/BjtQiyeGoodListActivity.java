/*
 * Shows one company's goods in a pull-to-refresh list that is fetched page by page over Volley,
 * and lets a logged-in user add a good to the cart. onCreate reads qiye_id and calls SetData,
 * whose JSON array reply is stored in data_str and turned by MakeDataAndView into list rows, an
 * empty-state message or refresh-finish signals, while the error listener shows a tap-to-retry
 * message. datapage and isFirst carry paging state from one request to the next. Adding to the
 * cart runs from the adapter callback OnClickAddPruductToCart through AddCaiPinProductTask to
 * LoadAddProductCartAndView, which share the chosen good's id, name and price through fields.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.GoodInfo;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

import lorberel.android.tsou.adapter.BjtCaiPinGoodListAdapter;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import norvilia.android.tsou.listener.AddProductCartListener;
import norvilia.android.tsou.tuils.NetUtils;
import norvilia.android.tsou.tuils.ToastShow;
import norvilia.android.tsou.tuils.VolleyRequestUtil;

//企业产品列表Activity
public class BjtQiyeGoodListActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,
		PullToRefreshLayout.OnRefreshListener,AddProductCartListener{

	//标题控件定义
	private ImageButton back_img;
	private TextView top_title;
	private ImageView cart_image; 
	
	//内容布局父view
	private RelativeLayout no_data_layout,progress_bar_layout;
	private TextView no_data_text;
	private PullToRefreshLayout ptrl;
	private PullableListView contact_listview;
	
	//列表界面dialog
	private ProgressDialog pd;
	
	//列表适配器
	private BjtCaiPinGoodListAdapter adapter;

	//接收传递过来的activity数据
	private int qiye_id;
	
	//日志及请求标签
	private final static String TAG = "BjtQiyeGoodListActivity";
	
	//每页数量固定为10个
	private static final int PAGESIZE = 10;
		
	//分页提示,每次新增或者执行分页操作后数据页加1
	private int datapage = 1;
	private boolean isfinish = false;
	/**
	 * Stays true until the first non-empty page is shown; while it is true, the success and error
	 * handlers skip refreshFinish and loadmoreFinish.
	 */
	private boolean isFirst = true;
	
	//初始化数据集合及加载给服务器返回得到的json数据
	private List<GoodInfo> data_list = new ArrayList<GoodInfo>();
	/**
	 * Raw text of the last list reply, set in onResponse just before MakeDataAndView parses it.
	 */
	private String data_str = "";
	
	//加入购物车接口返回参数
	private String add_cart_result = "";
	private String add_cart_code = "";
	
	//加入购物车需要的参数
	private int local_good_id;
	private String local_good_name;
	/**
	 * Formatted unit price sent as good_price; stays "0.00" until a good is chosen in
	 * OnClickAddPruductToCart.
	 */
	String goodPice = "0.00";
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		//去除标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bjt_qiye_good_list);
		
		// getExtras() must be non-null here, and getInt returns 0 when the intent has no qiye_id.
		qiye_id = this.getIntent().getExtras().getInt("qiye_id");
		Log.e(TAG, "qiye_id=" + qiye_id);
		
		//实例化适配器和页面控件界面
		adapter = new BjtCaiPinGoodListAdapter(this);
		// Registers this activity so the add-to-cart control in each row calls
		// OnClickAddPruductToCart with the row position.
		adapter.setListener(this);
		
		// InitView has to run before SetData, because the response handlers use the views it looks
		// up.
		InitView();
		//加载数据和线程后的界面操作
		SetData();
	}
    
    //加载数据网络解析后的界面操作
    protected void MakeDataAndView(){
    	
    	Gson gson = new Gson();
        Type listtype = new TypeToken<List<GoodInfo>>() {}.getType();
        // Replies of "null", "" or "[]" are not parsed, so data_list stays as SetData left it,
        // which is empty.
        if (!data_str.equals("null") & !data_str.equals("")
        		& !data_str.equals("[]")){
        	//返回集合为有数据的情况
        	data_list.addAll(gson.<List<GoodInfo>>fromJson(data_str, listtype));
        	Log.e(TAG, "*****data_list.size=" + data_list.size());
        }
        // The empty-state message is shown only for page 1; an empty later page takes the else
        // branch and just keeps the list visible.
        if (data_list.size() == 0 & datapage == 1){
        	progress_bar_layout.setVisibility(View.GONE);
        	no_data_text.setText("暂无任何内容");
        	no_data_text.setClickable(false);
        	no_data_layout.setVisibility(View.VISIBLE);
        	if (!isFirst){
        		ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
        	}
        } else {
			progress_bar_layout.setVisibility(View.GONE);
			no_data_layout.setVisibility(View.GONE);
			if (!isFirst){
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			} else {
				isFirst = false;
			}
			ptrl.setVisibility(View.VISIBLE);
			adapter.SetDataList(data_list);
			contact_listview.setAdapter(adapter);
			// Scrolls to the first row of the page just loaded, counting ten rows per page: with
			// datapage 3 the position is 20, and datapage then becomes 4.
			contact_listview.setSelection((datapage - 1) * PAGESIZE);
			datapage = datapage + 1;
			// A page with fewer than ten rows calls setCan_shangla(false); onRefresh sets it back
			// to true.
			if (data_list.size() < PAGESIZE){
				contact_listview.setCan_shangla(false);
			}
        }
    }
	
	//加载界面数据
    // Volley请求企业商品列表以及加载数据和线程后的界面操作
 	private void SetData(){
 		// Clearing before each request means MakeDataAndView sees only the rows from this one
 		// reply.
 		if (data_list != null && data_list.size() > 0){
 			data_list.clear();
 		}
 		
 		// gotopage is datapage minus one, so the first page is requested as gotopage=0 with
 		// pagesize=10.
 		String load_url = "http://www.catalog-service.example/findPageGoodInfoByQiyeId?" +
				"qiye_id=" + qiye_id + "&door_id=4690&gotopage=" + (datapage - 1) + "&pagesize=" + PAGESIZE;
				
 		JsonArrayRequest request = new JsonArrayRequest(load_url,
 				new Response.Listener<JSONArray>() {
 					@Override
 					public void onResponse(JSONArray response) {
 						data_str = response.toString();
 						Log.e(TAG, "*****data_str=" + data_str);
 						MakeDataAndView();
 					}
 	         }, new Response.ErrorListener() {
 	            @Override
 	            public void onErrorResponse(VolleyError error) {
 	            	Log.e(TAG, "*****error=" + error.getMessage());
 	            	progress_bar_layout.setVisibility(View.GONE);
 	            	no_data_text.setText("内容加载失败,点击重试");
 	            	no_data_text.setClickable(true);
 					no_data_layout.setVisibility(View.VISIBLE);
 					if (!isFirst){
 						ptrl.refreshFinish(PullToRefreshLayout.FAIL);
 						ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
 					}
 	            }
 			}
 		);
 		// Tagging with TAG lets onDestroy cancel every request this screen queued, the cart POST
 		// included.
 		request.setTag(TAG);
 		VolleyRequestUtil.getInstance(this).addToRequestQueue(request);
 		
 	}

 	@Override
 	protected void onDestroy() {
 		// Cancelling pending requests keeps their callbacks from touching views after the activity
 		// is destroyed.
 		VolleyRequestUtil.getInstance(this).cancelRequest(TAG);
 		if (data_list != null && data_list.size() > 0){
 			data_list.clear();
 		}		
 		super.onDestroy();
 	}
 	
	//初始化控件
	private void InitView(){
		//标题部分
		cart_image = (ImageView) findViewById(R.id.cart_image);
		cart_image.setOnClickListener(this);
		pd = new ProgressDialog(this);
		pd.setMessage("请稍后...");
		pd.setIndeterminate(false);
		pd.setCancelable(false);
		
		back_img = (ImageButton) findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		top_title = (TextView) findViewById(R.id.top_title);
	
		//内容部分
		no_data_layout = (RelativeLayout) findViewById(R.id.no_data_layout);
		no_data_text = (TextView) findViewById(R.id.no_data_text);
		no_data_text.setOnClickListener(this);
		progress_bar_layout = (RelativeLayout) findViewById(R.id.progress_bar_layout);
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);
		contact_listview = (PullableListView) findViewById(R.id.contact_listview);
		contact_listview.setOnItemClickListener(this);
	}

	//下拉上拉刷新
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// A pull-down refresh starts over at page 1, re-enables setCan_shangla, empties the
		// adapter and reloads.
		datapage = 1;
		contact_listview.setCan_shangla(true);
		adapter.ClearList();
		SetData();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Loading more relies on datapage having already been advanced by MakeDataAndView after
		// the last page.
		SetData();
	}

	//切换界面
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//菜品点击方法
		Intent intent = new Intent(this, ProductDetail2Activity.class);
		//传递商品id和菜品类型
		intent.putExtra("good_id", adapter.getDataList().get(position).getGoodId());
		intent.putExtra("good_type", 0);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.back_img:
				this.finish();
				break;
			case R.id.no_data_text:
				// Retry is only clickable after a load error; it hides the list, shows the
				// progress layout and requests the current datapage again.
				ptrl.setVisibility(View.GONE);
				progress_bar_layout.setVisibility(View.VISIBLE);
				no_data_layout.setVisibility(View.GONE);
				SetData();
				break;
			case R.id.cart_image:
				// An empty or null userId counts as logged out; AdvDataShare.TAG is set to
				// "finish" before the login screen opens.
				if (AdvDataShare.userId == null || AdvDataShare.userId.equals("")){
					//未登录时点击跳转到登录界面
	    			 AdvDataShare.TAG = "finish";
	    			 Intent login_intent = new Intent(this, LoadOrRegister.class);
	    			 startActivity(login_intent);
				} else {
					//已登录时跳转到购物车
					Intent intent01 = new Intent();
					intent01.setClass(this, ProductCartActivity.class);
					// Same cart extras as after a successful add: cart_type 0 and need_back_img 1.
					intent01.putExtra("cart_type", 0);
					intent01.putExtra("need_back_img", 1);
					startActivity(intent01);
				}
			default:
				break;
		}
	}
	
	//加入购物车接口的Volley调用,采用post请求
	private void AddCaiPinProductTask(){
		String add_shoucang_url = "http://www.catalog-service.example/addCartInfo";

		StringRequest stringRequest = new StringRequest(Request.Method.POST, add_shoucang_url,
		        new Response.Listener<String>() {
		            @Override
		            public void onResponse(String response) {
		            	add_cart_result = response.toString();
		            	Log.e(TAG, "add_cart_result="+ add_cart_result);
		                LoadAddProductCartAndView();
		            }
		        },
		        new Response.ErrorListener() {
		            @Override
		            public void onErrorResponse(VolleyError error) {
		            	Log.e(TAG, error.getMessage(), error);
		            	if (pd != null & pd.isShowing()){
		            		pd.dismiss();
		            	}
		            	ToastShow.getInstance(BjtQiyeGoodListActivity.this).show("加入购物车失败,请稍后再试");
		            }
		        }
		) {
		    @Override
		    protected Map<String, String> getParams() {
		        Map<String, String> map = new HashMap<String,String>();
		        map.put("good_id", "" + local_good_id);
		        // userId was checked as non-empty in OnClickAddPruductToCart before this request
		        // was queued.
		        map.put("user_id", AdvDataShare.userId);
		        map.put("good_count", "1");
		        map.put("good_price", goodPice);
		        map.put("good_name", local_good_name);
		        map.put("cart_type", "0");
		        return map;
		    }
		};
		
		stringRequest.setTag(TAG);
		
	    VolleyRequestUtil.getInstance(this).addToRequestQueue(stringRequest);
	    
	}
	
	//返回添加购物车后的数据及页面显示界面
	protected void LoadAddProductCartAndView(){
		// Closes the dialog that OnClickAddPruductToCart showed before sending the request.
		if (pd != null && pd.isShowing()){
    		pd.dismiss();
    	}
		// An empty reply or "[]" is treated as a failed add without trying to parse it.
		if (add_cart_result.equals("") || add_cart_result.equals("[]")){
			//返回数据为空的情况
			ToastShow.getInstance(BjtQiyeGoodListActivity.this).show("添加到购物车失败");
		} else {
			//解析返回的ret状态码
			try{
           	 	// The reply must be a JSON object with a "ret" key; anything else throws and lands
           	 	// in the catch below as a failure toast.
           	 	JSONObject json = new JSONObject(add_cart_result);

           	 	add_cart_code = json.getString("ret");
           	 	Log.e(TAG, "当前add_cart_code=" + add_cart_code);
           	 	// ret "0" means failure and "1" means success, which also opens the cart; any
           	 	// other value closes the dialog and shows nothing.
           	 	if (add_cart_code.equals("0")){
           	 		ToastShow.getInstance(BjtQiyeGoodListActivity.this).show("添加到购物车失败");
           	 	} else if (add_cart_code.equals("1")) {
           	 		ToastShow.getInstance(BjtQiyeGoodListActivity.this).show("添加到购物车成功");
           	 		Intent intent01 = new Intent();
    				intent01.setClass(this, ProductCartActivity.class);
    				intent01.putExtra("cart_type", 0);
    				intent01.putExtra("need_back_img", 1);
    				startActivity(intent01);
           	 	} 
           	 	
           	 } catch (Exception e){
           		Log.e(TAG, "添加商品进购物车出现异常");
           	 	ToastShow.getInstance(BjtQiyeGoodListActivity.this).show("添加到购物车失败");
           	 }
           	 
		}
		
	}
	
	//添加商品进购物车的方法,接口回调
	@Override
	public void OnClickAddPruductToCart(Integer position) {
		// The login check comes first, so the row's good data is read only for a logged-in user.
		if (AdvDataShare.userId == null || AdvDataShare.userId.equals("")){
			//未登录时点击跳转到登录界面
			 AdvDataShare.TAG = "finish";
			 Intent login_intent = new Intent(this, LoadOrRegister.class);
			 startActivity(login_intent);
		} else {
			//已登录时添加商品进购物车,加入购物车的类别为0
			local_good_id =  adapter.getDataList().get(position).getGoodId();
			local_good_name = adapter.getDataList().get(position).getGoodName();
			// The price sent is the list price times the sale rate, formatted with two decimals: a
			// price of 25.0 with a rate of 0.8 gives "20.00".
			goodPice = new DecimalFormat("0.00").format(adapter.getDataList().get(position).getGoodPrice() * adapter.getDataList().get(position).getGoodSaleRate());
			Log.e(TAG, "local_good_id=" + local_good_id);
			Log.e(TAG, "local_good_name=" + local_good_name);
			// Connectivity is checked before the non-cancelable dialog is shown, because only the
			// request's response handlers dismiss it.
			if (NetUtils.isConnect(this)){
				pd.show();
				AddCaiPinProductTask();
			} else {
				ToastShow.getInstance(BjtQiyeGoodListActivity.this).show("当前检测不到网络");
			}
		}
	}
}
