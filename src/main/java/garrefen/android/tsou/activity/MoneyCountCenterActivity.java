/*
 * Checkout screen: groups cart entries from the launching Intent by qiye id, shows one block per
 * group, and lets the user pick an address and, per group, a logistics option and coupon. Task
 * subclasses fetch or submit data, fill shared lists or fields, and post a what-code to handle,
 * which dismisses the progress dialog, shows choice dialogs and updates the total. Per-group
 * choices live in maps keyed by qiye id; local_tag carries the clicked group's id to the dialog
 * callback. Submitting sends a tongbi exchange, a direct store order, or a JIFEN_TYPE order later
 * paid in the WebView.
 */
package garrefen.android.tsou.activity;

import android.annotation.SuppressLint;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.CartInfo;
import cn.sylavik.bean.GoodImageInfo;
import cn.sylavik.bean.GoodInfo;
import cn.sylavik.bean.LogisInfo;
import cn.sylavik.bean.PaymentTypeInfo;
import cn.sylavik.bean.UserCouponInfo;
import cn.sylavik.bean.UserReceiverInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import norvilia.android.tsou.task.Task;
import norvilia.android.tsou.task.TaskManager;
import norvilia.android.tsou.tuils.CustomerHttpClient;
import norvilia.android.tsou.tuils.NetUtils;
import norvilia.android.tsou.tuils.ToastShow;

/**
 * 订单结算界面,如果检测有铜币兑换商品就提交铜币兑换订单
 */
public class MoneyCountCenterActivity extends Activity implements OnClickListener {
	private Button tijiao_button;//提交按钮
	private ImageButton back_img;//回退按钮
	private WebView wv_web;//嵌入的WebView
	private TaskManager taskmanager;//线程管理引用
	private static final String TAG = "MoneyCountCenterActivity";//日志标示
	private ProgressDialog pd;
	private GoodInfo good;//商品信息对象
	private static final int NO_NETWORK=1004;//当前无网络连接状态
	private static final int GOOD_DATA_END=1001;//获取当前商品json数据结束
	private static final int NO_DATA=1002;//获取当前商品json数据结束但列表为空
	private static final int WULIU_DATA_END=2001;//获取当前物流方式数据结束
	private static final int NO_WULIU_DATA=2002;//物流方式列表为空
	private static final int WULIU_DATA_TIMEOUT=2003;//获取物流信息超时或失败
	private static final int ZHIFU_DATA_END=3001;//获取当前支付方式数据结束
	private static final int NO_ZHIFU_DATA=3002;//支付方式列表为空
	private static final int ADDRESS_DATA_END=4001;//获取当前用户地址薄数据结束
	private static final int NO_ADDRESS=4002;//当前用户地址薄列表为空
	private static final int ADDRESS_DATA_TIMEOUT=4003;//获取用户地址薄列表超时或失败
	private static final int YHQ_DATA_SUCCESS=5001;//获取优惠券信息成功
	private static final int YHQ_DATA_FAILED=5002;//当前用户暂无任何可使用优惠券
	private static final int YHQ_DATA_TIMEOUT=5003;//获取优惠券信息超时
	private static final int JIFEN_SUBMIT_SUCCESS=6001;//提交积分订单成功
	private static final int JIFEN_SUBMIT_FAILED=6002;//提交积分订单失败
	private static final int JIFEN_SUBMIT_TIMEOUT=6003;//提交积分订单超时
	private static final int JIFEN_NOT_ENOUGH=6004;//当前用户积分不足
	private static final int TONGBI_DUIHUAN_SUCCESS=7001;//当前用户铜币兑换成功
	private static final int TONGBI_DUIHUAN_FAILED=7002;//当前用户铜币兑换失败
	private static final int TONGBI_DUIHUAN_NO_ENOUGH=7003;//当前用户的铜币不足
	private static final int TONGBI_DUIHUAN_TIMEOUT=7004;//铜币兑换提交网络超时
	private static final int ZHIFU_RESULT_SUCCESS=9001;//提交支付成功
	private static final int ZHIFU_RESULT_FAILED=9002;//提交支付失败
	private static final int ZHIFU_RESULT_TIMEOUT=9003;//提交支付超时
	private TextView good_name;//商品名称
	private TextView good_price;//商品价格
	private TextView good_count;//商品数量
	private TextView good_weight;//商品重量
	private TextView good_total_money;//总金额
	private TextView good_total_weight;//总重量
	private Integer t_good_count;//当前选购商品数量
	/**
	 * Running order total shown in good_total_money. InitView seeds it, a logistics choice
	 * rebuilds it from every group, and a coupon choice adjusts it by swapping the group's old
	 * discount for the new one, so any change must keep group_yhq_money_map in step with it.
	 */
	private Float t_total_price=0f;//当前订单的商品总价
	private Float local_total_price=0f;//用来保存订单商品本来的总价
	private Float t_total_weight=0f;
	private Integer good_id;
	private Integer total_good_num;
	private String good_id_str;
	private String good_count_str;
	private String cart_id_str;
	private String t_address;
	private String t_name;
	private String t_phone;
	private String t_message;
	private EditText address_edit;//用户地址
	private EditText name_edit;//用户姓名
	private EditText phone_edit;//用户联系电话
	private EditText beizhu_edit;//订单备注
	private Button wuliu_choose_button;//物流方式选择按钮
	private Button zhifu_style_button;//支付方式选择按钮
	private List<GoodInfo> good_list=new ArrayList<GoodInfo>();
    private List<GoodImageInfo> good_image_list=new ArrayList<GoodImageInfo>();
	/**
	 * Counts WebView navigation callbacks since the last finished page. Only the first event of a
	 * burst shows the progress dialog, and onPageFinished resets the count to 0.
	 */
	int runcount=0;
	private List<LogisInfo> wuliu_list=new ArrayList<LogisInfo>();//物流信息列表
	private List<PaymentTypeInfo> zhifu_style_list=new ArrayList<PaymentTypeInfo>();//支付方式信息列表
	private Integer t_wuliu_id=1;
	private Integer t_zhifu_style_id=2;
	private Button choose_address_button;
	private List<UserReceiverInfo> user_receive_list=new ArrayList<UserReceiverInfo>();//收获地址列表
	private TextView top_title;
	private int choose_yhq_id=-1;
	private Button choose_yhq_button;//优惠券选择按钮
	private LinearLayout choose_yhq_layout;
	private List<UserCouponInfo> user_yhq_list=new ArrayList<UserCouponInfo>();//当前用户的优惠券列表
	/**
	 * Read from the Intent extra in InitGloableTools; Bundle.getInt yields 0, which is STORE_TYPE,
	 * when the extra is absent. It decides the title, whether coupon buttons are shown, whether
	 * the initial total is priced, and which submit task runs.
	 */
	private int order_type;//表示当前是积分商城购买还是商城购买
	private final static int JIFEN_TYPE=1;//表示当前是积分订单
	private final static int STORE_TYPE=0;//表示当前是普通订单
	/**
	 * Written by SubmitJifenOrderTask before it posts its result message, then read by the
	 * JIFEN_SUBMIT_SUCCESS branch and by SubmitOrderTask with type 1, so it is set before the
	 * handler reads it.
	 */
	private String jifen_result_order_id="";//用来保存积分订单提交成功后的订单主键id
	private List<String> new_total_weight_list=new ArrayList<String>();//重量列表
	private List<String> new_total_good_num_list=new ArrayList<String>();
    private List<CartInfo> user_cart_list=new ArrayList<CartInfo>();//用户要购买的购物车列表
    private Map<Integer,List<CartInfo>> qiye_cart_map=new HashMap<Integer,List<CartInfo>>();//用来保存按企业分组后的数据,key是企业id,value是这个企业下所有的CartInfo信息
    /**
     * Filled in InitView in the iteration order of qiye_cart_map's entry set. Every submit task
     * walks the groups in this order, so the ';'-separated and ','-separated parameters stay
     * aligned group by group.
     */
    private List<Integer> qiye_id_list=new ArrayList<Integer>();//用来保存分组后的企业id列表
    private LinearLayout order_item_list_layout;//这个布局用来显示分组后各组的数据
    private List<Button> choose_yhq_button_list=new ArrayList<Button>();//用来保存分组后各组的优惠券选择按钮
    /**
     * The click listener stores the clicked group's qiye id here before starting the fetch, and
     * the dialog callbacks read it later to know which group's maps, buttons and totals to update.
     * A second group click before the dialog appears would redirect the choice to that group.
     */
    private int local_tag=-1;//这个变量用来保存点击后的组的企业id值
    private List<Button> choose_wuliu_button_list=new ArrayList<Button>();//用来保存分组后各组的物流方式选择按钮
    private List<EditText> beizhu_info_edittext_list=new ArrayList<EditText>();//用来保存分组后各组的备注信息
    private List<TextView> group_total_money_textview_list=new ArrayList<TextView>();//用来保存分组后各组的总价显示TextView对象
    private Map<Integer,Integer> choose_yhq_map=new HashMap<Integer,Integer>();//用来保存用户下分组后各个企业的优惠券选择结果
    private Map<Integer,Integer> choose_wuliu_map=new HashMap<Integer,Integer>();//用来保存用户下分组后各个企业的物流方式选择结果
    private Map<Integer,String> choose_wuliu_str_map=new HashMap<Integer,String>();//用来保存用户下分组后各个企业的物流方式文本结果(用于在弹出的选择对话框中显示当前物流方式所要使用的)
    private Map<Integer,String> choose_yhq_str_map=new HashMap<Integer,String>();//用来保存用户下分组后各个企业的优惠券选择结果(同上)
    private Map<Integer,String> choose_beizhu_map=new HashMap<Integer,String>();//用来保存用户下分组后各个企业的备注信息结果
    private Map<Integer,Float> group_total_money_map=new HashMap<Integer,Float>();//分组后用来保存每个组的总金额
    private Map<Integer,Float> group_total_weight_map=new HashMap<Integer,Float>();//分组后用来保存每个组的总重量
    private Map<Integer,Integer> group_total_count_map=new HashMap<Integer,Integer>();//分组后用来保存每个组的总件数
    private Map<Integer,Float> group_yunfei_map=new HashMap<Integer,Float>();//分组后用来保存每个组的运费
    private Map<Integer,Float> group_yhq_money_map=new HashMap<Integer,Float>();//分组后用来保存每个组所选优惠券减去的金额
    private ScrollView scrollview01;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	     // requestWindowFeature must run before setContentView. InitGloableTools must also run
	     // before InitView, because InitView reads user_cart_list, order_type and qiye_cart_map,
	     // which InitGloableTools fills.
	     this.requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏了标题
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_money_count_center);
		 InitGloableTools();
		 InitView();
		 
	}
	/**
	 * 初始化视图
	 */
	private void InitView() {
		// Builds the screen from the state that InitGloableTools prepared: the title by
		// order_type, the shared progress dialog, the WebView settings, the initial total, and
		// then one inflated block per qiye group, with its controls tagged by qiye id.
		top_title=(TextView)findViewById(R.id.top_title);
		if(order_type==STORE_TYPE){
			top_title.setText("确认普通订单");
		}
		else if(order_type==JIFEN_TYPE){
			top_title.setText("确认积分订单");
		}
		// One progress dialog is shared by every fetch and submission. Each handler branch
		// dismisses it only if it is showing, so a branch reached without pd.show() does nothing
		// to it.
		pd=new ProgressDialog(MoneyCountCenterActivity.this);
	    pd.setMessage("请稍后...");
	    pd.setIndeterminate(false);
	    pd.setCancelable(false);
	    choose_address_button=(Button)findViewById(R.id.choose_address_button);
	    choose_address_button.setOnClickListener(this);
	    order_item_list_layout=(LinearLayout)findViewById(R.id.order_item_list_layout);
	    scrollview01=(ScrollView)findViewById(R.id.scrollview01);
		wv_web=(WebView)findViewById(R.id.wv_web);
		// Prepares the WebView that later shows the payment page loaded by SubmitOrderTask. The
		// JIFEN_SUBMIT_SUCCESS branch makes it visible in place of the scroll view.
		wv_web.setBackgroundColor(0);
		wv_web.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		wv_web.getSettings().setJavaScriptEnabled(true);// 可用JS
		
		WebSettings webSettings = wv_web.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);//关闭保存用户名和密码的功能
		webSettings.setAllowFileAccess(false);//关闭文件访问
		webSettings.setBuiltInZoomControls(false);//关闭缩放按钮
		
		back_img=(ImageButton)findViewById(R.id.back_img);
		back_img.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Back first walks the WebView's history, so after the payment page has navigated,
				// back returns to the previous page. Only when there is no history does it finish
				// the activity.
				if(wv_web.canGoBack()){
					wv_web.goBack();//返回上一页面    
				}else{
					wv_web=null;
					MoneyCountCenterActivity.this.finish();//如果页面正好是首页,则直接退出当前界面
				}
			}});
		
	
		address_edit=(EditText)findViewById(R.id.address_edit);
		name_edit=(EditText)findViewById(R.id.name_edit);
		phone_edit=(EditText)findViewById(R.id.phone_edit);
		
		good_total_money=(TextView)findViewById(R.id.good_total_money);
		// The starting total sums price times count over every cart entry, but only for
		// STORE_TYPE. JIFEN_TYPE orders keep it at 0 and display ￥0.00元.
		for(int j=0;j<user_cart_list.size();j++){
			if(order_type==STORE_TYPE){
               t_total_price=t_total_price+user_cart_list.get(j).getCartPrice()*user_cart_list.get(j).getCartCount();
			}
		}
		Log.d(TAG, "当前用户订单总价="+t_total_price);
		// Rounds to two decimals by scaling. For example, 19.999 becomes 1999.9, Math.round gives
		// 2000, and dividing by 100f gives 20.0. The same pattern is used for every displayed or
		// submitted amount.
		t_total_price=Math.round(t_total_price*100)/(float)100;
		
		if(order_type==STORE_TYPE){
			good_total_money.setText("￥"+t_total_price+"元");
		}else if(order_type==JIFEN_TYPE){
			good_total_money.setText("￥0.00元");
		}
		
		tijiao_button=(Button)findViewById(R.id.tijiao_button);
		tijiao_button.setOnClickListener(this);
		
		//开始对分组后的列表进行处理
		
		for(Map.Entry<Integer, List<CartInfo>> n:qiye_cart_map.entrySet()){
			Integer group_qiye_id=n.getKey();//先获取当前组的企业id
			qiye_id_list.add(group_qiye_id);
			Float group_total_weight=(float)0;
			Integer group_total_count=0;;
			Float group_total_price=(float)0;
		    List<CartInfo> local_cart_list=n.getValue();
		        
			for(int k=0;k<local_cart_list.size();k++){
					group_total_count=group_total_count+local_cart_list.get(k).getCartCount();
					// Group weight is the per-item weight times the count. With entries of 0.5 kg
					// x 3 and 1.2 kg x 1 it is 2.7 kg, which the logistics recalculation later
					// multiplies by the chosen price per kg.
					group_total_weight=group_total_weight+local_cart_list.get(k).getGoodInfo().getGoodWeight()*local_cart_list.get(k).getCartCount();
					group_total_price=group_total_price+local_cart_list.get(k).getCartPrice()*local_cart_list.get(k).getCartCount();
			}
			    
			// These sums are stored unrounded. The rate coupon reads group_total_money_map, and
			// the logistics recalculation reads group_total_weight_map.
			group_total_money_map.put(group_qiye_id, group_total_price);//将当前企业id的分组的总价保存起来
			group_total_weight_map.put(group_qiye_id, group_total_weight);//将当前企业id的分组的总重量保存起来
			group_total_count_map.put(group_qiye_id, group_total_count);//将当前企业id的分组的总件数保存起来
			//下面开始为每个组分别添加一个订单商品布局
			RelativeLayout order_group_view=(RelativeLayout)LayoutInflater.from(MoneyCountCenterActivity.this).inflate(R.layout.user_order_good_item, null);
			LinearLayout order_gourp_main_view=(LinearLayout)order_group_view.findViewById(R.id.order_item);
			TextView order_qiye_name=(TextView)order_group_view.findViewById(R.id.order_qiye_name);
			order_qiye_name.setText("子订单【"+group_qiye_id+"】");
			TextView order_item_total_view=(TextView)order_group_view.findViewById(R.id.order_item_total_view);
			order_item_total_view.setTag(group_qiye_id);//在这里用组的企业id作为标识存储在textview中
			group_total_money_textview_list.add(order_item_total_view);
	    	order_item_total_view.setText("【总额:￥"+Math.round(group_total_price*100)/(float)100+"-重量:"+Math.round(group_total_weight*100)/(float)100+"KG-数量:"+group_total_count+"件】");
			    //设置优惠券选择按钮的tag为组的企业id
	   		Button group_choose_yhq_button=(Button)order_group_view.findViewById(R.id.choose_yhq_button);
   			TextView yhq_style_text=(TextView)order_group_view.findViewById(R.id.yhq_style_text);
   			// JIFEN_TYPE orders hide the coupon button and its label, but the button is still
   			// added to choose_yhq_button_list. That list must stay the same length as
   			// choose_wuliu_button_list, because the listener loop below indexes both with one
   			// counter.
   			if(order_type==JIFEN_TYPE){
   				Log.d(TAG, "order_type==1执行");
   				group_choose_yhq_button.setVisibility(View.GONE);
   				yhq_style_text.setVisibility(View.GONE);
   			}
			group_choose_yhq_button.setTag(group_qiye_id);
			choose_yhq_button_list.add(group_choose_yhq_button);
			//设置物流方式选择按钮的tag为组的企业id
		    Button group_wuliu_choose_button=(Button)order_group_view.findViewById(R.id.wuliu_choose_button);
		    group_wuliu_choose_button.setTag(group_qiye_id);
			choose_wuliu_button_list.add(group_wuliu_choose_button);
						  
			//获取备注信息对象
			EditText group_beizhu_edit=(EditText)order_group_view.findViewById(R.id.beizhu_edit);
			group_beizhu_edit.setTag(group_qiye_id);//为备注Edittext设置当前的企业id
			beizhu_info_edittext_list.add(group_beizhu_edit);
			for(int p=0;p<n.getValue().size();p++){
				LinearLayout order_child_item_view=(LinearLayout)LayoutInflater.from(MoneyCountCenterActivity.this).inflate(R.layout.user_order_good_single_item, null);
				ImageView single_order_good_image=(ImageView)order_child_item_view.findViewById(R.id.order_good_image);
				Log.d(TAG, "***n.getValue().get(p).getGoodInfo().getGoodImageInfo_list()="+n.getValue().get(p).getGoodInfo().getGoodImageInfo_list());
				Log.d(TAG, "***n.getValue().get(p).getGoodInfo().getGoodImageInfo_list().size="+(n.getValue().get(p).getGoodInfo().getGoodImageInfo_list()!=null?n.getValue().get(p).getGoodInfo().getGoodImageInfo_list().size():0));
				
				// Only the first image of a good is shown, and only when its image list is
				// non-null and non-empty. Otherwise the ImageView keeps its layout default.
				if(n.getValue().get(p).getGoodInfo().getGoodImageInfo_list()!=null&&n.getValue().get(p).getGoodInfo().getGoodImageInfo_list().size()>0){
					  Log.d(TAG, "图片加载执行");
					  // Image paths from GoodImageInfo get the shop host prefixed before
					  // ImageLoader fetches them into the ImageView.
					  ImageLoader.getInstance().displayImage("http://www.shop.example/"+n.getValue().get(p).getGoodInfo().getGoodImageInfo_list().get(0).getImageUrl(), single_order_good_image);
				}
				
				TextView order_good_name=(TextView)order_child_item_view.findViewById(R.id.order_good_name);
				order_good_name.setText(n.getValue().get(p).getGoodInfo().getGoodName());
				TextView order_good_price=(TextView)order_child_item_view.findViewById(R.id.order_good_price);
				order_good_price.setText("￥"+Math.round(n.getValue().get(p).getCartPrice()*100)/(float)100);
				TextView order_good_count=(TextView)order_child_item_view.findViewById(R.id.order_good_count);
				order_good_count.setText("数量X"+n.getValue().get(p).getCartCount());
				// addView at index 2 inserts each item in front of the previous one, so items
				// appear in reverse cart order below the block's first two children. The inflated
				// layout must already hold at least two children, or addView throws.
				order_gourp_main_view.addView(order_child_item_view,2);
			}
			order_item_list_layout.addView(order_group_view);
		}
		Log.d(TAG, "***choose_yhq_button_list.size="+choose_yhq_button_list.size());
		Log.d(TAG, "***choose_wuliu_button_list.size="+choose_wuliu_button_list.size());
		Log.d(TAG, "***beizhu_info_edittext_list.size="+beizhu_info_edittext_list.size());
		// Wires each group's coupon and logistics buttons. One index serves both lists, which
		// relies on InitView adding exactly one of each per group.
		for(int x=0;x<choose_yhq_button_list.size();x++){
			choose_yhq_button_list.get(x).setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					Integer yhq_qiye_id=(Integer)v.getTag();
				    // local_tag must be set before the fetch starts, because the YHQ_DATA_SUCCESS
				    // dialog reads it to find this group. The coupon list is fetched again on
				    // every click.
				    local_tag=yhq_qiye_id;
				    if(NetUtils.isConnect(MoneyCountCenterActivity.this)){
				    pd.show();
					TaskManager.getInstance().submit(new GetLocalUserYhqListTask(Task.TASK_PRIORITY_HEIGHT));
				    }else{
				        	Toast.makeText(MoneyCountCenterActivity.this, "当前检测不到网络", Toast.LENGTH_SHORT).show();
				    }	
						
			    }});
					
			
			choose_wuliu_button_list.get(x).setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					Integer wuliu_qiye_id=(Integer)v.getTag();
				    // Same pattern as the coupon button. The id stored here is what WULIU_DATA_END
				    // uses for the preselection lookup, the map updates and the button text.
				    local_tag=wuliu_qiye_id;
				    if (NetUtils.isConnect(MoneyCountCenterActivity.this)) {
				    	pd.show();
						TaskManager.getInstance().submit(new getWuliuStyleListTask(Task.TASK_PRIORITY_HEIGHT));
					}else{
				          Toast.makeText(MoneyCountCenterActivity.this, "当前检测不到网络", Toast.LENGTH_SHORT).show();
				    }
						
			    }});
				
			
			
		}
		
		
	}

	
	/**
	 * 初始化全局工具对象和数据
	 */
	private void InitGloableTools() {
		// Reads the Intent extras and prepares all per-group defaults. getExtras() must be
		// non-null and user_cart_list must be present, since both are dereferenced directly. A
		// missing order_type reads as 0.
		taskmanager=TaskManager.getInstance();
		user_cart_list=(List<CartInfo>)getIntent().getExtras().get("user_cart_list");
		Log.d(TAG, "----user_cart_list.size="+user_cart_list.size());
		order_type=getIntent().getExtras().getInt("order_type");
		Log.d(TAG, "接收到的order_type="+order_type);
		for(int r=0;r<user_cart_list.size();r++){
			Log.d(TAG, "r="+(r+1)+"个条目qiye_id="+user_cart_list.get(r).getGoodInfo().getQiye_id());
		}
			
		Log.d(TAG, "接收到的user_cart_list的长度="+user_cart_list.size());
		//开始对user_cart_list进行分组按企业id进行分组
		for(int h=0;h<user_cart_list.size();h++){
			Integer local_qiye_id=user_cart_list.get(h).getGoodInfo().getQiye_id();
			// These are the values sent when the user makes no choice: coupon id 0 and logistics
			// id -1, with placeholder texts, a '未填写' beizhu, and zero freight and coupon amounts.
			// Every group therefore has a key in each map, and the total formulas never unbox a
			// missing entry.
			choose_yhq_map.put(local_qiye_id,0);
			choose_wuliu_map.put(local_qiye_id,-1);
			choose_wuliu_str_map.put(local_qiye_id,"点击选择物流方式");//初始化全部文本显示
			choose_yhq_str_map.put(local_qiye_id,"点击选择优惠券");
			choose_beizhu_map.put(local_qiye_id, "未填写");
			group_yunfei_map.put(local_qiye_id, (float)0);//初始化运费为0
			group_yhq_money_map.put(local_qiye_id, (float)0);//初始化优惠金额为0
			if(qiye_cart_map.containsKey(local_qiye_id)){
				List<CartInfo> local_cart_list=qiye_cart_map.get(local_qiye_id);
				local_cart_list.add(user_cart_list.get(h));
			}else{
				List<CartInfo> local_cart_list=new ArrayList<CartInfo>();
				local_cart_list.add(user_cart_list.get(h));
				qiye_cart_map.put(local_qiye_id,local_cart_list);
			}			
		}
		Log.d(TAG, "分组完成后的qiye_cart_map的长度="+qiye_cart_map.size());
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}


	@Override
	public void onClick(View v) {
		
		// Handles the address and submit buttons registered in InitView. Each network action
		// checks connectivity first and shows a toast instead when offline.
		switch(v.getId()){
		case R.id.choose_address_button:
			if(NetUtils.isConnect(MoneyCountCenterActivity.this)){
			// pd is shown here and dismissed by whichever address result message the task posts.
			pd.show();
			taskmanager.submit(new getLocalUserAddresslistTask(Task.TASK_PRIORITY_HEIGHT));
			}else{
		          Toast.makeText(MoneyCountCenterActivity.this, "当前检测不到网络", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.wuliu_choose_button:
			if(NetUtils.isConnect(MoneyCountCenterActivity.this)){
				taskmanager.submit(new getWuliuStyleListTask(Task.TASK_PRIORITY_HEIGHT));
			}
			break;
		case R.id.zhifu_style_button:
			if(NetUtils.isConnect(MoneyCountCenterActivity.this)){
				taskmanager.submit(new getZhifuStyleListTask(Task.TASK_PRIORITY_HEIGHT));
			}
			break;
		case R.id.choose_yhq_button:
			if(NetUtils.isConnect(MoneyCountCenterActivity.this)){
			pd.show();
			taskmanager.submit(new GetLocalUserYhqListTask(Task.TASK_PRIORITY_HEIGHT));
			}else{
		          Toast.makeText(MoneyCountCenterActivity.this, "当前检测不到网络", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tijiao_button:
			//首先进行输入检查
			if(checkInformation()){
				Log.e(TAG, "***order_type="+order_type);
				//首先给各个备注信息赋值,以备在提交中使用
				for(int i=0;i<beizhu_info_edittext_list.size();i++){
					if(beizhu_info_edittext_list.get(i).getText().toString()!=null&&!beizhu_info_edittext_list.get(i).getText().toString().equals("")){
						choose_beizhu_map.put((Integer)beizhu_info_edittext_list.get(i).getTag(), beizhu_info_edittext_list.get(i).getText().toString());
					}else{
						choose_beizhu_map.put((Integer)beizhu_info_edittext_list.get(i).getTag(), "未填写");
					}
				}
				//进行输入转码
		        try {
					// Encoding happens after checkInformation has just reread the raw text, so
					// pressing submit again does not encode twice. The phone is not encoded. If
					// encoding throws, the values stay as they are at that point and submission
					// continues.
					t_address=URLEncoder.encode(t_address,"UTF-8");//对地址信息进行URL转码
					t_name=URLEncoder.encode(t_name,"UTF-8");//对名字信息进行URL转码
				    } catch (Exception e) {
					   Log.e(TAG, "编码出错啦");
				    }
		        
				if(NetUtils.isConnect(MoneyCountCenterActivity.this)){
					//普通订单中如果是兑换商品则提交铜币兑换任务,否则提交普通订单任务
					if(this.order_type==STORE_TYPE){
						Log.d(TAG, "user_cart_list.get(0)="+user_cart_list.get(0));
						Log.d(TAG, "user_cart_list.get(0).getDuihuanFlag()="+user_cart_list.get(0).getDuihuanFlag());
						if(user_cart_list.get(0).getDuihuanFlag()!=null&&user_cart_list.get(0).getDuihuanFlag().equals("duihuan")){
							Log.e(TAG, "铜币订单提交执行");
							pd.show();
							taskmanager.submit(new TongBiDuiHuanTask(Task.TASK_PRIORITY_HEIGHT));
						}else{
							Log.e(TAG, "普通订单提交执行");
							pd.show();
							taskmanager.submit(new SubmitOrderTask2(Task.TASK_PRIORITY_HEIGHT,0));//普通订单的提交执行动作
						}
						
					}else if(order_type==JIFEN_TYPE){//如果当前是积分订单
						Log.e(TAG, "****order_type == 1执行");
						pd.show();
					   	taskmanager.submit(new SubmitJifenOrderTask(Task.TASK_PRIORITY_HEIGHT));//执行积分订单提交
					}
					 
				}else{
				          Toast.makeText(MoneyCountCenterActivity.this, "当前检测不到网络", Toast.LENGTH_SHORT).show();
				}		
			}
			break;
		
		}
	}

	/**
	 * 这个方法检查文本输入框的文本内容
	 */
	private boolean checkInformation() {
		// Returns true only when address, name and phone are non-empty after trim and every
		// group's logistics button no longer shows its placeholder. On failure it focuses the
		// field and sets an error on it, or shows a toast for the logistics case.
		boolean result=true;
		t_address=address_edit.getText().toString().trim();
		t_name=name_edit.getText().toString().trim();
		t_phone=phone_edit.getText().toString().trim();
		if(t_address!=null&&!t_address.equals("")){
		}else{
			address_edit.requestFocus();
			address_edit.setFocusable(true);
			address_edit.setError("收货地址不能为空");
			result=false;
			return result;
		}
		if(t_name!=null&&!t_name.equals("")){
			
		}else{
			name_edit.requestFocus();
			name_edit.setFocusable(true);
			name_edit.setError("收货人姓名不能为空");
			result=false;
			return result;
			}
		
		if(t_phone!=null&&!t_phone.equals("")){
			
		}else{
			phone_edit.requestFocus();
			phone_edit.setFocusable(true);
			phone_edit.setError("收货人联系电话不能为空");
			result=false;
			return result;
		}
		
		//最后检测物流方式选择按钮是否已经选择完毕
		for(int i=0;i<choose_wuliu_button_list.size();i++){
			if(choose_wuliu_button_list.get(i).getText().equals("点击选择物流方式")){
				result=false;
				Toast.makeText(MoneyCountCenterActivity.this, "有订单没有选择物流方式", Toast.LENGTH_SHORT).show();
				return result;
			}
		}
		
		
		return result;
	}

	/**
	 * Created with the activity on the main thread, so tasks running elsewhere post their result
	 * codes here, and every view and dialog change happens on the UI thread. Most branches dismiss
	 * pd first and then act on the code.
	 */
	@SuppressLint("HandlerLeak")
	Handler handle=new Handler(){
	    	
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case GOOD_DATA_END:
					
					if(pd!=null&&pd.isShowing()){
		     		       	pd.dismiss();
		     	        }
				    t_total_price=good.getGoodPrice();
				    t_total_weight=good.getGoodWeight();
					good_name.setText(good.getGoodName());
					good_price.setText("￥"+good.getGoodPrice()+"元");
					good_weight.setText(good.getGoodWeight()+"KG");
					good_count.setText(String.valueOf(t_good_count)+"件");
					good_total_money.setText("￥"+String.valueOf(t_total_price)+"元");
					good_total_weight.setText(String.valueOf(t_total_weight)+"KG");
					break;
				case NO_DATA:
					break;
				// An empty address book opens UserAddressManageActivity so the user can add an
				// address. This screen stays underneath, so the user can come back and tap the
				// address button again.
				case NO_ADDRESS:
					if(pd!=null&&pd.isShowing()){
		     		       	pd.dismiss();
		     	        }
					Intent intent=new Intent(MoneyCountCenterActivity.this,UserAddressManageActivity.class);
					startActivity(intent);
					Toast.makeText(MoneyCountCenterActivity.this, "暂未添加任何收货地址", Toast.LENGTH_SHORT).show();
					break;
				case ADDRESS_DATA_END:
					if(pd!=null&&pd.isShowing()){
		     		       	pd.dismiss();
		     	    }
					// Labels take the form name--address. If the address button text equals a
					// label, that entry is marked as the checked item.
					AlertDialog.Builder address_builder=new AlertDialog.Builder(MoneyCountCenterActivity.this);
					String[] address_style=new String[user_receive_list.size()];
					for(int j=0;j<user_receive_list.size();j++){
						address_style[j]=user_receive_list.get(j).getName()+"--"+user_receive_list.get(j).getAddress();
					}
					final CharSequence[] address_items=address_style;
					for(int y=0;y<address_items.length;y++){
						if(choose_address_button.getText().toString().trim().equals(address_items[y])){
							address_builder.setSingleChoiceItems(address_items, y, null);
						}
					}
					address_builder.setTitle("选择现有收货地址");
					address_builder.setItems(address_items, new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Picking an entry fills the three inputs, with the address built from
							// province, city, region and street. checkInformation reads these
							// inputs only at submit time, so the user can still edit them by hand.
							name_edit.setText(user_receive_list.get(which).getName());
							phone_edit.setText(user_receive_list.get(which).getTelphone());
							address_edit.setText(user_receive_list.get(which).getProvinceName()+user_receive_list.get(which).getCityName()+user_receive_list.get(which).getRegionName()+user_receive_list.get(which).getAddress());
							dialog.cancel();
						}
						
					}).setPositiveButton("取消", new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
						
					}).create().show();
					break;
				case ADDRESS_DATA_TIMEOUT:
					if(pd!=null&&pd.isShowing()){
		     		       	pd.dismiss();
		     	    }
		        	Toast.makeText(MoneyCountCenterActivity.this, "加载收货地址列表信息网络超时,点击重试", Toast.LENGTH_SHORT).show();
					break;
				case WULIU_DATA_END:
					if(pd!=null&&pd.isShowing()){
		     		       	pd.dismiss();
		     	    }
                    // Labels take the form name--price元/KG, the same form that is stored in
                    // choose_wuliu_str_map on selection.
                    AlertDialog.Builder builder=new AlertDialog.Builder(MoneyCountCenterActivity.this);
                    final String[] wuliu_style=new String[wuliu_list.size()];
                    for(int j=0;j<wuliu_list.size();j++){
                       wuliu_style[j]=wuliu_list.get(j).getLogisName()+"--"+wuliu_list.get(j).getLogisPrice()+"元/KG";
                    }
                    final CharSequence[] wuliu_items=wuliu_style;
                    //检测上次单选按钮的选择项以标出本次的选择条目
					for(int x=0;x<wuliu_items.length;x++){
						// Because the stored text uses the label format, equality marks the
						// group's current choice. The initial placeholder matches no label, so a
						// fresh group shows nothing checked.
						if(choose_wuliu_str_map.get(local_tag).equals(wuliu_items[x])){
							builder.setSingleChoiceItems(wuliu_items, x, null);
						}
					}
					
					builder.setTitle("选择物流方式");
				    builder.setItems(wuliu_items, new  DialogInterface.OnClickListener(){
   						@Override
						public void onClick(DialogInterface dialog, int which) {
				    		//在这里首先获取当前点击的物流方式对应的id,然后将物流方式id保存到当前组对应的logis_id中
				    		choose_wuliu_map.put(local_tag, wuliu_list.get(which).getLogisId());
				    		choose_wuliu_str_map.put(local_tag, wuliu_list.get(which).getLogisName()+"--"+wuliu_list.get(which).getLogisPrice()+"元/KG");
				    		group_yunfei_map.put(local_tag, wuliu_list.get(which).getLogisPrice());
				    		Log.d(TAG, "group_yunfei_map.get(local_tag)="+group_yunfei_map.get(local_tag));
				    		// Only the button tagged with local_tag gets the new text. The tags
				    		// were set to qiye ids in InitView and are compared here as ints.
				    		for(int q=0;q<choose_wuliu_button_list.size();q++){
				    			if(local_tag==((Integer)choose_wuliu_button_list.get(q).getTag()).intValue()){
				    				choose_wuliu_button_list.get(q).setText(wuliu_items[which]);
				    			}
							}
				    		
					    	//在获取了选择的物流方式和物流运费后重新计算总价
					    	//遍历所有组的总价并累加得到当前所有组的总价
					    	t_total_price=0f;
					    	// The total is rebuilt from scratch for every group: each rounded line
					    	// total, plus the group's freight price times its weight, minus its
					    	// coupon amount. For one group with 12.5 x 2 = 25.0, 1.5 kg at 4 per
					    	// kg, and a 5 coupon, the total is 25.0 + 6.0 - 5.0 = 26.0.
					    	for(int i=0;i<qiye_id_list.size();i++){
					    		for(int j=0;j<qiye_cart_map.get(qiye_id_list.get(i)).size();j++){
					    			t_total_price+=Math.round(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartPrice()*qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartCount()*100)/(float)100;
				    			}
					    		t_total_price+=group_yunfei_map.get(qiye_id_list.get(i))*group_total_weight_map.get(qiye_id_list.get(i));//还要加上本组选择的物流运费
					    		t_total_price-=group_yhq_money_map.get(qiye_id_list.get(i));//再减去本组所选优惠券的金额
				    		}
				    		t_total_price=Math.round(t_total_price*100)/(float)100;
				    		good_total_money.setText("￥"+String.valueOf(t_total_price)+"元");
					    	dialog.cancel();
						    }  
				    
				    }).setPositiveButton("取消", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					 
				  }).create().show();
	
					break;
					
				case NO_WULIU_DATA:
					if(pd!=null&&pd.isShowing()){
		     		       	pd.dismiss();
		     		}
				    Toast.makeText(MoneyCountCenterActivity.this, "当前暂未添加任何物流方式", Toast.LENGTH_SHORT).show();	
					break;
				case WULIU_DATA_TIMEOUT:
					if(pd!=null&&pd.isShowing()){
		     		       	pd.dismiss();
		     		}
				    Toast.makeText(MoneyCountCenterActivity.this, "加载物流信息网络超时,点击重试", Toast.LENGTH_SHORT).show();	
					break;
				case ZHIFU_DATA_END:
					 AlertDialog.Builder zhifu_builder=new AlertDialog.Builder(MoneyCountCenterActivity.this);
	                 final String[] zhifu_style=new String[zhifu_style_list.size()];
	                 for(int j=0;j<zhifu_style_list.size();j++){
	                 	zhifu_style[j]=zhifu_style_list.get(j).getPaymentTypeName();
	                 }
	                 
	                 final CharSequence[] zhifu_items=zhifu_style;
	                 //首先检查zhifu_style_button当前的选择项
	                 for(int x=0;x<zhifu_items.length;x++){
	                	 if(zhifu_style_button.getText().toString().trim().equals(zhifu_items[x])){
	                		 zhifu_builder.setSingleChoiceItems(zhifu_items, x, null);
	                	}
	                }
	                 zhifu_builder.setTitle("选择支付方式");
					 zhifu_builder.setItems(zhifu_items, new  DialogInterface.OnClickListener(){
						 @Override
						 public void onClick(DialogInterface dialog, int which) {
							 zhifu_style_button.setText(zhifu_items[which]);
							 t_zhifu_style_id=zhifu_style_list.get(which).getPaymentTypeId();
							 dialog.cancel();
						 }  

					 }).setPositiveButton("取消", new DialogInterface.OnClickListener(){
						 @Override
						 public void onClick(DialogInterface dialog, int which) {
							 dialog.cancel();
						 }

					 }).create().show();
					
					break;
				case NO_ZHIFU_DATA:
					
					break;
				// Builds one label per coupon. Type '1' shows a straight amount off and type '0'
				// shows a percentage rate, each followed by the owned count.
				case YHQ_DATA_SUCCESS:
					if(pd!=null&&pd.isShowing()){
		     		       	pd.dismiss();
		     		}
                    AlertDialog.Builder yhq_builder=new AlertDialog.Builder(MoneyCountCenterActivity.this);
                    final String[] user_yhq_style=new String[user_yhq_list.size()];
                    for(int j=0;j<user_yhq_list.size();j++){
                    	if(user_yhq_list.get(j).getCouponInfo().getCouponType().equals("1")){
                            user_yhq_style[j]=user_yhq_list.get(j).getCouponInfo().getCouponName()+"--"+"直减"+user_yhq_list.get(j).getCouponInfo().getCouponPrice()+"--"+user_yhq_list.get(j).getCouponNum()+"张";
                    	}else if(user_yhq_list.get(j).getCouponInfo().getCouponType().equals("0")){
                    		//折扣率
                    		user_yhq_style[j]=user_yhq_list.get(j).getCouponInfo().getCouponName()+"--"+"折扣率"+user_yhq_list.get(j).getCouponInfo().getCouponRate()+"%--"+user_yhq_list.get(j).getCouponNum()+"张";
                    	}	
                    }
                    final CharSequence[] yhq_items=user_yhq_style;
                    //首先检测当前所选择的优惠券以在弹出的选择面板上添加一个标记
                    for(int y=0;y<yhq_items.length;y++){
                    	if(choose_yhq_str_map.get(local_tag).equals(yhq_items[y])){
                    		yhq_builder.setSingleChoiceItems(yhq_items, y, null);
                    	}
                    }
                    
                    yhq_builder.setTitle("选择优惠券");
				    yhq_builder.setItems(yhq_items, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(
								DialogInterface dialog, int which) {
							Log.d(TAG, "dialog.choose_yhq_id="+choose_yhq_id);
							// A coupon is applied only when its count is above zero; otherwise the
							// dialog just closes and nothing changes. The chosen coupon id goes
							// into choose_yhq_map and is sent as this group's coupon_id.
							if(user_yhq_list.get(which).getCouponInfo().getCouponNum()>0){//判断当前优惠券是否还有余额，有的话才可以使用
								//在这里通过local_tag找到当前组的优惠券选择按钮并设置其对应的text文本
								
								choose_yhq_map.put(local_tag, user_yhq_list.get(which).getCouponInfo().getCouponId());//将本组选择的优惠券id保存起来
								// Finds this group's coupon button by comparing its qiye id tag
								// with local_tag, just as the logistics dialog does.
								for(int g=0;g<choose_yhq_button_list.size();g++){
									if(local_tag==((Integer)choose_yhq_button_list.get(g).getTag()).intValue()){
										if(user_yhq_list.get(which).getCouponInfo().getCouponType().equals("1")){
			                    		   choose_yhq_button_list.get(g).setText(user_yhq_list.get(which).getCouponInfo().getCouponName()+"--"+"直减"+user_yhq_list.get(which).getCouponInfo().getCouponPrice()+"--"+"剩余"+user_yhq_list.get(which).getCouponNum()+"张");
										   //这里再对总价进行处理:加回本组上次所选优惠券减去的金额,再减去本次的
										   float yhq_money=user_yhq_list.get(which).getCouponInfo().getCouponPrice();
										   // HashMap.put returns the group's previous coupon
										   // amount, so the total gets the old discount back and
										   // loses the new one. With a total of 26.0, a previous 5
										   // and a new 8, the result is 26.0 + 5 - 8 = 23.0, and
										   // discounts never stack within a group.
										   t_total_price=t_total_price+group_yhq_money_map.put(local_tag, yhq_money)-yhq_money;
			                    	   }else if(user_yhq_list.get(which).getCouponInfo().getCouponType().equals("0")){
			                    		   //折扣率
			                    		   choose_yhq_button_list.get(g).setText(user_yhq_list.get(which).getCouponInfo().getCouponName()+"--"+"折扣率"+user_yhq_list.get(which).getCouponInfo().getCouponRate()+"%--"+"剩余"+user_yhq_list.get(which).getCouponNum()+"张");
			                    		   //在这里再对总价进行处理:加回本组上次所选优惠券减去的金额,再减去本次的
			                    		   float group_money=group_total_money_map.get(local_tag);//查找出当前组对应的总价
			                    		   // A rate coupon takes rate percent of the group's
			                    		   // unrounded goods total. Rate 10 on a group total of
			                    		   // 25.0 gives 2.5 off, and then the same put-based swap
			                    		   // applies.
			                    		   float yhq_money=(user_yhq_list.get(which).getCouponInfo().getCouponRate()/(float)100)*group_money;
			                    		   t_total_price=t_total_price+group_yhq_money_map.put(local_tag, yhq_money)-yhq_money;
			                    	   }
									}
								}
								
							    // Only the displayed value is rounded. t_total_price keeps its
							    // unrounded value for later swaps and recalculations.
							    good_total_money.setText("￥"+Math.round(t_total_price*100)/(float)100+"元");
							}
							dialog.cancel();
						}
						
					}).setPositiveButton("取消", new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
						
					}).create().show();

					break;
				case YHQ_DATA_FAILED:
					if(pd!=null&&pd.isShowing()){
		     		       	pd.dismiss();
		     		}
		     		Toast.makeText(MoneyCountCenterActivity.this, "当前用户暂无任何可使用优惠券", Toast.LENGTH_SHORT).show();
					break;
				case YHQ_DATA_TIMEOUT:
					if(pd!=null&&pd.isShowing()){
		     		       	pd.dismiss();
		     		}
		     		Toast.makeText(MoneyCountCenterActivity.this, "获取优惠券网络超时,请稍后再试", Toast.LENGTH_SHORT).show();
					break;	
				// Once a JIFEN_TYPE order is accepted, an order id of null or '-1' ends the
				// screen. Otherwise the form is hidden, the WebView is shown, and SubmitOrderTask
				// with type 1 loads the payment page for that id.
				case JIFEN_SUBMIT_SUCCESS:
					if(pd!=null&&pd.isShowing()){
		     		       	pd.dismiss();
		     		}
		     		Toast.makeText(MoneyCountCenterActivity.this, "积分订单提交成功", Toast.LENGTH_SHORT).show();
		     		//现在已经获取到了这个订单的订单id,那么就应该执行确认支付操作了
		     		if(jifen_result_order_id==null||jifen_result_order_id.equals("-1")){
	        			MoneyCountCenterActivity.this.finish();
	        			break;
	        			}
		     		if(NetUtils.isConnect(MoneyCountCenterActivity.this)){
		         		scrollview01.setVisibility(View.GONE);
		         		wv_web.setVisibility(View.VISIBLE);
		         		wv_web.requestFocus();
		         		pd.show();
		         		// runOnUiThread accepts the Task as a Runnable. Since handleMessage
		         		// already runs on the main thread, the call runs it at once rather than
		         		// queueing it.
		         		runOnUiThread(new SubmitOrderTask(Task.TASK_PRIORITY_HEIGHT,1));
		         	}else{
		         		// With no connection, the accepted order is left unpaid here and the
		         		// screen closes.
		         		MoneyCountCenterActivity.this.finish();
		         	}	
					break;
				case JIFEN_NOT_ENOUGH:
					if(pd!=null&&pd.isShowing()){
		     		       	pd.dismiss();
		     		}
		     		Toast.makeText(MoneyCountCenterActivity.this, "您的积分不足,无法完成兑换", Toast.LENGTH_SHORT).show();
					break;	
				case JIFEN_SUBMIT_FAILED:
					if(pd!=null&&pd.isShowing()){
		     		       	pd.dismiss();
		     		}
		     		Toast.makeText(MoneyCountCenterActivity.this, "提交积分提交失败,请稍后再试", Toast.LENGTH_SHORT).show();
					break;	
				case JIFEN_SUBMIT_TIMEOUT:
					if(pd!=null&&pd.isShowing()){
		     		       	pd.dismiss();
		     		}
		     		Toast.makeText(MoneyCountCenterActivity.this, "提交积分订单网络超时,请稍后再试", Toast.LENGTH_SHORT).show();
					break;		
				// A successful exchange finishes the screen at once. The failure, not-enough and
				// timeout branches keep it open so the user can submit again.
				case TONGBI_DUIHUAN_SUCCESS:
					if(pd!=null&&pd.isShowing()){
		     		       	pd.dismiss();
		     		}
		     		Toast.makeText(MoneyCountCenterActivity.this, "兑换成功,详情查看订单管理", Toast.LENGTH_SHORT).show();
		     		MoneyCountCenterActivity.this.finish();
					break;	
				case TONGBI_DUIHUAN_FAILED:
					if(pd!=null&&pd.isShowing()){
		     		       	pd.dismiss();
		     		}
		     		Toast.makeText(MoneyCountCenterActivity.this, "兑换失败,请稍后再试", Toast.LENGTH_SHORT).show();
		     		
					break;	
				case	TONGBI_DUIHUAN_NO_ENOUGH:
					if(pd!=null&&pd.isShowing()){
		     		       	pd.dismiss();
		     		}
		     		Toast.makeText(MoneyCountCenterActivity.this, "您的铜币不足,无法完成兑换", Toast.LENGTH_SHORT).show();
					break;	
					
				case TONGBI_DUIHUAN_TIMEOUT:
					if(pd!=null&&pd.isShowing()){
		     		       	pd.dismiss();
		     		}
		     		Toast.makeText(MoneyCountCenterActivity.this, "铜币兑换网络超时,请稍后再试", Toast.LENGTH_SHORT).show();
		     		
					break;	
		     	// A successful store order opens UserOrderListActivity with order_type 0 and a
		     	// title extra, then finishes this screen so back does not return to the submitted
		     	// checkout.
		     	case ZHIFU_RESULT_SUCCESS:
					if(pd!=null&&pd.isShowing()){
		     		       	pd.dismiss();
		     		}
					ToastShow.getInstance(MoneyCountCenterActivity.this).show("订单提交成功");
					Intent order_intent=new Intent(MoneyCountCenterActivity.this,UserOrderListActivity.class);
					order_intent.putExtra("order_type", 0);//0,表示普通订单
					order_intent.putExtra("order_title", "订单详情");
					startActivity(order_intent);
					MoneyCountCenterActivity.this.finish();
					break;
				case ZHIFU_RESULT_FAILED:
					if(pd!=null&&pd.isShowing()){
		     		       	pd.dismiss();
		     		}
					ToastShow.getInstance(MoneyCountCenterActivity.this).show("订单提交失败,请稍后再试");
					break;
				case ZHIFU_RESULT_TIMEOUT:
					if(pd!=null&&pd.isShowing()){
		     		       	pd.dismiss();
		     		}
					ToastShow.getInstance(MoneyCountCenterActivity.this).show("订单提交超时,请稍后再试");
					break;	

					}
				// Handler's base handleMessage does nothing; it runs after every branch, including
				// what-codes with no case.
				super.handleMessage(msg);
			}
		};

	
		@Override
		protected void onDestroy() {
			// Clears the fetched logistics and payment lists before the activity is torn down; the
			// other lists are left as they are.
			if(zhifu_style_list!=null&&zhifu_style_list.size()>0){
				zhifu_style_list.clear();
			}
			if(wuliu_list!=null&&wuliu_list.size()>0){
				wuliu_list.clear();
			}
			super.onDestroy();
		}

		
		//这个任务在界面线程中运行(WebView只能在界面线程中调用),用来提交订单,在WebView中加载支付页面
		class SubmitOrderTask extends Task{
           /**
            * Submit type 0 turns the whole grouped order into a payment URL. Type 1 builds a URL
            * for an existing JIFEN_TYPE order from jifen_result_order_id. Any other value leaves
            * the URL empty.
            */
           int local_submit_type;//本地变量,用来表示当前提交的是提交订单还是提交支付
		
			public SubmitOrderTask(int priority,int submit_type) {
				super(priority);
				local_submit_type=submit_type;
			}
	
			@Override
			protected void doTask() {
					Log.e(TAG, "choose_yhq_id="+choose_yhq_id);
					String submit_url="";
					//首先定义拼接字符
					StringBuffer good_id_sb=new StringBuffer(); 
					StringBuffer good_count_sb=new StringBuffer();
					StringBuffer cart_id_sb=new StringBuffer();
					StringBuffer logis_id_sb=new StringBuffer();
					StringBuffer qiye_id_sb=new StringBuffer();
					StringBuffer total_good_weight_sb=new StringBuffer();
					StringBuffer total_good_price_sb=new StringBuffer();
					StringBuffer total_good_num_sb=new StringBuffer();
					StringBuffer coupon_id_sb=new StringBuffer();
					StringBuffer message_sb=new StringBuffer();	
					
					
					// For type 0, per-item fields join a group's entries with ',' and end each
					// group with ';', while logistics, qiye, coupon and message get one
					// ','-terminated value per group. Two groups holding goods 11,12 and 13 give
					// '11,12;13;' before trimming.
					if(local_submit_type==0){
						Log.d(TAG, "qiye_id_list.size="+qiye_id_list.size());
						for(int i=0;i<qiye_id_list.size();i++){
							for(int j=0;j<qiye_cart_map.get(qiye_id_list.get(i)).size();j++){
								if(j!=qiye_cart_map.get(qiye_id_list.get(i)).size()-1){
									good_id_sb.append(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getGoodInfo().getGoodId()+",");
									good_count_sb.append(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartCount()+",");
									cart_id_sb.append(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartId()+",");;
									//先处理订单总重量
									String weight_str=String.valueOf(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getGoodInfo().getGoodWeight()*qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartCount());
									total_good_weight_sb.append(weight_str+",");
									//处理订单总价
									String price_str=String.valueOf(Math.round(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartPrice()*qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartCount()*100)/(float)100);
									total_good_price_sb.append(price_str+",");
									total_good_num_sb.append(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartCount()+",");
								}
								else{
									good_id_sb.append(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getGoodInfo().getGoodId());
									good_count_sb.append(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartCount());
									cart_id_sb.append(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartId());
								    String weight_str=String.valueOf(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getGoodInfo().getGoodWeight()*qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartCount());
									total_good_weight_sb.append(weight_str);
									//处理订单总价
									String price_str=String.valueOf(Math.round(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartPrice()*qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartCount()*100)/(float)100);
									total_good_price_sb.append(price_str);
									total_good_num_sb.append(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartCount());
									}
							    }
							good_id_sb.append(";");
			                good_count_sb.append(";");
			                cart_id_sb.append(";");
			                // A group with no coupon sends 0, and a group with no logistics option
			                // would send -1. checkInformation blocks submission until every group
			                // has picked a logistics option.
			                logis_id_sb.append(choose_wuliu_map.get(qiye_id_list.get(i))+",");
				            qiye_id_sb.append(qiye_id_list.get(i)+",");
					        total_good_weight_sb.append(";");
				            total_good_price_sb.append(";");
			                total_good_num_sb.append(";");
			                coupon_id_sb.append(choose_yhq_map.get(qiye_id_list.get(i))+",");
			                if(choose_beizhu_map.get(qiye_id_list.get(i))!=null&&!choose_beizhu_map.get(qiye_id_list.get(i)).equals("")){
					            String beizhu_str=String.valueOf(choose_beizhu_map.get(qiye_id_list.get(i)));
					            message_sb.append(beizhu_str+",");
					        }else{
					            message_sb.append("未填写"+",");
					        }
			                // The trailing separator is cut by keeping all but the last character,
			                // so '11,12;13;' becomes '11,12;13' and '5,7,' becomes '5,7'. These
			                // strings and the URL are rebuilt on every group pass, and the last
			                // group's pass leaves the complete values.
			                String good_id_str=good_id_sb.toString().substring(0, good_id_sb.toString().length()-1);
							String good_count_str=good_count_sb.toString().substring(0, good_count_sb.toString().length()-1);
							String cart_id_str=cart_id_sb.toString().substring(0, cart_id_sb.toString().length()-1);
							String logis_id_str=logis_id_sb.toString().substring(0, logis_id_sb.toString().length()-1);
							String qiye_id_str=qiye_id_sb.toString().substring(0, qiye_id_sb.toString().length()-1);
							String total_good_weight_str=total_good_weight_sb.toString().substring(0, total_good_weight_sb.toString().length()-1);
							String total_good_price_str=total_good_price_sb.toString().substring(0, total_good_price_sb.toString().length()-1);
							String total_good_num_str=total_good_num_sb.toString().substring(0, total_good_num_sb.toString().length()-1);
							String coupon_id_str=coupon_id_sb.toString().substring(0, coupon_id_sb.toString().length()-1);
							String message__str=message_sb.toString().substring(0, message_sb.toString().length()-1);
							Log.d(TAG,"****good_id_str="+good_id_str);
							Log.d(TAG,"****good_count_str="+good_count_str);
							Log.d(TAG,"****cart_id_str="+cart_id_str);
							Log.d(TAG,"****logis_id_str="+logis_id_str);
							Log.d(TAG,"****qiye_id_str="+qiye_id_str);
							Log.d(TAG,"****total_good_weight_str="+total_good_weight_str);
							Log.d(TAG,"****total_good_price_str="+total_good_price_str);
							Log.d(TAG,"****total_good_num_str="+total_good_num_str);
							Log.d(TAG,"****coupon_id_str="+coupon_id_str);
							Log.d(TAG,"****message__str="+message__str);
							// When the joined cart id string contains '-1', cart_id is left out
							// and the first cart entry's shuxing key and value are appended
							// instead. Address and name arrive URL-encoded from the submit click;
							// the message is encoded here with Uri.encode.
							if(!cart_id_str.contains("-1")){
							    submit_url="http://www.shop.example/qiyeAlipayInterface_Send?door_id=4690&user_id="+AdvDataShare.userId+"&good_id="+good_id_str+"&good_count="+good_count_str+"&cart_id="+cart_id_str+"&logis_id="+logis_id_str+"&qiye_id="+qiye_id_str+"&total_good_weight="+total_good_weight_str+"&total_good_price="+total_good_price_str+"&total_good_num="+total_good_num_str+"&coupon_id="+coupon_id_str+"&message="+Uri.encode(message__str)+"&receive_address="+t_address+"&receive_name="+t_name+"&receive_phone="+t_phone+"&paymenttype_id=10";
							}else{
								submit_url="http://www.shop.example/qiyeAlipayInterface_Send?door_id=4690&user_id="+AdvDataShare.userId+"&good_id="+good_id_str+"&good_count="+good_count_str+"&logis_id="+logis_id_str+"&qiye_id="+qiye_id_str+"&total_good_weight="+total_good_weight_str+"&total_good_price="+total_good_price_str+"&total_good_num="+total_good_num_str+"&coupon_id="+coupon_id_str+"&message="+Uri.encode(message__str)+"&receive_address="+t_address+"&receive_name="+t_name+"&receive_phone="+t_phone+"&paymenttype_id=10"+"&shuxing_key="+user_cart_list.get(0).getShuxingKey()+"&shuxing_value="+user_cart_list.get(0).getShuxingValue();
							}
						}
						Log.e(TAG, "lllllllllll-----submit_url="+submit_url);
					}else if(local_submit_type==1){
						//这里组装积分订单支付的接口参数
						submit_url="http://www.shop.example/qiyeAlipayInterface_Send?door_id=4690&user_id="+AdvDataShare.userId+"&order_id="+jifen_result_order_id;
						Log.e(TAG, "***积分submit_url="+submit_url);
					}
					Log.d(TAG, "submit_url="+submit_url);
		        	wv_web.loadUrl(submit_url);  
		        	wv_web.setWebViewClient(new WebViewClient() { 
	                // Every link followed inside the page passes through here. 'tel:' links open
	                // the dialer through an ACTION_DIAL intent, any other URL loads in the same
	                // WebView, and returning true keeps the navigation out of an external browser.
	                public boolean shouldOverrideUrlLoading(WebView view, String url) { 
	                	runcount++;
	        	    	// runcount rises on each override and each page start, so only the first
	        	    	// event after a finished page shows pd. A tel: link never shows it.
	        	    	if(runcount==1&&!url.startsWith("tel:")){
	        	    	    if(!pd.isShowing()){
	        	    			pd.show();
	        	    	    }
	        	    	}
	            	    if(url.startsWith("tel:"))
	            	    {
	            	     String local_number=url.substring(url.indexOf(":")+1,url.length()-1);
	            	     Log.e(TAG, "local_number="+local_number);
	            		 // ACTION_DIAL only fills in the dialer; the user still places the call.
	            		 Intent intent=new Intent("android.intent.action.DIAL", Uri.parse("tel:"+local_number));  
	            	     startActivity(intent);
	            	    } 
	            	    else 
	            	    { 
	            	    view.loadUrl(url);
	            	    }
	            	    	return true; 
	            	    } 
	                
	                
	                @Override
	                public void onPageStarted(WebView view, String url, Bitmap favicon) {
	                	// Page starts count toward runcount too, so a chain of redirects shows the
	                	// dialog once rather than once per hop.
	                	runcount++;
	        	        super.onPageStarted(view, url, favicon);
	        	        if (runcount==1) { 
	        	        	if (!pd.isShowing()) {
	        	    				
	        	        		pd.show();
	        	        	} 
	        	        }
	                }

					@Override
	                public void onPageFinished(WebView view, String url) { 
						super.onPageFinished(view, url);
	        	        // Resetting runcount lets the next navigation show the dialog again. pd is
	        	        // dismissed whichever page finished.
	        	        runcount=0;
	        	        if(pd!=null&&pd.isShowing()){
	        	        	pd.dismiss();
	        	        }
	        	    }
	        	}); 
		}}

		//这个线程用来直接提交普通订单,并解析接口返回结果
		class SubmitOrderTask2 extends Task{
           /**
            * The submit type has the same meaning as in SubmitOrderTask, but here the request is
            * sent directly over HTTP, and the reply decides the ZHIFU_RESULT message instead of
            * loading a page.
            */
           int local_submit_type;//本地变量,用来表示当前提交的是提交订单还是提交支付
		
			public SubmitOrderTask2(int priority,int submit_type) {
				super(priority);
				local_submit_type=submit_type;
			}
	
			@Override
			protected void doTask() {
					Log.e(TAG, "choose_yhq_id="+choose_yhq_id);
					String submit_url="";
					//首先定义拼接字符
					StringBuffer good_id_sb=new StringBuffer(); 
					StringBuffer good_count_sb=new StringBuffer();
					StringBuffer cart_id_sb=new StringBuffer();
					StringBuffer logis_id_sb=new StringBuffer();
					StringBuffer qiye_id_sb=new StringBuffer();
					StringBuffer total_good_weight_sb=new StringBuffer();
					StringBuffer total_good_price_sb=new StringBuffer();
					StringBuffer total_good_num_sb=new StringBuffer();
					StringBuffer coupon_id_sb=new StringBuffer();
					StringBuffer message_sb=new StringBuffer();	
					
					
					// The grouped strings are built exactly as in SubmitOrderTask. This endpoint
					// names some parameters differently: orderLogisId, orderGoodTotalWeight,
					// orderGoodTotalPrice, orderGoodTotalNum and orderPaymentTypeId.
					if(local_submit_type==0){
						Log.e(TAG, "***local_submit_type=0执行");
						Log.e(TAG, "qiye_id_list.size="+qiye_id_list.size());
						for(int i=0;i<qiye_id_list.size();i++){
							for(int j=0;j<qiye_cart_map.get(qiye_id_list.get(i)).size();j++){
								if(j!=qiye_cart_map.get(qiye_id_list.get(i)).size()-1){
									good_id_sb.append(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getGoodInfo().getGoodId()+",");
									good_count_sb.append(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartCount()+",");
									cart_id_sb.append(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartId()+",");
									//先处理订单总重量
									String weight_str=String.valueOf(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getGoodInfo().getGoodWeight()*qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartCount());
									total_good_weight_sb.append(weight_str+",");
									//处理订单总价
									String price_str=String.valueOf(Math.round(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartPrice()*qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartCount()*100)/(float)100);
									total_good_price_sb.append(price_str+",");
									total_good_num_sb.append(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartCount()+",");
								}
								else{
									good_id_sb.append(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getGoodInfo().getGoodId());
									good_count_sb.append(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartCount());
									cart_id_sb.append(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartId());
								    String weight_str=String.valueOf(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getGoodInfo().getGoodWeight()*qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartCount());
									total_good_weight_sb.append(weight_str);
									//处理订单总价
									String price_str=String.valueOf(Math.round(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartPrice()*qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartCount()*100)/(float)100);
									total_good_price_sb.append(price_str);
									total_good_num_sb.append(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartCount());
									}
							    }
							good_id_sb.append(";");
			                good_count_sb.append(";");
			                cart_id_sb.append(";");
			                logis_id_sb.append(choose_wuliu_map.get(qiye_id_list.get(i))+",");
				            qiye_id_sb.append(qiye_id_list.get(i)+",");
					        total_good_weight_sb.append(";");
				            total_good_price_sb.append(";");
			                total_good_num_sb.append(";");
			                coupon_id_sb.append(choose_yhq_map.get(qiye_id_list.get(i))+",");
			                if(choose_beizhu_map.get(qiye_id_list.get(i))!=null&&!choose_beizhu_map.get(qiye_id_list.get(i)).equals("")){
					            String beizhu_str=String.valueOf(choose_beizhu_map.get(qiye_id_list.get(i)));
					            message_sb.append(beizhu_str+",");
					        }else{
					            message_sb.append("未填写"+",");
					        }
			                String good_id_str=good_id_sb.toString().substring(0, good_id_sb.toString().length()-1);
							String good_count_str=good_count_sb.toString().substring(0, good_count_sb.toString().length()-1);
							String cart_id_str=cart_id_sb.toString().substring(0, cart_id_sb.toString().length()-1);
							String logis_id_str=logis_id_sb.toString().substring(0, logis_id_sb.toString().length()-1);
							String qiye_id_str=qiye_id_sb.toString().substring(0, qiye_id_sb.toString().length()-1);
							String total_good_weight_str=total_good_weight_sb.toString().substring(0, total_good_weight_sb.toString().length()-1);
							String total_good_price_str=total_good_price_sb.toString().substring(0, total_good_price_sb.toString().length()-1);
							String total_good_num_str=total_good_num_sb.toString().substring(0, total_good_num_sb.toString().length()-1);
							String coupon_id_str=coupon_id_sb.toString().substring(0, coupon_id_sb.toString().length()-1);
							String message__str=message_sb.toString().substring(0, message_sb.toString().length()-1);
							Log.d(TAG,"****good_id_str="+good_id_str);
							Log.d(TAG,"****good_count_str="+good_count_str);
							Log.d(TAG,"****cart_id_str="+cart_id_str);
							Log.d(TAG,"****logis_id_str="+logis_id_str);
							Log.d(TAG,"****qiye_id_str="+qiye_id_str);
							Log.d(TAG,"****total_good_weight_str="+total_good_weight_str);
							Log.d(TAG,"****total_good_price_str="+total_good_price_str);
							Log.d(TAG,"****total_good_num_str="+total_good_num_str);
							Log.d(TAG,"****coupon_id_str="+coupon_id_str);
							Log.d(TAG,"****message__str="+message__str);
							if(!cart_id_str.contains("-1")){
							    submit_url="http://www.shop.example/freePayGood?door_id=4690&user_id="+AdvDataShare.userId+"&good_id="+good_id_str+"&good_count="+good_count_str+"&cart_id="+cart_id_str+"&orderLogisId="+logis_id_str+"&qiye_id="+qiye_id_str+"&orderGoodTotalWeight="+total_good_weight_str+"&orderGoodTotalPrice="+total_good_price_str+"&orderGoodTotalNum="+total_good_num_str+"&coupon_id="+coupon_id_str+"&message="+Uri.encode(message__str)+"&receive_address="+t_address+"&receive_name="+t_name+"&receive_phone="+t_phone+"&orderPaymentTypeId=10";
							}else{
								submit_url="http://www.shop.example/freePayGood?door_id=4690&user_id="+AdvDataShare.userId+"&good_id="+good_id_str+"&good_count="+good_count_str+"&orderLogisId="+logis_id_str+"&qiye_id="+qiye_id_str+"&orderGoodTotalWeight="+total_good_weight_str+"&orderGoodTotalPrice="+total_good_price_str+"&orderGoodTotalNum="+total_good_num_str+"&coupon_id="+coupon_id_str+"&message="+Uri.encode(message__str)+"&receive_address="+t_address+"&receive_name="+t_name+"&receive_phone="+t_phone+"&orderPaymentTypeId=10"+"&shuxing_key="+user_cart_list.get(0).getShuxingKey()+"&shuxing_value="+user_cart_list.get(0).getShuxingValue();
							}
						}
					}else if(local_submit_type==1){
						submit_url="http://www.shop.example/qiyeAlipayInterface_Send?door_id=4690&user_id="+AdvDataShare.userId+"&order_id="+jifen_result_order_id;
						Log.e(TAG, "***积分submit_url="+submit_url);
					}
					Log.e(TAG, "lllllllllll-----submit_url="+submit_url);
					// A non-200 status posts ZHIFU_RESULT_FAILED, and any exception while sending
					// or reading posts ZHIFU_RESULT_TIMEOUT. Both return early, so submit_result
					// is read only when it holds the body.
					HttpGet httpget=new HttpGet(submit_url);
					String submit_result;
					try {
						// This request uses a fresh DefaultHttpClient, while most other requests
						// here call CustomerHttpClient.getHttpClient().
						HttpClient httpclient=new DefaultHttpClient();
						HttpResponse response=httpclient.execute(httpget);
						if(response.getStatusLine().getStatusCode()!=HttpStatus.SC_OK){
							Log.e(TAG, "直接提交订单接口失败");
							handle.sendEmptyMessage(ZHIFU_RESULT_FAILED);
							return;
						}
						submit_result=EntityUtils.toString(response.getEntity());
						Log.e(TAG, "submit_result="+submit_result);
					} catch (Exception e) {
						Log.e(TAG, "直接提交订单接口数据出现异常");
						handle.sendEmptyMessage(ZHIFU_RESULT_TIMEOUT);
						return;
					}
					// An empty body or '[]' counts as failure. Otherwise, a JSON 'ret' equal to
					// '1' posts success, while any other value, a missing field or invalid JSON
					// posts ZHIFU_RESULT_FAILED.
					if(!submit_result.equals("")&&!submit_result.equals("[]")){
						try {
							JSONObject obj=new JSONObject(submit_result);
							String code=obj.getString("ret");
							Log.e(TAG, "code="+code);
							if(code.equals("1")){
								handle.sendEmptyMessage(ZHIFU_RESULT_SUCCESS);
							}else{
								handle.sendEmptyMessage(ZHIFU_RESULT_FAILED);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handle.sendEmptyMessage(ZHIFU_RESULT_FAILED);
						}
					}else{
						handle.sendEmptyMessage(ZHIFU_RESULT_FAILED);
					}
		}}

		/**
		 * 铜币兑换异步任务
		 */
		class TongBiDuiHuanTask extends Task{

			public TongBiDuiHuanTask(int priority) {
				super(priority);
			}

			@Override
			protected void doTask() {
				 // Builds the same grouped parameters as the other submit tasks, always as a full
				 // order, and sends them to its own exchange endpoint. The reply is mapped to one
				 // of the four TONGBI_DUIHUAN messages.
				 String submit_url="";
					//首先定义拼接字符
					StringBuffer good_id_sb=new StringBuffer(); 
					StringBuffer good_count_sb=new StringBuffer();
					StringBuffer cart_id_sb=new StringBuffer();
					StringBuffer logis_id_sb=new StringBuffer();
					StringBuffer qiye_id_sb=new StringBuffer();
					StringBuffer total_good_weight_sb=new StringBuffer();
					StringBuffer total_good_price_sb=new StringBuffer();
					StringBuffer total_good_num_sb=new StringBuffer();
					StringBuffer coupon_id_sb=new StringBuffer();
					StringBuffer message_sb=new StringBuffer();	
						Log.d(TAG, "qiye_id_list.size="+qiye_id_list.size());
						for(int i=0;i<qiye_id_list.size();i++){
							for(int j=0;j<qiye_cart_map.get(qiye_id_list.get(i)).size();j++){
								if(j!=qiye_cart_map.get(qiye_id_list.get(i)).size()-1){
									good_id_sb.append(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getGoodInfo().getGoodId()+",");
									good_count_sb.append(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartCount()+",");
									cart_id_sb.append(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartId()+",");;
									//先处理订单总重量
									String weight_str=String.valueOf(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getGoodInfo().getGoodWeight()*qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartCount());
									total_good_weight_sb.append(weight_str+",");
									//处理订单总价
									String price_str=String.valueOf(Math.round(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartPrice()*qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartCount()*100)/(float)100);
									total_good_price_sb.append(price_str+",");
									total_good_num_sb.append(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartCount()+",");
								}
								else{
									good_id_sb.append(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getGoodInfo().getGoodId());
									good_count_sb.append(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartCount());
									cart_id_sb.append(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartId());
								    String weight_str=String.valueOf(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getGoodInfo().getGoodWeight()*qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartCount());
									total_good_weight_sb.append(weight_str);
									//处理订单总价
									String price_str=String.valueOf(Math.round(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartPrice()*qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartCount()*100)/(float)100);
									total_good_price_sb.append(price_str);
									total_good_num_sb.append(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartCount());
									}
							    }
							good_id_sb.append(";");
			                good_count_sb.append(";");
			                cart_id_sb.append(";");
			                logis_id_sb.append(choose_wuliu_map.get(qiye_id_list.get(i))+",");
				            qiye_id_sb.append(qiye_id_list.get(i)+",");
					        total_good_weight_sb.append(";");
				            total_good_price_sb.append(";");
			                total_good_num_sb.append(";");
			                coupon_id_sb.append(choose_yhq_map.get(qiye_id_list.get(i))+",");
			                if(choose_beizhu_map.get(qiye_id_list.get(i))!=null&&!choose_beizhu_map.get(qiye_id_list.get(i)).equals("")){
					            String beizhu_str=String.valueOf(choose_beizhu_map.get(qiye_id_list.get(i)));
					            message_sb.append(beizhu_str+",");
					        }else{
					            message_sb.append("未填写"+",");
					        }
			                String good_id_str=good_id_sb.toString().substring(0, good_id_sb.toString().length()-1);
							String good_count_str=good_count_sb.toString().substring(0, good_count_sb.toString().length()-1);
							String cart_id_str=cart_id_sb.toString().substring(0, cart_id_sb.toString().length()-1);
							String logis_id_str=logis_id_sb.toString().substring(0, logis_id_sb.toString().length()-1);
							String qiye_id_str=qiye_id_sb.toString().substring(0, qiye_id_sb.toString().length()-1);
							String total_good_weight_str=total_good_weight_sb.toString().substring(0, total_good_weight_sb.toString().length()-1);
							String total_good_price_str=total_good_price_sb.toString().substring(0, total_good_price_sb.toString().length()-1);
							String total_good_num_str=total_good_num_sb.toString().substring(0, total_good_num_sb.toString().length()-1);
							String coupon_id_str=coupon_id_sb.toString().substring(0, coupon_id_sb.toString().length()-1);
							String message__str=message_sb.toString().substring(0, message_sb.toString().length()-1);
							Log.d(TAG,"****good_id_str="+good_id_str);
							Log.d(TAG,"****good_count_str="+good_count_str);
							Log.d(TAG,"****cart_id_str="+cart_id_str);
							Log.d(TAG,"****logis_id_str="+logis_id_str);
							Log.d(TAG,"****qiye_id_str="+qiye_id_str);
							Log.d(TAG,"****total_good_weight_str="+total_good_weight_str);
							Log.d(TAG,"****total_good_price_str="+total_good_price_str);
							Log.d(TAG,"****total_good_num_str="+total_good_num_str);
							Log.d(TAG,"****coupon_id_str="+coupon_id_str);
							Log.d(TAG,"****message__str="+message__str);
							// Uses the same '-1' cart id rule as SubmitOrderTask: without '-1',
							// cart_id is sent; with it, the shuxing fields of the first cart entry
							// replace it.
							if(!cart_id_str.contains("-1")){
							   submit_url="http://www.shop.example/payGoodByVirtual?door_id=4690"+
									   "&user_id="+AdvDataShare.userId+
									   "&good_id="+good_id_str+
									   "&good_count="+good_count_str+
									   "&cart_id="+cart_id_str+
									   "&logis_id="+logis_id_str+
									   "&qiye_id="+qiye_id_str+
									   "&total_good_weight="+total_good_weight_str+
									   "&total_good_price="+total_good_price_str+
									   "&total_good_num="+total_good_num_str+
									   "&coupon_id="+coupon_id_str+
									   "&message="+Uri.encode(message__str)+
									   "&receive_address="+t_address+
									   "&receive_name="+t_name+
									   "&receive_phone="+t_phone+
									   "&paymenttype_id=10";
							}else{
								submit_url="http://www.shop.example/payGoodByVirtual?door_id=4690"+
										   "&user_id="+AdvDataShare.userId+
										   "&good_id="+good_id_str+
										   "&good_count="+good_count_str+
										   "&logis_id="+logis_id_str+
										   "&qiye_id="+qiye_id_str+
										   "&total_good_weight="+total_good_weight_str+
										   "&total_good_price="+total_good_price_str+
										   "&total_good_num="+total_good_num_str+
										   "&coupon_id="+coupon_id_str+
										   "&message="+Uri.encode(message__str)+
										   "&receive_address="+t_address+
										   "&receive_name="+t_name+
										   "&receive_phone="+t_phone+
										   "&paymenttype_id=10"+
										   "&shuxing_key="+user_cart_list.get(0).getShuxingKey()+
										   "&shuxing_value="+user_cart_list.get(0).getShuxingValue();
							}
						}
					Log.d(TAG, "打印铜币兑换接口url参数-----submit_url="+submit_url);
					HttpGet httpget=new HttpGet(submit_url);
			    	try {
			    		// The client comes from CustomerHttpClient.getHttpClient(), and the
			    		// finally block aborts the request whether or not the body was read.
			    		HttpClient httpclient=CustomerHttpClient.getHttpClient();
						HttpResponse response=httpclient.execute(httpget);
				     	// Only a 200 reply is parsed: 'ret' '1' posts success, '-3' posts the
				     	// not-enough message, and '0' or any other value fails. An empty or '[]'
				     	// body, or unparsable JSON, also fails.
				     	if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				     		String duihuan_result=EntityUtils.toString(response.getEntity());
				     		Log.e(TAG, "duihuan_result="+duihuan_result);
				     		String z_code="";
				     		if(!duihuan_result.equals("")&&!duihuan_result.equals("[]")){
					     		try {
									JSONObject obj=new JSONObject(duihuan_result);
						     		z_code=obj.getString("ret");
								} catch (Exception e) {
									Log.e(TAG, "解析铜币兑换商品接口返回字符串出现异常");
									handle.sendEmptyMessage(TONGBI_DUIHUAN_FAILED);
									return;
								}
					     		Log.d(TAG, "z_code="+z_code);
					     		if(z_code.equals("0")){
					     			handle.sendEmptyMessage(TONGBI_DUIHUAN_FAILED);
					     			}else if(z_code.equals("-3")){
					     				handle.sendEmptyMessage(TONGBI_DUIHUAN_NO_ENOUGH);
					     			}else if(z_code.equals("1")){
					     				handle.sendEmptyMessage(TONGBI_DUIHUAN_SUCCESS);
					     			}else{
					     				handle.sendEmptyMessage(TONGBI_DUIHUAN_FAILED);
					     			}
				     		}else{
				     			handle.sendEmptyMessage(TONGBI_DUIHUAN_FAILED);
				     		}
				     	}else{
				     		// Here a non-200 status is reported as TONGBI_DUIHUAN_TIMEOUT, while
				     		// an exception below is reported as TONGBI_DUIHUAN_FAILED.
				     		Log.e(TAG, "示例商城铜币兑换接口出现问题");
				     		handle.sendEmptyMessage(TONGBI_DUIHUAN_TIMEOUT);
				     	    }
					} catch (Exception e) {
						Log.e(TAG, "示例币转账接口出现异常");
						handle.sendEmptyMessage(TONGBI_DUIHUAN_FAILED);
						return;
					}finally{
						httpget.abort();
					}
				
			}}
		//这个类是下载优惠券信息异步线程
		class GetLocalUserYhqListTask extends Task{

			public GetLocalUserYhqListTask(int priority) {
				super(priority);
			}

			@Override
			protected void doTask() {
				// The whole coupon list is fetched again on each coupon-button click and is shared
				// by every group.
				String user_yhq_url="http://www.shop.example/findusercoupon?user_id="+AdvDataShare.userId+"&Expire=0";//这里必须是非过期的优惠券
				Log.e(TAG, "***user_yhq_url="+user_yhq_url);
				HttpGet httpget=new HttpGet(user_yhq_url);
				try {
					HttpClient httpclient=CustomerHttpClient.getHttpClient();
					HttpResponse response=httpclient.execute(httpget);
				    if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
					   String user_yhq_result=EntityUtils.toString(response.getEntity());
					    Log.e(TAG, "user_yhq_result="+user_yhq_result);
				
				   // The old list is cleared before the body is checked, so an empty reply leaves
				   // user_yhq_list empty. The list is refilled on this task's thread and read by
				   // the handler only after YHQ_DATA_SUCCESS arrives.
				   if(user_yhq_list!=null&&user_yhq_list.size()>0){
					   user_yhq_list.clear();
				   }
				   if(!user_yhq_result.equals("")&&!user_yhq_result.equals("[]")){	
				       Gson gson=new Gson();
				       // TypeToken keeps the generic element type, so Gson builds UserCouponInfo
				       // objects rather than plain maps.
				       java.lang.reflect.Type listtype=new TypeToken<ArrayList<UserCouponInfo>>(){}.getType();
				       user_yhq_list.addAll((List<UserCouponInfo>)gson.fromJson(user_yhq_result, listtype));
				       handle.sendEmptyMessage(YHQ_DATA_SUCCESS);
				     }else{
				    	 //现在将当前数据列表为空的消息发送出去
				    	 handle.sendEmptyMessage(YHQ_DATA_FAILED);
				    	 return;
				     }
				    }else{
				    	Log.e(TAG, "获取用户当前可用优惠券接口返回的错误码是:"+response.getStatusLine().getStatusCode());
				    	// A non-200 status and an exception both report YHQ_DATA_TIMEOUT; only an
				    	// empty or '[]' body reports YHQ_DATA_FAILED.
				    	handle.sendEmptyMessage(YHQ_DATA_TIMEOUT);
				    }
					} catch (Exception e) {
						Log.e(TAG, "获取用户当前可用优惠券接口出现异常");
						handle.sendEmptyMessage(YHQ_DATA_TIMEOUT);
					}finally{
					httpget.abort();
				}
			}}
		
		//这个线程类用来提交积分订单
		class SubmitJifenOrderTask extends Task{

			public SubmitJifenOrderTask(int priority) {
				super(priority);
			}

			/**
			 * Builds the grouped order for a JIFEN_TYPE purchase without any coupon field, sends
			 * it, keeps the returned order id, and posts one of the JIFEN result messages.
			 */
			@Override
			protected void doTask() {
				
				//首先定义拼接字符
				StringBuffer good_id_sb=new StringBuffer(); 
				StringBuffer good_count_sb=new StringBuffer();
				StringBuffer cart_id_sb=new StringBuffer();
				StringBuffer logis_id_sb=new StringBuffer();
				StringBuffer qiye_id_sb=new StringBuffer();
				StringBuffer total_good_weight_sb=new StringBuffer();
				StringBuffer total_good_price_sb=new StringBuffer();
				StringBuffer total_good_num_sb=new StringBuffer();
				StringBuffer message_sb=new StringBuffer();	
				
		
					Log.d(TAG, "qiye_id_list.size="+qiye_id_list.size());
					for(int i=0;i<qiye_id_list.size();i++){
						for(int j=0;j<qiye_cart_map.get(qiye_id_list.get(i)).size();j++){
							if(j!=qiye_cart_map.get(qiye_id_list.get(i)).size()-1){
								good_id_sb.append(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getGoodInfo().getGoodId()+",");
								good_count_sb.append(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartCount()+",");
								cart_id_sb.append(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartId()+",");;
								//先处理订单总重量
								String weight_str=String.valueOf(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getGoodInfo().getGoodWeight()*qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartCount());
								total_good_weight_sb.append(weight_str+",");
								//处理订单总价
								String price_str=String.valueOf(Math.round(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartPrice()*qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartCount()*100)/(float)100);
								total_good_price_sb.append(price_str+",");
								total_good_num_sb.append(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartCount()+",");
							}
							else{
								good_id_sb.append(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getGoodInfo().getGoodId());
								good_count_sb.append(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartCount());
								cart_id_sb.append(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartId());
							    String weight_str=String.valueOf(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getGoodInfo().getGoodWeight()*qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartCount());
								total_good_weight_sb.append(weight_str);
								//处理订单总价
								String price_str=String.valueOf(Math.round(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartPrice()*qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartCount()*100)/(float)100);
								total_good_price_sb.append(price_str);
								total_good_num_sb.append(qiye_cart_map.get(qiye_id_list.get(i)).get(j).getCartCount());
								}
						    }
						good_id_sb.append(";");
		                good_count_sb.append(";");
		                cart_id_sb.append(";");
		                logis_id_sb.append(choose_wuliu_map.get(qiye_id_list.get(i))+",");
			            qiye_id_sb.append(qiye_id_list.get(i)+",");
				        total_good_weight_sb.append(";");
			            total_good_price_sb.append(";");
		                total_good_num_sb.append(";");
		                if(choose_beizhu_map.get(qiye_id_list.get(i))!=null&&!choose_beizhu_map.get(qiye_id_list.get(i)).equals("")){
				            String beizhu_str=String.valueOf(choose_beizhu_map.get(qiye_id_list.get(i)));
				            message_sb.append(beizhu_str+",");
				        }else{
				            message_sb.append("未填写"+",");
				        }
					}
	                // Unlike the store tasks, the separators here are trimmed once after the loop,
	                // so the values already cover every group.
	                String good_id_str=good_id_sb.toString().substring(0, good_id_sb.toString().length()-1);
					String good_count_str=good_count_sb.toString().substring(0, good_count_sb.toString().length()-1);
					String cart_id_str=cart_id_sb.toString().substring(0, cart_id_sb.toString().length()-1);
					String logis_id_str=logis_id_sb.toString().substring(0, logis_id_sb.toString().length()-1);
					String qiye_id_str=qiye_id_sb.toString().substring(0, qiye_id_sb.toString().length()-1);
					String total_good_weight_str=total_good_weight_sb.toString().substring(0, total_good_weight_sb.toString().length()-1);
					String total_good_price_str=total_good_price_sb.toString().substring(0, total_good_price_sb.toString().length()-1);
					String total_good_num_str=total_good_num_sb.toString().substring(0, total_good_num_sb.toString().length()-1);
					String message__str=message_sb.toString().substring(0, message_sb.toString().length()-1);
					Log.d(TAG,"****good_id_str="+good_id_str);
					Log.d(TAG,"****good_count_str="+good_count_str);
					Log.d(TAG,"****cart_id_str="+cart_id_str);
					Log.d(TAG,"****logis_id_str="+logis_id_str);
					Log.d(TAG,"****qiye_id_str="+qiye_id_str);
					Log.d(TAG,"****total_good_weight_str="+total_good_weight_str);
					Log.d(TAG,"****total_good_price_str="+total_good_price_str);
					Log.d(TAG,"****total_good_num_str="+total_good_num_str);
					Log.d(TAG,"****message__str="+message__str);
					Log.e(TAG, "good_id_str="+good_id_str);
					Log.e(TAG, "------积分订单提交任务执行");
					String jifen_submit_url;
					// With '-1' in the joined cart ids, cart_id is left out and no shuxing fields
					// are added; otherwise cart_id is appended. The name is sent as receive_person
					// here rather than receive_name.
					if(cart_id_str.contains("-1")){
						jifen_submit_url="http://www.shop.example/getIntegralConvertGoodInfo?user_id="+AdvDataShare.userId+"&door_id=4690"+"&buyerMessage="+Uri.encode(message__str)+"&qiye_id="+qiye_id_str+"&orderGoodTotalNum="+total_good_num_str+"&orderGoodTotalWeight="+total_good_weight_str+"&orderGoodTotalPrice="+total_good_price_str+"&receive_address="+t_address+"&receive_person="+t_name+"&receive_phone="+t_phone+"&good_id="+good_id_str+"&good_count="+good_count_str+"&orderLogisId="+logis_id_str+"&orderPaymentTypeId=10";
						
					}else{
						jifen_submit_url="http://www.shop.example/getIntegralConvertGoodInfo?user_id="+AdvDataShare.userId+"&door_id=4690"+"&buyerMessage="+Uri.encode(message__str)+"&qiye_id="+qiye_id_str+"&orderGoodTotalNum="+total_good_num_str+"&orderGoodTotalWeight="+total_good_weight_str+"&orderGoodTotalPrice="+total_good_price_str+"&receive_address="+t_address+"&receive_person="+t_name+"&receive_phone="+t_phone+"&good_id="+good_id_str+"&good_count="+good_count_str+"&cart_id="+cart_id_str+"&orderLogisId="+logis_id_str+"&orderPaymentTypeId=10"; 
					}
		     	   Log.e(TAG, "jifen_submit_url="+jifen_submit_url);
		     	  
		     	   HttpGet httpget=new HttpGet(jifen_submit_url);
		     	   try {
		     		   HttpClient httpclient=CustomerHttpClient.getHttpClient();
					   HttpResponse response=httpclient.execute(httpget);
					   if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
					       String jifen_submit_result=EntityUtils.toString(response.getEntity());
					       Log.e(TAG, "jifen_submit_result="+jifen_submit_result);
					       if(jifen_submit_result!=null&&!jifen_submit_result.equals("")&&!jifen_submit_result.equals("[]")){
						      try {
							        JSONObject jifen_result_obj=new JSONObject(jifen_submit_result);
						            String jifen_submit_code=jifen_result_obj.getString("ret");
						            // order_id is read before ret is checked, so a reply without
						            // order_id goes to the catch below and reports
						            // JIFEN_SUBMIT_TIMEOUT. The saved id feeds
						            // JIFEN_SUBMIT_SUCCESS and SubmitOrderTask type 1.
						            jifen_result_order_id=jifen_result_obj.getString("order_id");//保存积分订单提交结果的订单id
						            Log.e(TAG, "jifen_submit_code="+jifen_submit_code);
						            Log.e(TAG, "jifen_result_order_id="+jifen_result_order_id);
						            
						            // '1' posts success and '0' posts JIFEN_NOT_ENOUGH; '-1' and
						            // any other value post JIFEN_SUBMIT_FAILED.
						            if(jifen_submit_code.equals("-1")){
						        	    handle.sendEmptyMessage(JIFEN_SUBMIT_FAILED);
						            }else if(jifen_submit_code.equals("1")){
						        	    handle.sendEmptyMessage(JIFEN_SUBMIT_SUCCESS);//积分订单提交成功
						            }else if(jifen_submit_code.equals("0")){
						        	    handle.sendEmptyMessage(JIFEN_NOT_ENOUGH);
						            }else{
						        	    handle.sendEmptyMessage(JIFEN_SUBMIT_FAILED);
						            }
						       } catch (Exception e) {
							        Log.e(TAG, "解析积分订单提交返回json时出现异常");
							        handle.sendEmptyMessage(JIFEN_SUBMIT_TIMEOUT);
						        }
					      }else{
						       // An empty or '[]' body, a non-200 status and an exception all
						       // report JIFEN_SUBMIT_TIMEOUT.
						       handle.sendEmptyMessage(JIFEN_SUBMIT_TIMEOUT);
					       }
					   }else{
						  Log.e(TAG, "提交积分订单接口返回的错误码是:"+response.getStatusLine().getStatusCode());
						  handle.sendEmptyMessage(JIFEN_SUBMIT_TIMEOUT);
					   }	  
			    } catch (Exception e) {
			    	Log.e(TAG, "获取当前栏目下子栏目接口出现异常");
			    	handle.sendEmptyMessage(JIFEN_SUBMIT_TIMEOUT);
			    }finally{
				    httpget.abort();
			    }
				}}

		/**
		 * Fetches the user's address book. A non-200 status or an exception posts
		 * ADDRESS_DATA_TIMEOUT, an empty or '[]' body posts NO_ADDRESS, and otherwise
		 * user_receive_list is replaced and ADDRESS_DATA_END shows the picker.
		 */
		class getLocalUserAddresslistTask extends Task{
		     public getLocalUserAddresslistTask(int priority){
			 super(priority);
		  }
	      @Override
		  protected void doTask() {
		      String address_url="http://www.shop.example/findAllUserReceiverInfoList?user_id="+AdvDataShare.userId; 
		      String address_result="";
		      HttpGet httpget=new HttpGet(address_url);
		      try {
		    	  HttpClient httpclient=CustomerHttpClient.getHttpClient();
			      HttpResponse response=httpclient.execute(httpget);
			      if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				      address_result=EntityUtils.toString(response.getEntity());
				      Log.e(TAG,"address_result="+address_result);
			      }else{
			    	  Log.e(TAG, "获取当前会员地址簿数据接口出错啦");
			    	  handle.sendEmptyMessage(ADDRESS_DATA_TIMEOUT);
			    	  return;
			      }   	  
		         } catch (Exception e) {  
		        	Log.e(TAG, "获取当前会员地址簿数据接口出现异常");
		        	handle.sendEmptyMessage(ADDRESS_DATA_TIMEOUT);
		        	return;
		           }finally{
			        // abort runs in finally after the body has been read into address_result, so
			        // the request is released on every path, including the early returns.
			        httpget.abort();
		           }
		      if(!address_result.equals("")&&!address_result.equals("[]")){
		    	  Gson gson=new Gson();
		    	  java.lang.reflect.Type listtype=new TypeToken<ArrayList<UserReceiverInfo>>(){}.getType();
		    	  // The list is cleared only when new data has arrived, so an empty reply keeps
		    	  // the previous entries; the NO_ADDRESS branch does not read them.
		    	  if(user_receive_list!=null&&user_receive_list.size()>0){
						user_receive_list.clear();
		    	  }
		    	  user_receive_list.addAll((List<UserReceiverInfo>)gson.fromJson(address_result, listtype));
		    	  handle.sendEmptyMessage(ADDRESS_DATA_END);
		     }else{
		    	 handle.sendEmptyMessage(NO_ADDRESS);
            }	
          }}
	
		/**
		 * Fetches all logistics options with the same status and body rules as the address task,
		 * posting WULIU_DATA_TIMEOUT, NO_WULIU_DATA or WULIU_DATA_END.
		 */
		class getWuliuStyleListTask extends Task{
		     public getWuliuStyleListTask(int priority){
			 super(priority);
		}
	      @Override
		  protected void doTask() {
		      String wuliu_url="http://www.shop.example/getAllLogisInfo?door_id=4690"; 
		      String wuliu_result="";
		      HttpGet httpget=new HttpGet(wuliu_url);
		      try {
		    	  HttpClient httpclient=CustomerHttpClient.getHttpClient();
			      HttpResponse response=httpclient.execute(httpget);
			      if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				      wuliu_result=EntityUtils.toString(response.getEntity());
				      Log.e(TAG,"wuliu_result="+wuliu_result);
			      }
			      else{
			        Log.e(TAG, "获取物流接口数据失败");
			        handle.sendEmptyMessage(WULIU_DATA_TIMEOUT);
			        return;
			      }	  
		         } catch (Exception e) {  
		        	Log.e(TAG, "获取物流接口数据出现异常");
		        	handle.sendEmptyMessage(WULIU_DATA_TIMEOUT);
		        	return;
		           }finally{
			        httpget.abort();
		           }
		      if(!wuliu_result.equals("")&&!wuliu_result.equals("[]")){
		    	  Gson gson=new Gson();
		    	  java.lang.reflect.Type listtype=new TypeToken<ArrayList<LogisInfo>>(){}.getType();
		    	  if(wuliu_list!=null&&wuliu_list.size()>0){
		    		  wuliu_list.clear();
		    	  } 
		    	  // wuliu_list is replaced before WULIU_DATA_END is posted. The dialog callback
		    	  // later indexes it by the clicked position, so it must still hold the same items
		    	  // when the user picks.
		    	  wuliu_list.addAll((List<LogisInfo>)gson.fromJson(wuliu_result, listtype));
		    	  handle.sendEmptyMessage(WULIU_DATA_END);
		        }else{
		        	handle.sendEmptyMessage(NO_WULIU_DATA);
		          }	
               }
	      }
	
	
		class getZhifuStyleListTask extends Task{


		public getZhifuStyleListTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			  // Fetches payment types with a fresh DefaultHttpClient. Failures are only logged and
			  // leave the result empty, so NO_ZHIFU_DATA is posted rather than a timeout message.
			  String zhufu_style_url="http://www.shop.example/getAllPaymentTypeInfo?door_id=4690"; 
		      String zhifu_style_result="";
		      HttpGet httpget=new HttpGet(zhufu_style_url);
		      try {
			      HttpClient httpclient=new DefaultHttpClient();
			      HttpResponse response=httpclient.execute(httpget);
			      if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
			    	  zhifu_style_result=EntityUtils.toString(response.getEntity());
				      Log.e(TAG,"zhifu_style_result="+zhifu_style_result);
			      }
			      else{
			          Log.e(TAG, "获取物流接口数据失败");
			      }	  
		         } catch (Exception e) {  
		          Log.e(TAG, "获取物流接口数据出现异常");
		        }
		      // Any non-empty reply other than '[]' replaces zhifu_style_list and posts
		      // ZHIFU_DATA_END.
		      if(!zhifu_style_result.equals("")&&!zhifu_style_result.equals("[]")){
		    	  Gson gson=new Gson();
		    	  java.lang.reflect.Type listtype=new TypeToken<ArrayList<PaymentTypeInfo>>(){}.getType();
		    	  if(zhifu_style_list!=null&&zhifu_style_list.size()>0){
		    		  zhifu_style_list.clear();
		    	  } 
		    	  zhifu_style_list.addAll((List<PaymentTypeInfo>)gson.fromJson(zhifu_style_result, listtype));
		    	  handle.sendEmptyMessage(ZHIFU_DATA_END);
		        }else{
		        	handle.sendEmptyMessage(NO_ZHIFU_DATA);
		          }	
            }}

}
