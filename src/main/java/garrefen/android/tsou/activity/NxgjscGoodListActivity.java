/*
 * Shows one goods category as a paged, pull-to-refresh grid of goods, with a banner gallery of
 * that category's adverts above it. onCreate reads the category and layout flags from the
 * launching Intent, builds the views, then SetData hands two background Tasks to TaskManager: one
 * fetches a page of goods and one fetches the adverts. Each task posts a result code to the
 * Handler `handle`, which updates the views on the main thread. datapage is the shared paging
 * cursor, and good_list is the buffer the goods task fills and the handler passes to the grid
 * adapter. Pull-to-refresh resets paging, and load-more only calls SetData again.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.CategoryAdvertiseInfo;
import cn.sylavik.bean.GoodInfo;

import com.baidu.locTest.Location;
import com.example.zszpw_9.widget.BannerGallery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableGridView;

import lorberel.android.tsou.adapter.BannerGalleryAdapter5;
import lorberel.android.tsou.adapter.NxgjscGoodListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import norvilia.android.tsou.task.Task;
import norvilia.android.tsou.task.TaskManager;
import norvilia.android.tsou.tuils.CustomerHttpClient;
import norvilia.android.tsou.tuils.NetUtils;

public class NxgjscGoodListActivity extends Activity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener{
	
	private static final String TAG = "NxgjscGoodListActivity";
	/**
	 * Message codes posted by the two tasks to `handle`; PROGRAM_ADVERTISE_FAILED and
	 * PROGRAM_ADVERTISE_TIMEOUT have no case there, so they fall to default and leave the banner
	 * unchanged.
	 */
	private static final int NO_GOOD_DATA=2002;
	private static final int GOOD_TIMEOUT=2003;
	private static final int PROGRAM_ADVERTISE_SUCCESS=1001;
	private static final int PROGRAM_ADVERTISE_FAILED=1002;
	private static final int PROGRAM_ADVERTISE_TIMEOUT=1003;
	private static final int GOOD_DATA_END=2001;
	//返回按钮
	private ImageButton back_img;
	//商品搜索
	private ImageButton good_search_button;
	//当前页面顶部层
	private RelativeLayout top_layout;
	//页面标题
	private TextView top_title;
	//无数据显示层
	private RelativeLayout no_data_layout;
	//加载中图标显示
	private RelativeLayout progress_bar_layout;
	
	private TextView no_data_text;
	//自定义刷新布局
	private PullToRefreshLayout ptrl;
	//分类商品列表
	private PullableGridView content_gridview;

	private BannerGallery gallery;
	private LinearLayout gallery_point_line;
	private FrameLayout gallery_layout;
	private ImageView cover_image;
	private TextView gallery_text;
	private FrameLayout gallery_down_layout;
	//商品列表适配器
	private NxgjscGoodListAdapter adapter;
	/**
	 * Holds only the most recently fetched page: the goods task empties it before each request,
	 * fills it on its own thread, and the handler then passes it to the adapter.
	 */
	private List<GoodInfo> good_list = new ArrayList<GoodInfo>();
	//广告位列表适配器
	private BannerGalleryAdapter5 adapter2;
	
	private LinearLayout advertise_layout;
	
	private View view;
	
	private int need_back_img;
	private int need_top_flag;
	
	private Integer category_id;
	private String category_name;
	
	/**
	 * One-based page counter; the request sends datapage-1, so the first load asks for page 0, and
	 * each GOOD_DATA_END moves it on (after the first page it is 2 and the next load-more asks for
	 * page 1).
	 */
	private int datapage=1;
	private static final int PAGESIZE=4;
	/**
	 * Set true when the server returns no further goods and back to false after a load-more
	 * timeout.
	 */
	private boolean isfinish=false;
	/**
	 * The first successful load is not started by a pull gesture, so GOOD_DATA_END skips closing
	 * the refresh and load-more indicators once and clears this flag.
	 */
	private boolean isFirst=true;
	
	private List<CategoryAdvertiseInfo> top_content_list = new ArrayList<CategoryAdvertiseInfo>();
 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nxgjsc_good_list);
		adapter2=new BannerGalleryAdapter5(NxgjscGoodListActivity.this);
		// The cast requires the application class to be Location, whose mPreference the adapter
		// receives.
		adapter=new NxgjscGoodListAdapter(NxgjscGoodListActivity.this, 
				((Location)getApplication()).mPreference);
		
		Intent intent=this.getIntent();
		// getExtras() must not be null; a missing int extra reads as 0, so both flags default to
		// showing the top bar and back button.
		category_id=intent.getExtras().getInt("category_id");
		category_name=intent.getExtras().getString("category_name");
		need_back_img=intent.getExtras().getInt("need_back_img");
		need_top_flag=intent.getExtras().getInt("need_top_flag");
		
		Log.d(TAG, "***category_id="+category_id);
		Log.d(TAG, "***category_name="+category_name);
		Log.d(TAG, "***need_back_img="+need_back_img);
		Log.d(TAG, "***need_top_flag="+need_top_flag);
		
		// InitView uses the flags read above, and it must run before SetData, whose offline branch
		// touches views it looks up.
		InitView();
		SetData();
		
	}
	
	/**
	 * Adds one dot per advert with the first one highlighted; onItemSelected later removes all
	 * dots and rebuilds the row for the selected position.
	 */
	public void initGalleryPoint(){
		for(int i=0;i<top_content_list.size();i++){
			ImageView point=new ImageView(this);
			
			//设置布局大小
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			//设置点与点之间间隔大小
			lp.setMargins(10,0, 0, 0);
			point.setLayoutParams(lp);
			if(i==0){
				point.setImageResource(R.drawable.bt_roll2);
			}else{
				point.setImageResource(R.drawable.bt_roll);
			}
			//添加到父控件上去
			gallery_point_line.addView(point);
		}
	}
	
	/**
	 * Called for the first load, for retry, refresh and load-more, so the adverts are requested
	 * again on each call as well; the goods task gets the higher priority.
	 */
	private void SetData() {
		if(NetUtils.isConnect(this)){
			TaskManager.getInstance().submit(new getLocalCategoryGoodListTask2(Task.TASK_PRIORITY_HEIGHT));
			TaskManager.getInstance().submit(new GetNewsAdvertiseListTask(Task.TASK_PRIORITY_NORMAL));
		}else{
			// Offline: hides the spinner and makes the message clickable so onClick can retry.
			progress_bar_layout.setVisibility(View.GONE);
			no_data_text.setText("检测不到网络,点击重试");
			no_data_text.setClickable(true);
			no_data_layout.setVisibility(View.VISIBLE);
		}
	}
	
	private void InitView() {
		//左侧返回图标
		back_img=(ImageButton)findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		//当前页面的顶部层
		top_layout=(RelativeLayout)findViewById(R.id.top_layout);
		// Only the value 1 hides the top bar (and below, the back button); any other value keeps
		// them.
		if(need_top_flag==1){
			top_layout.setVisibility(View.GONE);
		}
		//need_back_img为1时隐藏左侧图标
		if(need_back_img==1){
			back_img.setVisibility(View.GONE);
		}
		//当前页面顶部标题
		top_title=(TextView)findViewById(R.id.top_title);
		top_title.setText(category_name);
		//搜索图标
		good_search_button=(ImageButton)findViewById(R.id.good_search_button);
		good_search_button.setOnClickListener(this);
		//当列表无数据时显示层
		no_data_layout=(RelativeLayout)findViewById(R.id.no_data_layout);
		//当列表无数据是提示文本
		no_data_text=(TextView)findViewById(R.id.no_data_text);
		no_data_text.setOnClickListener(this);
		//在网络请求过程中显示
		progress_bar_layout=(RelativeLayout)findViewById(R.id.progress_bar_layout);
		//定制刷新重载容器
		ptrl=(PullToRefreshLayout)findViewById(R.id.refresh_view);
		//重载刷新事件
		ptrl.setOnRefreshListener(this);
		//列表视图
		content_gridview=(PullableGridView)findViewById(R.id.content_gridview);
		content_gridview.setOnItemClickListener(this);
		
		gallery=(BannerGallery)findViewById(R.id.gallery);
		//关闭点击音效
		gallery.setSoundEffectsEnabled(false);
		gallery.setOnItemClickListener(this);
		gallery_text=(TextView)findViewById(R.id.gallery_text);
		
		gallery_layout=(FrameLayout)findViewById(R.id.gallery_layout);
		
		//广告位高度为屏幕宽度的一半
		LinearLayout.LayoutParams lp2=(LinearLayout.LayoutParams)gallery_layout.getLayoutParams();
		// The cast requires gallery_layout to sit in a LinearLayout; with a screen width of 1080
		// the banner becomes 1080 by 540.
		lp2.width=AdvDataShare.SCREEN_WIDTH;
		lp2.height=(int)(lp2.width / 2.0f);
		gallery_layout.setLayoutParams(lp2);
		
		
		// 小点
		gallery_point_line = (LinearLayout) findViewById(R.id.gallery_point_line);
		gallery_down_layout = (FrameLayout) findViewById(R.id.gallery_down_layout);
		gallery_point_line.destroyDrawingCache();
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// The back button closes the screen, search opens the search screen with an empty word,
		// type 1 and this category, and the no-data text retries the load.
		case R.id.back_img:
			this.finish();
			break;
		case R.id.good_search_button:
			//启动搜索页面
			Intent productlist = new Intent(NxgjscGoodListActivity.this,
					NxgjscSearchGoodListActivity.class);
			productlist.putExtra("search_word", "");
			productlist.putExtra("search_type", 1);
			productlist.putExtra("category_id",category_id);
			startActivity(productlist);
			break;
		case R.id.no_data_text:
			// Retry hides the grid and shows the spinner until a handler case replaces them.
			ptrl.setVisibility(View.GONE);
			progress_bar_layout.setVisibility(View.VISIBLE);
			no_data_layout.setVisibility(View.GONE);
			SetData();
			break;
		}
	}
	
	//刷新时刷新栏目广告
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Restarting at page 1 and emptying the adapter lets the refetched first page replace the
		// old rows.
		datapage=1;
		adapter.ClearDataList();
		SetData();
	}

	/**
	 * Created while the activity is constructed on the main thread, so its messages, and all view
	 * updates below, run on that thread.
	 */
	Handler handle=new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case PROGRAM_ADVERTISE_SUCCESS:
				// Replaced here on the UI thread so ads from an earlier load are not kept alongside
				// the new ones.
				if(top_content_list!=null&&top_content_list.size()>0){
					top_content_list.clear();
				}
				// msg.obj is the non-empty list parsed by GetNewsAdvertiseListTask.
				top_content_list.addAll((List<CategoryAdvertiseInfo>) msg.obj);
				gallery_layout.setVisibility(View.VISIBLE);
				// Dots are built after the list is filled so their count matches the adverts.
				initGalleryPoint();
				//图库资源
				adapter2.SetAdvList(top_content_list);
				//自动滚动
				gallery.setAutoScroll(true);
				//设置适配器
				gallery.setAdapter(adapter2);
				//图库项选中事件
				gallery.setOnItemSelectedListener(NxgjscGoodListActivity.this);
				break;
			// Shows the grid with the new page, closes any pending pull indicators, and scrolls to
			// the page's first item: for datapage 3 with PAGESIZE 4 that is position 8.
			case GOOD_DATA_END:
				progress_bar_layout.setVisibility(View.GONE);
				no_data_layout.setVisibility(View.GONE);
				if(isFirst==false){
		            ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
		            ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
	        	}else{
	        		isFirst=false;
	        	}
				ptrl.setVisibility(View.VISIBLE);
				adapter.SetDataList(good_list);
				content_gridview.setAdapter(adapter);
				content_gridview.setSelection((datapage-1)*PAGESIZE);
				datapage++;
				break;
			case NO_GOOD_DATA:
				progress_bar_layout.setVisibility(View.GONE);
				isfinish=true;
				// Sent for an empty body, "[]" or a non-200 status; on page 1 it means the
				// category has no goods and the message is made non-clickable, on later pages it
				// means everything has been loaded.
				if(datapage==1){
					no_data_text.setText("当前暂无任何商品");
					no_data_layout.setVisibility(View.VISIBLE);
					no_data_text.setClickable(false);
					ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				}else{
					no_data_layout.setVisibility(View.GONE);
	        		isfinish=true;
	        		ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
	        		Toast.makeText(NxgjscGoodListActivity.this, "商品加载完毕", Toast.LENGTH_SHORT).show();
				}
				break;
			case GOOD_TIMEOUT:
				progress_bar_layout.setVisibility(View.GONE);
				ptrl.setVisibility(View.GONE);
				// A failure on page 1 shows a clickable retry; on later pages the grid stays
				// visible and the load-more indicator is closed so the user can pull again.
				if(datapage==1){
					no_data_text.setText("网络超时,点击重新加载");
					no_data_text.setClickable(true);
					no_data_layout.setVisibility(View.VISIBLE);
				}else{
					no_data_layout.setVisibility(View.GONE);
	        		isfinish=false;
	        		ptrl.setVisibility(View.VISIBLE);
	        		ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
				break;
				default:break;
			}
			super.handleMessage(msg);
		}
	};

	class GetNewsAdvertiseListTask extends Task {

		public GetNewsAdvertiseListTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			// A category_id missing from the Intent reaches the server as 0.
			String load_url = "http://www.mall-host.example/getCategoryAdvertiseInfo?"
					+ "category_id=" + String.valueOf(category_id);
			Log.d(TAG,"***商品分类头部广告位load_url="+load_url);
		
			HttpGet httpget = new HttpGet(load_url);
			String result = "";
			try {
				HttpClient httpclient = CustomerHttpClient.getHttpClient();
				HttpResponse response = httpclient.execute(httpget);
				if (response.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(response.getEntity());
					Log.d(TAG, "商品分类头部广告位result = " + result);
				} else {
					Log.e(TAG, "商品分类头部广告位接口返回的错误码是 :" + response.getStatusLine().getStatusCode());
					handle.sendEmptyMessage(PROGRAM_ADVERTISE_FAILED);
					return;
				}
			} catch (Exception e) {
				Log.e(TAG, "商品分类头部广告位接口调用出现异常");
				handle.sendEmptyMessage(PROGRAM_ADVERTISE_TIMEOUT);
				return;
			} finally {
				// Runs after a success and after each failure path, releasing the connection.
				httpget.abort();
			}
			// An empty body or "[]" counts as failure; otherwise the TypeToken supplies the
			// generic list type that Gson cannot get from a class literal.
			if (result.equals("") || result.equals("[]")) {
				handle.sendEmptyMessage(PROGRAM_ADVERTISE_FAILED);
				return;
			} else {
				Gson gson = new Gson();
				Type listtype = new TypeToken<ArrayList<CategoryAdvertiseInfo>>() {
				}.getType();
				List<CategoryAdvertiseInfo> new_list = gson.fromJson(result, listtype);
				Log.d(TAG, "当前商品分类下的广告位数量是:"+new_list.size());
					// Only a non-empty list is posted, so the handler never builds an empty
					// banner.
					if (new_list.size() > 0) {
						handle.obtainMessage(PROGRAM_ADVERTISE_SUCCESS, new_list).sendToTarget();
					} else {
						handle.sendEmptyMessage(PROGRAM_ADVERTISE_FAILED);
				}
			}

		}
	}
	
	@Override
	protected void onDestroy() {
		Log.d(TAG, "NxgjscGoodListActivity onDestroy执行");
		// Drops the last fetched page when the screen is destroyed.
		if(good_list!=null&&good_list.size()>0){
			good_list.clear();
		}
		super.onDestroy();
	}
	
	
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Reuses SetData unchanged; the page to fetch comes from datapage, which GOOD_DATA_END
		// already advanced.
		SetData();
	}
	
	//获取分类商品列表
	class getLocalCategoryGoodListTask2 extends Task {

		public getLocalCategoryGoodListTask2(int priority) {
			super(priority);
		}
		
		@Override
		protected void doTask() {
			// Requests page datapage-1 with PAGESIZE items, filtered by category and by the site
			// id held in AdvDataShare.
			String good_url = "http://www.mall-host.example/findPageGoodInfoByQiyeId?category_id="
					+ String.valueOf(category_id)
					+ "&door_id="+4690
					+ "&gotopage=" + (datapage-1)
					+ "&pagesize="+PAGESIZE+"&good_search_type=1&qiye_id="+AdvDataShare.gloable_fenzhan_qiye_id;
   			Log.e(TAG,"good_url=" + good_url);
			// Emptied before the request so that, on success, the list holds just this page.
			if(good_list!=null&&good_list.size()>0){
				good_list.clear();
			}
			HttpGet httpget = new HttpGet(good_url);
			String good_result = "";
			try {
				HttpClient httpclient = CustomerHttpClient.getHttpClient();
				HttpResponse response = httpclient.execute(httpget);
				if (response.getStatusLine().getStatusCode() == 200) {
					good_result = EntityUtils.toString(response.getEntity());
					Log.e(TAG,"good_result=" + good_result);
				} else {
					Log.e(TAG,"获取商品列表返回的错误代码是:" + response.getStatusLine().getStatusCode());
					// A non-200 status is reported as "no data", while any thrown exception is
					// reported as a timeout.
					handle.sendEmptyMessage(NO_GOOD_DATA);
					return;
				}
			} catch (Exception e) {
				Log.e(TAG,"获取商品列表接口出错啦");
				handle.sendEmptyMessage(GOOD_TIMEOUT);
				return;
			}finally{
				httpget.abort();
			}
			if (good_result.equals("") || good_result.equals("[]")) {
				handle.sendEmptyMessage(NO_GOOD_DATA);
				return;
			} else {
				Gson gson = new Gson();
				Type listtype = new TypeToken<ArrayList<GoodInfo>>() {
				}.getType();
				// The parsed page is appended to the list that was emptied above, then
				// GOOD_DATA_END tells the handler to show it.
				good_list.addAll((List<GoodInfo>) gson.fromJson(good_result,listtype));
				Log.e(TAG,"------good_list.size="+good_list.size());
				//加载商品信息页面
				handle.sendEmptyMessage(GOOD_DATA_END);
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Grid and banner both register this listener. A banner position maps to an advert by
		// modulo: advertiseTypeId 0 opens advertiseUrl as a web page, otherwise it is a good id.
		if(arg0 == gallery){
			// For example, with three adverts a banner position of 7 selects advert 1.
			CategoryAdvertiseInfo adv = top_content_list.get(arg2 % top_content_list.size());
			Intent adv_intent = new Intent(this, adv.getAdvertiseTypeId() == 0 ? SingleWebViewActivity.class : ProductDetail2Activity.class);
			adv_intent.putExtra("web_title", "广告").putExtra("web_url", adv.getAdvertiseUrl()).putExtra("good_type", 0);
			// A non-zero type requires advertiseUrl to hold a numeric good id, or parseInt throws.
			if(adv.getAdvertiseTypeId() != 0) adv_intent.putExtra("good_id", Integer.parseInt(adv.getAdvertiseUrl()));
			startActivity(adv_intent);
			return;
		}
		Intent intent = new Intent(this, ProductDetail2Activity.class);
		// A grid position indexes the adapter's own data list directly to find the good id.
		intent.putExtra("good_id", adapter.GetDataList().get(arg2).getGoodId());
		intent.putExtra("good_type", 0);
		startActivity(intent);
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
		// Rebuilds the dot row on every selection and highlights the dot at position modulo advert
		// count, so with 4 adverts position 6 lights dot 2.
		gallery_point_line.removeAllViews();
		for (int i = 0; i < top_content_list.size(); i++) {
			ImageView point = new ImageView(this);
			// 设置布局大小
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置点与点之间间隔大小
			lp.setMargins(10, 0, 0, 0);
			point.setLayoutParams(lp);
			// 当前选中项对应的小点高亮
			if (i == (arg2%top_content_list.size())) {
				point.setImageResource(R.drawable.bt_roll2);
			} else {
				point.setImageResource(R.drawable.bt_roll);
			}

			// 添加到父控件上去
			gallery_point_line.addView(point);
		}
		
	}

		/**
		 * Nothing to do: the dots keep their last highlighted state.
		 */
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}


}
