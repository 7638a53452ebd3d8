/*
 * Lists the brands of one type (pinpai_type from the Intent) in a pull-to-refresh list, fetched
 * page by page as JSON arrays through the shared Volley queue. LoadData builds the page URL from
 * datapage and queues a request tagged TAG. The response is kept as text in data_str, and
 * MakePinPaiData parses it with Gson, switches between the empty view and the list, binds the
 * adapter and advances datapage. Pull-down restarts at page 1, pull-up loads the next page, and
 * isFirst keeps the refresh layout's finish calls out of the first load.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylavik.bean.PinpaiInfo;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

import lorberel.android.tsou.adapter.PinPaiListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import norvilia.android.tsou.tuils.VolleyRequestUtil;

/**
 * 品牌公司列表类
 * */
public class SinglePinPaiListActivity extends Activity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener{
	/**
	 * Also serves as the end test: a page with fewer than 6 items is treated as the last.
	 */
	private static final int PAGESIZE=6;//每页数据条数
	private static final String TAG="SinglePinPaiListActivity";
	private PullableListView contact_listview;//品牌列表
	private List<PinpaiInfo> data_list=new ArrayList<PinpaiInfo>();//品牌数据
	private PinPaiListAdapter adapter;//数据绑定适配器
	/**
	 * Holds the raw text of the latest response between onResponse and MakePinPaiData.
	 */
	private String data_str="";
	private PullToRefreshLayout ptrl;//上拉刷新控件
	private TextView no_data_text;//当无数据时显示的text文本框
	private RelativeLayout no_data_layout;//加载失败时提示的布局
	private RelativeLayout progress_bar_layout;//进度条布局
	/**
	 * Counts from 1 here, but the server is sent datapage-1, so page 1 requests gotopage=0.
	 */
	private int datapage=1;//记录数据的页码
	private boolean isfinish=false;//单页数据是否已经加载完毕
	/**
	 * Stays true until the first non-empty page binds; while true no pull gesture is pending, so
	 * the ptrl finish calls are skipped.
	 */
	private boolean isFirst=true;//是否是第一次加载
	private int pinpai_type;//品牌类型
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_single_pin_pai_list);
		adapter=new PinPaiListAdapter(this);
		pinpai_type=this.getIntent().getExtras().getInt("pinpai_type");
		Log.e(TAG,"接收到的pinpai_type="+pinpai_type);
		InitView();
		LoadData();
	}
	
	
	
	private void LoadData() {
		// data_list is emptied before each request, so after parsing it holds only the page just
		// fetched.
		if(data_list!=null&&data_list.size()>0){
			data_list.clear();
		}
		// Example: datapage 3 and pinpai_type 2 give
		// gotopage=2&pagesize=6&isTuijian=0&pinpai_type=2.
		String pinpai_list_url="http://www.city-portal.example/getAllPinpaiInfo?door_id=4690"+
				"&gotopage="+(datapage-1)
				+"&pagesize="+PAGESIZE+"&isTuijian=0&pinpai_type="+pinpai_type;
		JsonArrayRequest joArrRequest=new JsonArrayRequest(pinpai_list_url, 
				new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray joArray) {
				data_str=joArray.toString();
				Log.e(TAG, "*****data_str="+data_str);
				// Volley delivers this listener on the main thread, so MakePinPaiData may touch
				// views directly.
				MakePinPaiData();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "*****error="+error.getMessage());
				progress_bar_layout.setVisibility(View.GONE);
				no_data_text.setText("品牌数据加载失败,点击重试");
				// Making the text clickable turns it into a retry button handled in onClick.
				no_data_text.setClickable(true);
				no_data_layout.setVisibility(View.VISIBLE);
				if(!isFirst){
					ptrl.refreshFinish(PullToRefreshLayout.FAIL);
					// Both finish calls are made because the request does not record whether a
					// refresh or a load-more started it.
					ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
				}
			}
		});
		joArrRequest.setTag(TAG);
		VolleyRequestUtil.getInstance(this).addToRequestQueue(joArrRequest);
	}
	
	protected void MakePinPaiData() {
		Gson gson=new Gson();
		Type listtype1=new TypeToken<List<PinpaiInfo>>(){}.getType();
		// Text of "null", "" or "[]" is not parsed, leaving data_list empty.
		if(!data_str.equals("null")&&!data_str.equals("")&&!data_str.equals("[]")){
			data_list.addAll((List<PinpaiInfo>)gson.fromJson(data_str, listtype1));
			Log.e(TAG, "*****data_list.size="+data_list.size());
		}
		// Only an empty first page shows the "no brands" message; an empty later page takes the
		// else branch, which rebinds the adapter and, since 0 is below PAGESIZE, turns pull-up
		// off.
		if(data_list.size()==0&&datapage==1){
			progress_bar_layout.setVisibility(View.GONE);
			no_data_text.setText("暂未添加任何品牌");
			if(!isFirst){
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
			// Not clickable, so the empty message does not trigger a retry.
			no_data_text.setClickable(false);
			no_data_layout.setVisibility(View.VISIBLE);
		}else{
			progress_bar_layout.setVisibility(View.GONE);
			no_data_layout.setVisibility(View.GONE);
			if(!isFirst){
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}else{
				isFirst=false;
			}
			ptrl.setVisibility(View.VISIBLE);
			adapter.SetDataList(data_list);
			contact_listview.setAdapter(adapter);
			// datapage only advances after a successful bind, so a failed request retries the same
			// page.
			datapage++;
			// Example: a page of 4 items is below 6, so pull-up loading stays off until onRefresh
			// turns it back on.
			if(data_list.size()<PAGESIZE){//说明数据已经加载完
				contact_listview.setCan_shangla(false);
				Toast.makeText(this, "品牌数据加载完毕", Toast.LENGTH_SHORT).show();
			}
		}
	}


	private void InitView() {
		no_data_layout=(RelativeLayout)findViewById(R.id.no_data_layout);
		no_data_text=(TextView)findViewById(R.id.no_data_text);
		no_data_text.setOnClickListener(this);
		progress_bar_layout=(RelativeLayout)findViewById(R.id.progress_bar_layout);
		
		ptrl=(PullToRefreshLayout)findViewById(R.id.refresh_view);
		ptrl.setOnRefreshListener(this);
		contact_listview=(PullableListView)findViewById(R.id.contact_listview);
		contact_listview.setOnItemClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.no_data_text:
			// Hides the list and shows the progress bar while the retry runs.
			ptrl.setVisibility(View.GONE);
			progress_bar_layout.setVisibility(View.VISIBLE);
			no_data_layout.setVisibility(View.GONE);
			LoadData();
			break;
		}
	}


	@Override
	protected void onDestroy() {
		// Cancelling by tag keeps pending callbacks from touching views after destruction.
		VolleyRequestUtil.getInstance(this).cancelRequest(TAG);
		Log.e(TAG,TAG+"ondestory方法执行啦");
		if(data_list!=null&&data_list.size()>0){
			data_list.clear();
		}
		super.onDestroy();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.e(TAG, "子控件调用了back事件");
			// The back key is consumed and the activity does not finish itself; it only broadcasts
			// this action for a receiver elsewhere.
			Intent intent = new Intent("TOP_MENU_NEWS_LIST_END");
			sendBroadcast(intent);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}



	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Refresh starts again at page 1, turns pull-up back on and clears the adapter before
		// loading.
		datapage=1;
		contact_listview.setCan_shangla(true);
		adapter.ClearList();
		LoadData();
	}



	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		LoadData();
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(this, PinPaiDetailActivity.class);
		// Row position p shows the adapter's brands 2p and 2p+1; a tap beside them opens brand 2p.
		intent.putExtra("pinpai_id", adapter.getDataList().get(position * 2).getPinpaiId());
		startActivity(intent);
	}
}
