/*
 * Shows a paged list of companies that loads more rows on demand. SetData submits a
 * GetPageQiyeListTask when the device is connected. That task builds a query from the search
 * filters and datapage, fetches JSON over HTTP GET, and posts one of three message codes to
 * handle. The handler, created with the activity on the main thread, updates the list, datapage
 * and isfinish. New filters arrive through onActivityResult and restart paging at page 1. The
 * background task only reads datapage; the handler advances it after a page has arrived.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import garrefen.android.tsou.R;

import cn.sylavik.bean.QiyeInfo;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.jj.drag.DragListView;

import lorberel.android.tsou.adapter.QiYeListAdapter;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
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
import norvilia.android.tsou.tuils.Utils;

public class QiYeActivity extends Activity implements DragListView.OnRefreshLoadingMoreListener, View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = "QiYeActivity";
	/**
	 * Sent to the server as the page size. A page shorter than this also marks the end of the
	 * list.
	 */
	private static final int PAGESIZE = 10;
	private static final int QIYE_DATA_END = 2001;
	private static final int NO_QIYE_DATA = 2002;
	private static final int QIYE_TIMEOUT = 2003;
	private ImageButton back_img;
	private ImageView search_image;
	private RelativeLayout progress_bar_layout;
	private RelativeLayout no_data_layout;
	private TextView no_data_text;
	private DragListView listview01;
	private QiYeListAdapter adapter;
	/**
	 * 1-based page counter; the request sends datapage - 1.
	 */
	private int datapage =1;//用来标识零食变量,用于分页加载的第几页
	private ViewSwitcher switcher;
	/**
	 * Set once the last page has arrived; while true, onLoadMore sends no request.
	 */
	private boolean isfinish = false;
	private List<QiyeInfo> qiye_list = new ArrayList<QiyeInfo>();
	//列表的搜索信息
	private int search_hangye_id;
	/**
	 * Each filter id left at 0, and a null or empty name, is omitted from the query.
	 */
	private int search_xingzhi_id;
	private int search_province_id;
	private int search_city_id;
	private int search_quyu_id;
	private String search_qiye_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qi_ye);

		InitGloableTools();
		InitView();
		SetData();
	}

	private void SetData() {
		if (NetUtils.isConnect(QiYeActivity.this)) {
			TaskManager.getInstance().submit(
					new GetPageQiyeListTask(Task.TASK_PRIORITY_HEIGHT));
		} else {
			no_data_text.setText("点击重新加载");
			no_data_text.setClickable(true);
			no_data_layout.setVisibility(View.VISIBLE);
		}
	}

	private void InitView() {
		back_img = (ImageButton) findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		search_image = (ImageView) findViewById(R.id.search_image);
		search_image.setOnClickListener(this);
		progress_bar_layout = (RelativeLayout) findViewById(R.id.progress_bar_layout);
		no_data_layout = (RelativeLayout) findViewById(R.id.no_data_layout);
		no_data_text = (TextView) findViewById(R.id.no_data_text);
		no_data_text.setOnClickListener(this);
		listview01 = (DragListView) findViewById(R.id.listview01);
		listview01.SetCanXiala(false);
		listview01.setOnRefreshListener(this);
		listview01.setOnItemClickListener(this);
	}

	private void InitGloableTools() {
		adapter = new QiYeListAdapter(QiYeActivity.this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent qiye_detail_intent = new Intent(QiYeActivity.this,QiyeDetailViewPagerActivity.class);
		// The click position is reduced by one before indexing the adapter's list, so position 1
		// maps to element 0.
		qiye_detail_intent.putExtra("qiye_id", adapter.GetDataList().get(position-1).getQiyeId());
		startActivity(qiye_detail_intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the search screen's result (request 1000001, result 8001) is handled; other results
		// just reach the superclass.
		if(requestCode == 1000001 && resultCode == 8001){
			search_qiye_name = data.getExtras().getString("search_word");
			search_hangye_id = data.getExtras().getInt("hangye_id");
			search_xingzhi_id = data.getExtras().getInt("xingzhi_id");
			search_province_id = data.getExtras().getInt("province_id");
			search_city_id = data.getExtras().getInt("city_id");
			search_quyu_id = data.getExtras().getInt("quyu_id");
			Log.e(TAG, "返回search_qiye_name=" + search_qiye_name);
			Log.e(TAG, "返回search_hangye_id=" + search_hangye_id);
			Log.e(TAG, "返回search_xingzhi_id=" + search_xingzhi_id);
			Log.e(TAG, "返回search_province_id=" + search_province_id);
			Log.e(TAG, "返回search_city_id=" + search_city_id);
			Log.e(TAG, "返回search_quyu_id=" + search_quyu_id);
			// Clearing the adapter and resetting datapage makes the next reply be treated as a
			// fresh first page.
			adapter.ClearDataList();
			datapage = 1;//重新从第一页开始加载
			listview01.setVisibility(View.GONE);
			progress_bar_layout.setVisibility(View.VISIBLE);
			no_data_layout.setVisibility(View.GONE);
			SetData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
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
		Log.e(TAG, "onRefresh方法执行");
		// A refresh restarts at page 1. The handler then clears the adapter and resets isfinish
		// when that page arrives.
		datapage = 1;
		SetData();
	}

	@Override
	public void onLoadMore() {
		Log.e(TAG, "onLoadMore方法执行");
		// Once isfinish is set, scrolling to the end sends no more requests until a refresh or a
		// new search.
		if(!isfinish){
			SetData();
		}
	}
	Handler handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//第一次进来执行.或者刷新执行.数据不为空
			case QIYE_DATA_END:
				// qiye_list holds only the page just received, not the pages loaded earlier.
				if (qiye_list != null && qiye_list.size() > 0) {
					qiye_list.clear();
				}
				qiye_list.addAll((List<QiyeInfo>) msg.obj);
				progress_bar_layout.setVisibility(View.GONE);
				Utils.onfinishDialog();
				no_data_layout.setVisibility(View.GONE);
				// On the first page, the old adapter contents are dropped and paging is
				// re-enabled.
				if(datapage == 1){
					isfinish = false;
					adapter.ClearDataList();
					listview01.onRefreshComplete();
				}
				// a page shorter than PAGESIZE is the last one
				if (qiye_list.size() < PAGESIZE) {
					// For example, a page of 7 items is below 10, so loading more stops here.
					isfinish = true;
					listview01.onLoadMoreComplete(true);
				}
				else {
					listview01.onLoadMoreComplete(false);
				}
				adapter.SetDataList(qiye_list);
				listview01.setAdapter(adapter);
				// This scrolls to the first row of the page just loaded. For page 1 that is 1; for
				// page 2, (2 - 1) * 10 + 1 = 11.
				listview01.setSelection((datapage - 1) * PAGESIZE + 1);
				listview01.setVisibility(View.VISIBLE);
				// datapage advances only after a page succeeds, so a failed or empty reply leaves
				// the same page to be asked for again.
				datapage = datapage + 1;
				break;
			//第一次进来执行.或者刷新执行.数据为空
			case NO_QIYE_DATA:
				progress_bar_layout.setVisibility(View.GONE);
				Utils.onfinishDialog();
				// An empty reply ends paging on any page, but only on page 1 does it replace the
				// list with the no-data message.
				isfinish = true;
				listview01.onLoadMoreComplete(true);
				if (datapage == 1) {
					adapter.ClearDataList();
					listview01.onRefreshComplete();
					listview01.setVisibility(View.GONE);
					no_data_text.setText("暂无任何企业信息");
					no_data_text.setClickable(false);
					no_data_layout.setVisibility(View.VISIBLE);
				}
				break;
			//无网络及网络链接超时
			case QIYE_TIMEOUT:
				progress_bar_layout.setVisibility(View.GONE);
				Utils.onfinishDialog();
				listview01.onRefreshComplete();
				// Passing false keeps load-more possible, so the user can try the same page again
				// after a timeout.
				listview01.onLoadMoreComplete(false);
				no_data_text.setText("网络超时,点击重新加载");
				no_data_text.setClickable(true);
				no_data_layout.setVisibility(View.VISIBLE);
				Toast.makeText(QiYeActivity.this, "网络不给力,建议换一个好的网络", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};


	class GetPageQiyeListTask extends Task {

		public GetPageQiyeListTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			// Optional filter parameters are collected here, each starting with '&', and are
			// appended after the fixed paging parameters.
			StringBuffer sb = new StringBuffer();
			if (search_hangye_id != 0) {
				sb.append("&qiye_hangye_id=" + search_hangye_id);
			}
			if (search_xingzhi_id != 0) {
				sb.append("&qiye_xingzhi_id=" + search_xingzhi_id);
			}
			if (search_province_id != 0) {
				sb.append("&province=" + search_province_id);
			}
			if (search_city_id != 0) {
				sb.append("&city=" + search_city_id);
			}
			if (search_quyu_id != 0) {
				sb.append("&region=" + search_quyu_id);
			}
			if (search_qiye_name != null && !search_qiye_name.equals("")) {
				try {
					// The name is URL-encoded as UTF-8 so spaces and non-ASCII characters survive
					// in the query string.
					sb.append("&qiye_name=" + URLEncoder.encode(search_qiye_name, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					sb.append("&qiye_name=" + search_qiye_name);
				}
			}
			Log.e(TAG, "sb.toString=" + sb.toString());
			// For example, datapage 3 with trade filter 5 gives
			// gotopage=2&pagesize=10&qiye_hangye_id=5.
			String qiye_url = "http://www.server.example/serachqiyefy?door_id=4690&gotopage="
					+ (datapage - 1) + "&pagesize="+PAGESIZE+"" + sb.toString();//返回第0页就代表第一页
			Log.e(TAG, "qiye_url=" + qiye_url);
			HttpGet httpget = new HttpGet(qiye_url);
			String qiye_result;
			try {
				HttpClient client = CustomerHttpClient.getHttpClient();
				HttpResponse response = client.execute(httpget);
				// Any status other than 200 is reported to the handler as a timeout.
				if (response.getStatusLine().getStatusCode() == 200) {
					qiye_result = EntityUtils.toString(response.getEntity());
					Log.e(TAG, "qiye_result=" + qiye_result);
				} else {
					Log.e(TAG, "获取企业列表出错啦");
					handle.sendEmptyMessage(QIYE_TIMEOUT);
					return;
				}
			} catch (Exception e) {
				Log.e(TAG, "获取收藏列表数据出现异常");
				handle.sendEmptyMessage(QIYE_TIMEOUT);
				return;
			} finally {
				// abort runs on every path, including success and exceptions, so the request is
				// ended before the result is examined.
				httpget.abort();
			}
			// An empty body or an empty JSON array is reported as no data instead of being parsed.
			if (qiye_result.equals("") || qiye_result.equals("[]")) {
				handle.sendEmptyMessage(NO_QIYE_DATA);
			} else {
				Gson gson = new Gson();
				Type listtype = new TypeToken<ArrayList<QiyeInfo>>() {
				}.getType();
				List<QiyeInfo> page;
				try {
					page = gson.<List<QiyeInfo>> fromJson(qiye_result,
							listtype);
				} catch (JsonParseException e) {
					Log.e(TAG, "解析企业列表数据出现异常");
					// Malformed JSON is reported the same way as a network timeout, so the user
					// gets the retry prompt.
					handle.sendEmptyMessage(QIYE_TIMEOUT);
					return;
				}
				// The parsed page travels to the main thread as msg.obj, where the handler copies
				// it into qiye_list.
				handle.obtainMessage(QIYE_DATA_END, page).sendToTarget();
			}
		}
	}
	
	
	@Override
	protected void onDestroy() {
		if(qiye_list != null && qiye_list.size()>0){
			qiye_list.clear();
		}
		super.onDestroy();
	}
}
