/*
 * Lists the companies in one program as a paged, pull-to-refresh list, with an optional ad banner
 * as its header row. Loading runs in a fixed chain: SetAdvData fetches the ads, then
 * MakeAdvDataAndView fills the banner, resets to page 1 and calls SetListData, whose response goes
 * to MakeDataAndView. datapage, isFirst and the PAGESIZE check tie the pages together: each
 * successful page advances datapage, and a page shorter than PAGESIZE turns off further load-more.
 * Pull-down refresh and the retry text restart the whole chain from the ads, while load-more calls
 * SetListData alone. Rows can dial the company, route to it on a map, or open its goods list.
 */
package garrefen.android.tsou.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.ProgramAdvertiseInfo;
import cn.sylavik.bean.QiyeInfo;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.example.zszpw_9.widget.BannerGallery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

import lorberel.android.tsou.adapter.BannerGalleryAdapter4;
import lorberel.android.tsou.adapter.QiYeListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import norvilia.android.tsou.listener.OnClickDianHuaListener;
import norvilia.android.tsou.listener.OnClickDingWeiListener;
import norvilia.android.tsou.tuils.ToastShow;
import norvilia.android.tsou.tuils.VolleyRequestUtil;

public class BjtQiYeListActivity extends BaiduBastActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, View.OnClickListener, 
PullToRefreshLayout.OnRefreshListener, OnClickDianHuaListener, OnClickDingWeiListener {

	private static final String TAG =  "BjtQiYeListActivity";
	
	/**
	 * Must match the pagesize value in the list URL, since a page shorter than this is read as the
	 * last page.
	 */
	private static final int PAGESIZE = 10; // 每页数据是10个
	
	private int program_id;
	private String program_title;
	/**
	 * Also decides the back key: without the top bar, back sends a broadcast instead of closing
	 * the screen.
	 */
	private int need_top; // 0没顶部，1是有顶部
	private RelativeLayout top_layout;
	private ImageButton back_img;
	private TextView top_title;
	
	private RelativeLayout no_data_layout,progress_bar_layout;
	private TextView no_data_text;
	private PullToRefreshLayout ptrl;
	private PullableListView contact_listview;
	private ImageButton good_search_button;// 右上角
	
	private List<QiyeInfo> data_list = new ArrayList<QiyeInfo>();
	private String data_str = "";
	private QiYeListAdapter adapter;
	
	private List<ProgramAdvertiseInfo> adv_data_list = new ArrayList<ProgramAdvertiseInfo>();
	private String adv_date_str = "";
	private BannerGallery gallery; // 滚动广告位
	private FrameLayout gallery_layout,gallery_down_layout;// 滚动广告位的布局
	private RelativeLayout gallery_text_layout;// 滚动广告文字的布局
	private TextView gallery_text; // 广告文字题目
	private LinearLayout gallery_point_line,advertise_layout;//广告滚动位的 点的线性布局
	private BannerGalleryAdapter4 adapter2; // gallery的广告适配器
	/**
	 * Banner header row, inflated once in InitView and added to the list only when ads exist.
	 */
	private View view;
	
	/**
	 * One-based page to fetch next. The URL sends datapage-1, so page 1 is requested as
	 * gotopage=0.
	 */
	private int datapage = 1;//设置分页数，1为第一页
	
	private boolean isfinish =false;//是否加载完成
	
	/**
	 * Stays true until the first non-empty page is shown. While it is true, the pull layout is not
	 * told to finish, because no pull was started.
	 */
	private boolean isFirst = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bjt_qi_ye_list);
		adapter2 = new BannerGalleryAdapter4(this);
		adapter = new QiYeListAdapter(this);
		adapter.setDianhua_listener(this);
		adapter.setDingwei_listener(this);
		
		program_id = this.getIntent().getExtras().getInt("program_id");
		program_title = this.getIntent().getExtras().getString("program_title");
		need_top = this.getIntent().getExtras().getInt("need_top");
		InitView();
		// Only the ads are requested here. The list request is issued from MakeAdvDataAndView, so
		// the list loads only after the ad request ends; a failed one counts as no ads.
		SetAdvData();
	}
	
	/**
	 * Adds one dot per ad to the indicator row, with the first dot drawn as selected.
	 */
	public void initGalleryPoint(){
		for (int i = 0; i < adv_data_list.size(); i++) {
			ImageView point = new ImageView(BjtQiYeListActivity.this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(10, 0, 0, 0);
			point.setLayoutParams(lp);
			if (i == 0) {
				point.setImageResource(R.drawable.in_bt_roll2);
			} else {
				point.setImageResource(R.drawable.in_bt_roll);
			}
			gallery_point_line.addView(point);
		}
	}
	
	
	// 转化广告数据
	protected void MakeAdvDataAndView(){
		Gson gson = new Gson();
		Type listtype = new TypeToken<ArrayList<ProgramAdvertiseInfo>>(){}.getType();
		// After a failed ad request adv_date_str is "[]", which parses to an empty list and skips
		// the banner.
		adv_data_list.addAll((List<ProgramAdvertiseInfo>) gson.fromJson(adv_date_str, listtype));
		Log.e(TAG, "***adv_data_list.size="+adv_data_list.size());
		if (adv_data_list.size() > 0) {
			// The header count check keeps a refresh from adding the banner row a second time.
			if (contact_listview.getHeaderViewsCount() == 0) {
				contact_listview.addHeaderView(view);
			}
			initGalleryPoint();
			adapter2.SetAdvList(adv_data_list);
			
			gallery.setAutoScroll(true);
			gallery.setAdapter(adapter2);
			// Starting in the middle of the adapter lets the banner scroll both ways;
			// onItemSelected maps positions back to ads with a modulo.
			gallery.setSelection(adapter2.getCount() / 2);
			gallery.setOnItemSelectedListener(this);
		}
		datapage = 1;//设置分页数，1为第一页
		// The page reset and adapter clear make each pass through here a full reload of the list.
		adapter.ClearDataList();
		SetListData();
	}
	
	// 加载企业列表数据
	private void SetListData() {
		// data_list holds only the page just fetched, so its size in MakeDataAndView is the size
		// of that page.
		if(data_list != null && data_list.size() > 0){
			data_list.clear();
		}
		
		String load_url = "http://api.portal.example/findPageQiyeListByProgramId?program_id="+program_id+"&gotopage="+(datapage-1)+"&pagesize=10";
		JsonArrayRequest request = new JsonArrayRequest(load_url, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
				data_str = response.toString();
				Log.e(TAG, "*****data_str="+data_str);
				MakeDataAndView();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "*****error="+error.getMessage());
				// After the first load, a pull or load-more may be in progress, so both are ended
				// before the error view replaces the list.
				if(!isFirst){
					ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
					ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
				ptrl.setVisibility(View.GONE);
				progress_bar_layout.setVisibility(View.GONE);
				no_data_text.setText("内容加载失败,点击重试");
				no_data_text.setClickable(true);
				no_data_layout.setVisibility(View.VISIBLE);
			}
		});
		request.setTag(TAG);
		VolleyRequestUtil.getInstance(this).addToRequestQueue(request);
	}
	
	// 转化内容数据
	protected void MakeDataAndView(){
		Gson gson = new Gson();
		Type listtype = new TypeToken<List<QiyeInfo>>(){}.getType();
		if(!data_str.equals("null")&&!data_str.equals("")&&!data_str.equals("[]")){
			data_list.addAll((List<QiyeInfo>) gson.fromJson(data_str, listtype));
			Log.e(TAG, "*****data_list.size="+data_list.size());
		}
		// Only an empty first page shows the no-data text. An empty later page goes to the else
		// branch and just turns off load-more.
		if(data_list.size()==0&&datapage==1){
			if(!isFirst){
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
			ptrl.setVisibility(View.GONE);
			progress_bar_layout.setVisibility(View.GONE);
			no_data_text.setText("暂无任何内容");
			no_data_text.setClickable(false);
			no_data_layout.setVisibility(View.VISIBLE);
		}else{
			progress_bar_layout.setVisibility(View.GONE);
			no_data_layout.setVisibility(View.GONE);
			if(!isFirst){
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}else{
				isFirst = false;
			}
			ptrl.setVisibility(View.VISIBLE);
			adapter.SetDataList(data_list);
			contact_listview.setAdapter(adapter);
			// After a load-more, scrolls to the first row of the page just loaded, below the banner.
			// For example, after page 2 this is row (2-1)*10 = 10 after the header rows. Page 1
			// stays at the top.
			if(datapage>1) contact_listview.setSelection(contact_listview.getHeaderViewsCount()+(datapage-1)*PAGESIZE);
			// Advanced only on success, so the next load-more asks for the following page, and a
			// failed one leaves the page number unchanged.
			datapage = datapage+1;
			// Example: with PAGESIZE 10, a page of 7 companies disables load-more, while a full
			// page of 10 leaves it on even if it was the last page.
			if(data_list.size()<PAGESIZE){// 如果不够10个
				contact_listview.setCan_shangla(false);// 再次下拉加载，则提示没有数据了
			}
		}
	}
	
	// 加载广告位数据
	private void SetAdvData() {
		if (adv_data_list != null && adv_data_list.size() > 0) {
			adv_data_list.clear();
		}
		String adv_url =  "http://api.portal.example/getProgramAdvertise?program_id="+program_id;
		JsonArrayRequest request2 = new JsonArrayRequest(adv_url, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
				adv_date_str = response.toString();
				Log.e(TAG, "*****adv_date_str="+adv_date_str);
				MakeAdvDataAndView();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error){
				Log.e(TAG, "*****error="+error.getMessage());
				// Treating a failure as an empty ad list still lets the company list load.
				adv_date_str = "[]";
				MakeAdvDataAndView();
			}
		});
		request2.setTag(TAG);
		VolleyRequestUtil.getInstance(this).addToRequestQueue(request2);
	}


	private void InitView() {
		view = LayoutInflater.from(this).inflate(R.layout.zsklmy_top_gallery_view, null);
		gallery = (BannerGallery) view.findViewById(R.id.gallery);
		gallery.setSoundEffectsEnabled(false);
		gallery.setOnItemClickListener(this);
		
		gallery_text_layout = (RelativeLayout)view.findViewById(R.id.gallery_text_layout);
		gallery_text = (TextView)view.findViewById(R.id.gallery_text);
		gallery_layout = (FrameLayout)view.findViewById(R.id.gallery_layout);
		// The params are cast to LinearLayout.LayoutParams, so gallery_layout's parent in the
		// header layout must be a LinearLayout. The height is half the shared screen width; for
		// example, a width of 1080 gives 540.
		LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams)gallery_layout.getLayoutParams();
		lp2.width = AdvDataShare.SCREEN_WIDTH;
		lp2.height = (int) (lp2.width / 2f);
		gallery_layout.setLayoutParams(lp2);
		gallery_point_line = (LinearLayout)view.findViewById(R.id.gallery_point_line);
		gallery_text_layout.setBackgroundColor(Color.argb(150, 135, 135, 152));// 设置文字背景 半透明效果
		gallery_down_layout = (FrameLayout)view.findViewById(R.id.gallery_down_layout);
		gallery_point_line.destroyDrawingCache();
		
		top_layout = (RelativeLayout)findViewById(R.id.top_layout);
		// The top bar is only ever made visible here, never hidden, so its layout default applies
		// when need_top is not 1.
		if(need_top == 1){
			top_layout.setVisibility(View.VISIBLE);
		}
		back_img = (ImageButton)findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		top_title = (TextView)findViewById(R.id.top_title);
		top_title.setText(program_title);
		no_data_layout = (RelativeLayout) findViewById(R.id.no_data_layout);
		no_data_text = (TextView)findViewById(R.id.no_data_text);
		no_data_text.setOnClickListener(this);
		progress_bar_layout = (RelativeLayout)findViewById(R.id.progress_bar_layout);
		good_search_button = (ImageButton)findViewById(R.id.good_search_button);
		good_search_button.setOnClickListener(this);
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);
		
		contact_listview = (PullableListView)findViewById(R.id.contact_listview);
		contact_listview.setOnItemClickListener(this);
		
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View item_view, int position,
			long id) {
		if(adv_data_list.size() == 0){
			return;
		}
		// Gallery positions wrap over the ads: with 3 ads, position 7 shows ad 7 % 3 = 1. The dots
		// are then rebuilt so only that ad's dot is drawn as selected.
		gallery_text.setText(adv_data_list.get(position%adv_data_list.size()).getAdvertiseTitle());
		gallery_point_line.removeAllViews();
		for (int j = 0; j < adv_data_list.size(); j++) {
			ImageView point2 = new ImageView(BjtQiYeListActivity.this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(10, 0, 0, 0);
			point2.setLayoutParams(lp);
			if (j == position % adv_data_list.size()) {
				point2.setImageResource(R.drawable.bt_roll2);
			} else {
				point2.setImageResource(R.drawable.bt_roll);
			}
			gallery_point_line.addView(point2);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View item_view, int position, long id) {
		// Both the banner and the list send clicks here, so the source view decides the target.
		if(parent == gallery){
			if(adv_data_list.size() == 0){
				return;
			}
			Intent adv_intent = new Intent(BjtQiYeListActivity.this,SingleWebViewActivity.class);
			adv_intent.putExtra("web_title", "广告").putExtra("web_url", adv_data_list.get(position%adv_data_list.size()).getAdvertiseUrl());
			startActivity(adv_intent);
			return;
		}
		// A click on the banner's own row is ignored.
		if(position < contact_listview.getHeaderViewsCount()) return;
		Intent qiye_good_intent = new Intent(BjtQiYeListActivity.this,BjtQiyeGoodListActivity.class);
		// List positions count the header row, so it is subtracted to index the adapter's list.
		// For example, with the banner present, position 1 is the first company.
		qiye_good_intent.putExtra("qiye_id",adapter.GetDataList().get(position-contact_listview.getHeaderViewsCount()).getQiyeId());
		startActivity(qiye_good_intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.no_data_text:
			ptrl.setVisibility(View.GONE);
			progress_bar_layout.setVisibility(View.VISIBLE);
			no_data_layout.setVisibility(View.GONE);
			// Retry restarts from the ads, which then reload the list.
			SetAdvData();
			break;
		case R.id.good_search_button:
			// 判断当前用户的uid是否为空，跳转进入登陆界面
			if(AdvDataShare.userId==null||AdvDataShare.userId.equals("")){
				AdvDataShare.TAG = "finish";
				Intent login_intent = new Intent(BjtQiYeListActivity.this,LoadOrRegister.class);
				startActivity(login_intent);
				
			}else{
							Intent intent01 = new Intent();
							intent01.setClass(BjtQiYeListActivity.this,
									ProductCartActivity.class);
							intent01.putExtra("cart_type", 0);
							intent01.putExtra("need_back_img", 1);
							startActivity(intent01);
					}
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Same reset that MakeAdvDataAndView does, plus re-enabling load-more that a short page
		// may have turned off.
		datapage = 1;
		contact_listview.setCan_shangla(true);// false为没有
		adapter.ClearDataList();
		SetAdvData();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Fetches datapage as it was left by the last successful page.
		SetListData();
	}

	@Override
	public void onClickdingwei(Integer position) {
		 Intent intent = new Intent(BjtQiYeListActivity.this,RoutePlanDemo.class);
		// The row callback's position indexes the adapter's list directly, with no header offset.
		intent.putExtra("c_latitude", adapter.GetDataList().get(position).getQiyeReserve1());//纬度
		 intent.putExtra("c_longtitude", adapter.GetDataList().get(position).getQiyeReserve2());//经度
		 intent.putExtra("location_address", adapter.GetDataList().get(position).getQiyeAddress());
		 startActivity(intent);
	}

	@Override
	public void onClickdianhua(Integer position) {
		// 获取企业的电话号码
				String phone_num = adapter.GetDataList()
						.get(position).getQiyePhone();
				if (phone_num == null || phone_num.equals("")) {
					ToastShow.getInstance(this).show("当前企业电话号码未填写");
				} else {
					// ACTION_DIAL opens the dialer with the number filled in; the user still has
					// to place the call.
					Intent intent = new Intent(Intent.ACTION_DIAL);
					Uri data = Uri.parse("tel:" + phone_num);
					intent.setData(data);
					startActivity(intent);
				}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts true so the back key counts as handled when only the broadcast is sent and the
		// activity stays open.
		boolean flag = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			// 没有顶部时，返回键改为发送广播通知首页
			Log.e(TAG, "***need_top="+need_top);
			if(need_top == 1){
				flag =  super.onKeyDown(keyCode, event);
			}else{
				sendBroadcast(new Intent("QIYE_INDEX_DATA_END"));
			}
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
	protected void onDestroy() {
		// Cancels the requests tagged with TAG before the lists are cleared.
		VolleyRequestUtil.getInstance(this).cancelRequest(TAG);
		if(adv_data_list!=null&&adv_data_list.size()>0){
			adv_data_list.clear();
		}
		if(data_list!=null&&data_list.size()>0){
			data_list.clear();
		}
		super.onDestroy();
	}
}
