/*
 * Shows a company's goods as a paged list with pull-to-refresh and load-more. SetData checks
 * connectivity and submits a task that fetches one page, parses it into good_list and posts a
 * result code to handle. handle updates the list, records whether more pages remain and advances
 * datapage. Refresh resets paging to the first page, and load-more fetches only while pages
 * remain. Back sends "QIYE_VIEWPAGER_DATA_END" instead of the default handling, and tapping an
 * item opens its product detail.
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

import cn.sylavik.bean.GoodInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jj.drag.DragListView;

import lorberel.android.tsou.adapter.GoodListAdapter2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import norvilia.android.tsou.task.Task;
import norvilia.android.tsou.task.TaskManager;
import norvilia.android.tsou.tuils.CustomerHttpClient;
import norvilia.android.tsou.tuils.NetUtils;

//公用化
public class QiyeGoodListActivity extends Activity implements
		DragListView.OnRefreshLoadingMoreListener, View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = "QiyeGoodListActivity";
	private RelativeLayout progress_bar_layout, no_data_layout;
	private TextView no_data_text;

	private DragListView listview01;

	private int qiye_id;// 当前企业的ID
	/**
	 * Holds only the most recently fetched page, because the task clears it before parsing each
	 * response.
	 */
	private List<GoodInfo> good_list = new ArrayList<GoodInfo>();
	private GoodListAdapter2 adapter;

	/**
	 * One-based number of the next page to request; it advances only after a page with data
	 * arrives.
	 */
	private int datapage = 1;

	/**
	 * Result codes that the task posts to handle.
	 */
	private static final int GOOD_DATA_END = 2001, NO_GOOD_DATA = 2002,
			GOOD_NO_NETWORK = 500002;
	// 每页显示的加载数据数量
	private static final int PAGESIZE = 10;
	// 是否获取完数据了
	private boolean isfinish = false;

	/**
	 * Applies each task result to the list: it completes the refresh or load-more gesture and
	 * shows data, the empty message or the network message.
	 */
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GOOD_DATA_END:
				progress_bar_layout.setVisibility(View.GONE);
				if (datapage == 1) {
					adapter.ClearDataList();
					listview01.onRefreshComplete();
				}
				// 判断是否该列表已经全部加载完毕
				if (good_list.size() < PAGESIZE) {
					isfinish = true;
					listview01.onLoadMoreComplete(true);
				} else {
					isfinish = false;
					listview01.onLoadMoreComplete(false);
				}
				Log.e(TAG, "good_list.size=" + good_list.size());
				adapter.SetDataList(good_list);
				listview01.setAdapter(adapter);
				// List positions are one ahead of data indexes (onItemClick uses position - 1).
				// After page 3 this selects position 21, the first row of that page.
				listview01.setSelection((datapage - 1) * PAGESIZE + 1);
				datapage++;
				break;
			case NO_GOOD_DATA:
				progress_bar_layout.setVisibility(View.GONE);
				// Only an empty first page shows the no-goods message; an empty later page just
				// ends load-more.
				if (datapage == 1) {
					adapter.ClearDataList();
					listview01.onRefreshComplete();
					no_data_text.setText("当前分类下还没有添加任何商品");
					no_data_text.setClickable(false);
					no_data_layout.setVisibility(View.VISIBLE);
				} else {
					no_data_layout.setVisibility(View.GONE);
				}
				listview01.onLoadMoreComplete(true);
				break;
			case GOOD_NO_NETWORK:
				progress_bar_layout.setVisibility(View.GONE);
				// A failure on the first page offers a clickable retry, while a failure on a later
				// page shows a toast and keeps load-more available.
				if (datapage == 1) {
					no_data_text.setText("网络超时,点击重试");
					no_data_text.setClickable(true);
					no_data_layout.setVisibility(View.VISIBLE);
					listview01.onRefreshComplete();
				} else {
					listview01.onLoadMoreComplete(false);
					Toast.makeText(QiyeGoodListActivity.this, "网络超时,请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qiye_good_list);

		InitGloableTools();
		InitView();
		SetData();
	}

	/**
	 * Without connectivity, the retry message is shown and whichever gesture is pending, refresh
	 * or load-more, is completed based on datapage.
	 */
	private void SetData() {
		if (NetUtils.isConnect(this)) {
			TaskManager.getInstance().submit(
					new getLocalQiyeGoodListTask(Task.TASK_PRIORITY_HEIGHT));
		} else {
			progress_bar_layout.setVisibility(View.GONE);
			no_data_text.setText("检测不到网络,点击重试");
			no_data_text.setClickable(true);
			no_data_layout.setVisibility(View.VISIBLE);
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
		qiye_id = this.getIntent().getExtras().getInt("qiye_id");
		Log.e(TAG, "****qiye_id=" + qiye_id);
		// The adapter starts with no data; handle fills it as pages arrive.
		adapter = new GoodListAdapter2(this, null);
	}

	@Override
	public void onRefresh() {
		datapage = 1;
		SetData();
	}

	@Override
	public void onLoadMore() {
		// Once the last page has arrived, further load-more gestures do nothing until a refresh
		// resets paging.
		if (!isfinish) {
			SetData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_data_text:
			progress_bar_layout.setVisibility(View.VISIBLE);
			no_data_layout.setVisibility(View.GONE);
			SetData();
			break;
		default:
			break;
		}
	}

	class getLocalQiyeGoodListTask extends Task {
		public getLocalQiyeGoodListTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {

			Log.e(TAG, "qiye_id=" + qiye_id);
			Log.e(TAG, "datapage=" + datapage);

			// The server's page index is zero-based, so datapage 1 requests gotopage=0.
			String qiye_good_url = "http://www.shop-portal.example/"
					+ "findPageGoodInfoByQiyeId?qiye_id=" + qiye_id
					+ "&door_id=4690" + 
					"&gotopage=" + (datapage - 1) + "&pagesize="
					+ PAGESIZE;
			HttpGet httpget = new HttpGet(qiye_good_url);
			String qiye_good_result;

			try {
				HttpClient client = CustomerHttpClient.getHttpClient();
				HttpResponse resp = client.execute(httpget);
				if (resp.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = resp.getEntity();
					qiye_good_result = EntityUtils.toString(entity);
					Log.e(TAG, "qiye_good_result=" + qiye_good_result);

				} else {
					Log.e(TAG, "根据ID获取企业商品列表失败");
					handle.sendEmptyMessage(GOOD_NO_NETWORK);
					return;
				}
			} catch (Exception e) {
				Log.e(TAG, "获取企业商品列表出现异常");
				handle.sendEmptyMessage(GOOD_NO_NETWORK);
				return;
			} finally {
				// Runs on success and failure alike, so the request is always aborted.
				httpget.abort();
			}

			if (good_list != null && good_list.size() > 0) {
				good_list.clear();
			}

			// An empty body or "[]" counts as no goods for this page.
			if (qiye_good_result.equals("") || qiye_good_result.equals("[]")) {
				Log.e(TAG, "企业商品列表为空执行");
				handle.sendEmptyMessage(NO_GOOD_DATA);
			} else {
				Log.e(TAG, "企业商品列表不为空执行");
				Gson gson = new Gson();
				Type listtype = new TypeToken<ArrayList<GoodInfo>>() {
				}.getType();
				good_list.addAll((List<GoodInfo>) gson.fromJson(
						qiye_good_result, listtype));
				handle.sendEmptyMessage(GOOD_DATA_END);
			}
		}
	}

	// 销毁工作
	@Override
	protected void onDestroy() {
		Log.d(TAG, "QiyeGoodListActivityonDestroy执行啦");
		// 数据集合清除工作
		if (good_list != null && good_list.size() > 0) {
			good_list.clear();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consumes the back key and broadcasts so the hosting pager activity finishes; this
			// activity does not call super for back.
			Log.e(TAG, "子控件调用了back事件");
			// 发送广播子崖父销毁广播出去
			sendBroadcast(new Intent("QIYE_VIEWPAGER_DATA_END"));
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(QiyeGoodListActivity.this,
				ProductDetail2Activity.class);
		intent.putExtra("good_id",
				adapter.GetDataList().get(position - 1).getGoodId());
		Log.d(TAG, "adapter.GetDataList().get(position-1).getGoodType()="
				+ adapter.GetDataList().get(position - 1).getGoodType());
		intent.putExtra("good_type",Integer.parseInt(adapter.GetDataList().get(position - 1).getGoodType()));
		startActivity(intent);
	}
}
