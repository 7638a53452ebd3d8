/*
 * Runs a paged keyword search against a server and lists the hits in a pull-to-refresh list,
 * either as content items (search_type 0) or as goods (search_type 1). onCreate reads the search
 * word, type and category from the launching intent, picks the matching adapter, binds the views
 * and sends the first request. NewSetData posts the query for page datapage through Volley; the
 * response string lands in search_result, and LoadSearchListDataAndView parses it with Gson, binds
 * it and advances datapage. Pull-down refresh and a new search reset datapage to 1 and clear the
 * adapter, pull-up loading just asks for the next page, and tapping an item opens the matching
 * detail screen.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylavik.bean.Content;
import cn.sylavik.bean.GoodInfo;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

import lorberel.android.tsou.adapter.GjpgscXinWenListAdapter;
import lorberel.android.tsou.adapter.NxgjscGoodListAdapter2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norvilia.android.tsou.tuils.VolleyRequestUtil;

public class NxgjscSearchGoodListActivity extends Activity implements
		View.OnClickListener, PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
	private static final String TAG = "NxgjscGoodListActivity";
	private TextView top_title;
	private ImageButton back_img,good_search_button,search_frame_image;
	private TextView no_data_text;
	private RelativeLayout no_data_layout,progress_bar_layout;
	private PullToRefreshLayout ptrl; 
	private PullableListView content_gridview;
	private GjpgscXinWenListAdapter adapter2;
	private NxgjscGoodListAdapter2 adapter;
	/**
	 * Each list holds only the page from the latest response: NewSetData clears the list for the
	 * current search_type before sending, and the response then adds that one page.
	 */
	private List<GoodInfo> good_list = new ArrayList<GoodInfo>();
	private List<Content> content_list = new ArrayList<Content>();
	private String search_result = "";
	/**
	 * This is the 1-based page to request next. It is sent as gotopage datapage-1, so page 1 goes
	 * out as 0. It moves up by one after each response that is shown.
	 */
	private int datapage = 1;
	private boolean isfinish = false;
	/**
	 * Ten results are asked for per request, and a response shorter than this is taken as the last
	 * page.
	 */
	private static final int PAGESIZE = 2*5;
	/**
	 * Stays true until the first response is shown. That load starts from onCreate rather than
	 * from a pull gesture, so there is no refresh or load-more state to finish.
	 */
	private boolean isFirst = true;
	private EditText search_edit;
	private String search_word,category_id,category_name;
	private int search_type,need_back_img;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nxgjsc_search_good_list);
		Intent intent = getIntent();
		search_word = intent.getExtras().getString("search_word");
		search_type = intent.getExtras().getInt("search_type");
		// getInt gives 0 when the extra is absent, so category_id is then "0". It is kept as a
		// string for the request map and the detail intents.
		category_id = intent.getExtras().getInt("category_id") + "";
		Log.e(TAG,"search_word="+search_word);
		Log.e(TAG,"search_type="+search_type);
		// Only one of adapter2 or adapter is built, matching search_type, and later code chooses
		// between them with the same test.
		if(search_type==0){
			adapter2 = new GjpgscXinWenListAdapter(this);//内容接口对应的adapter2对应的是类似于资讯列表
		}else if(search_type==1){
			adapter = new NxgjscGoodListAdapter2(this);//商品接口对应的adapter对应的类似于商品列表
		}
		InitView();
		NewSetData();
	}
	private void NewSetData() {
		String search_url = "";
		if(search_type==0){
			if(content_list!=null&&content_list.size()>0) content_list.clear();
            search_url = "http://www.portal.example/searchContent";
		}else if(search_type==1){
			if(good_list!=null&&good_list.size()>0) good_list.clear();
			search_url = "http://www.portal.example/searchGoodInfo";
		}else if(search_type==2){
			search_url = "http://www.portal.example/searchQiyeInfo";
		}
		// The listeners only save the body or show the error panel. All parsing and binding happen
		// in LoadSearchListDataAndView.
		StringRequest stringRequest = new StringRequest(Method.POST,search_url,
				new Response.Listener<String>() {
                   @Override
                   public void onResponse(String response) {  
                       // response 就是服务端返回的数据
                       search_result = response.toString(); 
        			   Log.d(TAG, "search_result="+search_result);
        			   LoadSearchListDataAndView();
                   }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, error.getMessage(), error);
                        // On the first load no pull gesture is in progress, so only the panels
                        // change. The error text becomes clickable, and a tap on it retries
                        // through onClick with the same datapage.
                        if(!isFirst){
                            ptrl.refreshFinish(PullToRefreshLayout.FAIL);
                            ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
                        }
                        progress_bar_layout.setVisibility(View.GONE);
				     	no_data_text.setText("内容加载失败,点击重试");
				     	no_data_text.setClickable(true);
				     	no_data_layout.setVisibility(View.VISIBLE);
                    }
                }) {
            @Override  
            protected Map<String, String> getParams() {  
                Map<String, String> map = new HashMap<String, String>();  
                map.put("door_id","4690");
                map.put("search_word",search_word);
                map.put("gotopage", (datapage-1) +"");
                map.put("pagesize",PAGESIZE+"");
                if(search_type==1) map.put("category_id",category_id);
                return map;
            }
        };
		// The tag lets onDestroy cancel any request that is still pending.
		stringRequest.setTag(TAG);
        VolleyRequestUtil.getInstance(this).addToRequestQueue(stringRequest);
	}
	protected void LoadSearchListDataAndView() {
		// An empty body or a bare empty JSON array counts as no results, and Gson is skipped.
		if(!search_result.equals("") && !search_result.equals("[]")){
			Gson gson = new Gson();
			if(search_type==0){
				Type listtype = new TypeToken<ArrayList<Content>>(){}.getType();
				content_list.addAll((List<Content>)gson.fromJson(search_result, listtype));
				Log.e(TAG, "content_list.size="+content_list.size());
			}else if(search_type==1){
				Type listtype = new TypeToken<ArrayList<GoodInfo>>(){}.getType();
				good_list.addAll((List<GoodInfo>)gson.fromJson(search_result, listtype));
				Log.e(TAG, "good_list.size="+good_list.size());
			}
		}
		if(search_type==0){
			// On page 1 an empty list shows the not-found message. On later pages the list is
			// rebound even when this page came back empty.
			if(content_list.size() > 0 || datapage > 1){
				progress_bar_layout.setVisibility(View.GONE);
				no_data_layout.setVisibility(View.GONE);
				if(!isFirst){
					ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				    ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}else{
					isFirst = false;
				}
				ptrl.setVisibility(View.VISIBLE);
				adapter2.SetDataList(content_list);
				content_gridview.setAdapter(adapter2);
				// Scrolls to the first row of the page just loaded. For datapage 2 this is
				// (2-1)*10 = 10, and datapage then moves to 3. An empty later page also comes
				// here, and only ends pull-up loading.
				content_gridview.setSelection((datapage - 1) *PAGESIZE);
				datapage ++ ;		
				// The list holds only this page, so fewer than 10 items means the server has no
				// more. For example, a page of 7 turns pull-up loading off until a refresh or a
				// new search turns it back on.
				if(content_list.size()<PAGESIZE){
				    content_gridview.setCan_shangla(false);//禁用上拉加载
				}
			}else{
				progress_bar_layout.setVisibility(View.GONE);
		     	no_data_text.setText("暂未搜到任何内容");
		     	no_data_text.setClickable(false);
		     	no_data_layout.setVisibility(View.VISIBLE);
			}
		}else if(search_type==1){
			if(good_list.size() > 0 || datapage > 1){
				progress_bar_layout.setVisibility(View.GONE);
				no_data_layout.setVisibility(View.GONE);
				if(!isFirst){
					ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				    ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}else{
					isFirst = false;
				}
				ptrl.setVisibility(View.VISIBLE);
				adapter.SetDataList(good_list);
				content_gridview.setAdapter(adapter);
				// Each row holds two goods, so the offset is halved: datapage 3 gives (3-1)*10/2 =
				// 10.
				content_gridview.setSelection((datapage - 1) *PAGESIZE/2);//两个商品一行
				datapage ++ ;		
				if(good_list.size()<PAGESIZE){
				    content_gridview.setCan_shangla(false);//禁用上拉加载
				}
			}else{
				progress_bar_layout.setVisibility(View.GONE);
		     	no_data_text.setText("暂未搜到任何商品");
		     	no_data_text.setClickable(false);
		     	no_data_layout.setVisibility(View.VISIBLE);
			}
		}
	  }
	
	private void InitView() {
		back_img = (ImageButton) findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		// Only goods searches make the back button visible here. onKeyDown likewise lets the back
		// key through only for them.
		if(search_type==1){
			back_img.setVisibility(View.VISIBLE);
		}
		top_title = (TextView)findViewById(R.id.top_title);
		good_search_button = (ImageButton)findViewById(R.id.good_search_button);
		good_search_button.setOnClickListener(this);
		search_edit = (EditText)findViewById(R.id.search_edit);
		search_frame_image = (ImageButton)findViewById(R.id.search_frame_image);
		search_frame_image.setOnClickListener(this);

		no_data_layout = (RelativeLayout)findViewById(R.id.no_data_layout);
		no_data_text = (TextView)findViewById(R.id.no_data_text);
		no_data_text.setOnClickListener(this);
		progress_bar_layout = (RelativeLayout)findViewById(R.id.progress_bar_layout);

		ptrl = ( (PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);

		content_gridview = (PullableListView)findViewById(R.id.content_gridview);
		if(search_type==0){
			content_gridview.setDivider(null);
		}
		content_gridview.setOnItemClickListener(this);
		

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			NxgjscSearchGoodListActivity.this.finish();
			break;
		case R.id.no_data_text:
			// A retry keeps datapage, so it asks again for the page that failed, with the spinner
			// shown in place of the list.
			ptrl.setVisibility(View.GONE);
			progress_bar_layout.setVisibility(View.VISIBLE);
			no_data_layout.setVisibility(View.GONE);
			NewSetData();
			break;
		case R.id.search_frame_image:
            // A new search restarts at page 1 with the edited text. An empty field is sent as an
            // empty search_word. Pull-up loading is turned back on, as onRefresh does.
            datapage = 1;
			content_gridview.setCan_shangla(true);//启用上拉加载
			if(search_type==0){
				adapter2.ClearList();
			}else if(search_type==1){
				adapter.ClearList();
			}
			search_word = search_edit.getText().toString();
			ptrl.setVisibility(View.GONE);
			progress_bar_layout.setVisibility(View.VISIBLE);
			no_data_layout.setVisibility(View.GONE);
			NewSetData();
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Refresh starts again from page 1 and empties the adapter before the request, so the list
		// is rebuilt from the first page.
		datapage = 1;
		content_gridview.setCan_shangla(true);//启用上拉加载
	    if(search_type==0){
	    	adapter2.ClearList();
		}else if(search_type==1){
			adapter.ClearList();
		}
        NewSetData();
	}
	
  @Override
  protected void onDestroy() {
	Log.d(TAG, "NxgjscGoodListActivity onDestroy执行");
	// Cancelling by tag stops Volley from delivering a late response to the views of a destroyed
	// activity.
	VolleyRequestUtil.getInstance(this).cancelRequest(TAG);
    if(search_type==0){
	      if(content_list!=null&&content_list.size()>0) content_list.clear();
	}else if(search_type==1){
		  if(good_list!=null&&good_list.size()>0) good_list.clear();
	}
    super.onDestroy();
  }

  @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.e(TAG,"主activity的onKeyDown方法被调用");
		// For content searches the back key is reported as unhandled, and Activity's own handling
		// is never reached, so back does not close this screen. Goods searches get the normal
		// behaviour.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			if(search_type==1){
				return super.onKeyDown(keyCode, event);
			}else{
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Uses the datapage left by the last shown response, which already points at the next
		// page.
		NewSetData();
	}

  @Override
  public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	// Each detail screen gets the tapped item's id plus this search's category_id, and goods are
	// sent with good_type 0.
	if(search_type==0){
		Intent intent = new Intent(this,SingleContentDetailActivity.class);
		intent.putExtra("content_id", adapter2.getDataList().get(arg2).getContent_id());
		intent.putExtra("program_title","内容详情" );
		intent.putExtra("category_id",category_id);
		startActivity(intent);
	}else if(search_type==1){
		Intent good_detail_intent = new Intent(NxgjscSearchGoodListActivity.this, ProductDetail2Activity.class);
		good_detail_intent.putExtra("good_id", adapter.getDataList().get(arg2).getGoodId());
		good_detail_intent.putExtra("good_type", 0);
		good_detail_intent.putExtra("category_id", category_id);
		startActivity(good_detail_intent);
	}
  }
}
