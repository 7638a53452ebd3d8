/*
 * Shows a paged list of the user's collected goods or content and lets the user delete checked
 * goods. LoadDataListTask fetches a page of 10 from an endpoint chosen by collect_type, parses the
 * JSON with Gson into good_list or content_list, and posts a status code to handle. handle then
 * updates the views, the paging fields datapage and isfinish, and the adapter's data.
 * Pull-to-refresh resets datapage to 1 before loading, while load-more submits only when isfinish
 * is false. Deletion reads the adapter's item_is_checked map, which onCheckCartItem fills, posts
 * the checked goods' ids in one form request, and on success resets paging and reloads.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.Content;
import cn.sylavik.bean.GoodInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jj.drag.DragListView;

import lorberel.android.tsou.adapter.TuanGouListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import norvilia.android.tsou.listener.AddProductCartListener;
import norvilia.android.tsou.listener.GotoGoodDetailButtonlistener;
import norvilia.android.tsou.listener.OnCheckCartItemListener;
import norvilia.android.tsou.task.Task;
import norvilia.android.tsou.task.TaskManager;
import norvilia.android.tsou.tuils.CustomerHttpClient;
import norvilia.android.tsou.tuils.NetUtils;

/**
 * Serves as its own listener for the list's refresh and load-more gestures, item clicks, button
 * clicks and the adapter's cart, checkbox and detail callbacks, so all of them share the same
 * paging and selection state.
 */
public class CollectListActivity extends Activity implements DragListView.OnRefreshLoadingMoreListener,
		AdapterView.OnItemClickListener,AddProductCartListener ,View.OnClickListener,OnCheckCartItemListener,GotoGoodDetailButtonlistener{

	private static final String TAG = "CollectListActivity";
	/**
	 * Message codes posted from the load task to handle; the 200x group below belongs only to the
	 * delete task.
	 */
	private static final int COLLECT_DATA_END = 1001;
	private static final int NO_DATA = 1002;
	private static final int NO_NETWORK = 1003;
	private static final int DELETE_SHOUCANG_SUCCESS= 2001;
	private static final int DELETE_SHOUCANG_FAILED= 2002;
	private static final int DELETE_SHOUCANG_TIMEOUT= 2003;

	private ImageButton back_img;
	private DragListView listview01;
	private TuanGouListAdapter adapter;
	/**
	 * Filled by the load task and read by handle, so each page replaces this list rather than
	 * adding to it.
	 */
	private List<GoodInfo> good_list = new ArrayList<GoodInfo>();
	private List<Content> content_list=new ArrayList<Content>();
	private TaskManager taskmanager;
	private RelativeLayout progress_bar_layout, no_data_layout;
	/**
	 * One-based page counter, sent to the server as gotopage = datapage - 1; handle advances it
	 * after every successful page.
	 */
	private int datapage = 1;
	/**
	 * Set once a page comes back with fewer than 10 goods or no data at all, which stops
	 * onLoadMore from submitting further requests.
	 */
	private boolean isfinish = false;
	private Button delete_button,fresh_button;
    private boolean firstIn = true;
    /**
     * Read from the launching intent; 7 selects goods, 1 selects content, and 4 leaves the URL
     * empty.
     */
    private Integer collect_type;
    private TextView no_data_text;
	/**
	 * Non-cancelable dialog shown while a delete runs; each of the three delete outcomes in handle
	 * dismisses it.
	 */
	private ProgressDialog pd;
	private TimerTask mSendTimer;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Tools are set up before the first load because SetDataList needs taskmanager and handle
		// needs the adapter.
		setContentView(R.layout.activity_collect_list);
		// 初始化布局组件
		InitGloableTools();
		InitView();
		SetDataList();
	}

	/**
	 * Starts a load of the page currently held in datapage, or hides the spinner and shows a toast
	 * when there is no network.
	 */
	private void SetDataList() {

		if (NetUtils.isConnect(CollectListActivity.this)) {
			taskmanager.submit(new LoadDataListTask(Task.TASK_PRIORITY_HEIGHT));
		} else {
			progress_bar_layout.setVisibility(View.GONE);
			Toast.makeText(CollectListActivity.this, "当前检测不到网络", Toast.LENGTH_SHORT)
					.show();
		}
		
	}

	/**
	 * Looks up the views and wires the click and gesture callbacks to this activity; the progress
	 * dialog is built here so it can be shown on demand.
	 */
	private void InitView() {
		
		pd = new ProgressDialog(this);
		pd.setMessage("请稍后...");
		pd.setIndeterminate(false);
		pd.setCancelable(false);
		
		back_img=(ImageButton)findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		delete_button=(Button)findViewById(R.id.delete_button);
		delete_button.setOnClickListener(this);	
		no_data_layout=(RelativeLayout)findViewById(R.id.no_data_layout);
		no_data_text=(TextView)findViewById(R.id.no_data_text);
		no_data_text.setOnClickListener(this);
		progress_bar_layout=(RelativeLayout)findViewById(R.id.progress_bar_layout);
		listview01=(DragListView)findViewById(R.id.listview01);
		listview01.SetCanXiala(true);
		listview01.SetCanShangla(true);
		listview01.setOnRefreshListener(this);
		listview01.setOnItemClickListener(this);
		listview01.setContent_type(3);
		
		
	}

	private void InitGloableTools() {
		Intent intent1=getIntent();
		// getExtras() must not be null here, and getInt returns 0 when the key is missing, which
		// matches none of the three branches.
		collect_type=intent1.getExtras().getInt("collect_type");
		adapter = new TuanGouListAdapter(this);
		adapter.setListener(this);
		adapter.setGoto_detail_listener(this);
		taskmanager = TaskManager.getInstance();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onRefresh() {
		 // Resetting to page 1 makes handle clear the adapter and the end flag when the result
		 // arrives.
		 datapage=1;
		 if(NetUtils.isConnect(this)){
			 taskmanager.submit(new LoadDataListTask(Task.TASK_PRIORITY_HEIGHT));
		 }
		
	}

	@Override
	public void onLoadMore() {
		// Once the last page is reached, further load-more gestures are ignored until a refresh
		// resets the state.
		if(!isfinish){
			if(NetUtils.isConnect(this)){
				 taskmanager.submit(new LoadDataListTask(Task.TASK_PRIORITY_HEIGHT));
			 }
		}
		
	}

	class LoadDataListTask extends Task {
		public LoadDataListTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			// For page 1 the query ends in gotopage=0, and for page 3 it ends in gotopage=2,
			// always with a page size of 10.
			String list_url = "";
			HttpGet httpget;

			if (collect_type == 7) {
				list_url = "http://www.shop.example/findUserGoodInfoCollectList"
						+ "?user_id="
						+ AdvDataShare.userId
						+ "&door_id="
						+ 4690
						+ "&pagesize="
						+ 10
						+ "&gotopage=" + (datapage - 1);
			} else if (collect_type == 1) {
				list_url = "http://www.shop.example/findUserContentCollectList"
						+ "?user_id="
						+ AdvDataShare.userId
						+ "&door_id="
						+ 4690
						+ "&pagesize="
						+ 10
						+ "&gotopage=" + (datapage - 1);
			} 
			else if (collect_type == 4) {
				list_url = "";
			}
			Log.d(TAG, "list_url=" + list_url);
			httpget = new HttpGet(list_url);
			
			String list_result = "";
			try {
				HttpClient client = CustomerHttpClient.getHttpClient();
				HttpResponse response = client.execute(httpget);
				// Any non-200 status is reported as no data, while an exception such as a timeout
				// is reported as no network.
				if (response.getStatusLine().getStatusCode() == 200) {
					list_result = EntityUtils.toString(response.getEntity());
					Log.e(TAG, "list_result=" + list_result);
				} else {
					Log.e(TAG, "获取收藏列表出错啦");
					handle.sendEmptyMessage(NO_DATA);
					return;
				}
			} catch (Exception e) {
				Log.e(TAG, "获取收藏列表数据出现异常");
				handle.sendEmptyMessage(NO_NETWORK);
				return;
			} finally {
				// Aborting in finally releases the connection whether the request succeeded,
				// failed or threw.
				httpget.abort();
			}

			// Both lists are emptied before parsing, so they hold only the page just fetched.
			if (content_list != null && content_list.size() > 0) {
				content_list.clear();
			}
			if (good_list != null && good_list.size() > 0) {
				good_list.clear();
			}
			// An empty body or an empty JSON array counts as no data; any other body is parsed by
			// the type matching collect_type.
			if (!list_result.equals("") && !list_result.equals("[]")) {
				Gson gson = new Gson();
				if (collect_type == 1) {
					Type listtype = new TypeToken<ArrayList<Content>>() {
					}.getType();
					 content_list.addAll((List<Content>) gson.fromJson(list_result, listtype));
				} else if (collect_type == 7) {
					Type listtype = new TypeToken<ArrayList<GoodInfo>>() {
					}.getType();
					 good_list.addAll((List<GoodInfo>)gson.fromJson(list_result, listtype));
				} 
				handle.sendEmptyMessage(COLLECT_DATA_END);
			} 
			else {
				handle.sendEmptyMessage(NO_DATA);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Intent intent = new Intent(CollectListActivity.this,
				ProductDetail2Activity.class);
		// One is subtracted from the list position before indexing the adapter's data, so position
		// 1 maps to the first item, index 0.
		intent.putExtra("good_id", adapter.GetDataList().get(position-1).getGoodId());
		intent.putExtra("good_type", 0);
		startActivity(intent);
	}

	/**
	 * Created with no looper argument, so it binds to the thread that builds the activity, and all
	 * view updates from the tasks run there.
	 */
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COLLECT_DATA_END:
				progress_bar_layout.setVisibility(View.GONE);
				no_data_layout.setVisibility(View.GONE);
				// Only a first page clears the old rows and ends the refresh animation, so a
				// refresh replaces the list instead of appending to it.
				if (datapage == 1) {
					isfinish = false;
					adapter.ClearDataList();
					listview01.onRefreshComplete();
				}
				//当集合的长度小于每页的数值是,全部加载完毕
				if (good_list.size()<10) {
					// A full page of 10 keeps load-more enabled; for example, 7 goods on page 2
					// mark the list as finished.
					isfinish = true;
					listview01.onLoadMoreComplete(true);
				} else {
					listview01.onLoadMoreComplete(false);
				}
				adapter.SetDataList(good_list);
				listview01.setAdapter(adapter);
				// Keeps the view at the start of the new page: after page 2 arrives, datapage is
				// still 2, so selection goes to row 11.
				listview01.setSelection((datapage - 1) * 10 + 1);
				datapage = datapage + 1;
				break;
			case NO_DATA:
				progress_bar_layout.setVisibility(View.GONE);
				listview01.onLoadMoreComplete(true);
				isfinish = true;
				// An empty later page only ends load-more; the empty-state panel is shown only
				// when page 1 is empty.
				if (datapage > 1) {
					break;
				}
				no_data_text.setText("当前暂无任何内容");
				no_data_layout.setClickable(false);
				no_data_layout.setVisibility(View.VISIBLE);
				break;
			case NO_NETWORK:
				progress_bar_layout.setVisibility(View.GONE);
				// This text turns the empty-state panel into a retry button, because a click on
				// no_data_text calls SetDataList again.
				no_data_text.setText("网络超时,点击重新加载");
				no_data_layout.setVisibility(View.VISIBLE);
				Toast.makeText(CollectListActivity.this, "网络不给力,建议换一个好的网络",
						Toast.LENGTH_SHORT).show();
				break;
				
			case DELETE_SHOUCANG_SUCCESS:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(CollectListActivity.this, "删除成功",Toast.LENGTH_SHORT).show();
				no_data_layout.setVisibility(View.GONE);
				progress_bar_layout.setVisibility(View.VISIBLE);
				// After a delete, paging restarts from page 1 with a cleared adapter so the list
				// is reloaded from the server.
				datapage = 1;
				adapter.ClearDataList();
				SetDataList();
				break;
			case DELETE_SHOUCANG_FAILED:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(CollectListActivity.this, "删除失败.请稍后再试",Toast.LENGTH_SHORT).show();
				break;
			case DELETE_SHOUCANG_TIMEOUT:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(CollectListActivity.this, "网络超时.请稍后再试",Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};


	@Override
	protected void onDestroy() {
		if (content_list != null && content_list.size() > 0) {
			content_list.clear();
		}
		if (good_list != null && good_list.size() > 0) {
			good_list.clear();
		}
		super.onDestroy();
	}

	/**
	 * Without a user id, sets AdvDataShare.TAG to "finish" and opens the login screen; otherwise
	 * reads the good at that position and its first image URL, if any, and shows the success
	 * toast.
	 */
	@Override
	public void OnClickAddPruductToCart(Integer position) {
		/**
		 * 未登录则引导用户登录
		 */
		if(AdvDataShare.userId==null || AdvDataShare.userId.equals("")){
			
			AdvDataShare.TAG="finish";
			Intent intent=new Intent(CollectListActivity.this,LoadOrRegister.class);
			startActivity(intent);
		}else {
			GoodInfo good=adapter.GetDataList().get(position.intValue());
			String goodImageUrl = "";
			if(good.getGoodImageInfo_list()!=null && good.getGoodImageInfo_list().size()>0){
				goodImageUrl = good.getGoodImageInfo_list().get(0).getImageUrl();
			}
			Toast.makeText(CollectListActivity.this, "加入购物车成功", Toast.LENGTH_SHORT).show();
		}
		
	}

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_img:
			finish();
			break;
		// Hides the empty panel and shows the spinner before reloading the same page.
		case R.id.no_data_text:
			no_data_layout.setVisibility(View.GONE);
			progress_bar_layout.setVisibility(View.VISIBLE);
			SetDataList();
			break;
		case R.id.delete_button:
			boolean delete_is_empty_flag=true;
			// Stops at the first checked row; the confirmation dialog appears only when at least
			// one row is checked.
			for(int k=0;k<adapter.getCount();k++){
				if(adapter.item_is_checked.get(k) == true){
					delete_is_empty_flag=false;
					break;
				}
			}
			Log.e(TAG, "delete_is_empty_flag="+delete_is_empty_flag);
			if(delete_is_empty_flag==false){
				AlertDialog.Builder builder1 = new AlertDialog.Builder(this).setTitle("删除已收藏商品")
						.setMessage("确定要删除当前选中的收藏商品吗?");
				builder1.setPositiveButton("否", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						})
						.setNeutralButton("是", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (NetUtils.isConnect(CollectListActivity.this)) {
											pd.show();
											// The dialog is shown before the task is submitted,
											// and every delete outcome in handle dismisses it.
											TaskManager.getInstance().submit(new DeleteShouCangProductTask(Task.TASK_PRIORITY_HEIGHT));
										} else {
											Toast.makeText(CollectListActivity.this, "当前检测不到网络", Toast.LENGTH_SHORT).show();
										}
									}
								}).show();
			}else{
				Toast.makeText(CollectListActivity.this, "您还没有选中任何已收藏商品", Toast.LENGTH_SHORT).show();
			}
			
			break;

		default:
			break;
		}
	}
	/**
	 * Records the checkbox state under its row position in the adapter's map, which both the
	 * delete button and the delete task read, then redraws the rows.
	 */
	@Override
	public void onCheckCartItem(Integer position, boolean isChecked) {
		
		if(isChecked){
			adapter.item_is_checked.put(position, true);
		}else{
			adapter.item_is_checked.put(position, false);
		}
		adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * 删除收藏商品的任务类
	 */
	class DeleteShouCangProductTask extends Task{
		
		public DeleteShouCangProductTask(int priority) {
			super(priority);
		}

		/**
		 * Sends the user id and the good ids of all checked rows in a single UTF-8 form POST, then
		 * maps the reply's "ret" field to a message for handle.
		 */
		@Override
		protected void doTask() {
			StringBuffer delete_sb;
			List<Integer> choose_position_list;
			String delete_result="";
			String delete_code="";
			String delete_url = "http://www.shop.example/deleteCollectInfo";
			HttpPost uploadhttppost=new HttpPost(delete_url);
			
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("user_id",AdvDataShare.userId));
			
			delete_sb=new StringBuffer();
			choose_position_list=new ArrayList<Integer>();
			// Walks the map by index from 0, so the map's keys are taken to be row positions that
			// also index the adapter's data.
			for(int i=0;i<adapter.item_is_checked.size();i++){
				if(adapter.item_is_checked.get(i)==true){
					choose_position_list.add(adapter.GetDataList().get(i).getGoodId());
				}
			}
			Log.e(TAG, "choose_position_list.size()="+choose_position_list.size());
			// Joins the ids with commas and no trailing comma; for example, ids 12 and 45 become
			// "12,45".
			for(int j=0;j<choose_position_list.size();j++){
				if(j==choose_position_list.size()-1){
					delete_sb.append(""+String.valueOf(choose_position_list.get(j)));
				}else{
					delete_sb.append(String.valueOf(choose_position_list.get(j))+",");
				}
			}
			Log.e(TAG, "delete_sb.toString="+delete_sb.toString());
			list.add(new BasicNameValuePair("good_id",delete_sb.toString()));
		
			try {
				uploadhttppost.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
				HttpClient client = CustomerHttpClient.getHttpClient();
				HttpResponse response2 = client.execute(uploadhttppost);
				
				Log.e(TAG, "response_code="+response2.getStatusLine().getStatusCode());
				if (response2.getStatusLine().getStatusCode() == 200) {
					delete_result = EntityUtils.toString(response2.getEntity());
					Log.e(TAG, "delete_result=" + delete_result);
				}else{
					Log.e(TAG, "删除收藏商品接口返回的错误值是:"+response2.getStatusLine().getStatusCode());
					// Both a non-200 status and an exception are reported through the timeout
					// message.
					handle.sendEmptyMessage(DELETE_SHOUCANG_TIMEOUT);
					

					return;
				}
			} catch (Exception e) {
				Log.e(TAG, "删除收藏商品接口出现异常");
				handle.sendEmptyMessage(DELETE_SHOUCANG_TIMEOUT);
				

				return;
			} finally {
				uploadhttppost.abort();
			}

			if (!delete_result.equals("") && !delete_result.equals("[]")) {
				
				try {
					JSONObject obj = new JSONObject(delete_result);
					// If parsing fails, delete_code stays empty and the request counts as failed
					// below.
					delete_code=obj.getString("ret");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Only "1" counts as success; "0" and any other value, including an empty code,
				// count as failure.
				if(delete_code.equals("0")){
					Log.e(TAG, "删除收藏失败");
					handle.sendEmptyMessage(DELETE_SHOUCANG_FAILED);
				}else if(delete_code.equals("1")){
					Log.e(TAG, "删除收藏成功");
					handle.sendEmptyMessage(DELETE_SHOUCANG_SUCCESS);
				}else{
					handle.sendEmptyMessage(DELETE_SHOUCANG_FAILED);
				}
				
			
			} else {
				handle.sendEmptyMessage(DELETE_SHOUCANG_FAILED);
			
			}
			
			
			
		}
		
	}

	/**
	 * Unlike onItemClick, this uses the position as given, without subtracting one, and sets no
	 * good_type extra.
	 */
	@Override
	public void onClickGotoGoodDetail(Integer position) {
		Intent intent=new Intent(CollectListActivity.this,ProductDetail2Activity.class);
		intent.putExtra("good_id", adapter.GetDataList().get(position).getGoodId());
		startActivity(intent);
	}
	

}
