/*
 * Shows one product's comments in a pull-to-refresh list, fetching them one page at a time with a
 * Volley POST request. onCreate reads good_id, binds the views in InitView and calls NewSetData.
 * NewSetData stores the response in good_comment_list_result and hands it to
 * MakeGoodCommentListData, which parses it, switches between the list, empty and progress layouts,
 * and advances datapage. Pulling down resets paging to page 1, pulling up requests the next page,
 * and a failure turns the message text into a tap-to-retry button. Requests carry TAG so onDestroy
 * can cancel them.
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

import garrefen.android.tsou.R;

import cn.sylavik.bean.GoodCommentInfo;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

import lorberel.android.tsou.adapter.GoodCommentListAdapter2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import norvilia.android.tsou.tuils.VolleyRequestUtil;

public class GoodCommentListActivity extends Activity implements
		View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
	/**
	 * Also used as the Volley request tag, so that onDestroy cancels every request this screen
	 * queued.
	 */
	private static final String TAG = "GoodCommentListActivity";
	private GoodCommentListAdapter2 adapter2;
	// 当前已加载的评论数据
	private List<GoodCommentInfo> local_comment_list = new ArrayList<GoodCommentInfo>();
	// 请求的页面数据大小
	private static final int PAGESIZE = 10;
	private static final int GOODCOMMENT_NO_NETWORK = 5003;
	private static final int NO_GOODCOMMENT_DATA = 5002;
	private static final int GOODCOMMENT_DATA_END = 5001;
	// 下拉刷新的布局
	private PullToRefreshLayout ptrl;
	// 下拉刷新的ListView
	private PullableListView contact_listview;
	// 返回键
	private ImageButton back_img;
	// 无数据的布局
	private RelativeLayout no_data_layout;
	// 无数据的提示文本
	private TextView no_data_text;
	// 请求数据的页数
	private int datapage = 1;

	// 是否已经到达数据库底部
	private boolean isfinish = false;
	// 首次加载
	private boolean isFirst = true;
	// 加载数据的布局
	private RelativeLayout progress_bar_layout;
	// 商品id
	private int good_id;
	// 请求评论的结果
	private String good_comment_list_result = "";
	// 请求评论列表数据Volley
	private void NewSetData() {
		// The list is emptied before each request, so it only ever holds the page being fetched.
		if (local_comment_list != null && local_comment_list.size() > 0) {
			local_comment_list.clear();
		}

		// 请求所有评论信息
		String good_comment_list_url = "http://www.shop.example/findPageGoodCommentList?good_id="
				+ good_id + "&pagesize=" + PAGESIZE + "&gotopage="
				+ (datapage - 1);
		Log.e(TAG, "*****good_comment_list_url="
				+ good_comment_list_url);
		// The URL above uses zero-based pages: datapage 1 sends gotopage=0 and datapage 3 sends
		// gotopage=2, each with pagesize=10.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				good_comment_list_url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						// The response is kept in a field because MakeGoodCommentListData reads it
						// from there rather than taking a parameter.
						good_comment_list_result = response.toString();
						Log.e(TAG, "*****good_comment_list_result="
								+ good_comment_list_result);
						MakeGoodCommentListData();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, "*****error=" + error.getMessage());
						// No pull gesture is running during the first load started from onCreate,
						// so the layout's finish calls are skipped.
						if (!isFirst) {
							ptrl.refreshFinish(PullToRefreshLayout.FAIL);
							ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
						}
						progress_bar_layout.setVisibility(View.GONE);
						no_data_text.setText("评论数据加载失败,点击重试");
						// Making the text clickable turns it into the retry button that onClick
						// handles; the no-comments branch makes it unclickable again.
						no_data_text.setClickable(true);
						no_data_layout.setVisibility(View.VISIBLE);
					}
				});
		// 设置tag标记,根据tag来取消请求,在activity的onDestroy方法中取消请求
				stringRequest.setTag(TAG);
				VolleyRequestUtil.getInstance(GoodCommentListActivity.this).addToRequestQueue(
						stringRequest);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_comment_list);
		// The launching intent must carry a "good_id" extra; Bundle.getInt yields 0 when the key
		// is missing.
		good_id = getIntent().getExtras().getInt("good_id");
		adapter2 = new GoodCommentListAdapter2(this);
		InitView();
		// InitView runs first because the response callbacks touch the views it binds.
		NewSetData();

	}

	protected void MakeGoodCommentListData() {
		// The bodies "null", "" and "[]" count as no data and are not parsed.
		if (!good_comment_list_result.equals("null")
				&& !good_comment_list_result.equals("")
				&& !good_comment_list_result.equals("[]")) {

			Gson gson = new Gson();
			Type listtype = new TypeToken<ArrayList<GoodCommentInfo>>() {
			}.getType();
			// 获取到的数据式分页显示的
			local_comment_list.addAll((List<GoodCommentInfo>) gson.fromJson(
					good_comment_list_result, listtype));
			Log.e(TAG,
					"local_comment_list.size="
							+ local_comment_list.size());
		}
		// The no-comments message appears only for page 1. An empty later page falls to the else
		// branch, where a size of 0 is below PAGESIZE and disables pull-up.
		if (local_comment_list.size() == 0 && datapage == 1) {
			progress_bar_layout.setVisibility(View.GONE);
			no_data_text.setText("暂无任何评论信息");
			no_data_text.setClickable(false);
			if (!isFirst) {
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
			no_data_layout.setVisibility(View.VISIBLE);

		} else {
			progress_bar_layout.setVisibility(View.GONE);
			no_data_layout.setVisibility(View.GONE);
			if (!isFirst) {
				// 完成刷新操作，显示刷新结果
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);

			} else {
				// Once the first load succeeds, later loads come from gestures and must report
				// their finish to ptrl.
				isFirst = false;
			}
			ptrl.setVisibility(View.VISIBLE);
			adapter2.SetList(local_comment_list);
			// Page 1, including the first page after a pull-down refresh, attaches the adapter;
			// later pages only notify it.
			if (datapage == 1) {
				contact_listview.setAdapter(adapter2);
			} else {
				adapter2.notifyDataSetChanged();
			}
			// datapage advances only on success, so a failed load or a retry asks for the same
			// page again.
			datapage++;
			// 本次请求的数据不足一页,说明已无更多数据,禁止上拉加载
			if (local_comment_list.size() < PAGESIZE) {
				// For example, 7 items end paging. Exactly 10 items leave pull-up enabled, and the
				// next request may come back empty.
				contact_listview.setCan_shangla(false);
				Toast.makeText(GoodCommentListActivity.this, "评论数据加载完毕", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling by tag keeps callbacks from touching views after the activity is gone.
		VolleyRequestUtil.getInstance(this).cancelRequest(TAG);
		Log.e(TAG,
				"GoodCommentListActivityondestory方法执行啦");
		if (local_comment_list != null && local_comment_list.size() > 0) {
			local_comment_list.clear();
		}
		super.onDestroy();
	}

	// 初始化View
	private void InitView() {
		back_img = (ImageButton) findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		// 下拉刷新,上拉加载更多的View容器
		ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		ptrl.setOnRefreshListener(this);
		// 下拉刷新的评论列表ListView
		contact_listview = (PullableListView) findViewById(R.id.contact_listview);
		// 初始化暂无评论数据的布局
		no_data_layout = (RelativeLayout) findViewById(R.id.no_data_layout);
		// 暂无评论信息的提示语或加载失败信息提示
		no_data_text = (TextView) findViewById(R.id.no_data_text);
		no_data_text.setOnClickListener(this);
		// 加载评论数据的View布局
		progress_bar_layout = (RelativeLayout) findViewById(R.id.progress_bar_layout);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.no_data_text:
			// A retry shows progress, hides the message and repeats the request with the current
			// datapage.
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

		// A refresh restarts at page 1 and re-enables the pull-up that a short page switched off.
		datapage = 1;
		contact_listview.setCan_shangla(true);
		adapter2.ClearList();
		NewSetData();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// The next page comes from datapage, which the last successful load already advanced.
		NewSetData();
	}
}
