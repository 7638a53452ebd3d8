/*
 * Lists the comments on one piece of content, whose content_id arrives in the launching intent.
 * Comments are loaded page by page over Volley and parsed with Gson. SetCommentListData requests
 * page datapage-1, and on success MakeZixunCommentDataAndView fills the list and moves datapage
 * forward. Pull-down restarts at page 1, pull-up fetches the next page, and the failure text
 * retries when tapped. isFirst separates the automatic first load from loads started by a gesture.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylavik.bean.Comment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

import lorberel.android.tsou.adapter.MainMessageListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import norvilia.android.tsou.tuils.VolleyRequestUtil;

/**
 * 咨询的评论列表
 * */
public class ZiXunCommentListActivity extends Activity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener{
	
	private static final String TAG = "ZiXunCommentListActivity";
	private ImageButton back_img;
	private PullToRefreshLayout ptrl;
	private PullableListView contact_listview;
	private MainMessageListAdapter adapter;
	private RelativeLayout no_data_layout,progress_bar_layout;//进度条的布局对象
	private TextView no_data_text;
	
	/**
	 * Emptied before each request, so after a response it holds just that page and its size is the
	 * page's item count.
	 */
	private List<Comment> data_list = new ArrayList<Comment>();//评论数据源
	private String zixun_comment_str = "";
	/**
	 * One-based page number. It is sent as the zero-based gotopage and advanced only after a
	 * response reaches the list branch.
	 */
	private int datapage = 1;//当前用户浏览的第几页数据
	private static final int PAGESIZE = 6;//默认每页的记录数
	private boolean isfinish = false;
	/**
	 * While true, gesture indicators are left alone, because the onCreate request has no refresh
	 * or load-more in progress to close.
	 */
	private boolean isFirst = true;//是否是第一次请求的
	private int type = 0;
	private int content_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Has to come before setContentView, because window features cannot be requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zi_xun_comment_list);
		// This id goes into every request URL, so the intent must carry a "content_id" extra.
		content_id = getIntent().getExtras().getInt("content_id");
		// type stays 0 unless the intent carries a nonzero "type" extra.
		if(getIntent().getExtras()!=null && getIntent().getIntExtra("type", 0)!=0){
			 type = getIntent().getExtras().getInt("type");
		}
		adapter = new MainMessageListAdapter(ZiXunCommentListActivity.this);
		InitView();
		SetCommentListData();
	}
	// 评论数据请求
	private void SetCommentListData(){
		if(data_list!=null&&data_list.size()>0){
			data_list.clear();
		}
		// With datapage 2 and PAGESIZE 6, this requests gotopage=1&pagesize=6 for this content_id.
		String zixun_comment_url = "http://www.news-portal.example/findContentCommentList?gotopage="+(datapage-1)+"&pagesize="+PAGESIZE+"&content_id="+content_id;
		JsonArrayRequest zixun_comment_jarray_request = new JsonArrayRequest(zixun_comment_url, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
				zixun_comment_str = response.toString();
				Log.e(TAG, "*****zixun_comment_str=" + zixun_comment_str);
				MakeZixunCommentDataAndView();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "*****error=" + error.getMessage());
				// A failure only closes the pull indicators when a gesture opened them.
				if(!isFirst){
					ptrl.refreshFinish(PullToRefreshLayout.FAIL);
					ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
				}
				progress_bar_layout.setVisibility(View.GONE);
				no_data_text.setText("品牌数据加载失败,点击重试");
				// Clickable only after a failure, so onClick can retry the same page.
				no_data_text.setClickable(true);
				no_data_layout.setVisibility(View.VISIBLE);
			}
		});
		// Tagged so onDestroy can cancel it and keep callbacks away from a destroyed activity.
		zixun_comment_jarray_request.setTag(TAG);
		VolleyRequestUtil.getInstance(ZiXunCommentListActivity.this).addToRequestQueue(zixun_comment_jarray_request);
	}
	
	// 构造咨询评论数据并显示视图
	protected void MakeZixunCommentDataAndView() {
		Gson gson = new Gson();			
		Type listtype1 = new TypeToken<List<Comment>>() {}.getType();
		// The JSONArray text is "[]" when empty. These checks avoid calling Gson on empty
		// payloads, leaving data_list at size 0.
		if(!zixun_comment_str.equals("null")&&!zixun_comment_str.equals("")&&!zixun_comment_str.equals("[]")){
			data_list.addAll((List<Comment>) gson.fromJson(zixun_comment_str, listtype1));
			Log.e(TAG, "*****data_list.size="+data_list.size());
		}
		
		//无评论数据
		if (data_list.size() == 0&&datapage==1) {
			progress_bar_layout.setVisibility(View.GONE);
			no_data_text.setText("暂无任何评论");
			if(!isFirst){
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
			no_data_text.setClickable(false);
			no_data_layout.setVisibility(View.VISIBLE);
		}
		//请求到数据之后
		else{
			progress_bar_layout.setVisibility(View.GONE);
			no_data_layout.setVisibility(View.GONE);
			if(!isFirst){
            	ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
            	ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
            else{
            	isFirst =false;
            }
			ptrl.setVisibility(View.VISIBLE);
			adapter.setList(data_list);
			contact_listview.setAdapter(adapter);
			datapage++;
			// A page shorter than PAGESIZE ends paging through setCan_shangla(false). For example,
			// 6 items keeps pull-up on, 5 turns it off, and an empty later page (size 0) turns it
			// off too.
			if(data_list.size()<PAGESIZE){
				 contact_listview.setCan_shangla(false);
				 Toast.makeText(ZiXunCommentListActivity.this, "评论数据加载完毕", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void InitView() {
		back_img = (ImageButton) this.findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		
		no_data_layout = (RelativeLayout) this.findViewById(R.id.no_data_layout);
		no_data_text = (TextView) this.findViewById(R.id.no_data_text);
		no_data_text.setOnClickListener(this);
		
		progress_bar_layout = (RelativeLayout) this.findViewById(R.id.progress_bar_layout);
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);
        contact_listview = (PullableListView)this.findViewById(R.id.contact_listview);
        
	}
	
	protected void onDestroy() {
		// Cancels all requests tagged with TAG, so no late response is handed to this activity
		// after destruction.
		VolleyRequestUtil.getInstance(ZiXunCommentListActivity.this).cancelRequest(TAG);//取消请求
		 if(data_list!=null&&data_list.size()>0){
			data_list.clear();
		 }
		 super.onDestroy();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back_img:
			this.finish();
			break;
		case R.id.no_data_text: //点击重试
			ptrl.setVisibility(View.GONE);
			progress_bar_layout.setVisibility(View.VISIBLE);
			no_data_layout.setVisibility(View.GONE);
			// Reuses the current datapage, because a failed request never advances it.
			SetCommentListData();
			break;
		}
		
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		datapage = 1;
		// Pull-up may have been turned off by a short page, so it is re-enabled before the adapter
		// is cleared and page 1 reloaded.
		contact_listview.setCan_shangla(true);
		adapter.removeMyList();
		SetCommentListData();
	}

	/**
	 * Fetches page datapage, which the previous successful load already advanced.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		SetCommentListData();
	}
}
