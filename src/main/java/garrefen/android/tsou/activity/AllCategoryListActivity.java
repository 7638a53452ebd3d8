/*
 * Loads the top-level goods categories on a background Task with Apache HttpClient and parses the
 * JSON with Gson into data_list. The task never touches views; it posts one of three result codes
 * to the Handler, which updates the grid, spinner and empty-state views on the main thread. The
 * handler uses datapage and isFirst to tell a first load from a later one, and datapage advances
 * only on success. The refresh and load-more callbacks are empty, so fetches start only from
 * onCreate and from tapping the retry text. A category whose reserve field is "menu" opens a
 * sub-category screen; any other category opens a goods list.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylavik.bean.GoodCategoryInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableGridView;

import lorberel.android.tsou.adapter.AllCategoryListAdapter;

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

public class AllCategoryListActivity extends Activity implements
		View.OnClickListener, PullToRefreshLayout.OnRefreshListener,
		AdapterView.OnItemClickListener {
	private static final String TAG = "AllCategoryListActivity";

	private RelativeLayout no_data_layout, progress_bar_layout;
	private TextView no_data_text, top_title;
	private ImageButton back_img, good_search_button;

	private PullToRefreshLayout ptrl;
	private PullableGridView content_gridview;

	private AllCategoryListAdapter adapter;

	private List<GoodCategoryInfo> data_list = new ArrayList<GoodCategoryInfo>();

	/**
	 * A 1-based count of successful loads. The handler reads datapage == 1 as "nothing shown yet"
	 * when choosing between a full-screen message and a quieter notice.
	 */
	private int datapage = 1;
	/**
	 * Used only to scroll the grid after a load, not in the request, which asks for a fixed
	 * pageNum of 100. On the first success datapage is 1, so the selection is (1-1)*4 = 0; on a
	 * third, it would be 8.
	 */
	private static final int PAGESIZE = 4;
	private boolean isfinish = false;
	/**
	 * True until the first success; that load skips refreshFinish and loadmoreFinish because no
	 * pull gesture is in progress.
	 */
	private boolean isFirst = true;

	private static final int CATEGORY_DATA_SUCCESS = 1001;
	private static final int CATEGORY_DATA_FAILED = 1002;
	private static final int CATEGORY_DATA_TIMEOUT = 1003;

	/**
	 * 处理来自子线程的消息
	 */
	Handler handle = new Handler() {
		// The Handler is built during activity construction on the main thread, so its messages
		// run there and may update views posted from the task's thread.
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case CATEGORY_DATA_SUCCESS:
				progress_bar_layout.setVisibility(View.GONE);
				no_data_layout.setVisibility(View.GONE);
				if (!isFirst) {
					ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
					ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				} else {
					isFirst = false;
				}
				// 设置内容可见
				ptrl.setVisibility(View.VISIBLE);
				adapter.SetDataList(data_list);
				content_gridview.setAdapter(adapter);
				// Scrolls to the first item of the page just loaded, then advances the counter.
				content_gridview.setSelection((datapage - 1) * PAGESIZE);
				datapage++;
				break;
			case CATEGORY_DATA_FAILED:
				progress_bar_layout.setVisibility(View.GONE);
				isfinish = true;
				// A failure before any success means there are no categories and offers no retry.
				// After data has been shown, a failure is treated as the end of the list: it
				// closes the load-more state and shows a toast.
				if (datapage == 1) {
					no_data_text.setText("当前暂无任何商品分类");
					no_data_layout.setVisibility(View.VISIBLE);
					no_data_text.setClickable(false);
				} else {
					no_data_layout.setVisibility(View.GONE);
					isfinish = true;
					ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					Toast.makeText(AllCategoryListActivity.this, "商品分类加载完毕",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case CATEGORY_DATA_TIMEOUT:
				progress_bar_layout.setVisibility(View.GONE);
				// A timeout hides the grid even when earlier data was loaded; only a first-page
				// timeout offers tap-to-retry.
				ptrl.setVisibility(View.GONE);
				if (datapage == 1) {
					no_data_text.setText("网络超时,点击重新加载");
					no_data_text.setClickable(true);
					no_data_layout.setVisibility(View.VISIBLE);
				} else {
					no_data_layout.setVisibility(View.GONE);
					isfinish = false;
				}
				break;
			default:
				break;
			}
			super.handleMessage(message);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_category_list);

		adapter = new AllCategoryListAdapter(this);
		// 初始化布局控件
		InitView();

		SetData();
	}

	private void SetData() {
		// When no connection is detected, no task is submitted and the retry text is shown
		// directly.
		if (NetUtils.isConnect(this)) {
			TaskManager.getInstance().submit(
					new GetAllCategoryDataListTask(Task.TASK_PRIORITY_HEIGHT));
		} else {
			progress_bar_layout.setVisibility(View.GONE);
			no_data_text.setText("检测不到网络,点击重试");
			no_data_text.setClickable(true);
			no_data_layout.setVisibility(View.VISIBLE);
		}
	}

	private void InitView() {
		back_img = (ImageButton) findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		top_title = (TextView) findViewById(R.id.top_title);
		no_data_layout = (RelativeLayout) findViewById(R.id.no_data_layout);
		no_data_text = (TextView) findViewById(R.id.no_data_text);
		no_data_text.setOnClickListener(this);
		progress_bar_layout = (RelativeLayout) findViewById(R.id.progress_bar_layout);

		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);
		content_gridview = (PullableGridView) findViewById(R.id.content_gridview);
		content_gridview.setOnItemClickListener(this);
		content_gridview.setOpen_flag(false);
	}

	/**
	 * Runs the blocking HTTP call and parsing off the main thread. It reports only through handle
	 * messages and writes data_list, which the handler then binds.
	 */
	class GetAllCategoryDataListTask extends Task {
		public GetAllCategoryDataListTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			// 下载地址
			String good_url = "http://api.portal.example/getGoodCategoryInfo?parent_id=0&sepcial=1&pageNum=100&door_id=4690";

			Log.e(TAG, "good_url=" + good_url);

			// 避免多次提交后重复添加同一批数据,所有每次调接口之前清空list
			if (data_list != null && data_list.size() > 0) {
				data_list.clear();
			}

			String good_result;

			// Created outside the try so the finally block can abort it on every path, including
			// the early returns.
			HttpGet httpget = new HttpGet(good_url);
			try {
				// 获取HttpClient对象
				HttpClient httpclient = CustomerHttpClient.getHttpClient();
				HttpResponse httpResp = httpclient.execute(httpget);
				// A non-200 status counts as no data (FAILED), while any thrown exception,
				// including I/O errors, counts as a timeout.
				if (httpResp.getStatusLine().getStatusCode() == 200) {
					good_result = EntityUtils.toString(httpResp.getEntity());

					Log.e(TAG, "good_result=" + good_result);
				} else {
					Log.e(TAG, "获取所有商品分类列表返回的错误代码是:"
							+ httpResp.getStatusLine().getStatusCode());
					// 获取数据有误,表示没有数据
					handle.sendEmptyMessage(CATEGORY_DATA_FAILED);
					return;
				}

			} catch (Exception e) {
				Log.e(TAG, "获取商品列表接口出错啦");
				handle.sendEmptyMessage(CATEGORY_DATA_TIMEOUT);
				return;
			} finally {
				httpget.abort();
			}

			// good_result is assigned here, because both failure paths above return.
			if (!good_result.equals("") && !good_result.equals("[]")) {
				Gson gson = new Gson();
				Type listtype1 = new TypeToken<ArrayList<GoodCategoryInfo>>() {
				}.getType();
				List<GoodCategoryInfo> parsed_list;
				try {
					// Gson returns null for a body of "null" and throws on malformed JSON; both
					// end in the FAILED branch below.
					parsed_list = gson.fromJson(good_result, listtype1);
				} catch (Exception e) {
					parsed_list = null;
				}
				if (parsed_list == null) {
					// 返回内容无法解析,表示没有数据
					handle.sendEmptyMessage(CATEGORY_DATA_FAILED);
					return;
				}
				data_list.addAll(parsed_list);

				Log.e(TAG, "------data_list.size=" + data_list.size());

				// 获取数据成功
				handle.sendEmptyMessage(CATEGORY_DATA_SUCCESS);
			} else {
				// 获取数据为空,表示没有数据
				handle.sendEmptyMessage(CATEGORY_DATA_FAILED);
			}
		}
	}

	/**
	 * Empty, so a pull gesture starts no fetch.
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			this.finish();
			break;
		case R.id.no_data_text:
			// Hides the grid while the retry is loading; a success makes it visible again.
			ptrl.setVisibility(View.GONE);
			// 无数据刷新
			progress_bar_layout.setVisibility(View.VISIBLE);
			no_data_layout.setVisibility(View.GONE);
			SetData();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the tapped item from the adapter's list, which the handler set from data_list.
		Intent intent = new Intent();
		// 跳转到单个分类主页
		if (adapter.GetDataList().get(position)
				.getCategoryReserve1().equals("menu")) {
			// 多级分类
			intent.setClass(this, CategoryFormActivity.class);
			intent.putExtra("category_id", adapter
					.GetDataList().get(position).getCategoryId());
			intent.putExtra("category_name", adapter
					.GetDataList().get(position).getCategoryName());
		} else {
			intent.setClass(this, NxgjscGoodListActivity.class);
			intent.putExtra("category_id", adapter
					.GetDataList().get(position).getCategoryId());
			intent.putExtra("category_name", adapter
					.GetDataList().get(position).getCategoryName());
			// Only the goods-list branch sends need_back_img, with the value 0.
			intent.putExtra("need_back_img", 0);
		}
		startActivity(intent);
	}

}
