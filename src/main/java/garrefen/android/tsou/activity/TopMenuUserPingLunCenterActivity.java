/*
 * Shows the signed-in user's own comments in a pull-to-refresh list, with a radio group that
 * switches between two comment types held in local_type (0 or 1). LoadData builds a paged URL from
 * datapage and PAGESIZE and queues it through VolleyRequestUtil. When the response arrives, its
 * JSON text goes into list_result, and the parser for the current type reads it. That parser
 * appends the items, binds the matching adapter and advances datapage. The first load, a tab
 * switch, pull-down refresh, pull-up load-more and the retry text all go through the same LoadData
 * path. The shared fields datapage, isFirst and local_type decide the page to fetch and which
 * indicators to close.
 */
package garrefen.android.tsou.activity;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.Comment;
import cn.sylavik.bean.GoodCommentInfo;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

import lorberel.android.tsou.adapter.GoodCommentListAdapter2;
import lorberel.android.tsou.adapter.MainMessageListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import norvilia.android.tsou.tuils.VolleyRequestUtil;

/**
 * 用户评论中心
 */
public class TopMenuUserPingLunCenterActivity extends ActivityGroup implements
		View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
	private static final String TAG = "TopMenuUserPingLunCenterActivity";
	private ImageButton back_img;
	private Button delete_button;
	private RadioGroup radiogroup;
	private RelativeLayout no_data_layout;
	private RelativeLayout progress_bar_layout;
	private TextView no_data_text;
	private PullToRefreshLayout ptrl;
	private PullableListView contact_listview;

	/** 当前请求接口的页码值，默认是1为第一页，以后会递增 */
	private int datapage = 1;
	private boolean isfinish = false;
	/** 是不是首次请求接口 */
	private boolean isFirst = true;
	/** 默认当前是0,表示是展示的是咨讯评论,1表示的是展示的是商品评论 */
	private int local_type;

	/**
	 * Shows the comment list for type 0; removeMyList is called on it when the tab is switched or
	 * the list is refreshed.
	 */
	private MainMessageListAdapter adapter;
	/**
	 * Shows the list for type 1; ClearList empties it on tab switch and on refresh.
	 */
	private GoodCommentListAdapter2 adapter2;
	private List<GoodCommentInfo> good_list = new ArrayList<GoodCommentInfo>();
	private List<Comment> content_list = new ArrayList<Comment>();

	/** 每页的数据量,请求接口用 */
	private static final int PAGESIZE = 6;
	private ProgressDialog pd;
	/**
	 * Holds the raw JSON text of the last response; the parse methods read this field rather than
	 * taking the response as an argument.
	 */
	private String list_result="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Both adapters are created before InitView, because the radio and refresh listeners
		// registered there call their clear methods.
		adapter = new MainMessageListAdapter(this);
		adapter2 = new GoodCommentListAdapter2(this);
		setContentView(R.layout.activity_top_menu_user_ping_lun_center);
		InitView();
		LoadData();
	}

	/**
	 * 从服务端获取用户的评论数据
	 */
	private void LoadData() {
		String list_url = "";
		if (local_type == 0) {
			content_list.clear();// 先清空1遍
			// The server page index is zero-based: datapage 1 sends gotopage=0, datapage 3 sends
			// gotopage=2, and each asks for PAGESIZE (6) items.
			list_url = "http://www.api-server.example/findUserAllCommentList?user_id="
					+ AdvDataShare.userId + "&gotopage=" + (datapage - 1)
					+ "&pagesize=" + PAGESIZE;
		} else if (local_type == 1) {
			good_list.clear();// 先清空1遍
			list_url = "http://www.api-server.example/findUserAllCommentList?user_id="
					+ AdvDataShare.userId + "&gotopage=" + (datapage - 1)
					+ "&pagesize=" + PAGESIZE;
		}
		
		Log.e(TAG, "当前的评论的url=" + list_url);
		JsonArrayRequest request = new JsonArrayRequest(list_url,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						list_result = response.toString();
						Log.e(TAG, "*****list_result=" + list_result);
						if (local_type == 0) {
							MakeZixunPinglunDataAndView();
						} else if (local_type == 1) {
							MakeGoodPinglunDataAndView();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, "*****error=" + error.getMessage());
						// The progress dialog is shown only on a tab switch; it is dismissed here
						// or in the parse methods, whichever runs.
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
						// While isFirst is still true, the request was not started by the pull
						// layout, so there is no pull indicator to close.
						if (!isFirst) {
							ptrl.refreshFinish(PullToRefreshLayout.FAIL);
							ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
						}
						progress_bar_layout.setVisibility(View.GONE);
						no_data_text.setText("评论数据加载失败,点击重试");
						// Only the failure text is made clickable; clicking it reaches onClick,
						// which hides the list and calls LoadData again.
						no_data_text.setClickable(true);
						no_data_layout.setVisibility(View.VISIBLE);
					}
				});
		// The tag marks this request as belonging to this screen within the shared Volley queue.
		request.setTag(TAG);
		VolleyRequestUtil.getInstance(this).addToRequestQueue(request);
	}

	/**
	 * 商品评论解析json串到页面显示
	 */
	protected void MakeGoodPinglunDataAndView() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}

		// An empty result shows the empty text only on the first page. On datapage 2, a response
		// of "[]" still enters this branch: Gson returns an empty list, size 0 is below 6, and the
		// end-of-data toast is shown.
		if ((!list_result.equals("") && !list_result.equals("[]")) || datapage > 1) {
			Gson gson = new Gson();
			// 解析json数据为数组
			Type listtype = new TypeToken<ArrayList<GoodCommentInfo>>() {
			}.getType();
			// 将解析出来的数组加入到List中
			good_list.addAll((List<GoodCommentInfo>) gson.fromJson(list_result,
					listtype));
			Log.e(TAG, "当前用户商品评论列表长度是:" + good_list.size());
			progress_bar_layout.setVisibility(View.GONE);
			no_data_layout.setVisibility(View.GONE);
			// The first load is not started by the pull layout, so there is no refresh or
			// load-more to finish. Later loads close both indicators with result code SUCCEED.
			if (!isFirst) {
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			} else {
				isFirst = false;
			}
			ptrl.setVisibility(View.VISIBLE);
			// The adapter is set again on every success, so the list view shows whatever good_list
			// holds after this parse.
			adapter2.SetList(good_list);
			contact_listview.setAdapter(adapter2);
			// 下着一次请求自增页面
			datapage++;
			// The list is cleared before each request, so its size here is the size of the page
			// just parsed. For example, 4 items is less than 6, so pull-up loading is switched
			// off.
			if (good_list.size() < PAGESIZE) {
				// 表示后续已经没有数据了,轻提示1下
				contact_listview.setCan_shangla(false);
				Toast.makeText(this, "商品评论数据加载完毕", Toast.LENGTH_SHORT).show();
			}
		} else {
			// The first page came back empty, so the empty-state text is shown and is not
			// clickable.
			if (!isFirst) {
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
			progress_bar_layout.setVisibility(View.GONE);
			no_data_text.setText("暂无任何商品评论");
			no_data_text.setClickable(false);
			no_data_layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 资讯评论解析json串到页面显示
	 */
	protected void MakeZixunPinglunDataAndView() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}

		// Uses the same branching and paging rules as the goods parser, applied to content_list
		// and adapter.
		if ((!list_result.equals("") && !list_result.equals("[]")) || datapage > 1) {
			Gson gson = new Gson();
			// 解析json数据为数组
			Type listtype = new TypeToken<ArrayList<Comment>>() {
			}.getType();
			// 将解析出来的数组加入到List中
			content_list.addAll((List<Comment>) gson.fromJson(list_result,
					listtype));
			Log.e(TAG, "当前用户评论列表长度是:" + content_list.size());
			progress_bar_layout.setVisibility(View.GONE);
			no_data_layout.setVisibility(View.GONE);
			if (!isFirst) {
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			} else {
				isFirst = false;
			}
			ptrl.setVisibility(View.VISIBLE);
			adapter.setList(content_list);
			contact_listview.setAdapter(adapter);
			// 下着一次请求自增页面
			datapage++;
			if (content_list.size() < PAGESIZE) {
				// 表示后续已经没有数据了,轻提示1下
				contact_listview.setCan_shangla(false);
				Toast.makeText(this, "资讯评论数据加载完毕", Toast.LENGTH_SHORT).show();
			}
		} else {
			if (!isFirst) {
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
			progress_bar_layout.setVisibility(View.GONE);
			no_data_text.setText("暂无任何资讯评论");
			no_data_text.setClickable(false);
			no_data_layout.setVisibility(View.VISIBLE);
		}
	}

	private void InitView() {
		// The dialog cannot be cancelled by the user, so it stays up until a response or an error
		// dismisses it.
		pd = new ProgressDialog(this);
		pd.setMessage("请稍后...");
		pd.setIndeterminate(false);
		pd.setCancelable(false);

		back_img = (ImageButton) findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		delete_button = (Button) findViewById(R.id.delete_button);
		delete_button.setOnClickListener(this);

		radiogroup = (RadioGroup) findViewById(R.id.radio_group);
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each tab switch resets paging to the first page and clears the old adapter
				// before loading the selected type.
				if (checkedId == R.id.pinglun_zixun_button) {
					local_type = 0;
					// 每次切换的时候先清空下
					adapter.removeMyList();
					datapage = 1;
					pd.show();
					LoadData();
				} else if (checkedId == R.id.pinglun_good_button) {
					local_type = 1;
					// 每次切换的时候先清空下
					adapter2.ClearList();
					datapage = 1;
					pd.show();
					LoadData();
				}
			}
		});

		no_data_layout = (RelativeLayout) findViewById(R.id.no_data_layout);
		no_data_text = (TextView) findViewById(R.id.no_data_text);
		no_data_text.setOnClickListener(this);
		progress_bar_layout = (RelativeLayout) findViewById(R.id.progress_bar_layout);
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);
		contact_listview = (PullableListView) findViewById(R.id.contact_listview);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.no_data_text:
			// Retry puts the screen back in its loading state: list hidden, spinner visible.
			ptrl.setVisibility(View.GONE);
			progress_bar_layout.setVisibility(View.VISIBLE);
			no_data_layout.setVisibility(View.GONE);
			LoadData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新需要重新设置当前的页码
		datapage = 1;
		// Pull-up loading is turned back on, because an earlier short page may have disabled it.
		contact_listview.setCan_shangla(true);
		// 下拉刷新的话,需要先清空就的
		if (local_type == 0) {
			adapter.removeMyList();
		} else if (local_type == 1) {
			adapter2.ClearList();
		}
		// 需要重新加载数据
		LoadData();
	}

	/**
	 * Load-more reuses the current datapage, which the last successful parse already moved to the
	 * next page.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 加载更多
		LoadData();
	}

}
