/*
 * Collects a phone number and an SMS verification code and returns them to the calling activity.
 * Tapping the code button checks the number format and sends a code request on a background
 * AsyncTask. If the server answers with a ret of "1", a once-per-second countdown starts and keeps
 * the button disabled. The login button only checks that both fields are non-empty, then passes
 * the values back through setResult and finishes.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import norvilia.android.tsou.tuils.CustomerHttpClient;
import norvilia.android.tsou.tuils.Utils;

public class MsgLoginActivity extends Activity implements OnClickListener {

	private static final String TAG = "MsgLoginActivity";

	private ImageButton back_img;
	private Button btn_login;
	private Button btn_recoge;
	private EditText et_phone;
	private EditText et_recoge;

	private Handler handler;

	/**
	 * Response body, set by getRecoge off the UI thread and read in onPostExecute. It is null when
	 * the request threw or did not return status 200.
	 */
	private String result;
	/**
	 * Query string for the code request, rebuilt on each tap of the code button.
	 */
	private StringBuilder sBuilder;

	/**
	 * Seconds left in the countdown; reset to 60 before each request.
	 */
	public int time = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_msgload);
		handler = new Handler();
		init();
	}

	private void init() {
		back_img = (ImageButton) findViewById(R.id.back_img);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_recoge = (Button) findViewById(R.id.btn_recoge);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_recoge = (EditText) findViewById(R.id.et_recoge);

		back_img.setOnClickListener(MsgLoginActivity.this);
		btn_login.setOnClickListener(MsgLoginActivity.this);
		btn_recoge.setOnClickListener(MsgLoginActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;

		case R.id.btn_login:
			if ("".equalsIgnoreCase(et_phone.getText().toString().trim())) {
				et_phone.requestFocus();
				et_phone.setFocusable(true);
				et_phone.setError("请填写手机号码");
				return;

			}

			if ("".equalsIgnoreCase(et_recoge.getText().toString().trim())) {
				et_recoge.requestFocus();
				et_recoge.setFocusable(true);
				et_recoge.setError("请先填写获取到的短信验证码");
				return;

			}

			// No server check happens here. The caller receives the code as "recoge" and the phone
			// number as "num" with RESULT_OK.
			Intent intent = new Intent();
			intent.putExtra("recoge", et_recoge.getText().toString().trim());
			intent.putExtra("num", et_phone.getText().toString().trim());
			setResult(RESULT_OK, intent);
			finish();

			break;

		case R.id.btn_recoge:

			if (!isPhoneNum(et_phone.getText().toString().trim())) {
				et_phone.requestFocus();
				et_phone.setFocusable(true);
				et_phone.setError("手机号码格式有误，请重新输入");
				return;
			}
			time = 60;
			sBuilder = new StringBuilder();
			sBuilder.append("?username=");
			sBuilder.append(et_phone.getText().toString().trim());
			sBuilder.append("&door_id=4690");

			Utils.onCreateDialog(MsgLoginActivity.this, "请稍后...");
			new getRecoge().execute();

			// The button is disabled right away so a second tap cannot start another request; each
			// failure path in onPostExecute turns it back on.
			btn_recoge.setEnabled(false);
			btn_recoge.setBackgroundResource(R.drawable.bg_comment_btn_p);

			break;

		default:
			break;
		}
	}

	// 验证码获取过程
	public class getRecoge extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			// Cleared first so a body from an earlier tap is not mistaken for this response.
			result = null;
			HttpGet httpget = new HttpGet("http://www.portal.example/ytxSendSMS"
					+ String.valueOf(sBuilder));
			HttpClient client;
			try {
				client = CustomerHttpClient.getHttpClient();
				HttpResponse response = client.execute(httpget);
				if (response.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(response.getEntity());
					Log.e(TAG, "result=" + result);
				} else {
					Log.e(TAG, "获取验证码失败啦");
				}

			} catch (Exception e) {
				// Any exception leaves result null, which onPostExecute treats as failure.
				return null;
			} finally {
				// The request is aborted in the finally block, so this runs on the success,
				// error-status and exception paths alike.
				httpget.abort();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void code) {
			// Runs on the UI thread, so it can touch the button and show toasts.
			Utils.onfinishDialog();

			if (result == null || result.equals("") || result.equals("[]")) {
				Log.e(TAG, "验证码获取返回码非法");
				Toast.makeText(MsgLoginActivity.this, "验证码获取失败,请稍后再试",
						Toast.LENGTH_SHORT).show();
				btn_recoge.setEnabled(true);
				btn_recoge.setBackgroundResource(R.drawable.bg_comment_btn);
			} else {

				try {
					JSONObject ret_json_object = new JSONObject(result);
					// getString throws if ret is missing, which lands in the catch and re-enables
					// the button like any other failure.
					String ret = ret_json_object.getString("ret");
					if (!ret.equals("1")) {
						Toast.makeText(MsgLoginActivity.this, "验证码获取失败,请稍后再试",
								Toast.LENGTH_SHORT).show();
						btn_recoge.setEnabled(true);
						btn_recoge.setBackgroundResource(R.drawable.bg_comment_btn);
					}else{
						handler.post(runnable);
					}

				} catch (Exception e) {
					Log.e(TAG, "验证码获取过程出现异常");
					Toast.makeText(MsgLoginActivity.this, "验证码获取失败,请稍后再试",
							Toast.LENGTH_SHORT).show();
					btn_recoge.setEnabled(true);
					btn_recoge.setBackgroundResource(R.drawable.bg_comment_btn);
					return;
				}
			}
		}
	}

	// 匹配手机号
	private boolean isPhoneNum(String num) {
		// The pattern requires eleven digits: a 1, then 3 to 9, then nine more digits. For
		// example, 13000000000 passes, 12000000000 fails on the second digit, and a ten-digit
		// number fails on length.
		Pattern p = Pattern
				.compile("^[1][3-9][0-9]{9}$"); // 验证手机号
		Matcher m = p.matcher(num);
		return m.matches();
	}

	private Runnable runnable = new Runnable() {

		// Each run shows the current count, decrements it and reschedules itself one second later.
		// Starting from 60, the label shows 60, 59 and so on; on the run that brings time to 0, 59
		// seconds after the first post, the label and button are restored in the same pass.
		@Override
		public void run() {
			btn_recoge.setText(new StringBuilder(String.valueOf(time))
					.append("秒后可重新获取").toString());
			time--;
			if (time == 0) {
				btn_recoge.setText("获取手机验证码");
				btn_recoge.setEnabled(true);
				btn_recoge.setBackgroundResource(R.drawable.bg_comment_btn);

			} else {
				handler.postDelayed(this, 1000);
			}

		}
	};

	@Override
	protected void onDestroy() {
		// Removes any pending countdown tick so it does not run after the activity is destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

}
