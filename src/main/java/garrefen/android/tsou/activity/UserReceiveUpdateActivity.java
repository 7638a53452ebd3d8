/*
 * Loads one saved delivery address for the current user from the server, fills an editable form
 * with it, and lets the user pick province, city and county from server-fetched lists before
 * posting the edited address back. Task subclasses submitted to the shared TaskManager do the HTTP
 * work and report back by sending what-codes to the handle Handler, which then updates views or
 * opens choice dialogs. The tasks and the handler share the three area lists, user_receive_info
 * and the three local_*_id fields, and the ids picked in the dialogs are what the update task
 * sends. The launching intent must carry a "receive_id" extra.
 */
package garrefen.android.tsou.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.AreaInfo;
import cn.sylavik.bean.UserReceiverInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import norvilia.android.tsou.task.Task;
import norvilia.android.tsou.task.TaskManager;
import norvilia.android.tsou.tuils.CustomerHttpClient;
import norvilia.android.tsou.tuils.NetUtils;

@SuppressLint("HandlerLeak")
public class UserReceiveUpdateActivity extends Activity implements
		View.OnClickListener {

	private static final String TAG = "UserReceiveUpdateActivity";
	/**
	 * Codes for loading the stored address; each result group below uses distinct values so
	 * handleMessage can tell them apart in one switch.
	 */
	private static final int GET_LOCAL_DATA_END = 20001;
	private static final int NO_LOCAL_DATA = 20002;
	private static final int LOCAL_DATA_TIMEOUT = 20003;

	/**
	 * Codes reported by GetAreaListTask with local_type 1.
	 */
	private static final int PROVINCE_SUCCESS = 200001;
	private static final int PROVINCE_FAILED = 200002;
	private static final int PROVINCE_TIMEOUT = 200003;

	/**
	 * Codes reported by GetAreaListTask with local_type 2.
	 */
	private static final int CITY_SUCCESS = 300001;
	private static final int CITY_FAILED = 300002;
	private static final int CITY_TIMEOUT = 300003;

	/**
	 * Codes reported by GetAreaListTask with local_type 3.
	 */
	private static final int REGION_SUCCESS = 400001;
	private static final int REGION_FAILED = 400002;
	private static final int REGION_TIMEOUT = 400003;

	/**
	 * Outcomes of the update POST; UPDATE_SUCCESS also closes the screen.
	 */
	private static final int UPDATE_SUCCESS = 10001;
	private static final int UPDATE_FAILED = 10002;
	private static final int NO_NETWORK = 10003;

	private ImageButton back_img;
	private Button tijiao_button;

	private RelativeLayout progress_bar_layout;
	private RelativeLayout no_data_layout;
	private TextView no_data_text;

	private LinearLayout biaodan_layout;

	private EditText name_edit;
	private EditText address_edit;
	private EditText phone_edit;
	private RelativeLayout edit_layout5;
	private TextView choose_province_text;
	private RelativeLayout edit_layout6;
	private TextView choose_city_text;
	private RelativeLayout edit_layout7;
	private TextView choose_region_text;

	/**
	 * One list per area level, each cleared and refilled by GetAreaListTask. The dialog listeners
	 * index these lists by the tapped position, so list order must match dialog item order.
	 */
	private List<AreaInfo> province_list = new ArrayList<AreaInfo>();
	private List<AreaInfo> city_list = new ArrayList<AreaInfo>();
	private List<AreaInfo> region_list = new ArrayList<AreaInfo>();

	private List<UserReceiverInfo> user_receive_list = new ArrayList<UserReceiverInfo>();
	/**
	 * The record shown in the form, replaced by the first parsed element once the load succeeds.
	 */
	private UserReceiverInfo user_receive_info = new UserReceiverInfo();
	/**
	 * Address id from the intent, sent both in the load query and in the update form.
	 */
	private int receive_id;

	/**
	 * Chosen area ids; 0 means nothing chosen, and checkinformation rejects 0. They are set from
	 * the loaded record or from a dialog pick. Picking a province resets city and county to 0, and
	 * picking a city resets county to 0.
	 */
	private int local_province_id;
	private int local_city_id;
	private int local_region_id;

	/**
	 * Spinner shown before each task is submitted and dismissed by the handler when that task's
	 * result message arrives.
	 */
	private ProgressDialog pd;

	private TaskManager taskmanager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this comes before
		// super.onCreate and setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_receiver_fabu);
		// SetData uses both taskmanager and pd, so the two init methods must run before it.
		InitGloableTools();
		InitView();
		SetData();
	}

	/**
	 * Shows the spinner and starts the address load only when a connection is detected; otherwise
	 * the form stays hidden and only a toast appears. The retry text calls this again.
	 */
	private void SetData() {
		if (NetUtils.isConnect(UserReceiveUpdateActivity.this)) {
			pd.show();
			taskmanager
					.submit(new GetUserReceiveByUserIdTask(
							Task.TASK_PRIORITY_HEIGHT));
		} else {
			Toast.makeText(UserReceiveUpdateActivity.this, "检测不到网络",
					Toast.LENGTH_SHORT).show();
		}

	}

	private void InitView() {
		pd = new ProgressDialog(this);
		// Cancelable, so the user can close the spinner while the task keeps running.
		pd.setCancelable(true);
		pd.setIndeterminate(true);
		pd.setMessage("请稍后...");

		back_img = (ImageButton) findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		tijiao_button = (Button) findViewById(R.id.tijiao_button);
		tijiao_button.setOnClickListener(this);

		progress_bar_layout = (RelativeLayout) findViewById(R.id.progress_bar_layout);
		no_data_layout = (RelativeLayout) findViewById(R.id.no_data_layout);
		no_data_text = (TextView) findViewById(R.id.no_data_text);
		// The error text doubles as a retry button; onClick reloads when it is tapped.
		no_data_text.setOnClickListener(this);

		biaodan_layout = (LinearLayout) findViewById(R.id.biaodan_layout);
		// The form stays hidden until GET_LOCAL_DATA_END fills it.
		biaodan_layout.setVisibility(View.GONE);
		name_edit = (EditText) findViewById(R.id.name_edit);
		address_edit = (EditText) findViewById(R.id.address_edit);
		phone_edit = (EditText) findViewById(R.id.phone_edit);

		edit_layout5 = (RelativeLayout) findViewById(R.id.edit_layout5);
		edit_layout5.setOnClickListener(this);
		choose_province_text = (TextView) findViewById(R.id.choose_province_text);
		edit_layout6 = (RelativeLayout) findViewById(R.id.edit_layout6);
		edit_layout6.setOnClickListener(this);
		choose_city_text = (TextView) findViewById(R.id.choose_city_text);
		edit_layout7 = (RelativeLayout) findViewById(R.id.edit_layout7);
		edit_layout7.setOnClickListener(this);
		choose_region_text = (TextView) findViewById(R.id.choose_region_text);

	}

	private void InitGloableTools() {
		Intent intent = getIntent();
		// getInt yields 0 when the key is absent, but the intent must have extras at all.
		receive_id = intent.getExtras().getInt("receive_id");
		Log.e(TAG, "receive_id=" + receive_id);
		taskmanager = TaskManager.getInstance();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the menu stays empty.
		return true;
	}

	/**
	 * Created on the main thread during construction, so messages sent from task threads are
	 * handled on the main thread. This is where task results reach the views.
	 */
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case NO_NETWORK:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(UserReceiveUpdateActivity.this, "网络连接超时",
						Toast.LENGTH_SHORT).show();
				break;

			case UPDATE_SUCCESS:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(UserReceiveUpdateActivity.this, "修改地址成功",
						Toast.LENGTH_SHORT).show();
				finish();
				break;

			case UPDATE_FAILED:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(UserReceiveUpdateActivity.this, "修改地址失败",
						Toast.LENGTH_SHORT).show();
				break;

			// Sent when the load returns a non-200 status or throws; the retry text is shown, and
			// tapping it runs SetData again.
			case LOCAL_DATA_TIMEOUT:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				no_data_text.setText("网络超时,点击重试");
				no_data_text.setClickable(true);
				no_data_layout.setVisibility(View.VISIBLE);

				break;

			// Sent when the load body is empty or "[]".
			case NO_LOCAL_DATA:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				no_data_text.setText("加载失败,点击重试");
				no_data_text.setClickable(true);
				no_data_layout.setVisibility(View.VISIBLE);
				Toast.makeText(UserReceiveUpdateActivity.this, "加载地址失败,请稍后再试",
						Toast.LENGTH_SHORT).show();
				break;

			// Copies the loaded record into the form. A null or 0 id counts as unset: the
			// placeholder text is shown and the local id keeps its current value, initially 0. For
			// example, provinceId 0 leaves local_province_id at 0, so checkinformation later stops
			// at the province check.
			case GET_LOCAL_DATA_END:
				Log.e(TAG, "子线程消息到了");
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				biaodan_layout.setVisibility(View.VISIBLE);
				name_edit.setText(user_receive_info.getName());
				phone_edit.setText(user_receive_info.getTelphone());

				if (user_receive_info.getProvinceId() != null
						&& user_receive_info.getProvinceId() != 0) {
					local_province_id = user_receive_info.getProvinceId();
					choose_province_text
							.setText(user_receive_info.getProvinceName());
				} else {
					choose_province_text.setText("请选择省份");
				}
				if (user_receive_info.getCityId() != null
						&& user_receive_info.getCityId() != 0) {
					local_city_id = user_receive_info.getCityId();
					choose_city_text.setText(user_receive_info.getCityName());
				} else {
					choose_city_text.setText("请选择城市");
				}
				if (user_receive_info.getRegionId() != null
						&& user_receive_info.getRegionId() != 0) {
					local_region_id = user_receive_info.getRegionId();
					choose_region_text.setText(user_receive_info
							.getRegionName());
				} else {
					choose_region_text.setText("请选择区县");
				}
				address_edit.setText(user_receive_info.getAddress());

				break;

			case PROVINCE_TIMEOUT:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(UserReceiveUpdateActivity.this, "网络超时,请稍后再试",
						Toast.LENGTH_SHORT).show();
				break;

			case PROVINCE_FAILED:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(UserReceiveUpdateActivity.this, "省份获取失败,请稍后再试",
						Toast.LENGTH_SHORT).show();
				break;

			// Builds parallel arrays of names and ids from province_list. An empty list opens no
			// dialog.
			case PROVINCE_SUCCESS:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				if (province_list != null && province_list.size() > 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							UserReceiveUpdateActivity.this);
					final CharSequence[] province_items = new CharSequence[province_list
							.size()];
					final int[] province_ids = new int[province_list.size()];
					for (int j = 0; j < province_list.size(); j++) {
						province_items[j] = province_list.get(j).getAreaName();
						province_ids[j] = province_list.get(j).getAreaId();
					}
					// Passes the index of the item whose name equals the current province text to
					// setSingleChoiceItems; with no match, that call is never made.
					for (int x = 0; x < province_items.length; x++) {
						if (choose_province_text.getText().toString()
								.equals(province_items[x])) {
							builder.setSingleChoiceItems(province_items, x,
									null);
						}
					}
					builder.setTitle("请选择省份");
					// On a pick, stores the name and the id at the same index; for example,
					// tapping index 2 sets local_province_id to province_ids[2]. City and county
					// belonged to the old province, so they are reset to placeholders and 0. The
					// city row is enabled and the county row disabled until a city is chosen.
					builder.setItems(province_items,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									choose_province_text
											.setText(province_items[which]);
									local_province_id = province_ids[which];

									choose_city_text.setText("请选择城市");
									choose_region_text.setText("请选择区县");

									local_city_id = 0;
									local_region_id = 0;

									edit_layout6.setEnabled(true);
									edit_layout7.setEnabled(false);
									dialog.cancel();
								}
							})
							.setPositiveButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
										}
									}).create().show();
				}
				break;

			case CITY_TIMEOUT:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(UserReceiveUpdateActivity.this, "网络超时,请稍后再试",
						Toast.LENGTH_SHORT).show();
				break;

			case CITY_FAILED:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(UserReceiveUpdateActivity.this, "城市获取失败,请稍后再试",
						Toast.LENGTH_SHORT).show();
				break;

			// Unlike the province dialog, ids are read from city_list when the user taps, so
			// city_list must still hold the same entries then.
			case CITY_SUCCESS:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				if (city_list != null && city_list.size() > 0) {
					AlertDialog.Builder city_builder = new AlertDialog.Builder(
							UserReceiveUpdateActivity.this);
					final CharSequence[] city_items = new CharSequence[city_list
							.size()];
					for (int j = 0; j < city_list.size(); j++) {
						city_items[j] = city_list.get(j).getAreaName();
					}
					for (int x = 0; x < city_items.length; x++) {
						if (choose_city_text.getText().toString()
								.equals(city_items[x])) {
							city_builder.setSingleChoiceItems(city_items, x,
									null);
						}
					}
					city_builder.setTitle("请选择城市");
					city_builder.setItems(city_items,
							new DialogInterface.OnClickListener() {
								// Storing a city invalidates the county, so the county is reset to
								// 0 and its row enabled for a new pick.
								public void onClick(DialogInterface dialog,
										int which) {
									choose_city_text.setText(city_items[which]);
									local_city_id = city_list.get(which)
											.getAreaId();
									Log.e(TAG, "选中的城市是"
											+ String.valueOf(city_items[which]));
									choose_region_text.setText("请选择区县");
									local_region_id = 0;
									edit_layout7.setEnabled(true);
									dialog.cancel();
								}
							})
							.setPositiveButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
										}
									}).create().show();
				}
				break;
			case REGION_TIMEOUT:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(UserReceiveUpdateActivity.this, "网络超时,请稍后再试",
						Toast.LENGTH_SHORT).show();
				break;
			case REGION_FAILED:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(UserReceiveUpdateActivity.this, "区县获取失败,请稍后再试",
						Toast.LENGTH_SHORT).show();
				break;

			// Same pattern as the city dialog; the id is read from region_list at tap time.
			case REGION_SUCCESS:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				if (region_list != null && region_list.size() > 0) {
					AlertDialog.Builder region_builder = new AlertDialog.Builder(
							UserReceiveUpdateActivity.this);
					final CharSequence[] region_items = new CharSequence[region_list
							.size()];
					for (int j = 0; j < region_list.size(); j++) {
						region_items[j] = region_list.get(j).getAreaName();
					}
					for (int x = 0; x < region_items.length; x++) {
						if (choose_region_text.getText().toString()
								.equals(region_items[x])) {
							region_builder.setSingleChoiceItems(region_items, x,
									null);
						}
					}
					region_builder.setTitle("请选择区县");
					region_builder.setItems(region_items,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									choose_region_text
											.setText(region_items[which]);
									local_region_id = region_list.get(which)
											.getAreaId();
									Log.e(TAG, "选中的区县是"
											+ String.valueOf(region_items[which]));
									dialog.cancel();
								}
							})
							.setPositiveButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
										}
									}).create().show();
				}
				break;
			}
			// Runs after every case, including unknown codes, which fall through the switch
			// unchanged.
			super.handleMessage(msg);
		}
	};

	/**
	 * Dispatches clicks by view id; the three area rows each start a GetAreaListTask with a
	 * different parent id and type.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.back_img:
			finish();
			break;
		// Hides the error layout before reloading, so a new failure shows it again.
		case R.id.no_data_text:
			no_data_layout.setVisibility(View.GONE);
			SetData();
			break;
		// The update is submitted only when every check in checkinformation passes and a
		// connection is detected.
		case R.id.tijiao_button:
			if (checkinformation()) {
				if (NetUtils.isConnect(UserReceiveUpdateActivity.this)) {
					pd.show();
					taskmanager
							.submit(new UpdateUserReceiveTask(
									Task.TASK_PRIORITY_HEIGHT));
				} else {
					Toast.makeText(UserReceiveUpdateActivity.this, "检测不到网络",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		// Requests the areas whose parent is the chosen province id, as type 2, so the city list
		// depends on local_province_id.
		case R.id.edit_layout6:
			// 市
			if (NetUtils.isConnect(UserReceiveUpdateActivity.this)) {
				pd.show();
				Log.e(TAG, "local_province_id=" + local_province_id);
				taskmanager.submit(new GetAreaListTask(
						Task.TASK_PRIORITY_HEIGHT, local_province_id, 2));
			} else {
				Toast.makeText(UserReceiveUpdateActivity.this, "检测不到网络,请稍后再试",
						Toast.LENGTH_SHORT).show();
			}
			break;
		// Provinces are fetched with parent id 0 as type 1.
		case R.id.edit_layout5:
			// 省
			if (NetUtils.isConnect(UserReceiveUpdateActivity.this)) {
				pd.show();
				taskmanager.submit(new GetAreaListTask(
						Task.TASK_PRIORITY_HEIGHT, 0, 1));
			} else {
				Toast.makeText(UserReceiveUpdateActivity.this, "检测不到网络,请稍后再试",
						Toast.LENGTH_SHORT).show();
			}
			break;
		// Counties are fetched with the chosen city id as parent, as type 3.
		case R.id.edit_layout7:
			// 县
			if (NetUtils.isConnect(UserReceiveUpdateActivity.this)) {
				pd.show();
				taskmanager.submit(new GetAreaListTask(
						Task.TASK_PRIORITY_HEIGHT, local_city_id, 3));
			} else {
				Toast.makeText(UserReceiveUpdateActivity.this, "检测不到网络,请稍后再试",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks name, phone, province, city, county and address in that order, stopping at the first
	 * failure. Text fields get a red setError message and focus; missing area ids get a toast. For
	 * example, a filled name with an empty phone marks the phone field and returns false without
	 * running the later checks. Only the exact empty string fails, so whitespace passes.
	 */
	private boolean checkinformation() {
		boolean result = false;
		String name_info = name_edit.getText().toString();
		String address_info = address_edit.getText().toString();
		String phone_info = phone_edit.getText().toString();

		int ecolor = getResources().getColor(R.color.red);
		// One red span is shared by whichever error message is built, since at most one branch
		// runs.
		ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);
		if (name_info.equals("")) {
			name_edit.requestFocus();
			name_edit.setFocusable(true);
			String str = "收货姓名不能为空";
			SpannableStringBuilder ssbuilder = new SpannableStringBuilder(str);
			ssbuilder.setSpan(fgcspan, 0, str.length(), 0);
			name_edit.setError(ssbuilder);
		} else if (phone_info.equals("")) {
			phone_edit.requestFocus();
			phone_edit.setFocusable(true);
			String str = "收货人联系电话不能为空";
			SpannableStringBuilder ssbuilder = new SpannableStringBuilder(str);
			ssbuilder.setSpan(fgcspan, 0, str.length(), 0);
			phone_edit.setError(ssbuilder);
		} else if (local_province_id == 0) {
			Toast.makeText(UserReceiveUpdateActivity.this, "省份不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (local_city_id == 0) {
			Toast.makeText(UserReceiveUpdateActivity.this, "城市不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (local_region_id == 0) {
			Toast.makeText(UserReceiveUpdateActivity.this, "区县不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (address_info.equals("")) {
			address_edit.requestFocus();
			address_edit.setFocusable(true);
			String str = "收货地址不能为空";
			SpannableStringBuilder ssbuilder = new SpannableStringBuilder(str);
			ssbuilder.setSpan(fgcspan, 0, str.length(), 0);
			address_edit.setError(ssbuilder);
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 发布联系人信息
	 */
	class FabiaoUserReceiveTask extends Task {

		/**
		 * Posts user_id, name, address and telphone only. A "ret" of "1" sends UPDATE_SUCCESS and
		 * "0" sends UPDATE_FAILED; any other value, a parse error, or an empty body sends no
		 * message.
		 */
		public FabiaoUserReceiveTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			String fabiao_url = "http://www.shop.example/updateUserReceiverInfo";
			String fabiao_result = "";
			String liuyan_code = "";

			HttpPost uploadhttppost = new HttpPost(fabiao_url);
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("user_id", AdvDataShare.userId));
			list.add(new BasicNameValuePair("name", name_edit.getText()
					.toString()));
			list.add(new BasicNameValuePair("address", address_edit.getText()
					.toString()));
			list.add(new BasicNameValuePair("telphone", phone_edit.getText()
					.toString()));

			try {
				uploadhttppost.setEntity(new UrlEncodedFormEntity(list,
						HTTP.UTF_8));
				DefaultHttpClient uploaddefaulthttpclient = new DefaultHttpClient();
				HttpResponse upload_response = uploaddefaulthttpclient
						.execute(uploadhttppost);
				// Only a 200 response fills fabiao_result; any other status leaves it empty.
				if (upload_response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
					fabiao_result = EntityUtils.toString(upload_response
							.getEntity());
					Log.e(TAG, "fabiao_result=" + fabiao_result);
				}
			} catch (Exception e) {
				Log.e(TAG, "获取搜索数据出错啦");
			}

			// An empty or "[]" body sends no message from this task.
			if (fabiao_result.equals("") || fabiao_result.equals("[]")) {

			} else {
				try {
					JSONObject json_obj = new JSONObject(fabiao_result);
					liuyan_code = json_obj.getString("ret");
				} catch (Exception e) {
					Log.e(TAG, "留言发表接口出现异常");
				}
				if (liuyan_code.equals("1")) {
					handle.sendEmptyMessage(UPDATE_SUCCESS);
				} else if (liuyan_code.equals("0")) {
					handle.sendEmptyMessage(UPDATE_FAILED);
				}
			}

		}
	}

	/**
	 * 地区列表任务，按类型区分省、市、县
	 */
	class GetAreaListTask extends Task {
		/**
		 * Parent id appended to the parent_id query parameter.
		 */
		int local_id;
		/**
		 * 1, 2 or 3; selects which list is refilled and which success, failed or timeout code is
		 * sent.
		 */
		int local_type;

		public GetAreaListTask(int priority, int id, int type) {
			super(priority);
			this.local_id = id;
			this.local_type = type;
		}

		/**
		 * Fetches the child areas of local_id and parses them into the list chosen by local_type.
		 * A non-200 status or an exception sends the matching TIMEOUT code and returns before any
		 * list is touched, so the previous entries stay. An empty body sends the FAILED code;
		 * otherwise the list is refilled and the SUCCESS code is sent.
		 */
		@Override
		protected void doTask() {
			Log.e(TAG, "local_id=" + local_id);
			String url = "http://www.shop.example/http://api.area.example/findAllAreaInfo?parent_id=" + local_id;
			HttpGet httpget = new HttpGet(url);
			String result = "";
			try {
				HttpClient client = CustomerHttpClient.getHttpClient();
				HttpResponse response = client.execute(httpget);
				if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
					result = EntityUtils.toString(response.getEntity());
					Log.e(TAG, "result=" + result);
				} else {
					Log.e(TAG, "获取区域列表返回的错误代码是:"
							+ response.getStatusLine().getStatusCode());
					if (local_type == 1) {
						handle.sendEmptyMessage(PROVINCE_TIMEOUT);
					} else if (local_type == 2) {
						handle.sendEmptyMessage(CITY_TIMEOUT);
					} else if (local_type == 3) {
						handle.sendEmptyMessage(REGION_TIMEOUT);
					}
					return;
				}
			} catch (Exception e) {
				Log.e(TAG, "获取区域列表接口出错啦");
				if (local_type == 1) {
					handle.sendEmptyMessage(PROVINCE_TIMEOUT);
				} else if (local_type == 2) {
					handle.sendEmptyMessage(CITY_TIMEOUT);
				} else if (local_type == 3) {
					handle.sendEmptyMessage(REGION_TIMEOUT);
				}
				return;
			} finally {
				// Aborts the request in every path, after the body has been read or the failure
				// reported, so the connection is released.
				httpget.abort();
			}
			// Cleared before the empty check, so an empty response also leaves the list empty.
			if (local_type == 1) {
				province_list.clear();
			} else if (local_type == 2) {
				city_list.clear();
			} else if (local_type == 3) {
				region_list.clear();
			}
			if (result.equals("") || result.equals("[]")) {
				if (local_type == 1) {
					handle.sendEmptyMessage(PROVINCE_FAILED);
				} else if (local_type == 2) {
					handle.sendEmptyMessage(CITY_FAILED);
				} else if (local_type == 3) {
					handle.sendEmptyMessage(REGION_FAILED);
				}
				return;
			} else {
				Gson gson = new Gson();
				// A TypeToken keeps the generic ArrayList<AreaInfo> type that erasure would drop,
				// so Gson builds AreaInfo elements.
				Type listtype = new TypeToken<ArrayList<AreaInfo>>() {
				}.getType();
				if (local_type == 1) {
					province_list.addAll((List<AreaInfo>) gson.fromJson(result,
							listtype));
					Log.e(TAG, "------province_list.size="
							+ province_list.size());
					// The list is filled before the message is sent, so the handler reads the
					// complete list when it builds the dialog.
					handle.sendEmptyMessage(PROVINCE_SUCCESS);
				} else if (local_type == 2) {
					city_list.addAll((List<AreaInfo>) gson.fromJson(result,
							listtype));
					Log.e(TAG, "------city_list.size=" + city_list.size());
					handle.sendEmptyMessage(CITY_SUCCESS);
				} else if (local_type == 3) {
					region_list.addAll((List<AreaInfo>) gson.fromJson(result,
							listtype));
					Log.e(TAG, "------region_list.size=" + region_list.size());
					handle.sendEmptyMessage(REGION_SUCCESS);
				}
			}
		}
	}

	/**
	 * 获取用户地址簿
	 */
	class GetUserReceiveByUserIdTask extends Task {

		/**
		 * Loads the single address identified by the user id and receive_id.
		 */
		public GetUserReceiveByUserIdTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			// Both ids travel as query parameters; receive_id is 0 if the intent lacked the extra.
			String user_receive_url = "http://www.shop.example/getUserReceiverInfoById"
					+ "?user_id=" + (AdvDataShare.userId) + "&receiver_id="
					+ receive_id;
			HttpGet httpget = new HttpGet(user_receive_url);
			String user_receive_result = "";
			try {
				HttpClient client = CustomerHttpClient.getHttpClient();
				HttpResponse response = client.execute(httpget);
				if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
					user_receive_result = EntityUtils
							.toString(response.getEntity());
					Log.e(TAG, "user_receive_result=" + user_receive_result);
				} else {
					Log.e(TAG, "获取会员地址簿接口返回的错误码是:"
							+ response.getStatusLine().getStatusCode());
					// Non-200 and exceptions both map to LOCAL_DATA_TIMEOUT, which shows the retry
					// text.
					handle.sendEmptyMessage(LOCAL_DATA_TIMEOUT);
					return;
				}
			} catch (Exception e) {
				Log.e(TAG, "获取会员地址簿接口出现异常情况");
				handle.sendEmptyMessage(LOCAL_DATA_TIMEOUT);
				return;
			}
			// Clearing first keeps a retried load from adding to earlier results.
			if (user_receive_list != null && user_receive_list.size() > 0) {
				user_receive_list.clear();
			}
			if (user_receive_result.equals("")
					|| user_receive_result.equals("[]")) {
				handle.sendEmptyMessage(NO_LOCAL_DATA);
			} else {
				Gson gson = new Gson();
				Type listtype = new TypeToken<ArrayList<UserReceiverInfo>>() {
				}.getType();
				// 接口返回单个对象，包成数组后按列表解析
				user_receive_list.addAll((List<UserReceiverInfo>) gson
						.fromJson("[" + user_receive_result + "]", listtype));

				// Assigned before the message is sent, so GET_LOCAL_DATA_END reads the new record.
				user_receive_info = user_receive_list.get(0);
				handle.sendEmptyMessage(GET_LOCAL_DATA_END);
			}
		}
	}

	/**
	 * 修改联系人信息
	 */
	class UpdateUserReceiveTask extends Task {

		/**
		 * Sends the whole form plus receiver_id and the three chosen ids, all as decimal strings;
		 * for example, local_city_id 37 is sent as "37".
		 */
		public UpdateUserReceiveTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			String fabiao_url = "http://www.shop.example/updateUserReceiverInfo";
			String fabiao_result = "";
			String liuyan_code = "";

			HttpPost uploadhttppost = new HttpPost(fabiao_url);
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("user_id", AdvDataShare.userId));
			list.add(new BasicNameValuePair("name", name_edit.getText()
					.toString()));
			list.add(new BasicNameValuePair("address", address_edit.getText()
					.toString()));
			list.add(new BasicNameValuePair("telphone", phone_edit.getText()
					.toString()));

			list.add(new BasicNameValuePair("receiver_id", receive_id + ""));
			list.add(new BasicNameValuePair("provinceId", local_province_id
					+ ""));
			list.add(new BasicNameValuePair("cityId", local_city_id + ""));
			list.add(new BasicNameValuePair("regionId", local_region_id + ""));

			// Created outside the try so the finally block can shut down its connection manager
			// after success or failure.
			DefaultHttpClient uploaddefaulthttpclient = new DefaultHttpClient();
			try {
				uploadhttppost.setEntity(new UrlEncodedFormEntity(list,
						HTTP.UTF_8));
				HttpResponse upload_response = uploaddefaulthttpclient
						.execute(uploadhttppost);
				if (upload_response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
					fabiao_result = EntityUtils.toString(upload_response
							.getEntity());
					Log.e(TAG, "fabiao_result=" + fabiao_result);
				}
			} catch (Exception e) {
				Log.e(TAG, "获取搜索数据出错啦");
			} finally {
				uploaddefaulthttpclient.getConnectionManager().shutdown();
			}

			// An empty or "[]" body, including a non-200 status or an exception that left
			// fabiao_result empty, reports UPDATE_FAILED.
			if (fabiao_result.equals("") || fabiao_result.equals("[]")) {
				handle.sendEmptyMessage(UPDATE_FAILED);

			} else {
				try {
					JSONObject json_obj = new JSONObject(fabiao_result);
					liuyan_code = json_obj.getString("ret");
				} catch (Exception e) {
					Log.e(TAG, "留言发表接口出现异常");
				}
				// "1" leads the handler to finish the activity. If the JSON cannot be parsed,
				// liuyan_code stays empty and no message is sent; the same holds for any "ret"
				// other than "1" or "0".
				if (liuyan_code.equals("1")) {
					handle.sendEmptyMessage(UPDATE_SUCCESS);
				} else if (liuyan_code.equals("0")) {
					handle.sendEmptyMessage(UPDATE_FAILED);
				}
			}

		}
	}

}
