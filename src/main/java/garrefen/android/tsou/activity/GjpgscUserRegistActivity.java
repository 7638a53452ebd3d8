/*
 * Runs a three-step phone registration screen: enter a phone number and account type, request an
 * SMS code, type the code back, then choose a password and post the registration. view_type
 * records which step is showing, and both the back key and the back image step it down one level
 * by toggling the same layout groups. Each Volley reply is stored as a raw string in a field, and
 * a Load...AndView method then parses it and updates the screen. A Timer runs MyTask once per
 * second to count jg_time down, and MyTask posts messages to handle so the resend button is
 * changed on the main thread.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.locTest.Location;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import norvilia.android.tsou.tuils.NetUtils;
import norvilia.android.tsou.tuils.ToastShow;
import norvilia.android.tsou.tuils.VolleyRequestUtil;

public class GjpgscUserRegistActivity extends Activity implements
		View.OnClickListener {
	private ImageButton back_img;// 返回
	private RadioGroup radio_group;
	private RadioButton geren_button, qiye_button;
	private Button regist_button;
	private Button last_regist_button;// 完成注册
	/**
	 * Sent to the server as the userperm parameter. It starts at 0 to match the personal option
	 * and changes only when the radio group's checked button changes.
	 */
	private int regist_type = 0;// 注册类型-0 个人-1 单位
	private EditText regist_phone_edit, yanzhengma_edit, regist_password_edit,
			regist_sure_password_edit;
	private RelativeLayout regist_phone_layout, yanzhengma_edit_layout;
	private RelativeLayout regist_password_layout, regist_sure_password_layout;
	private LinearLayout phone_fasong_text_layout, yanzhengma_button_layout,
			set_password_text_layout;
	private TextView phone_number_text;
	private Button get_yanzhengma_button, next_button;
	private String phone_number = "";// 手机号
	private String password = "";// 密码
	private String sure_password = "";// 确认密码
	private ProgressDialog pd;
	private String send_result = "";// 短信发送返回值
	private String send_code = "";// 短信发送返回状态
	/**
	 * Set only when the SMS reply has ret "1". next_button compares the typed code against this
	 * value.
	 */
	private String local_yanzheng_code = "";// 服务器返回的验证码
	/**
	 * Seconds left before a resend is allowed. MyTask decrements it once per tick, and it is set
	 * back to 60 when the countdown finishes or the screen returns to step 1.
	 */
	private int jg_time = 60;// 间隔时间
	/**
	 * regist_button sets 2 before the SMS reply arrives, next_button sets 3 when the code matches,
	 * and both back paths lower it by one step.
	 */
	private int view_type = 1;// 布局状态 1-初始状态 2-发送验证码状态 3-验证完成状态
	private Timer timer;// 设置倒计时
	private TimerTask task;// 设置任务
	private String regist_result = "";// 用户注册后台返回值json
	private String regist_code = "";// 返回状态 1=注册成功 0=注册失败
	
	/**
	 * These are the message codes MyTask posts to handle: one is sent on each tick, and
	 * DAOJISHI_TIME_FINISH is sent once jg_time has reached zero.
	 */
	private static final int DAOJISHI_TIME_SUCCESS = 3001;
	private static final int DAOJISHI_TIME_FINISH = 3002;

	private static final String TAG = "GjpgscUserRegistActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before any content is added, so this
		// call must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gjpgsc_user_regist);
		// Views can only be bound after setContentView has inflated the layout; before that,
		// findViewById would return null.
		InitView();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the Timer stops MyTask from posting countdown messages to handle after the
		// activity is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	private void InitView() {
		// One dialog is shared by both network requests. It is shown before each request and
		// dismissed in both the success path and the error path.
		pd = new ProgressDialog(this);
		pd.setMessage("请稍后...");
		pd.setIndeterminate(true);
		pd.setCancelable(true);
		back_img = (ImageButton) findViewById(R.id.back_img);
		back_img.setOnClickListener(this);

		radio_group = (RadioGroup) findViewById(R.id.radio_group);
		geren_button = (RadioButton) findViewById(R.id.geren_button);
		qiye_button = (RadioButton) findViewById(R.id.qiye_button);
		// Maps the checked button's id to regist_type; any other id leaves the current value
		// unchanged.
		radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				if (arg1 == geren_button.getId()) {
					regist_type = 0;
				} else if (arg1 == qiye_button.getId()) {
					regist_type = 1;
				}
			}
		});

		regist_phone_layout = (RelativeLayout) findViewById(R.id.regist_phone_layout);
		regist_phone_edit = (EditText) findViewById(R.id.regist_phone_edit);

		regist_button = (Button) findViewById(R.id.regist_button);
		regist_button.setOnClickListener(this);

		phone_fasong_text_layout = (LinearLayout) findViewById(R.id.phone_fasong_text_layout);

		phone_number_text = (TextView) findViewById(R.id.phone_number_text);

		yanzhengma_edit_layout = (RelativeLayout) findViewById(R.id.yanzhengma_edit_layout);
		yanzhengma_edit = (EditText) findViewById(R.id.yanzhengma_edit);

		yanzhengma_button_layout = (LinearLayout) findViewById(R.id.yanzhengma_button_layout);
		get_yanzhengma_button = (Button) findViewById(R.id.get_yanzhengma_button);
		get_yanzhengma_button.setOnClickListener(this);
		next_button = (Button) findViewById(R.id.next_button);
		next_button.setOnClickListener(this);

		set_password_text_layout = (LinearLayout) findViewById(R.id.set_password_text_layout);

		regist_password_layout = (RelativeLayout) findViewById(R.id.regist_password_layout);
		regist_password_edit = (EditText) findViewById(R.id.regist_password_edit);

		regist_sure_password_layout = (RelativeLayout) findViewById(R.id.regist_sure_password_layout);
		regist_sure_password_edit = (EditText) findViewById(R.id.regist_sure_password_edit);

		last_regist_button = (Button) findViewById(R.id.last_regist_button);
		last_regist_button.setOnClickListener(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in step 1 closes the screen. In step 2 it returns to the phone step and fully
		// resets the countdown so the next send starts at 60. In step 3 it shows the code step
		// again without touching the countdown.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (view_type == 1) {//初始状态
					finish();
				} else if (view_type == 2) {//发送验证码状态
					phone_fasong_text_layout.setVisibility(View.GONE);
					yanzhengma_edit_layout.setVisibility(View.GONE);
					yanzhengma_button_layout.setVisibility(View.GONE);
					set_password_text_layout.setVisibility(View.GONE);
					regist_password_layout.setVisibility(View.GONE);
					regist_sure_password_layout.setVisibility(View.GONE);
					last_regist_button.setVisibility(View.GONE);
					radio_group.setVisibility(View.VISIBLE);
					regist_phone_layout.setVisibility(View.VISIBLE);
					regist_button.setVisibility(View.VISIBLE);
					// A cancelled Timer cannot be scheduled again, which is why LoadSendMmsAndView
					// creates a fresh Timer and task for every successful send.
					if (task != null) {
						task.cancel();
					}
					if (timer != null) {
						timer.cancel();
					}
					jg_time = 60;
					get_yanzhengma_button.setEnabled(true);
					view_type = 1;
				} else if (view_type == 3) {//验证完成状态
					radio_group.setVisibility(View.GONE);
					regist_phone_layout.setVisibility(View.GONE);
					regist_button.setVisibility(View.GONE);
					phone_fasong_text_layout.setVisibility(View.VISIBLE);
					yanzhengma_edit_layout.setVisibility(View.VISIBLE);
					yanzhengma_button_layout.setVisibility(View.VISIBLE);
					set_password_text_layout.setVisibility(View.GONE);
					regist_password_layout.setVisibility(View.GONE);
					regist_sure_password_layout.setVisibility(View.GONE);
					last_regist_button.setVisibility(View.GONE);
					view_type = 2;
				}
				// Consuming the key here stops the default back handling from finishing the
				// activity while in steps 2 and 3.
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			// Performs the same step transitions as the back key in onKeyDown, so the two paths
			// must be changed together.
			if (view_type == 1) {
				finish();
			} else if (view_type == 2) {
				phone_fasong_text_layout.setVisibility(View.GONE);
				yanzhengma_edit_layout.setVisibility(View.GONE);
				yanzhengma_button_layout.setVisibility(View.GONE);
				set_password_text_layout.setVisibility(View.GONE);
				regist_password_layout.setVisibility(View.GONE);
				regist_sure_password_layout.setVisibility(View.GONE);
				last_regist_button.setVisibility(View.GONE);
				radio_group.setVisibility(View.VISIBLE);
				regist_phone_layout.setVisibility(View.VISIBLE);
				regist_button.setVisibility(View.VISIBLE);
				if (task != null) {
					task.cancel();
				}
				if (timer != null) {
					timer.cancel();
				}
				jg_time = 60;
				get_yanzhengma_button.setEnabled(true);
				view_type = 1;
			} else if (view_type == 3) {
				radio_group.setVisibility(View.GONE);
				regist_phone_layout.setVisibility(View.GONE);
				regist_button.setVisibility(View.GONE);
				phone_fasong_text_layout.setVisibility(View.VISIBLE);
				yanzhengma_edit_layout.setVisibility(View.VISIBLE);
				yanzhengma_button_layout.setVisibility(View.VISIBLE);
				set_password_text_layout.setVisibility(View.GONE);
				regist_password_layout.setVisibility(View.GONE);
				regist_sure_password_layout.setVisibility(View.GONE);
				last_regist_button.setVisibility(View.GONE);
				view_type = 2;
			}
			break;
		case R.id.regist_button:
			// Kept in a field because sendSms, UserRegist's parameters and phone_number_text all
			// read it later.
			phone_number = regist_phone_edit.getText().toString().trim();
			if (phone_number.equals("")) {
				regist_phone_edit.requestFocus();
				regist_phone_edit.setFocusable(true);
				regist_phone_edit.setError("手机号不能为空");
			} else {
				// The step number changes here, but the layouts only switch when
				// LoadSendMmsAndView sees ret "1". On a failed send the phone step stays visible
				// while view_type is already 2.
				view_type = 2;
				if (NetUtils.isConnect(GjpgscUserRegistActivity.this)) {
					pd.show();
					sendSms();
				} else {
					ToastShow.getInstance(GjpgscUserRegistActivity.this).show(
							"检测不到网络");
				}
			}
			break;
		case R.id.get_yanzhengma_button:
			// A resend uses the phone_number already stored. This button is disabled while the
			// countdown runs and re-enabled by handle when it finishes.
			if (NetUtils.isConnect(GjpgscUserRegistActivity.this)) {
				pd.show();
				sendSms();//重新发送验证码
			} else {
				ToastShow.getInstance(GjpgscUserRegistActivity.this).show(
						"检测不到网络");
			}
			break;
		case R.id.next_button:
			String yanzhengma_code = yanzhengma_edit.getText().toString()
					.trim();
			// The typed code is trimmed before comparison. For example, if the server returned
			// "4821" and the user typed " 4821 ", the texts match and the password step is shown.
			if (local_yanzheng_code.equals(yanzhengma_code)) {
				view_type = 3;
				phone_fasong_text_layout.setVisibility(View.GONE);
				yanzhengma_edit_layout.setVisibility(View.GONE);
				yanzhengma_button_layout.setVisibility(View.GONE);
				set_password_text_layout.setVisibility(View.VISIBLE);
				regist_password_layout.setVisibility(View.VISIBLE);
				regist_sure_password_layout.setVisibility(View.VISIBLE);
				last_regist_button.setVisibility(View.VISIBLE);
				// Cancelling the task stops the countdown ticks. The Timer itself is cancelled
				// later, by the next send, by a return to step 1, or in onDestroy.
				if (task != null) {
					task.cancel();
				}
				ToastShow.getInstance(GjpgscUserRegistActivity.this).show(
						"验证成功");
				
			} else {
				ToastShow.getInstance(GjpgscUserRegistActivity.this).show("验证码不正确");
			}
			break;
		case R.id.last_regist_button:
			// CheckPassword must run first because it fills the password field that UserRegist's
			// getParams reads.
			if (CheckPassword()) {
				if (NetUtils.isConnect(this)) {
					pd.show();
					UserRegist();
				} else {
					ToastShow.getInstance(GjpgscUserRegistActivity.this).show(
							"检测不到网络");
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Checks run in order and stop at the first failure, which is reported on the relevant field
	 * or in a toast. The length limit applies to the trimmed text and is inclusive: 5 characters
	 * fail, 6 and 16 pass, 17 fail. As a side effect, the method stores both fields' text in
	 * password and sure_password.
	 */
	private boolean CheckPassword() {
		boolean result = false;
		password = regist_password_edit.getText().toString().trim();
		sure_password = regist_sure_password_edit.getText().toString().trim();
		if (password.equals("")) {
			regist_password_edit.requestFocus();
			regist_password_edit.setFocusable(true);
			regist_password_edit.setError("密码不能为空");
		} else {
			if (password.length() > 16 || password.length() < 6) {
				regist_password_edit.requestFocus();
				regist_password_edit.setFocusable(true);
				regist_password_edit.setError("密码必须在6-16位之间");
			} else {
				if (sure_password.equals("")) {
					regist_sure_password_edit.requestFocus();
					regist_sure_password_edit.setFocusable(true);
					regist_sure_password_edit.setError("确认密码不能为空");
				} else {
					if (!password.equals(sure_password)) {
						Toast.makeText(this, "确认密码和原密码不一致", Toast.LENGTH_SHORT)
								.show();
					} else {
						result = true;
					}
				}
			}
		}
		return result;
	}

	// 请求网络-用户注册
	private void UserRegist() {
		// A POST whose form body comes from getParams below; the reply is handled by
		// LoadRegistDataAndView, and network errors only dismiss the dialog and show a toast.
		String login_url = "http://www.app-host.example/doorUserRegist";
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				login_url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						regist_result = response.toString();
						Log.e(TAG, "regist_result=" + regist_result);
						// 加载数据并显示
						LoadRegistDataAndView();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, error.getMessage(), error);
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
						ToastShow.getInstance(GjpgscUserRegistActivity.this)
						.show("注册失败,请稍后再试");
					}
				}) {
			// Volley calls this when it builds the request body, so it reads the field values at
			// send time. username and mobile are both the phone number, and userperm is
			// regist_type as the string "0" or "1".
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("door_id", "4690");// 固定ID
				map.put("username", phone_number);
				map.put("password", password);
				map.put("mobile", phone_number);
				map.put("email", "未填写");
				map.put("userperm", regist_type + "");
				return map;
			}
		};
		// Tagging lets the request queue cancel every request from this screen by TAG.
		stringRequest.setTag(TAG);
		VolleyRequestUtil.getInstance(GjpgscUserRegistActivity.this)
				.addToRequestQueue(stringRequest);
	}

	// 加载数据并显示
	protected void LoadRegistDataAndView() {
		// The dialog is dismissed first so it closes on every path below.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		// The literal text "null", an empty reply and "[]" are all treated as a failed call before
		// any JSON parsing is attempted.
		if (regist_result.equals("null") || regist_result.equals("")
				|| regist_result.equals("[]")) {
			ToastShow.getInstance(GjpgscUserRegistActivity.this).show("注册接口异常,注册失败");
		} else {
			try {
				JSONObject regist_json=new JSONObject(regist_result);
				// getString throws JSONException when "ret" is missing, and that lands in the
				// catch below. Only "1" counts as success; "0" and any other value show the
				// failure toast.
				regist_code=regist_json.getString("ret");
				if(regist_code.equals("0")){
					ToastShow.getInstance(GjpgscUserRegistActivity.this).show("注册失败");
				}else if(regist_code.equals("1")){
					((Location)getApplication()).mPreference.editor.putString("userName",phone_number);
					((Location)getApplication()).mPreference.editor.putString("passWord",password);
					// The phone number and password are committed through the application's
					// preference editor. The result only chooses the toast, since the screen
					// finishes in both cases once registration has succeeded.
					boolean status=((Location)getApplication()).mPreference.saveToPref();
					if(status){
						ToastShow.getInstance(GjpgscUserRegistActivity.this).show("注册成功");
						finish();
					}else{
						ToastShow.getInstance(GjpgscUserRegistActivity.this).show("注册成功,保存登录信息失败");
						finish();
					}
				}else{
					ToastShow.getInstance(GjpgscUserRegistActivity.this).show("注册失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastShow.getInstance(GjpgscUserRegistActivity.this).show("注册接口异常,注册失败");
			}
		}
	}

	// 发送短信
	private void sendSms() {
		// The phone number is URL-encoded into the tel query parameter. This POST sends no form
		// parameters.
		String send_url = "http://www.app-host.example/sendSMS?tel=" + Uri.encode(phone_number);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				send_url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						send_result = response.toString();
						Log.e(TAG, "send_result=" + send_result);
						// 加载数据并显示
						LoadSendMmsAndView();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, error.getMessage(), error);
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
						ToastShow.getInstance(GjpgscUserRegistActivity.this)
								.show("短信发送失败,请稍后再试");
					}
				});
		stringRequest.setTag(TAG);
		VolleyRequestUtil.getInstance(GjpgscUserRegistActivity.this)
				.addToRequestQueue(stringRequest);
	}

	// 加载数据并显示
	protected void LoadSendMmsAndView() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		Log.e(TAG, "****send_result=" + send_result);
		// The null check guards the equals calls; empty and "[]" replies are treated as a failed
		// send.
		if (send_result == null || send_result.equals("")
				|| send_result.equals("[]")) {
			ToastShow.getInstance(GjpgscUserRegistActivity.this).show("发送失败,请稍后再试");
		} else {
			// 分析异步下载的数据
			try {
				JSONObject login_obj = new JSONObject(send_result);
				// Per the toast texts, "1" means sent, "0" means failed, "-1" means the daily
				// limit of five messages per number was reached, and "-2" means one message per
				// minute. Any other value shows no toast and leaves the screen unchanged.
				send_code = login_obj.getString("ret");
				if (send_code.equals("1")) {
					Toast.makeText(GjpgscUserRegistActivity.this, "发送发送成功",
							Toast.LENGTH_SHORT).show();
					// getString throws if "code" is absent, which lands in the catch below before
					// any layout changes, so the screen stays on the phone step.
					local_yanzheng_code = login_obj.getString("code");
					Log.e(TAG, "local_yanzheng_code received");
					radio_group.setVisibility(View.GONE);
					regist_phone_layout.setVisibility(View.GONE);
					regist_button.setVisibility(View.GONE);
					phone_fasong_text_layout.setVisibility(View.VISIBLE);
					yanzhengma_edit_layout.setVisibility(View.VISIBLE);
					yanzhengma_button_layout.setVisibility(View.VISIBLE);
					phone_number_text.setText("+86 " + phone_number);
					// Cancelling any earlier Timer ensures only one countdown is running after a
					// resend.
					if (timer != null) {
						timer.cancel();
					}
					task = new MyTask();
					timer = new Timer();
					// With no initial delay, the first tick runs at once and moves jg_time from 60
					// to 59. After 60 ticks jg_time reaches 0, and the tick at about 60 seconds
					// posts the finish message.
					timer.schedule(task, 0, 1000);
					get_yanzhengma_button.setText("重新发送验证码(60s)");
					get_yanzhengma_button.setEnabled(false);
				} else if (send_code.equals("0")) {
					Toast.makeText(GjpgscUserRegistActivity.this, "短信发送失败",
							Toast.LENGTH_SHORT).show();
				} else if (send_code.equals("-1")) {
					Toast.makeText(GjpgscUserRegistActivity.this,
							"一天之内同一个号码只能发送五条短信", Toast.LENGTH_SHORT).show();
				}  else if (send_code.equals("-2")) {
					Toast.makeText(GjpgscUserRegistActivity.this,
							"每分钟只能发送一条短信", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Log.e(TAG, "发送短信过程出现异常");
				Log.e(TAG, "meg=" + e.getMessage());
				Toast.makeText(GjpgscUserRegistActivity.this, "发送过程出现异常",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The handler is created as a field while the activity is constructed on the main thread, so
	 * handleMessage runs there and may touch views, which MyTask's timer thread must not do.
	 */
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DAOJISHI_TIME_SUCCESS:
				get_yanzhengma_button.setText(jg_time+"s后重新发送");
				break;
			case DAOJISHI_TIME_FINISH:
				get_yanzhengma_button.setText("点击重新发送");
				get_yanzhengma_button.setEnabled(true);
				jg_time=60;
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Runs on the Timer's own thread and shares jg_time with handle and the click paths. It
	 * cancels the task field, which is this same instance because LoadSendMmsAndView assigns task
	 * just before scheduling it.
	 */
	class MyTask extends TimerTask {

		@Override
		public void run() {
			if (jg_time == 0) {
				task.cancel();
				handle.sendEmptyMessage(DAOJISHI_TIME_FINISH);
			} else {
				jg_time--;
				handle.sendEmptyMessage(DAOJISHI_TIME_SUCCESS);
			}
		}
	}

}
