/*
 * Lists the current user's enterprise orders in a drag-to-load list, filtered through a radio
 * group. SetData checks connectivity and submits a GetQiYeOrderListTask to TaskManager. The task
 * fetches one page over HTTP with the shared client, fills qiye_order_list and posts a result code
 * to the handle Handler, which updates the views on the main thread. datapage, isfinish and
 * qiye_order_list are shared between the task, the handler and the listeners. The handler advances
 * datapage after each success, while the filter buttons, refresh and retry reset or reuse it.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.OrderInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jj.drag.DragListView;

import lorberel.android.tsou.adapter.OrderListAdapter;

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

public class ShangJiaOrderListActivity extends Activity implements DragListView.OnRefreshLoadingMoreListener,View.OnClickListener{
	

	private static final String TAG = "ShangJiaOrderListActivity";

	/**
	 * Message codes the task sends to handle: failed means an empty body, timeout covers non-200
	 * statuses and exceptions.
	 */
	private static final int QIYE_ORDER_SUCCESS = 1001;

	private static final int QIYE_ORDER_FAILED = 1002;
	
	private static final int QIYE_ORDER_TIMEOUT = 1003;
	
	//特殊分页标志
	private int datapage = 1;
	
	private RadioGroup radio_group;
	
	private DragListView listview01;
	
	private OrderListAdapter adapter;

	private RelativeLayout no_data_layout;

	private TextView no_data_text;

	private RelativeLayout progress_bar_layout;
	
	/**
	 * Set when a short page arrives; onLoadMore then sends no request until a page-1 success or a
	 * later-page timeout clears it.
	 */
	private boolean isfinish = false;
	
	private ImageButton back_img;

	/**
	 * Filter read by the task: 0 adds no status parameter, 1 adds payment_status=0, 2 adds
	 * ship_status=0, and 3 adds comment_status=0.
	 */
	private int order_type = 0;
	
	/**
	 * Written by the task and read by the handler; after each fetch it holds only the most recent
	 * page.
	 */
	private List<OrderInfo> qiye_order_list = new ArrayList<OrderInfo>();
	
	Handler handle = new Handler(){
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
			case QIYE_ORDER_SUCCESS:
				progress_bar_layout.setVisibility(View.GONE);
				no_data_layout.setVisibility(View.GONE);
				// On a page-1 success the adapter is cleared and any pull-down refresh is ended
				// before the new rows are set.
				if (datapage == 1) {
					isfinish = false;
					adapter.ClearList();
					listview01.onRefreshComplete();
				}
				// Fewer than 10 rows ends paging: for example 4 rows set isfinish and pass true to
				// onLoadMoreComplete, while 10 rows pass false so loading can continue.
				if (qiye_order_list.size() < 10) {
					isfinish = true;
					listview01.onLoadMoreComplete(true);
				} else {
					listview01.onLoadMoreComplete(false);
				}
				adapter.SetDataList(qiye_order_list);
				listview01.setAdapter(adapter);
				// Jumps to the first row of the newly added page: with datapage 2 this selects
				// position (2-1)*10+1 = 11.
				listview01.setSelection((datapage - 1) * 10
						+ 1);
				// Advanced only here, so a failure or timeout makes the next request ask for the
				// same page again.
				datapage++;				
				break;
			case QIYE_ORDER_FAILED:
				progress_bar_layout.setVisibility(View.GONE);
				// An empty body on page 1 shows a non-clickable no-orders message; on later pages
				// it only ends the list's loading states.
				if (datapage == 1) {
					no_data_text.setText("暂无任何订单");
					no_data_text.setClickable(false);
					no_data_layout.setVisibility(View.VISIBLE);
				} else {
					listview01.onLoadMoreComplete(true);
					listview01.onRefreshComplete();
				}
				break;
			case QIYE_ORDER_TIMEOUT:
				progress_bar_layout.setVisibility(View.GONE);
				// A timeout on page 1 offers tap-to-reload; on later pages isfinish is cleared so
				// the next pull-up retries the same page.
				if (datapage == 1) {
					no_data_text.setText("网络超时,点击重新加载");
					no_data_text.setClickable(true);
					no_data_layout.setVisibility(View.VISIBLE);
				} else {
					no_data_layout.setVisibility(View.GONE);
					isfinish = false;
					listview01.onLoadMoreComplete(false);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shang_jia_order_list);
		adapter = new OrderListAdapter(this);
		adapter.setNeed_checkbox(false);
		InitView();
		SetData();
	}
	
	private void SetData() {
		// With no connection, no task is queued and the clickable retry text is shown instead.
		if (NetUtils.isConnect(this)) {
			TaskManager
				.getInstance()
				.submit(new GetQiYeOrderListTask(Task.TASK_PRIORITY_HEIGHT));
		} else {
			progress_bar_layout.setVisibility(View.GONE);
			no_data_text.setText("当前检测不到网络 ,请点击重试");
			no_data_text.setClickable(true);
			no_data_layout.setVisibility(View.VISIBLE);
			listview01.onLoadMoreComplete(false);
		}
	}

	private void InitView() {
		back_img = (ImageButton) findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		radio_group = (RadioGroup) findViewById(R.id.radio_group);
		// Each filter button sets its order_type, resets to page 1, clears the adapter and shows
		// the spinner before reloading; only the order_type value differs.
		radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int checkid) {
				
				if (checkid == R.id.all_order_button) {
					order_type = 0;
					datapage = 1;
					adapter.ClearList();
					no_data_layout.setVisibility(View.GONE);
					progress_bar_layout.setVisibility(View.VISIBLE);
					SetData();
				} else if (checkid == R.id.daifukuan_order_button) {
					order_type = 1;
					datapage = 1;
					adapter.ClearList();
					no_data_layout.setVisibility(View.GONE);
					progress_bar_layout.setVisibility(View.VISIBLE);
					SetData();
				} else if(checkid == R.id.daifahuo_order_button){
					order_type = 2;
					datapage = 1;
					adapter.ClearList();
					no_data_layout.setVisibility(View.GONE);
					progress_bar_layout.setVisibility(View.VISIBLE);
					SetData();
				}
			}
		});
		listview01=(DragListView)findViewById(R.id.listview01);	
		listview01.setOnRefreshListener(this);
		listview01.SetCanXiala(false);
		no_data_layout = (RelativeLayout) findViewById(R.id.no_data_layout);
		no_data_text = (TextView) findViewById(R.id.no_data_text);
		no_data_text.setOnClickListener(this);
		progress_bar_layout = (RelativeLayout) findViewById(R.id.progress_bar_layout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		// Retry keeps the current datapage and order_type and reruns the same request.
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
		// Restarts at page 1; isfinish is cleared by the handler when that page arrives.
		datapage = 1;
		SetData();
	}

	@Override
	public void onLoadMore() {
		// Skips the request once a short page has marked the end of the list.
		if (!isfinish) {
			SetData();
		}
	}

	/**
	 * Unit of work for TaskManager that reads order_type and datapage when it runs rather than
	 * when it is submitted, fetches one page, and reports only through message codes to handle,
	 * without touching views itself.
	 */
	class GetQiYeOrderListTask extends Task {
		public GetQiYeOrderListTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			String qiye_order_url="";

			// gotopage is datapage-1, so page 1 requests gotopage=0; each filter appends at most
			// one status parameter to the same base URL.
			if(order_type==0){
				qiye_order_url="http://www.orderportal.example/findqiyeOrderInfoList?door_id=4690&user_id="+AdvDataShare.userId+"&gotopage="+(datapage-1)+"&pagesize=10";
				
				
			}else if(order_type==1){
				qiye_order_url="http://www.orderportal.example/findqiyeOrderInfoList?door_id=4690&user_id="+AdvDataShare.userId+"&gotopage="+(datapage-1)+"&pagesize=10&payment_status=0";
				
			}else if(order_type==2){
				qiye_order_url="http://www.orderportal.example/findqiyeOrderInfoList?door_id=4690&user_id="+AdvDataShare.userId+"&gotopage="+(datapage-1)+"&pagesize=10&ship_status=0";
				
			}else if (order_type==3) {
				
				qiye_order_url="http://www.orderportal.example/findqiyeOrderInfoList?door_id=4690&user_id="+AdvDataShare.userId+"&gotopage="+(datapage-1)+"&pagesize=10&comment_status=0";
				
			}
			Log.d(TAG, "当前qiye_order_url=" + qiye_order_url);
			HttpGet httpget = new HttpGet(qiye_order_url);
			HttpResponse response;
			String qiye_order_result ="";
			try {
				HttpClient httpclient = CustomerHttpClient.getHttpClient();
				response = httpclient.execute(httpget);
				int retCode = response.getStatusLine().getStatusCode();
				// Any status other than 200 is reported as a timeout, the same way a thrown
				// exception is.
				if (retCode != 200) {
					Log.e(TAG, "获取当前企业下的订单列表接口返回错误码是:"
							+ response.getStatusLine().getStatusCode());
					handle.sendEmptyMessage(QIYE_ORDER_TIMEOUT);
					return;
				}
				qiye_order_result = EntityUtils.toString(response.getEntity());
				Log.e(TAG, "qiye_order_result=" + qiye_order_result);
			} catch (Exception e) {
				Log.e(TAG, "获取当前企业下的订单列表接口出现异常");
				handle.sendEmptyMessage(QIYE_ORDER_TIMEOUT);
				return;
			}
			// Cleared only after a successful fetch, so a timeout leaves the previous page's rows
			// in the list.
			if (qiye_order_list != null && qiye_order_list.size() > 0) {
				qiye_order_list.clear();
			}
			// Any of these three bodies counts as no data, and Gson parsing is skipped.
			if (qiye_order_result.equals("") || qiye_order_result.equals("[]") || qiye_order_result.equals("null")) {
				handle.sendEmptyMessage(QIYE_ORDER_FAILED);
			} else {
				Gson gson = new Gson();
				Type listtype1 = new TypeToken<ArrayList<OrderInfo>>() {
				}.getType();
				qiye_order_list.addAll((List<OrderInfo>) gson.fromJson(
						qiye_order_result, listtype1));
				handle.sendEmptyMessage(QIYE_ORDER_SUCCESS);
			}
		}
	}
}
