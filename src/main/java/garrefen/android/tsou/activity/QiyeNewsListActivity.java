/*
 * Shows a paged list of items for the "program_id" extra in a DragListView that supports
 * pull-to-refresh and load-more. Every fetch goes through SetData, which submits
 * GetQiyeNewsListTask. The task requests zero-based page datapage-1 of PAGESIZE items, refills the
 * shared content_list and posts a success, failed or timeout code to the handler. On success the
 * handler gives the page to the adapter, sets isfinish when fewer than PAGESIZE items arrived, and
 * advances datapage. onRefresh resets datapage to 1, so the next success clears the adapter first.
 * Tapping a row opens QiyeNewsDetailActivity with that item's id.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylavik.bean.QiyeContentInfo;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.jj.drag.DragListView;

import lorberel.android.tsou.adapter.QiyeContentListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import norvilia.android.tsou.task.Task;
import norvilia.android.tsou.task.TaskManager;
import norvilia.android.tsou.tuils.CustomerHttpClient;
import norvilia.android.tsou.tuils.NetUtils;

/*******************************************************************************
 * Function:企业栏目下文章列表界面
 ******************************************************************************/
public class QiyeNewsListActivity extends Activity implements
		DragListView.OnRefreshLoadingMoreListener, View.OnClickListener,
		AdapterView.OnItemClickListener {

	private static final String TAG = "QiyeNewsListActivity";

	private static final int QIYE_NEWS_DATA_SUCCESS = 1001;

	private static final int QIYE_NEWS_DATA_FAILED = 1002;

	private static final int QIYE_NEWS_DATA_TIMEOUT = 1003;

	/**
	 * Serves both as the requested page size and as the threshold below which a page is taken to
	 * be the last one.
	 */
	private static final int PAGESIZE = 10;

	private RelativeLayout progress_bar_layout;

	private RelativeLayout no_data_layout;

	private TextView no_data_text;

	private DragListView listview01;

	private int program_id;

	// 上拉加载是否加载完毕
	private boolean isfinish = false;

	// 内容的 gotopage
	private int datapage = 1;

	private QiyeContentListAdapter adapter;

	/**
	 * Holds only the most recent page, because the task clears it before parsing each response.
	 */
	private List<QiyeContentInfo> content_list = new ArrayList<QiyeContentInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qiye_news_list);
		InitGloableTools();
		InitView();
		SetData();
	}

	private void SetData() {
		if (NetUtils.isConnect(this)) {
			TaskManager.getInstance().submit(
					new GetQiyeNewsListTask(Task.TASK_PRIORITY_HEIGHT));
		} else {
			progress_bar_layout.setVisibility(View.GONE);
			no_data_text.setText("检测不到网络,点击重试");
			no_data_text.setClickable(true);
			no_data_layout.setVisibility(View.VISIBLE);
			// datapage 1 means the first load or a refresh, so the refresh header is closed. Later
			// pages close the load-more footer instead.
			if (datapage == 1) {
				listview01.onRefreshComplete();
			} else {
				listview01.onLoadMoreComplete(false);
			}
		}
	}

	private void InitView() {
		progress_bar_layout = (RelativeLayout) findViewById(R.id.progress_bar_layout);
		no_data_layout = (RelativeLayout) findViewById(R.id.no_data_layout);
		no_data_text = (TextView) findViewById(R.id.no_data_text);
		no_data_text.setOnClickListener(this);
		listview01 = (DragListView) findViewById(R.id.listview01);
		listview01.setOnRefreshListener(this);
		listview01.setOnItemClickListener(this);
	}

	private void InitGloableTools() {
		// program_id selects the list in the task's URL.
		program_id = getIntent().getExtras().getInt("program_id");
		Log.e(TAG, "接收到的program_id=" + program_id);
		adapter = new QiyeContentListAdapter(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_data_text:
			no_data_layout.setVisibility(View.GONE);
			progress_bar_layout.setVisibility(View.VISIBLE);
			SetData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Restarting at page 1 makes the next success clear the adapter and request gotopage=0.
		datapage = 1;
		SetData();
	}

	@Override
	public void onLoadMore() {
		// Once a short page has set isfinish, load-more requests are ignored until a refresh
		// succeeds.
		if (!isfinish) {
			SetData();
		}
	}

	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case QIYE_NEWS_DATA_SUCCESS:
				progress_bar_layout.setVisibility(View.GONE);
				if (datapage == 1) {
					adapter.ClearDataList();
					listview01.onRefreshComplete();
				}
				// For example, 7 items is fewer than 10, so isfinish becomes true. A full page of
				// 10 leaves more loads allowed.
				if (content_list.size() < PAGESIZE) {
					isfinish = true;
					listview01.onLoadMoreComplete(true);
				} else {
					isfinish = false;
					listview01.onLoadMoreComplete(false);
				}
				Log.e(TAG, "content_list.size=" + content_list.size());
				adapter.SetDataList(content_list);
				listview01.setAdapter(adapter);
				// Position 0 is not a data row, as the posistion - 1 in onItemClick shows. So page
				// 1 scrolls to 1 and page 2 (datapage 2 before the increment) scrolls to 11, the
				// first new row.
				listview01.setSelection((datapage - 1) * PAGESIZE + 1);
				// datapage only advances on success, so a failed or timed-out page is requested
				// again on the next try.
				datapage += 1;
				break;

			case QIYE_NEWS_DATA_FAILED:
				progress_bar_layout.setVisibility(View.GONE);
				// An empty first page shows a message that cannot be tapped. An empty later page
				// only hides the message and ends load-more.
				if (datapage == 1) {
					no_data_text.setText("当前企业栏目下还没有添加任何内容");
					no_data_text.setClickable(false);
					no_data_layout.setVisibility(View.VISIBLE);
					listview01.onRefreshComplete();
				} else {
					no_data_layout.setVisibility(View.GONE);
				}
				listview01.onLoadMoreComplete(true);
				break;

			case QIYE_NEWS_DATA_TIMEOUT:
				progress_bar_layout.setVisibility(View.GONE);
				if (datapage == 1) {
					no_data_text.setText("网络超时,点击重试");
					no_data_text.setClickable(true);
					no_data_layout.setVisibility(View.VISIBLE);
					listview01.onRefreshComplete();
				} else {
					listview01.onLoadMoreComplete(false);
					Toast.makeText(QiyeNewsListActivity.this, "网络超时,请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		Log.d(TAG, "QiyeNewsListActivityonDestroy执行啦");
		if (content_list != null && content_list.size() > 0) {
			content_list.clear();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The back key is consumed and broadcast as "QIYE_VIEWPAGER_DATA_END" instead of finishing
		// this activity. Every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.e(TAG, "子控件调用了back事件");
			// 通知主控件,子控件数据加载完要将自己回退掉
			sendBroadcast(new Intent("QIYE_VIEWPAGER_DATA_END"));
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 获取栏目下所有内容
	 */
	class GetQiyeNewsListTask extends Task {

		public GetQiyeNewsListTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {

			// gotopage is zero-based. For example, datapage 2 with PAGESIZE 10 gives
			// gotopage=1&pagesize=10.
			String qiye_news_url = "http://www.city-portal.example/findPageQiyeContentList"
					+ "?qiye_program_id=" + program_id + "&gotopage="
					+ (datapage - 1) + "&pagesize=" + PAGESIZE;
			Log.e(TAG, "***qiye_news_url=" + qiye_news_url);
			HttpGet httpget = new HttpGet(qiye_news_url);
			String result;
			try {
				HttpClient httpClient = CustomerHttpClient.getHttpClient();

				HttpResponse httpResp = httpClient.execute(httpget);

				if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					result = EntityUtils.toString(httpResp.getEntity());
					Log.e(TAG, "result = " + result);
				} else {
					Log.e(TAG, "获取当前企业栏目下内容列表接口返回的错误码是 : "
							+ httpResp.getStatusLine().getStatusCode());
					handle.sendEmptyMessage(QIYE_NEWS_DATA_TIMEOUT);// 网络链接超时
					return;
				}
			} catch (Exception e) {
				Log.e(TAG, "获取当前企业栏目下内容列表接口调用出现异常");
				handle.sendEmptyMessage(QIYE_NEWS_DATA_TIMEOUT);// 网络链接超时
				return;
			} finally {
				// Runs after the body is read, and also on the early returns.
				httpget.abort();
			}

			// The previous page is dropped before parsing, so content_list never mixes pages.
			if (content_list != null && content_list.size() > 0) {
				content_list.clear();
			}
			if (result.equals("") || result.equals("[]")) {
				handle.sendEmptyMessage(QIYE_NEWS_DATA_FAILED);
			} else {
				Gson gson = new Gson();
				Type listtype = new TypeToken<List<QiyeContentInfo>>() {
				}.getType();
				try {
					content_list.addAll((List<QiyeContentInfo>) gson
							.fromJson(result, listtype));
				} catch (JsonParseException e) {
					Log.e(TAG, "获取当前企业栏目下内容列表接口返回数据解析出现异常");
					handle.sendEmptyMessage(QIYE_NEWS_DATA_TIMEOUT);// 网络链接超时
					return;
				}
				Log.e(TAG, "当前栏目下资讯列表长度是:" + content_list.size());
				// A parsed but empty array counts as no data, just like an empty or "[]" body.
				if (content_list.size() > 0) {
					handle.sendEmptyMessage(QIYE_NEWS_DATA_SUCCESS);
				} else {
					handle.sendEmptyMessage(QIYE_NEWS_DATA_FAILED);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int posistion,
			long id) {
		Intent in = new Intent(QiyeNewsListActivity.this,
				QiyeNewsDetailActivity.class);
		// Subtracts one because position 0 is not a data row. For example, the first item at
		// position 1 maps to adapter index 0.
		in.putExtra("content_id",	adapter.getDataList().get(posistion - 1).getContentId());
		startActivity(in);
	}
}
