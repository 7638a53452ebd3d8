/*
 * Shows the current user's message replies in a pull-to-refresh list, one page at a time, using a
 * Volley JSON array request. SetCommentListData builds the page URL from datapage and queues the
 * request under TAG. The success callback hands the raw text to MakeZixunCommentDataAndView, which
 * parses it, swaps the empty-state and progress views, advances datapage and turns off pull-up
 * when a page comes back short. Pull-down resets datapage to 1, pull-up loads the next page, and
 * the clickable empty-state text re-runs the load; onDestroy cancels pending requests by the same
 * tag.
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

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.ReplyMsgListBean;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

import lorberel.android.tsou.adapter.ReplyMsgListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import norvilia.android.tsou.tuils.VolleyRequestUtil;

/**
 * 
 * 类说明:留言回复列表 
 */
public class ReplyMsgListActivity extends Activity implements View.OnClickListener,
		PullToRefreshLayout.OnRefreshListener {
	private static final String TAG = "ReplyMsgListActivity";
	/**
	 * Rows per page; a parsed page smaller than this is treated as the last one and pull-up
	 * loading is switched off.
	 */
	private static final int PAGESIZE = 10;
	private PullableListView contact_listview;
	private ReplyMsgListAdapter adapter;
	private ImageButton back_img;
	private RelativeLayout no_data_layout;
	private RelativeLayout progress_bar_layout;
	private TextView no_data_text;
	private List<ReplyMsgListBean> data_list = new ArrayList<ReplyMsgListBean>();
	/**
	 * Raw JSON text of the latest response, kept so the parser can compare it with the empty-body
	 * markers before parsing.
	 */
	private String zixun_comment_str = "";
    /**
     * One-based page counter; the URL sends datapage-1, and it is advanced only after a result is
     * shown.
     */
    private int datapage=1;
	private boolean isfinish = false;
	private PullToRefreshLayout ptrl;
	/**
	 * True until the first shown result; while true the refresh layout is not told to finish,
	 * because the first load comes from onCreate rather than from a pull gesture.
	 */
	private boolean isFirst=true;
	private int user_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zi_xun_comment_list);
		// The adapter is created before InitView and the first request, so the response callback
		// and onRefresh have one to fill.
		adapter = new ReplyMsgListAdapter(this);
		InitView();
		SetCommentListData();
	}

	private void SetCommentListData() {
		// Emptied before every request, so after a response data_list holds only the newest page
		// and the size check later measures that page alone.
		if (data_list != null && data_list.size() > 0) {
			data_list.clear();
		}
		// For example datapage 3 sends gotopage=2; the pagesize=10 written here equals PAGESIZE.
		String zixun_comment_url="http://www.orderportal.example/findUserMessageList?gotopage="+(datapage-1)+"&pagesize=10&user_id="+AdvDataShare.userId+"&door_id=4690";		
		JsonArrayRequest request = new JsonArrayRequest(zixun_comment_url,
				new Response.Listener<JSONArray>() {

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
						progress_bar_layout.setVisibility(View.GONE);
						no_data_text.setText("数据加载失败,点击重试");
						// Refresh and load-more animations are finished only after the first load,
						// since no gesture is in progress during the initial one.
						if (!isFirst) {
							ptrl.refreshFinish(PullToRefreshLayout.FAIL);
							ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
						}
						// A clickable empty-state text acts as the retry button handled in
						// onClick.
						no_data_text.setClickable(true);
						no_data_layout.setVisibility(View.VISIBLE);

					}
				});
		// The tag lets onDestroy cancel this request if the screen closes before it completes.
		request.setTag(TAG);
		VolleyRequestUtil.getInstance(this).addToRequestQueue(request);
	}

	/**
	 * Parses zixun_comment_str into data_list and picks the view state. A body of null, empty text
	 * or [] adds nothing; if that leaves the list empty on page 1, a non-clickable no-replies
	 * message is shown instead of the list.
	 */
	protected void MakeZixunCommentDataAndView() {
		Gson gson = new Gson();
		Type listtype1 = new TypeToken<List<ReplyMsgListBean>>() {
		}.getType();
		if (!zixun_comment_str.equals("null") && !zixun_comment_str.equals("")
				&& !zixun_comment_str.equals("[]")) {
			data_list.addAll((List<ReplyMsgListBean>) gson.fromJson(zixun_comment_str,
					listtype1));
			Log.e(TAG, "*****data_list.size=" + data_list.size());
		}
		// An empty result on a later page takes the else branch: the list stays visible, datapage
		// still advances, and the size check below then stops further pull-up.
		if (data_list.size() == 0 && datapage == 1) {
			progress_bar_layout.setVisibility(View.GONE);
			no_data_text.setText("暂无任何回复");
			if (!isFirst) {
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
			no_data_text.setClickable(false);
			no_data_layout.setVisibility(View.VISIBLE);
		} else {
			progress_bar_layout.setVisibility(View.GONE);
			no_data_layout.setVisibility(View.GONE);
			if (!isFirst) {
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			} else {
				// The first result only clears the flag, because there is no refresh gesture to
				// finish.
				isFirst = false;

			}
			ptrl.setVisibility(View.VISIBLE);
			adapter.setList(data_list);
			contact_listview.setAdapter(adapter);
			datapage++;
			// For example 7 parsed rows: 7 < 10, so pull-up is disabled and a finished toast is
			// shown; exactly 10 rows leaves pull-up on.
			if (data_list.size() < PAGESIZE) {
				contact_listview.setCan_shangla(false);
				Toast.makeText(this, "数据加载完毕", Toast.LENGTH_SHORT).show();	
			}
		}
	}

	private void InitView() {
		back_img = (ImageButton) findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText("留言回复");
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
		// Cancels by the TAG set on each request, so a response that arrives later does not update
		// the views of a destroyed screen.
		VolleyRequestUtil.getInstance(this).cancelRequest(TAG);
		if (data_list != null && data_list.size() > 0) {
			data_list.clear();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back_img:
			finish();
			
			break;
		case R.id.no_data_text:
			// Retry hides the list and shows the spinner until the response callback switches the
			// views back.
			ptrl.setVisibility(View.GONE);
			progress_bar_layout.setVisibility(View.VISIBLE);
			no_data_layout.setVisibility(View.GONE);
			SetCommentListData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Restarts at page 1 and re-enables the pull-up that a short page may have disabled.
		datapage = 1;
		contact_listview.setCan_shangla(true);
		adapter.removeMyList();
		SetCommentListData();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// Uses the current datapage, which was already advanced past the last page shown.
			SetCommentListData();
	}

	

}
