/*
 * Logs a user in by sending door_id, username and password as a Volley POST through the shared
 * request queue. CheckLoginInfo validates the fields and stores them, and UserLoginTask queues the
 * request. Its response goes to LoadLoginDataAndView, which on a "ret" of "1" copies user data
 * into the static AdvDataShare fields, saves the credentials in the application's preferences and
 * broadcasts GJPGSC_USER_LOGIN_SUCCESS. Where the screen goes next depends on AdvDataShare.TAG.
 * onResume refills the fields from those saved preferences, and onDestroy cancels any pending
 * request.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylavik.bean.AdvDataShare;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.locTest.Location;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import norvilia.android.tsou.tuils.NetUtils;
import norvilia.android.tsou.tuils.ToastShow;
import norvilia.android.tsou.tuils.VolleyRequestUtil;

public class GjpgscLoginActivity extends Activity implements OnClickListener{

	private static final String TAG = "GjpgscLoginActivity";
	private ImageButton back_img;
	private TextView top_title;
	private EditText login_username_edit;
	private EditText login_password_edit;
	private Button login_button;
	private ProgressDialog pd;
	private Button goto_regist_button;
	private Button change_button;
	/**
	 * Toggled between 0 and 1 by change_button; the title shows personal login for 0 and
	 * enterprise login for 1.
	 */
	private int login_type = 0;
	/**
	 * Set by CheckLoginInfo, then read by getParams when the request body is built and saved to
	 * preferences on success.
	 */
	private String username="";
    private String password="";
    private String login_result="";
    private String login_code="";
    private String login_userId="";
    private String login_perm="";
    /**
     * Kept so that onDestroy can cancel a request that is still in flight.
     */
    private StringRequest loginRequest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gjpgsc_login);
		InitView();
	}
	
	private void InitView(){
		pd = new ProgressDialog(this);
        pd.setMessage("请稍后...");
        pd.setIndeterminate(true);
        // The user can dismiss the dialog with back; the queued request still runs and its
        // callbacks still fire.
        pd.setCancelable(true);
		back_img = (ImageButton) findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		top_title = (TextView)findViewById(R.id.top_title);
		login_username_edit = (EditText)findViewById(R.id.login_username_edit);
		login_password_edit = (EditText)findViewById(R.id.login_password_edit);
		login_button = (Button)findViewById(R.id.login_button);
		login_button.setOnClickListener(this);
		goto_regist_button = (Button)findViewById(R.id.goto_regist_button);
		goto_regist_button.setOnClickListener(this);
		change_button = (Button)findViewById(R.id.change_button);
		change_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_img:
			finish();
			break;
		case R.id.login_button:
			// CheckLoginInfo must run first because it fills the username and password fields that
			// getParams reads.
			if(CheckLoginInfo()){
				if(NetUtils.isConnect(GjpgscLoginActivity.this)){
					// The dialog is dismissed either in LoadLoginDataAndView or in
					// onErrorResponse.
					pd.show();
					UserLoginTask();
				}else{
					ToastShow.getInstance(this).show("检测不到网络");
				}
			}
			break;
		case R.id.goto_regist_button:
			Intent goto_regist_intent = new Intent(this, GjpgscUserRegistActivity.class);
			startActivity(goto_regist_intent);
			break;
		case R.id.change_button:
			if(login_type == 0){
    			login_type = 1;
    			top_title.setText("企业登录");
    			change_button.setText("个人登录");
    		}else{
    			login_type = 0;
    			top_title.setText("个人登录");
    			change_button.setText("企业登录");
    		}
			break;
		default:
			break;
		}	
	}
	
	/** 调用volley实现请求 **/
	private void UserLoginTask() {
		String login_url = "http://www.portal.example/doorUserLogin";
		// Volley delivers both listener callbacks on the main thread, so they can dismiss the
		// dialog and show toasts directly.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, login_url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				//正确取到服务器返回的数据
				login_result = response.toString();
				Log.e(TAG,"login_result="+login_result);
				LoadLoginDataAndView();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				//错误信息打印
	            	Log.e(TAG, error.getMessage(), error);
	            	if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
	            	ToastShow.getInstance(GjpgscLoginActivity.this).show("登录失败");
			}
		}) {
			// Called when Volley builds the request body, so it sends the field values current at
			// that moment.
			@Override
			protected Map<String, String> getParams() {
                //添加post参数
                Map<String, String> map = new HashMap<String, String>();
                map.put("door_id", "4690");
                map.put("username", username);
                map.put("password", password);
                return map;
            }
		};
		//设置Tag标签
		stringRequest.setTag(TAG);
		loginRequest = stringRequest;
		//将请求加入全局队列中
		VolleyRequestUtil.getInstance(GjpgscLoginActivity.this).addToRequestQueue(stringRequest);
	}
	
	protected void LoadLoginDataAndView() {
		if(pd != null && pd.isShowing()){
            pd.dismiss();
        }
		// A null, empty or "[]" response counts as failure without being parsed.
		if(login_result!=null && (!login_result.equals("")) && (!login_result.equals("[]"))){
			try {
				JSONObject login_obj = new JSONObject(login_result);
				// Any required key missing from the JSON makes getString throw, which falls to the
				// catch and its generic failure toast.
				login_code = login_obj.getString("ret");
				if(login_code.equals("1")){
					//成功
					login_userId = login_obj.getString("user_id");
					login_perm = login_obj.getString("userperm");
					AdvDataShare.userId = login_userId;
					AdvDataShare.userperm = login_perm;
					AdvDataShare.dengji = login_obj.getString("jb_id");
					AdvDataShare.user_logo = login_obj.getString("touxiang");
					AdvDataShare.userName = login_obj.getString("username");
					// qiye_id is read only for a userperm of "1"; for other values it is not
					// touched.
					if(login_perm.equals("1")){
						AdvDataShare.qiye_id = login_obj.getString("qiye_id");
						Log.e(TAG, "登录成功之后返回企业会员的qiye_id是="+AdvDataShare.qiye_id);
					}
					
					//保存用户账号密码供登录页面自动显示之用
					((Location) getApplication()).mPreference.editor.putString("userName",
	                        username);
					((Location) getApplication()).mPreference.editor.putString("passWord",
	                        password);
					((Location) getApplication()).mPreference.editor.putString("userId",
	                        login_userId);
					((Location) getApplication()).mPreference.saveToPref();
					Log.d(TAG,"AdvDataShare.userId="+AdvDataShare.userId);
					Log.d(TAG,"AdvDataShare.userperm="+AdvDataShare.userperm);
					ToastShow.getInstance(GjpgscLoginActivity.this).show("登录成功");
					//发广播通知更改登录状态
					Intent login_success_intent = new Intent("GJPGSC_USER_LOGIN_SUCCESS");
					// Receivers registered for GJPGSC_USER_LOGIN_SUCCESS get type 1 as an extra.
					login_success_intent.putExtra("type", 1);
					sendBroadcast(login_success_intent);
					
					// "finish" closes this screen, and "PersonCenterActivity" closes it and opens
					// UserCenterActivity; any other TAG value leaves the login screen open.
					if(AdvDataShare.TAG.equals("finish")){
						finish();
	    			}else if(AdvDataShare.TAG.equals("PersonCenterActivity")){
	    				finish();
	    				Intent user_center_intent = new Intent(GjpgscLoginActivity.this, UserCenterActivity.class);
	    				startActivity(user_center_intent);
	    			}
				}else{
					// Reached when the response parsed but "ret" was not "1".
					Toast.makeText(GjpgscLoginActivity.this, "账号或者密码不正确", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Log.e(TAG, "登录过程出现异常");
				Toast.makeText(GjpgscLoginActivity.this, "登录失败,请稍后再试", Toast.LENGTH_SHORT).show();
			}
		}else{
			ToastShow.getInstance(GjpgscLoginActivity.this).show("登录失败,请稍后再试");
		}	
	}

	@Override
	protected void onResume() {
		// Runs after onCreate and on every return to this screen, so the fields show whatever the
		// last successful login saved.
		if(((Location)GjpgscLoginActivity.this.getApplication()).mPreference.sPreferences.getString(
                "userName", null) != null){
			login_username_edit.setText(((Location)GjpgscLoginActivity.this.getApplication()).mPreference.sPreferences.getString(
	                "userName", null));
		}
		if(((Location)GjpgscLoginActivity.this.getApplication()).mPreference.sPreferences.getString(
                "passWord", null) != null){
			login_password_edit.setText(((Location)GjpgscLoginActivity.this.getApplication()).mPreference.sPreferences.getString(
	                "passWord", null));
		}
		super.onResume();
	 }

	@Override
	protected void onDestroy() {	
		VolleyRequestUtil.getInstance(GjpgscLoginActivity.this);
		if (loginRequest != null) {
			// Cancelling stops Volley from delivering the response to a destroyed activity.
			loginRequest.cancel();
		}
		super.onDestroy();
	}
	
	private boolean CheckLoginInfo(){
    	boolean isRight = false;
    	username = (login_username_edit.getText().toString()).trim();
    	// Both values are trimmed, so the password that is sent and saved has no leading or
    	// trailing spaces.
    	password = (login_password_edit.getText().toString()).trim();
    	//验证手机号码和密码不为空
    	if(username.equals("")){
    		login_username_edit.requestFocus();
    		login_username_edit.setFocusable(true);
    		login_username_edit.setError("手机号不能为空");
    	}else if(password.equals("")){
    		login_password_edit.requestFocus();
    		login_password_edit.setFocusable(true);
    		login_password_edit.setError("密码不能为空");
    	}else{
    		isRight = true;
    	}
    	return isRight;
    }

}
