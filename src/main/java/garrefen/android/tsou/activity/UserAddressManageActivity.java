/*
 * Shows the signed-in user's delivery addresses and lets the user open one for editing, delete
 * one, or start adding a new one. Loading and deleting run as Task objects on the shared
 * TaskManager. Each task makes an HTTP GET and reports back only by sending a message code to
 * handle. handle then dismisses the progress dialog and updates the list or the empty/error view
 * on the UI thread. The fetched entries live in user_receiver_list, which the load task refills
 * and handle passes to the adapter. A successful delete and each return through onRestart empty
 * the adapter and fetch the list again via SetData.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.UserReceiverInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lorberel.android.tsou.adapter.UserReceiverAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import norvilia.android.tsou.listener.DeleteUserReceiveListener;
import norvilia.android.tsou.task.Task;
import norvilia.android.tsou.task.TaskManager;
import norvilia.android.tsou.tuils.CustomerHttpClient;
import norvilia.android.tsou.tuils.NetUtils;

/**
 * 用户地址管理界面
 */
public class UserAddressManageActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener, DeleteUserReceiveListener {
	private static final String TAG="UserAddressManageActivity";
	private ImageButton back_img;
	private ProgressDialog pd;
	private TextView no_data_text;
	private RelativeLayout no_data_layout;
	/**
	 * These codes are the load outcomes from getLocalUserAddress. The 200x codes below come from
	 * DeleteUserReceiveByReceiveId, and handle reacts to both sets.
	 */
	private static final int USER_ADDRESS_DATA_END = 1001;
	private static final int NO_USER_ADDRESS_DATA = 1002;
	private static final int NO_NETWORK = 1003;// 网络情况差
	/**
	 * Shared between the load task, which clears and refills it on a worker thread, and the UI
	 * thread, where handle passes it to the adapter. It is created once and never reassigned.
	 */
	private List<UserReceiverInfo> user_receiver_list = new ArrayList<UserReceiverInfo>();
	private ListView listview01;
    //删除用户一条地址信息的三个结果
	private static final int DELETE_RECEIVE_SUCCESS = 2001;
	private static final int DELETE_RECEIVE_FAILED = 2002;
	private static final int DELETE_RECEIVE_NETWORK = 2003;
	private TaskManager taskmanager;// 全局多线程管理对象
	private UserReceiverAdapter adapter;
	private Button fabu_button;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_address_manage);
		// Both setup calls must run before SetData, which uses taskmanager from the first and pd
		// from the second.
		InitGloableTools();
		InitView();
		SetData();
	}

	private void SetData() {
		// The dialog is shown and the load submitted only when a connection is detected. Otherwise
		// a toast appears and the current list and views are left as they are.
		if (NetUtils.isConnect(UserAddressManageActivity.this)) {
			pd.show();
			taskmanager.submit(new getLocalUserAddress(
					Task.TASK_PRIORITY_HEIGHT));
		} else {
			Toast.makeText(UserAddressManageActivity.this, "当前检测不到网络", Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void InitView() {
		pd = new ProgressDialog(this);
		pd.setMessage("请稍后...");
		pd.setIndeterminate(false);// 是否设置进度为不明确
		pd.setCancelable(false);// 禁止取消
		no_data_layout = (RelativeLayout) findViewById(R.id.no_data_layout);
		no_data_text = (TextView) findViewById(R.id.no_data_text);
		no_data_text.setOnClickListener(this);
		listview01=(ListView)findViewById(R.id.listview01);
		listview01.setOnItemClickListener(this);
		back_img = (ImageButton) findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		fabu_button=(Button)findViewById(R.id.fabu_button);
		fabu_button.setOnClickListener(this);
	}

	private void InitGloableTools() {
		taskmanager = TaskManager.getInstance();
		adapter = new UserReceiverAdapter(UserAddressManageActivity.this);
		// Registers this activity so that delete actions raised by the adapter arrive at
		// onClickDeleteUserReceive.
		adapter.setDelete_user_receive_listener(this);
	}

	/**
	 * Built with the default constructor on the main thread, so handleMessage runs on the UI
	 * thread even though the tasks post from worker threads.
	 */
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case USER_ADDRESS_DATA_END:// 地址数据加载完成
				Log.e(TAG, "成功消息到了");
				no_data_layout.setVisibility(View.GONE);
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Log.e(TAG, "user_receiver_list2.size="
						+ user_receiver_list.size());
				// Passing the refilled list and reattaching the adapter redraws listview01 with
				// the new entries.
				adapter.SetDataList(user_receiver_list);
				listview01.setAdapter(adapter);
				break;
			case DELETE_RECEIVE_SUCCESS:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				// After a successful delete, the whole list is emptied and fetched again from the
				// server instead of removing one row locally.
				adapter.ClearList();
				adapter.notifyDataSetChanged();
				SetData();
				break;
			case DELETE_RECEIVE_FAILED:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(UserAddressManageActivity.this, "删除地址失败啦",
						Toast.LENGTH_SHORT).show();
				break;
			case DELETE_RECEIVE_NETWORK:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(UserAddressManageActivity.this, "网络不给力,建议换一个好的网络",
						Toast.LENGTH_SHORT).show();
				break;
			case NO_USER_ADDRESS_DATA:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				no_data_text.setText("当前暂未创建任何收货地址");
				no_data_layout.setVisibility(View.VISIBLE);
				// An empty address book offers no retry, unlike the network case below, where
				// no_data_text is made clickable so onClick can reload.
				no_data_layout.setClickable(false);
				break;
			case NO_NETWORK:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				no_data_text.setText("网络超时,点击重新加载");
				no_data_text.setClickable(true);
				no_data_layout.setVisibility(View.VISIBLE);
				Toast.makeText(UserAddressManageActivity.this, "网络不给力,建议换一个好的网络",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.no_data_text:// 无数据的提示语
			// Hides the error view and repeats the load, which shows the dialog again if a
			// connection is found.
			no_data_layout.setVisibility(View.GONE);
			SetData();
			break;
		case R.id.fabu_button:
			Intent intent=new Intent(UserAddressManageActivity.this,UserReceiverFabuActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 异步加载,获取会员收货地址数据
	 * 
	 */
	class getLocalUserAddress extends Task {
		public getLocalUserAddress(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			// userId is appended without encoding.
			String user_receive_url = "http://www.app.example/findAllUserReceiverInfoList?user_id="+AdvDataShare.userId;
			HttpGet httpget = new HttpGet(user_receive_url);
			String user_receive_result;
			try {
				HttpClient client = CustomerHttpClient.getHttpClient();
				HttpResponse response = client.execute(httpget);
				// A non-200 status is reported as an empty address book. An exception is reported
				// as NO_NETWORK instead, which offers a retry.
				if (response.getStatusLine().getStatusCode() != 200) {
					Log.e(TAG, "获取会员地址簿数据接口返回的错误码是:"
							+ response.getStatusLine().getStatusCode());
					handle.sendEmptyMessage(NO_USER_ADDRESS_DATA);
					return;
				}
				user_receive_result = EntityUtils.toString(response
						.getEntity());
				Log.e(TAG, "user_receive_result="
						+ user_receive_result);
			} catch (Exception e) {
				Log.e(TAG, "获取会员地址簿接口出现异常情况");
				handle.sendEmptyMessage(NO_NETWORK);
				return;
			}
			// The old entries are cleared only after a response body has arrived, so a failed
			// request leaves the previous list untouched.
			if (user_receiver_list != null && user_receiver_list.size() > 0)
				user_receiver_list.clear();
			// An empty body or "[]" is treated as having no addresses.
			if (!user_receive_result.equals("")
					&& !user_receive_result.equals("[]")) {
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the generic type
				// ArrayList<UserReceiverInfo>, which Gson needs to build UserReceiverInfo elements
				// instead of plain maps.
				Type listtype = new TypeToken<ArrayList<UserReceiverInfo>>() {
				}.getType();
				user_receiver_list.addAll((List<UserReceiverInfo>) gson
						.fromJson(user_receive_result, listtype));
				Log.e(TAG, "user_receiver_list1.size="
						+ user_receiver_list.size());
				handle.sendEmptyMessage(USER_ADDRESS_DATA_END);
			} else {
				handle.sendEmptyMessage(NO_USER_ADDRESS_DATA);
			}
		}
	}

	@Override
	protected void onRestart() {
		Log.e(TAG, "onRestart方法执行");
		// Reloading whenever the activity comes back to the front lets the list show changes made
		// in the add or edit screen.
		adapter.ClearList();
		adapter.notifyDataSetChanged();
		SetData();
		super.onRestart();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(UserAddressManageActivity.this,UserReceiveUpdateActivity.class);
		// position indexes the adapter's current list, and the receiver id is passed to the edit
		// screen under the key receive_id.
		intent.putExtra("receive_id", adapter.GetDataList().get(position).getReceiverId());
		startActivity(intent);
	}

	@Override
	public void onClickDeleteUserReceive(Integer position) {
		Log.e(TAG, "当前要删除的地址记录的记录id为:"+adapter.GetDataList().get(position.intValue()).getReceiverId());
		adapter.ClearList();
		if (NetUtils.isConnect(UserAddressManageActivity.this)) {
			pd.show();
			// The id sent for deletion is read from user_receiver_list at the same position. The
			// result returns to handle as one of the DELETE_RECEIVE_* codes.
			taskmanager.submit(new DeleteUserReceiveByReceiveId(Task.TASK_PRIORITY_HEIGHT,user_receiver_list.get(position).getReceiverId()));
		} else {
			Toast.makeText(UserAddressManageActivity.this, "当前检测不到网络", Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	/**
	 * 异步加载,根据地址id删除该地址
	 * 
	 */
	class DeleteUserReceiveByReceiveId extends Task {
		/**
		 * The id is copied when the task is built, so the request does not read the list again
		 * later.
		 */
		int local_receive_id;
		public DeleteUserReceiveByReceiveId(int priority,int receive_id) {
			super(priority);
			this.local_receive_id=receive_id;
		}

		@Override
		protected void doTask() {
			String delete_receive_url = "http://www.app.example/deleteUserReceiverInfo?user_id="+AdvDataShare.userId+"&receiver_id="+local_receive_id;
			HttpGet httpget = new HttpGet(delete_receive_url);
			String delete_receive_result=null;
			String delete_code="";
			// Unlike the load task, this one builds its own client with 10-second connect and read
			// timeouts. The finally block shuts down that client's connection manager on every
			// path.
			HttpClient client = new DefaultHttpClient();
			try {
				client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,10000);
				client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
				HttpResponse response = client.execute(httpget);
				if (response.getStatusLine().getStatusCode() == 200) {
					delete_receive_result=EntityUtils.toString(response.getEntity());
					Log.e(TAG, "delete_receive_result="
							+ delete_receive_result);
				} else {
					Log.e(TAG, "删除地址接口返回的错误码是:"
							+ response.getStatusLine().getStatusCode());
					handle.sendEmptyMessage(DELETE_RECEIVE_FAILED);
                    return;
				}
			} catch (Exception e) {
				Log.e(TAG, "删除地址接口出现异常");
				handle.sendEmptyMessage(DELETE_RECEIVE_NETWORK);
				return;
				
			} finally {
				client.getConnectionManager().shutdown();
			}
			// delete_receive_result is non-null here, because each path that leaves it null has
			// already returned.
			if(!delete_receive_result.equals("")&&!delete_receive_result.equals("[]")){
				//能返回结果
				try {
					JSONObject json_results=new JSONObject(delete_receive_result);
					// ret is read as a string. If the JSON does not parse, delete_code stays ""
					// and falls through to the failure branch, so only "1" counts as success.
					delete_code=json_results.getString("ret");
				} catch (Exception e) {
					
				}
				if(delete_code.equals("0")){
					handle.sendEmptyMessage(DELETE_RECEIVE_FAILED);
				}else if(delete_code.equals("1")){
					handle.sendEmptyMessage(DELETE_RECEIVE_SUCCESS);
				}else{
					handle.sendEmptyMessage(DELETE_RECEIVE_FAILED);
				}
			}else{
				handle.sendEmptyMessage(DELETE_RECEIVE_FAILED);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Empties the shared list when the activity is destroyed.
		if (user_receiver_list != null && user_receiver_list.size() > 0)
			user_receiver_list.clear();
		super.onDestroy();
	}
}
