/*
 * Lets a signed-in user change the login password. update() checks the three fields in order; the
 * first failing check puts an error on its field and stops, and only when all checks pass does it
 * show the progress dialog and run UpdatePW. The task sends the shared AdvDataShare.userId and the
 * new password to the server by HTTP GET and reads the JSON field ret into loginCode.
 * onPostExecute then acts on loginCode on the UI thread. On ret 1 it saves the new password in the
 * application's preferences, clears the static login fields, broadcasts
 * USER_PASSWORD_UPDATE_FINISH and closes the screen.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylavik.bean.AdvDataShare;

import com.baidu.locTest.Location;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import norvilia.android.tsou.tuils.CustomerHttpClient;
import norvilia.android.tsou.tuils.MyPreference;

/**
 * 修改登录密码Activity页面
 */
public class UpdatePasswordActivity extends Activity implements
		View.OnClickListener, View.OnFocusChangeListener {
	private static final String TAG = "UpdatePasswordActivity";
	private EditText old_Password, new_Password, sure_new_password;
	private Button update_login;
	private ImageButton unload_back;
	private MyPreference mPreference;
	private String old_p, new_p, sure_new_p;
	private StringBuilder sBuilder;
	private TextView userload_title;// 标题
	private ProgressDialog pd;// 进度条
	private int loginCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before any content is set, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_password);
		mPreference = new MyPreference(this);
		this.initView();
	}

	private void initView() {
		// The dialog is built once and reused. Because setCancelable(false) stops the user from
		// dismissing it, only onPostExecute closes it once UpdatePW is done.
		pd = new ProgressDialog(this);
		pd.setMessage("请稍后...");
		pd.setIndeterminate(false);// 是否设置进度为不明确
		pd.setCancelable(false);// 禁止取消
		old_Password = (EditText) findViewById(R.id.old_password);
		new_Password = (EditText) findViewById(R.id.new_password);
		sure_new_password = (EditText) findViewById(R.id.sure_new_password);
		update_login = (Button) findViewById(R.id.update_login);
		unload_back = (ImageButton) findViewById(R.id.unload_back);
		userload_title = (TextView) findViewById(R.id.top_title);
		userload_title.setText(R.string.update_password);
		update_login.setOnClickListener(this);
		unload_back.setOnClickListener(this);
		old_Password.setOnFocusChangeListener(this);
		new_Password.setOnFocusChangeListener(this);
		sure_new_password.setOnFocusChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.unload_back:// 返回按钮
			finish();
			break;
		case R.id.update_login:
			update();
			break;
		}
	}

	private boolean checkOldPassword() {
		return false;
	}

	private void update() {
		// Trimming means a field holding only spaces counts as empty in the checks below.
		old_p = old_Password.getText().toString().trim();
		new_p = new_Password.getText().toString().trim();
		sure_new_p = sure_new_password.getText().toString().trim();
		sBuilder = new StringBuilder();
		sBuilder.append("obj.password=");
		sBuilder.append(old_p);
		sBuilder.append("&password=");
		sBuilder.append(new_p);
		sBuilder.append("&uid=");
		sBuilder.append(AdvDataShare.userId);
		// 表单验证
		if (old_p.equals("")) {
			old_Password.requestFocus();
			old_Password.setError(getString(R.string.oldpromptPassword));
			old_Password.setFocusable(true);
		} else if (new_p.equals("")) {
			new_Password.requestFocus();
			new_Password.setError(getString(R.string.promptPassword));
			new_Password.setFocusable(true);
		} else if (!old_p.equals(((Location) getApplication()).mPreference.sPreferences
				.getString("passWord", null))) {
			// Reached when the typed old password differs from the passWord stored in the
			// application's preferences. If none is stored, getString returns null and
			// equals(null) is false, so this error is shown.
			old_Password.requestFocus();
			old_Password.setError("原密码输入有误");
			old_Password.setFocusable(true);
		} else if (!new_p.equals(sure_new_p)) {
			// Reached when the new password and its confirmation differ, for example "abc1"
			// against "abc12".
			sure_new_password.requestFocus();
			sure_new_password.setError("确认新密码和原密码不一致");
			sure_new_password.setFocusable(true);
		} else {
			// The dialog is shown before the task starts so it covers the whole request.
			pd.show();
			new UpdatePW().execute();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.old_password:
			// Each field's hint is cleared while it has focus and restored when focus leaves.
			if (hasFocus) {
				old_Password.setHint("");
			} else {
				old_Password.setHint(R.string.old_password);
			}
			break;
		case R.id.new_password:
			if (hasFocus) {
				new_Password.setHint("");
			} else {
				new_Password.setHint(R.string.new_password);
			}
			break;
		case R.id.sure_new_password:
			if (hasFocus) {
				sure_new_password.setHint("");
			} else {
				sure_new_password.setHint("确认密码不能为空");
			}
			break;
		}
	}

	// 异步加载任务，修改密码
	public class UpdatePW extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// returns stays empty on a non-200 status or an exception. In that case the JSON step
			// is skipped and loginCode keeps its earlier value, which is 0 for a fresh activity.
			String returns = "";
			// Uri.encode escapes the new password so characters such as & or a space cannot break
			// the query string; userId is appended as it stands.
			String update_password_url = "http://www.app.example/updateDoorUserPassword?user_id="
					+ AdvDataShare.userId + "&password=" + Uri.encode(new_p);
			HttpGet httpget = new HttpGet(update_password_url);
			try {
				HttpClient client = CustomerHttpClient.getHttpClient();
				HttpResponse response = client.execute(httpget);
				if (response.getStatusLine().getStatusCode() == 200) {
					returns = EntityUtils.toString(response.getEntity());
					Log.e(TAG, "returns=" + returns);
				} else {
					Log.e(TAG, "修改密码接口出现问题,请稍后再试");
				}
			} catch (Exception e) {
				Log.e(TAG, "修改密码任务出现异常");
			} finally {
				// Runs whether or not the request succeeded, so the connection is released on
				// every path.
				httpget.abort();
			}
			if (!returns.equals("") && !returns.equals("[]")) {
				try {
					JSONObject obj = new JSONObject(returns);
					// getInt throws if ret is missing or not numeric, and the catch leaves
					// loginCode unchanged.
					loginCode = obj.getInt("ret");
				} catch (Exception e) {
					Log.e(TAG, "出现未知异常");
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if ((pd != null) && pd.isShowing()) {
				pd.dismiss();
			}
			// 0 means failure, and focus goes back to the old password field. Any value other than
			// 0 or 1 leaves the screen open with no message.
			if (loginCode == 0) {
				old_Password.requestFocus();
				old_Password.setFocusable(true);
				Toast.makeText(UpdatePasswordActivity.this, "修改密码失败",
						Toast.LENGTH_SHORT).show();
			} else if (loginCode == 1) {
				Toast.makeText(UpdatePasswordActivity.this, "密码修改成功",
						Toast.LENGTH_SHORT).show();
				// 密码修改成功，保存本地密码
				((Location) getApplication()).mPreference.editor.putString("passWord", new_p);
				((Location) getApplication()).mPreference.saveToPref();
				// 退出登陆
				AdvDataShare.userId = "";// 用户id
				// Resetting these static fields in AdvDataShare clears the shared login state, so
				// the user must sign in again with the new password.
				AdvDataShare.userName = "";// 用户名
				AdvDataShare.passWord = "";// 密码
				AdvDataShare.userperm = "";// 用户权限
				AdvDataShare.user_logo = "";// 用户头像
				AdvDataShare.qiye_id="";
				// Notifies any receiver registered for this action that the password changed and
				// the session was cleared.
				Intent chongxin_denglu_intent=new Intent("USER_PASSWORD_UPDATE_FINISH");
				sendBroadcast(chongxin_denglu_intent);
				UpdatePasswordActivity.this.finish();
			}
		}
	}
}
