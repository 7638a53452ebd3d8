/*
 * Shows one program's content as a paged pull-to-refresh list. Intent extras set the program, the
 * title and which top bar, search bar and publish button appear. Loading is a chain of two Volley
 * requests: the ad request fills the banner header and then starts the list request, and the list
 * callback renders the page, advances datapage and settles the refresh widget. datapage, data_list
 * and adv_data_list are shared by every callback, and the no-data text doubles as a retry button
 * that restarts the chain. Item clicks open the ad web page or the content detail screen,
 * subtracting the banner header from list positions.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.Content;
import cn.sylavik.bean.ProgramAdvertiseInfo;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.example.zszpw_9.widget.BannerGallery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

import lorberel.android.tsou.adapter.BannerGalleryAdapter4;
import lorberel.android.tsou.adapter.GjpgscGongQiuListAdapter;
import lorberel.android.tsou.adapter.GjpgscZhanHuiListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import norvilia.android.tsou.tuils.ToastShow;
import norvilia.android.tsou.tuils.VolleyRequestUtil;

/**
 * Lists the content of one program as a pull-to-refresh list, with that program's ad banner as a
 * list header. Each reload first fetches the ads, and only the ad callback, on success or on failure,
 * starts the list request.
 */
public class SingleZiXunListActivity extends Activity implements PullToRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener,View.OnClickListener,AdapterView.OnItemSelectedListener {
	private static final String TAG = "SingleZiXunListActivity";
	private PullToRefreshLayout ptrl;           //下拉刷新
	private PullableListView contact_listview;  //数据容器
	private RelativeLayout no_data_layout;
	private TextView no_data_text;
	private RelativeLayout progress_bar_layout;
	/**
	 * One-based number of the next page to request; the query sends it zero-based, and it only
	 * grows after a non-empty page is shown.
	 */
	private int datapage = 1; 					//数据加载页数
	private static final int PAGESIZE = 10;    	//每页数据
	private boolean isfinish = false; 			//数据加载完毕
	/**
	 * True until the first non-empty page arrives; that page skips refreshFinish and
	 * loadmoreFinish.
	 */
	private boolean isFirst = true;
	/**
	 * Raw JSON text of the last list response, parsed by MakeDataAndView.
	 */
	private String data_str = "";
	/**
	 * Holds only the items of the most recent page, since SetListData clears it before each
	 * request.
	 */
	private List<Content> data_list = new ArrayList<Content>();
	/**
	 * Cleared in SetAdvData, so it holds only the ads of the latest response.
	 */
	private List<ProgramAdvertiseInfo> adv_data_list = new ArrayList<ProgramAdvertiseInfo>();	//广告位数据
	private String adv_date_str = "";
	private ImageView cover_image;
	private TextView top_title;
	private ImageButton back_img;
	private TextView fabu_text;
	
	//传入参数
	private int program_id = 0;
	private String program_title = "";
	private int conteng_display_type = 0;
	
	//adapter
	private GjpgscGongQiuListAdapter adapter;
	private BannerGalleryAdapter4 adapter2;
	private GjpgscGongQiuListAdapter adapter3;
	private GjpgscZhanHuiListAdapter adapter4;
	
	//控件
	private RelativeLayout top_layout;
	private RelativeLayout top_search_layout;
	private EditText top_search_edit;
	private LinearLayout advertise_layout;
	private FrameLayout gallery_layout;
	private FrameLayout gallery_down_layout;
	private RelativeLayout gallery_text_layout;
	private TextView gallery_text;
	private BannerGallery gallery;
	private LinearLayout gallery_point_line;
	/**
	 * Banner header inflated in InitView; it is added to the list only once, and only when ads
	 * exist.
	 */
	private View view;
	/**
	 * Each need_ flag comes from the extras and enables its control only when it equals 1.
	 */
	private int need_search = 0;
	private int need_top = 0;
	private int need_fabu = 0;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_zi_xun_list);
        // The launching intent must carry an extras bundle with these keys; missing int keys read
        // as 0.
        program_id = this.getIntent().getExtras().getInt("program_id"); //栏目id
        program_title = this.getIntent().getExtras().getString("program_title"); //栏目名称
        conteng_display_type = this.getIntent().getExtras().getInt("content_display_type"); //内容显示格式
        need_search = this.getIntent().getExtras().getInt("need_search");
        need_top = this.getIntent().getExtras().getInt("need_top");
        need_fabu = this.getIntent().getExtras().getInt("need_fabu");
        Log.e(TAG, "***program_id="+program_id);
        Log.e(TAG, "***program_title="+program_title);
        Log.e(TAG, "***conteng_display_type="+conteng_display_type);
        Log.e(TAG, "***need_search="+need_search);
        Log.e(TAG, "***need_top="+need_top);
        Log.e(TAG, "***need_fabu="+need_fabu);
        //实例化,设置数据源,并初始化
        adapter2 = new BannerGalleryAdapter4(this);
        adapter = new GjpgscGongQiuListAdapter(this);
        // InitView reads program_title and the need_ flags, so it must follow the extras reads
        // above.
        InitView();
        // Starts the ad request, whose callbacks in turn load the first list page.
        SetAdvData();
    }

    
    /******************************获取列表数据**************************************/
    private void SetListData() {
    	// Clearing here makes data_list hold just the page this request returns.
    	if (data_list != null && data_list.size() > 0) {
    		data_list.clear();
    	}
    	
    	// gotopage is zero-based: with datapage 3 and PAGESIZE 10 the query asks for gotopage=2.
    	String load_url = "http://www.portal.example/findPageContentList?door_id=4690&gotopage="+(datapage-1)+"&pagesize="+PAGESIZE+"&program_id="+program_id;
    	JsonArrayRequest request = new JsonArrayRequest(load_url, new Response.Listener<JSONArray>(){
    		@Override
            public void onResponse(JSONArray response) {
    			data_str = response.toString();
    			Log.e(TAG, "*****data_str="+data_str);
    			MakeDataAndView();
    		}
    	}, new Response.ErrorListener(){
    		@Override
            public void onErrorResponse(VolleyError error) {
    			Log.e(TAG, "*****error="+error.getMessage());
    			// Both finish calls are made because this request may have been started by a
    			// pull-down refresh or by a pull-up load.
    			ptrl.refreshFinish(PullToRefreshLayout.FAIL);
    			ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
    			progress_bar_layout.setVisibility(View.GONE);
    			// The text becomes clickable so a tap reaches onClick and reruns the whole
    			// ad-then-list chain.
    			no_data_text.setText("内容加载失败,点击重试");
    			no_data_text.setClickable(true);
    			no_data_layout.setVisibility(View.VISIBLE);
    		}
    	});
    	
    	// The tag is what onDestroy passes to cancelRequest.
    	request.setTag(TAG);
    	VolleyRequestUtil.getInstance(this).addToRequestQueue(request);
    }
    
    /**************************获取广告位数据****************************/
    private void SetAdvData() {
    	// Cleared first so the parsed response replaces the previous ads instead of extending
    	// them.
    	if (adv_data_list != null && adv_data_list.size() > 0) {
    		adv_data_list.clear();
    	}
    	String adv_url = "http://www.portal.example/getProgramAdvertise?program_id="+program_id;
    	JsonArrayRequest request2 = new JsonArrayRequest(adv_url, new Response.Listener<JSONArray>(){

			@Override
			public void onResponse(JSONArray response) {
				adv_date_str = response.toString();
				Log.e(TAG, "*****adv_date_str="+adv_date_str);
				MakeAdvDataAndView();
			}
    		
    	}, new Response.ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "*****error="+error.getMessage());
				// A failed ad request still loads the list, only without new banner data.
				SetListData();
			}
    	});
    	
    	request2.setTag(TAG);
    	VolleyRequestUtil.getInstance(this).addToRequestQueue(request2);
    }
    
    protected void MakeAdvDataAndView() {
    	Gson gson = new Gson();
        Type listtype = new TypeToken<ArrayList<ProgramAdvertiseInfo>>(){}.getType();  
        // Gson yields an empty list for an empty array, so the banner setup below is skipped.
        adv_data_list.addAll((List<ProgramAdvertiseInfo>)gson.fromJson(adv_date_str,listtype));
        Log.e(TAG, "***adv_data_list.size="+adv_data_list.size());
        
        if (adv_data_list.size() > 0) {
        	initGalleryPoint();
        	adapter2.SetAdvList(adv_data_list);
        	gallery.setAutoScroll(true);
        	gallery.setAdapter(adapter2);
        	// Selection starts at the middle of the adapter's count; onItemSelected and
        	// onItemClick map any position back to an ad with position modulo the ad count.
        	gallery.setSelection(adapter2.getCount()/2);
        	gallery.setOnItemSelectedListener(this);
        	
        	// The count check keeps a refresh from adding the same header a second time, which
        	// would shift every list position again.
        	if (contact_listview.getHeaderViewsCount() == 0) {
        		contact_listview.addHeaderView(view);
        	}
        }

        //清空列表数据
        if (conteng_display_type == 1) {
        	adapter.ClearList();
        }
        else if (conteng_display_type == 2) {
        	adapter.ClearList();
        }
        else if (conteng_display_type == 3) {
        	adapter.ClearList();
        }
        
        SetListData();
    }
    
    /**
     * Adds one dot per ad with the first highlighted; onItemSelected later rebuilds the row for
     * the current ad.
     */
    public void initGalleryPoint(){	      
        //小点背景
		for (int i = 0; i < adv_data_list.size(); i++){
			ImageView point = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(10, 0, 0, 0);
			point.setLayoutParams(lp);
			if(i ==0){
				point.setImageResource(R.drawable.in_bt_roll2);
			}else{
			    point.setImageResource(R.drawable.in_bt_roll);
			}
			
			gallery_point_line.addView(point);
		}
	}
    
    protected void MakeDataAndView() {
    	// "null", empty text and "[]" are all treated as no items, so data_list stays empty.
    	if (!data_str.equals("null") && !data_str.equals("") && !data_str.equals("[]")) {
    		Gson gson = new Gson();
            Type listtype = new TypeToken<List<Content>>(){}.getType();  
            data_list.addAll((List<Content>)gson.fromJson(data_str,listtype));
            Log.e(TAG, "*****data_list.size="+data_list.size());
    	}
    	
    	// An empty result means no content when it is the first page, and the end of the list on
    	// any later page.
    	if (data_list.size() == 0) {
    		if (datapage == 1) { //无数据且 是第一页
    			progress_bar_layout.setVisibility(View.GONE);
    			no_data_text.setText("暂无任何内容");
    			// Not clickable, so tapping the no-content message does not retry, unlike the
    			// failure message.
    			no_data_text.setClickable(false);
    			ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
    			no_data_layout.setVisibility(View.VISIBLE);
    		}
    		else { //正常情况下的...合理的  到底部了
    			ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
    			ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    			contact_listview.setCan_shangla(false);
    			ToastShow.getInstance(this).show("数据加载完毕");
    		}
    	}
    	else {
    		progress_bar_layout.setVisibility(View.GONE);
    		no_data_layout.setVisibility(View.GONE);
    		// The first non-empty load skips the finish calls and only clears isFirst; every later
    		// non-empty load finishes both refresh and load-more.
    		if (!isFirst) {
    			ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
    			ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    		}
    		else {
    			isFirst = false;
    		}
    		ptrl.setVisibility(View.VISIBLE);
    		adapter.SetDataList(data_list);
    		this.contact_listview.setAdapter(adapter);
    		// Selects row (datapage-1)*PAGESIZE before datapage advances: after the second page
    		// arrives, row 10.
    		this.contact_listview.setSelection((datapage-1)*PAGESIZE);
    		datapage++;        
    		// A page shorter than PAGESIZE, say 7 items of 10, is taken as the last one, so
    		// setCan_shangla(false) is called; onRefresh calls setCan_shangla(true) again.
    		if (data_list.size() < PAGESIZE) {
    			contact_listview.setCan_shangla(false);
    		}
    	}
    }
    
	/***********************************初始化控件********************************************/
    private void InitView() {
    	
    	// The banner is a separate layout inflated without a parent, to be added as a list header
    	// once ads arrive.
    	view = LayoutInflater.from(this).inflate(R.layout.zsklmy_top_gallery_view, null);
    	gallery = (BannerGallery)view.findViewById(R.id.gallery);
        gallery.setSoundEffectsEnabled(false);
        gallery.setOnItemClickListener(this);
        
        gallery_text_layout = (RelativeLayout)view.findViewById(R.id.gallery_text_layout);
        gallery_text = (TextView)view.findViewById(R.id.gallery_text);

        gallery_layout = (FrameLayout)view.findViewById(R.id.gallery_layout);
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) gallery_layout.getLayoutParams();
        lp2.width = AdvDataShare.SCREEN_WIDTH;
        // The banner keeps a 2:1 ratio to the shared screen width: 1080 wide gives 540 high.
        lp2.height = (int) (lp2.width/2f);
        gallery_layout.setLayoutParams(lp2);
        
        gallery_point_line = (LinearLayout)view.findViewById(R.id.gallery_point_line);
        gallery_text_layout.setBackgroundColor(Color.argb(150, 135, 135, 152));
        gallery_down_layout = (FrameLayout)view.findViewById(R.id.gallery_down_layout);
        
        gallery_point_line.destroyDrawingCache();
        
        top_layout = (RelativeLayout)findViewById(R.id.top_layout);
        back_img = (ImageButton)findViewById(R.id.back_img);
        back_img.setOnClickListener(this);
        top_title = (TextView)findViewById(R.id.top_title);
        top_title.setText(program_title);
        fabu_text = (TextView)findViewById(R.id.fabu_text);
        fabu_text.setOnClickListener(this);
        top_search_layout = (RelativeLayout)findViewById(R.id.top_search_layout);
        top_search_edit = (EditText)findViewById(R.id.top_search_edit);
        top_search_edit.setOnClickListener(this);
        
        // The publish button is set visible only inside the top-bar branch, so need_fabu has
        // effect only when need_top is 1.
        if (need_top == 1) {
        	top_layout.setVisibility(View.VISIBLE);
        	if (need_fabu == 1) {
        		fabu_text.setVisibility(View.VISIBLE);
        	}
        }
        if (need_search == 1) {
        	top_search_layout.setVisibility(View.VISIBLE);
        }
        
        no_data_layout = (RelativeLayout)findViewById(R.id.no_data_layout);
        no_data_text = (TextView)findViewById(R.id.no_data_text);
        no_data_text.setOnClickListener(this);
        progress_bar_layout = (RelativeLayout)findViewById(R.id.progress_bar_layout);
        ptrl = (PullToRefreshLayout)findViewById(R.id.refresh_view);
        ptrl.setOnRefreshListener(this);
        contact_listview = (PullableListView)findViewById(R.id.contact_listview);
        contact_listview.setOnItemClickListener(this);
    }
	
	@Override
	protected void onDestroy() {
		// Passes TAG, the tag set on every request here, to cancelRequest before the activity goes
		// away.
		VolleyRequestUtil.getInstance(this).cancelRequest(TAG);
		if (data_list != null && data_list.size() > 0) {
			data_list.clear();
		}
		super.onDestroy();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean flag = true;
        // Back with need_top 1 takes the default handling; otherwise a "SHENGHUO_INDEX_DATA_END"
        // broadcast is sent and true is returned, consuming the key so the default back handling
        // does not run.
        if(keyCode==KeyEvent.KEYCODE_BACK){
        	Log.e(TAG, "子控件调用了back事件");
        	if (need_top == 1) {
        		flag = super.onKeyDown(keyCode, event);
        	}
        	else {
        		 this.sendBroadcast(new  Intent("SHENGHUO_INDEX_DATA_END"));
        	}
        }
        else { 
        	flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_img:
				this.finish(); //结束当前activity
				break;
			case R.id.no_data_text:
				// Hides the list and shows the progress bar while the chain reruns from the ad
				// request.
				ptrl.setVisibility(View.GONE);
				progress_bar_layout.setVisibility(View.VISIBLE);
    			no_data_layout.setVisibility(View.GONE);
    			SetAdvData();
				break;
			case R.id.top_search_edit:
				Intent intent = new Intent(this, NxgjscSearchGoodListActivity.class);
				intent.putExtra("search_type", 0);
				intent.putExtra("search_word", "");
				this.startActivity(intent);
				break;
			case R.id.fabu_text:
				// A null or empty shared user id opens the login screen, setting AdvDataShare.TAG
				// to "finish" first.
				if (AdvDataShare.userId == null || AdvDataShare.userId.equals("")) { //用户未登录
    				Intent login_intent = new Intent(this, LoadOrRegister.class);
    				AdvDataShare.TAG = "finish";
    				this.startActivity(login_intent);
    			}
				else {
					Intent fabu_intent = new Intent(this, ZiXunFaBuAActivity.class);
					// The publish screen reads its program from these extras.
					AdvDataShare.fabu_type = program_title;
					AdvDataShare.program_id = program_id;
					fabu_intent.putExtra("fabu_type", program_title);
					fabu_intent.putExtra("program_id", program_id);
					this.startActivity(fabu_intent);
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.e(TAG, "***第"+position+"被选中");
		
		//点击广告条
		if (parent.getId() == R.id.gallery && adv_data_list.size() > 0) {
			Log.e(TAG, "点击gallery执行");
			Intent guanggao_intent = new Intent(this, SingleWebViewActivity.class);
			guanggao_intent.putExtra("web_title", "");
			guanggao_intent.putExtra("web_url", adv_data_list.get(position % adv_data_list.size()).getAdvertiseUrl());
			this.startActivity(guanggao_intent);
		}
		
		//点击内容列表
		if (parent.getId() == R.id.contact_listview) {
			Intent detail_intent = new Intent();
			detail_intent.setClass(this,SingleContentDetailActivity.class);
			// List positions count the banner header, so the header count is subtracted: with a
			// banner, position 1 is the first content item.
			detail_intent.putExtra("content_id",adapter.getDataList().get(position-contact_listview.getHeaderViewsCount()).getContent_id());
			detail_intent.putExtra("program_title", "内容详情");
			// Only a program titled "随手拍拍", compared ignoring case, gets the extra title_type.
			if("随手拍拍".equalsIgnoreCase(program_title)){
	    		detail_intent.putExtra("title_type", "随手拍拍");
			}
			detail_intent.putExtra("program_id",adapter.getDataList().get(position-contact_listview.getHeaderViewsCount()).getProgram().getProgram_id());
			this.startActivity(detail_intent);
		}
	}


	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Resets to page 1 and re-enables pull-up, which the last short or empty page may have
		// turned off.
		datapage = 1;
		contact_listview.setCan_shangla(true);
		adapter.ClearList();
		// The list is reloaded only through the ad callback chain: SetAdvData, then
		// MakeAdvDataAndView, then SetListData. If the ad request fails, its error callback calls
		// SetListData directly.
		SetAdvData();
	}


	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Requests page datapage, which the last shown page already advanced: after page 1 is
		// shown this fetches gotopage=1.
		SetListData();
	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Returns early when no ads are loaded, which also avoids a modulo by zero below.
		if (adv_data_list.size() == 0) {
			return;
		}
		
		gallery_text.setText(adv_data_list.get(position%adv_data_list.size()).getAdvertiseTitle());
		
		//小点背景
		gallery_point_line.removeAllViews();
		for (int j = 0; j < adv_data_list.size(); j++){
			ImageView point2 = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(10, 0, 0, 0);
			point2.setLayoutParams(lp);
			if (j == position%adv_data_list.size()) {
				point2.setImageResource(R.drawable.in_bt_roll2);
			}
			else {
				point2.setImageResource(R.drawable.in_bt_roll);
			}
			
			gallery_point_line.addView(point2);
		}
	}


	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
