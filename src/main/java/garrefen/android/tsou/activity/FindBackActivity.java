/*
 * Resets a forgotten password in two server round trips: first a verification code is sent by SMS
 * to the entered phone number, then the new password is submitted together with that code. In
 * onClick the query string is built into sBuilder and then one of two AsyncTasks is started; each
 * task reads sBuilder, writes the shared result field, and parses it in onPostExecute, where a
 * "ret" of "1" means success. A successful code request starts a Runnable on handler that counts
 * the code button down once per second and re-enables it at zero. onDestroy removes that Runnable.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.net.Uri;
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
import android.widget.TextView;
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

public class FindBackActivity extends Activity implements OnClickListener{

	private static final String TAG = "MsgLoginActivity";
	
	private ImageButton back_img;
	private Button btn_login;
	private Button btn_recoge;
	private EditText et_phone;
	private EditText et_recoge;
	private EditText et_newpwd;
	private EditText et_surenewpwd;
	private TextView top_title;
	/**
	 * Raw response body of the most recent request; each doInBackground sets it back to null
	 * first, so a failed call leaves null and onPostExecute takes the failure branch.
	 */
	private String result;
	/**
	 * Query string starting with "?", rebuilt in onClick before each task starts and appended to
	 * the endpoint path by the task.
	 */
	private StringBuilder sBuilder;
	/**
	 * Created in onCreate on the main thread, so the countdown Runnable runs there and may update
	 * btn_recoge directly.
	 */
	private Handler handler;
	
	//在类全局定义一个变量，用于存储秒值;
    public int time=60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because the window feature can only be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_msgload);
		
		handler = new Handler();
		init();
	}

	/**
	 * Adapts the act_msgload layout for resetting: it relabels the login button and makes both
	 * new-password fields visible.
	 */
	private void init(){

		back_img = (ImageButton) findViewById(R.id.back_img);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_recoge = (Button) findViewById(R.id.btn_recoge);
		btn_login.setText("确定");
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_recoge = (EditText) findViewById(R.id.et_recoge);
		et_newpwd = (EditText) findViewById(R.id.et_newpwd);
		et_surenewpwd = (EditText) findViewById(R.id.et_surenewpwd);
		et_phone.setHint("请输入账户手机号");
		et_newpwd.setVisibility(View.VISIBLE);
		et_surenewpwd.setVisibility(View.VISIBLE);
		
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("密码找回");
		
		back_img.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_recoge.setOnClickListener(this);
	}
	
	public class getRecoge extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Cleared so that a value from an earlier request cannot be read as this request's
			// answer.
			result = null;
			HttpGet httpGet = new HttpGet("http://www.portal.example/ytxSendSMS" + sBuilder);
			HttpResponse response;
			try {
				HttpClient httpClient = CustomerHttpClient.getHttpClient();
				response = httpClient.execute(httpGet);
				if (response.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(response.getEntity());
					Log.e(TAG, "result=" + result);
				} else {
					Log.e(TAG, "获取验证码失败啦");
				}
			} catch (Exception e) {
				// On any exception result stays null, which onPostExecute reports as a failure.
				return null;
			} finally {
				// Runs on every path, releasing the connection whether or not the body was read.
				httpGet.abort();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Closes the waiting dialog that onClick opened before starting this task.
			Utils.onfinishDialog();
			// A null, empty or "[]" body all count as failure.
			if (FindBackActivity.this.result != null && !FindBackActivity.this.result.equals("")
					 && !FindBackActivity.this.result.equals("[]") ) {
				
				String msgCode;
				try {
					
					// getString throws if "ret" is missing; the catch restores the button that
					// onClick disabled, so the user can retry.
					msgCode = new JSONObject(FindBackActivity.this.result).getString("ret");
					
				} catch (Exception e) {
					Log.e(TAG, "验证码获取过程出现异常");
					Toast.makeText(FindBackActivity.this, "验证码获取失败,请稍后再试", Toast.LENGTH_SHORT).show();
					btn_recoge.setEnabled(true);
					btn_recoge.setBackgroundResource(R.drawable.bg_comment_btn);
					return;
				}
				if (!msgCode.equals("1")) {
					Toast.makeText(FindBackActivity.this, "验证码获取失败,请稍后再试", Toast.LENGTH_SHORT).show();
					btn_recoge.setEnabled(true);
					btn_recoge.setBackgroundResource(R.drawable.bg_comment_btn);
				} else {
					// Only a "ret" of "1" starts the countdown; the button stays disabled until
					// the countdown ends.
					handler.post(runnable);
				}
				
				
			} else {
				Log.e(TAG, "验证码获取返回码非法");
				Toast.makeText(FindBackActivity.this, "验证码获取失败,请稍后再试", Toast.LENGTH_SHORT).show();
				btn_recoge.setEnabled(true);
				btn_recoge.setBackgroundResource(R.drawable.bg_comment_btn);
			}
		}

	}
	
	public class reset extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Same contract as in getRecoge: result is null unless the server answered with status
			// 200.
			result = null;
			HttpGet httpGet = new HttpGet("http://www.portal.example/findUserPassword" + sBuilder);
			HttpResponse response;
			try {
				HttpClient httpClient = CustomerHttpClient.getHttpClient();
				response = httpClient.execute(httpGet);
				if (response.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(response.getEntity());
					Log.e(TAG, "result=" + result);
				} else {
					Log.e(TAG, "密码找回失败啦");
				}
			} catch (Exception e) {
				return null;
			} finally {
				httpGet.abort();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Utils.onfinishDialog();
			if (FindBackActivity.this.result != null && !FindBackActivity.this.result.equals("")
					 && !FindBackActivity.this.result.equals("[]") ) {
			
				String msg;
				try {
					
					msg = new JSONObject(FindBackActivity.this.result).getString("ret");
					
				} catch (Exception e) {
					Log.e(TAG, "密码找回过程出现异常");
					Toast.makeText(FindBackActivity.this, "密码找回失败,请稍后再试", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!msg.equals("1")) {
					Toast.makeText(FindBackActivity.this, "密码找回失败,请稍后再试", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(FindBackActivity.this, "密码找回成功", Toast.LENGTH_SHORT).show();
					// Closes the screen only after a "ret" of "1"; every failure leaves the form
					// open for another try.
					finish();
				}
				
			} else {
				Log.e(TAG, "密码找回返回码非法");
				Toast.makeText(FindBackActivity.this, "密码找回失败,请稍后再试", Toast.LENGTH_SHORT).show();
			}
		}

	}
	//倒计时的线程
	private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //设置剩余秒数文本
            btn_recoge.setText(time+"秒后可重新获取");
            // Trace: the first run shows "60秒后可重新获取" and sets time to 59; the run that shows 1
            // brings time to 0 and restores the button, so the label counts from 60 down to 1 over
            // about 60 seconds.
            time--;
            if(time==0){
            	btn_recoge.setText("获取手机验证码");
            	btn_recoge.setEnabled(true);
            	btn_recoge.setBackgroundResource(R.drawable.bg_comment_btn);
            }else{
                //递归添加本线程
                handler.postDelayed(this, 1000);
            }
        }
    };

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.btn_login:
			// isPwdRight sets its own field error, so nothing else is shown here when it fails.
			if(isPwdRight(et_newpwd.getText().toString(), et_surenewpwd.getText().toString())){
				
				if("".equalsIgnoreCase(et_recoge.getText().toString().trim())){
					et_recoge.requestFocus();
					et_recoge.setFocusable(true);
					et_recoge.setError("请输入验证码");
				} else {
					// A fresh builder is used so that the code-request query cannot be left in
					// front of this one; the phone and the code are URI-encoded, and door_id is
					// the fixed value 4690.
					sBuilder = new StringBuilder();
					sBuilder.append("?password=");
					sBuilder.append(et_newpwd.getText().toString());
					sBuilder.append("&username=");
					sBuilder.append(Uri.encode(et_phone.getText().toString().trim()));
					sBuilder.append("&verifyCode=");
					sBuilder.append(Uri.encode(et_recoge.getText().toString().trim()));
					sBuilder.append("&door_id=");

					sBuilder.append("4690");
					
					Utils.onCreateDialog(this, "请稍后...");
					reset re = new reset();
					re.execute();
				}
			}
			break;
		case R.id.btn_recoge:
			if(!isPhoneNum(et_phone.getText().toString().trim())){
				et_phone.requestFocus();
				et_phone.setFocusable(true);
				et_phone.setError("手机号码格式有误，请重新输入");
			}else{
				// Each new request restarts the countdown from 60, even if an earlier one had
				// stopped partway.
				time =60;//每次获取验证码 计时开始
				sBuilder = new StringBuilder();
				sBuilder.append("?username=");
				sBuilder.append(et_phone.getText().toString().trim());
				sBuilder.append("&door_id=");

					sBuilder.append("4690");
				
				Utils.onCreateDialog(this, "请稍后...");
				getRecoge ge = new getRecoge();
				ge.execute();
				// The button is disabled at once, so a second request cannot be sent while one is
				// pending; onPostExecute or the end of the countdown enables it again.
				btn_recoge.setEnabled(false);
				btn_recoge.setBackgroundResource(R.drawable.bg_comment_btn_p);

			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checks run in this order and stop at the first failure, which focuses the field and sets its
	 * error: the pattern (6 to 16 letters, digits or underscores), then a non-empty confirmation,
	 * then equality. For example, "abc12" fails the first check because it has 5 characters.
	 */
	private boolean isPwdRight(String pwd, String sureNewPwd){
		boolean isRight;
		String pwdRegEx = "^[a-zA-Z0-9_]{6,16}$";
		if(!pwd.matches(pwdRegEx)){
			isRight = false;
			et_newpwd.requestFocus();
			et_newpwd.setFocusable(true);
			et_newpwd.setError("请输入6-16位数字，字母或下划线");
		}else if(sureNewPwd.equalsIgnoreCase("")){
			isRight = false;
			et_surenewpwd.requestFocus();
			et_surenewpwd.setFocusable(true);
			et_surenewpwd.setError("请再次输入新密码");
		}else if(!pwd.equals(sureNewPwd)){
			isRight = false;
			et_newpwd.requestFocus();
			et_newpwd.setFocusable(true);
			et_newpwd.setError("密码前后输入不一致，请重新输入");
		}else{
			isRight = true;
		}
		return isRight;
	}

	@Override
	protected void onDestroy() {
		// Removes any queued countdown tick, so the Runnable does not update views of a destroyed
		// activity.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	 // 验证手机号码
    private boolean isPhoneNum(String num){
    	// Accepts exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits.
    	// "13812345678" matches; "12812345678" fails on the second digit.
    	Pattern p=Pattern.compile("^[1][3-9][0-9]{9}$");  
		Matcher m=p.matcher(num);
		return m.matches();
    }
	
}
