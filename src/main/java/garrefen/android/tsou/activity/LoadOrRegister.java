/*
 * Runs the sign-in and sign-up screen: one layout holds a login panel and a register panel, and
 * the code switches between them by changing their visibility. Password login, phone-code login
 * and WeChat login each build a query string in a shared builder and start a background task that
 * calls the server's login endpoint; registration does the same with its own builder and the
 * register endpoint. Each task stores the raw response in a field and parses it on the UI thread,
 * where `ret` decides the message shown. On a successful login, the user id, role and level go
 * into AdvDataShare statics and the credentials go into the application's preferences.
 * AdvDataShare.TAG then decides whether to finish or to load another screen into
 * MainFrameActivity's content frame.
 */
package garrefen.android.tsou.activity;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import garrefen.android.tsou.util.HttpUtil;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.User;

import com.baidu.locTest.Location;
import com.share.ShareString;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import norvilia.android.tsou.tuils.CustomerHttpClient;
import norvilia.android.tsou.tuils.NetUtils;
import norvilia.android.tsou.tuils.Utils;

/**
 * An ActivityGroup, so on success it can start a child activity through MainFrameActivity.lam and
 * place that activity's decor view in the shared content frame. It also acts as the focus listener
 * for every edit field, to clear and restore hints.
 */
public class LoadOrRegister extends ActivityGroup implements View.OnFocusChangeListener {

	private static final String TAG = "LoadOrRegister"; 
	private Button btnLoginReg,btnRegisterReg,btnLogin,btnRegister;
	/**
	 * errCode and loginCode hold the raw response bodies. Background tasks write them in
	 * doInBackground and read them in onPostExecute. userName and passWord keep the trimmed login
	 * input so that a successful login can save it.
	 */
	private String userName="",passWord="",errCode,loginCode,recoge,wxname, login_userId, login_perm;
	private Boolean isCheck=false;
	private TextView tilte,userLoadTitle,userName1,userEmail1,passWord1,passWordAgain1,phoneNum1,
			userNameView,passWordView,tv_msgload, tv_wxload, tv_forget;
	private EditText userNameReg,userEmail,passWordReg,passWordAgain,phoneNum,userNameEdit,passWordEdit;
	private CheckBox savePassWord;
	/**
	 * Query strings start with "?" and are appended to the endpoint URL when the task runs. Each
	 * must be fully built before execute() is called, because doInBackground reads the field, not
	 * a copy.
	 */
	private StringBuilder sBuilderRegister,sBuilder;
	private ProgressDialog pd;
	/**
	 * Rebuilt on every checkInformation call. After a successful registration NetUse reads it
	 * again to fill in the login fields.
	 */
	private User uInfor;
	private static final String wx_appID = ShareString.wx_appID;
	// 微信AppSecret
	private static final String appSecret = ShareString.appSecret;
	/**
	 * Public static hand-off for WeChat login: when isWXLogin is true, onResume exchanges WX_CODE
	 * for a token. loadWXUserInfo clears the flag.
	 */
	public static boolean isWXLogin = false;
	public static String WX_CODE = "";
	
	//用户身份
	private int user_type = 0;
	private RadioGroup user_type_radiogroup;
	
	private RadioButton person_type_button,qiye_type_button;

	/**
	 * Umeng social controller that login, getUserInfo and logout use for OAuth and for profile
	 * calls.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    public static IWXAPI wxApi;
    private LinearLayout userLoadxml, registerxml;
    private int loginType = 0;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The Android window feature must be requested before any content is set, so this call
		// comes before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadorregister);
		
		// Created on every onCreate and kept in a public static field, so other classes can reach
		// the same API instance.
		wxApi = WXAPIFactory.createWXAPI(this, wx_appID, true);
		wxApi.registerApp(appSecret);
		
		// 加载动画
		pd = new ProgressDialog(this);
		pd.setMessage("请稍后...");
		pd.setIndeterminate(true);
		pd.setCancelable(true);
		
		//添加微信平台
		addWXPlatform();
		
		//初始化登录页面
		loadInit();
		//设置登录页面Onclick
		loadSetOnClick();
		//初始化注册页面
		registerInit();
		//设置注册页面Onclick
		registerSetOnClick();
	}

	@Override
    protected void onResume() {
		// Fills the login fields from saved preferences on every resume. Each field is set only
		// when its saved value exists, so a missing key leaves what was typed.
		if(((Location)getApplication()).mPreference.sPreferences.getString("userName", null)!=null)
		this.userNameEdit.setText(((Location)getApplication()).mPreference.sPreferences.getString("userName", null));
		if(((Location)getApplication()).mPreference.sPreferences.getString("passWord", null)!=null)
		this.passWordEdit.setText(((Location)getApplication()).mPreference.sPreferences.getString("passWord", null));
		
		// Checked after the fields are restored, so a WeChat login can start while the saved
		// credentials are on screen.
		if(isWXLogin){
			loadWXUserInfo();
		}
		super.onResume();
    }

	
	
	/**
	 * Must run before loadSetOnClick, which adds listeners to the views found here. The login
	 * fields get this activity as their focus listener.
	 */
	private void loadInit() {
		userLoadxml = (LinearLayout)findViewById(R.id.userLoadxml);
		registerxml = (LinearLayout)findViewById(R.id.registerxml);
		userLoadTitle = (TextView) findViewById(R.id.userload_title);
		userLoadTitle.setText(R.string.login);
		btnRegister = (Button) findViewById(R.id.goto_regist);
		userNameView = (TextView) findViewById(R.id.load_userName);
		userNameView.setText(R.string.userName);
		passWordView = (TextView) findViewById(R.id.load_userPw);
		passWordView.setText(R.string.passWord);
		
		userNameEdit = (EditText)findViewById(R.id.load_userName_edit);
		userNameEdit.setHint(R.string.hintUserName);
		userNameEdit.setOnFocusChangeListener(this);
		passWordEdit = (EditText)findViewById(R.id.load_userPw_edit);
		passWordEdit.setHint(R.string.hintPassword);
		passWordEdit.setOnFocusChangeListener(this);
		
		
		btnLogin = (Button) findViewById(R.id.login_btn);
		tv_forget = (TextView)findViewById(R.id.tv_forget);
		
		tv_msgload = (TextView)findViewById(R.id.tv_msgload);
		tv_wxload = (TextView)findViewById(R.id.tv_wxload);

	}

	/**
	 * Must run before registerSetOnClick. Each registration field uses this activity as its focus
	 * listener, and onFocusChange restores the same hints set here.
	 */
	private void registerInit() {
		
		btnLoginReg = (Button) findViewById(R.id.login_userLoad);
		btnLoginReg.setText(R.string.login);//登录
		btnRegisterReg = (Button) findViewById(R.id.register_btn);
		
		tilte = (TextView)findViewById(R.id.register_title);
		tilte.setText(R.string.register);
		userName1 = (TextView)findViewById(R.id.register_userName);
		userName1.setText(R.string.userName);
		userEmail1 = (TextView)findViewById(R.id.register_email);
		userEmail1.setText(R.string.email);
		passWord1 = (TextView)findViewById(R.id.register_pw);
		passWord1.setText(R.string.passWord);
		passWordAgain1 = (TextView)findViewById(R.id.register_pwAgain);
		passWordAgain1.setText(R.string.AgainPw);
		phoneNum1 = (TextView)findViewById(R.id.register_phoneNum);
		phoneNum1.setText(R.string.PhoneNum);
		
		userNameReg = (EditText)findViewById(R.id.register_userName_edit);
		userNameReg.setOnFocusChangeListener(this);
		userNameReg.setHint("请输入6-16位数字，字母或下划线");
		userEmail = (EditText)findViewById(R.id.register_userEmail_edit);
		userEmail.setOnFocusChangeListener(this);
		userEmail.setHint(R.string.hintemail);
		passWordReg = (EditText)findViewById(R.id.register_pw_edit);
		passWordReg.setOnFocusChangeListener(this);
		passWordReg.setHint(R.string.hintPassword);
		passWordAgain = (EditText)findViewById(R.id.register_pwAgain_edit);
		passWordAgain.setOnFocusChangeListener(this);
		passWordAgain.setHint(R.string.hintpwagain);
		phoneNum = (EditText)findViewById(R.id.register_phoneNum_edit);
		phoneNum.setOnFocusChangeListener(this);	
		phoneNum.setHint(R.string.hintPhoneNum);
	}

	/**
	 * Sets up the login panel's four entry points: password login, switch to register, forgot
	 * password, phone-code login and WeChat login.
	 */
	private void loadSetOnClick() {
		 //登录
		 this.btnLogin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e(TAG, "登录按钮被点击");
					userName = userNameEdit.getText().toString().trim();
					passWord = passWordEdit.getText().toString().trim();
					// Username is checked before password, so at most one error shows per click
					// and focus moves to the first empty field.
					if(userName.equals("")){
						userNameEdit.requestFocus();
						userNameEdit.setFocusable(true);
						userNameEdit.setError("用户名不能为空");
					}else{
					   if(passWord.equals("")){
						passWordEdit.requestFocus();
						passWordEdit.setFocusable(true);
						passWordEdit.setError("密码不能为空");
					   }else{
							// Example: user "li lei" with password "abc" gives
							// "?username=li%20lei&password=abc&door_id=4690", because Uri.encode
							// escapes the space as %20.
							sBuilder = new StringBuilder();
							sBuilder.append("?username=");
							sBuilder.append(Uri.encode(userName));
							sBuilder.append("&password="+Uri.encode(passWord));
							sBuilder.append("&door_id=4690");
							// The dialog opened here is closed by Utils.onfinishDialog in
							// NetUseLoad.onPostExecute, whatever the outcome.
							Utils.onCreateDialog(LoadOrRegister.this, "请稍后...");
							new NetUseLoad().execute();
					   }
					}
				}
			});
	        // 注册
			this.btnRegister.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.e(TAG, "goto注册按钮被点击");
							// Switches to the register panel without clearing any field.
							// btnLoginReg switches back.
							userLoadxml.setVisibility(View.GONE);
							registerxml.setVisibility(View.VISIBLE);
						}
					});
			//忘记密码
			tv_forget.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e(TAG, "goto忘记密码被点击");
					startActivity(new Intent(LoadOrRegister.this, FindBackActivity.class));
				}
			});
			
			//手机号一键登录
			tv_msgload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e(TAG, "goto手机号一键登录被点击");
					// Request code 1 is the one onActivityResult handles, to turn the returned
					// number and verification code into a phone-code login.
					startActivityForResult(new Intent(LoadOrRegister.this, MsgLoginActivity.class), 1);
				}
			});
			
			//微信一键登录
			tv_wxload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e(TAG, "goto微信一键登录被点击");
					// Starts the Umeng OAuth flow. On success the callbacks chain to getUserInfo
					// and then shortCutLogin.
					login(SHARE_MEDIA.WEIXIN);
				}
			});
			
			Log.e(TAG, "loadSetOnClick执行完毕");
	}
  
	/**
	 * Sets up the register panel's submit button and the button that returns to the login panel.
	 */
	private void registerSetOnClick() {
		//注册
		this.btnRegisterReg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Nothing happens unless validation passes and NetUtils reports a
						// connection. When offline the click has no visible effect here.
						if (checkInformation()) {
							if (NetUtils.isConnect(LoadOrRegister.this)) {
								sBuilderRegister = new StringBuilder();
								sBuilderRegister.append("?username=");
								sBuilderRegister.append(Uri.encode(uInfor.getUsername()));
								sBuilderRegister.append("&password="
										+ Uri.encode(uInfor.getPassword()));
								// Mobile and email are not encoded. checkInformation has already
								// limited them to digits, letters, underscore, hyphen, "@" and
								// dots.
								sBuilderRegister.append("&mobile="
										+ uInfor.getMobile());
								sBuilderRegister.append("&email="
										+ uInfor.getEmail());
								sBuilderRegister.append("&door_id=4690");
								sBuilderRegister.append("&userperm=" + user_type);
								pd.show();
								new NetUse().execute();
							}
						}
					}
				});
		
		//登录
		this.btnLoginReg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e(TAG, "goto登录按钮被点击");
				userLoadxml.setVisibility(View.VISIBLE);
				registerxml.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Sends the registration GET, then reports the result in a toast. On success it returns to the
	 * login panel with the new credentials filled in.
	 */
	public class NetUse extends AsyncTask<Void, Void, Void> {

		protected Void doInBackground(Void... params) {
			
			HttpGet httpget = new HttpGet("http://www.appserver.example/doorUserRegist" +
					sBuilderRegister.toString());
			Log.d(TAG,"regist_url=http://www.appserver.example/doorUserRegist");
				try {

					HttpClient client = CustomerHttpClient.getHttpClient();
					HttpResponse response = client.execute(httpget);
					// The body is kept only for HTTP 200. Any other status, or any exception
					// (caught and ignored), does not write errCode.
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

						errCode = EntityUtils.toString(response.getEntity());
						Log.e(TAG, "errCode=" + errCode);

					} else {
						Log.e(TAG, "errCode=" + errCode);
						Log.e(TAG, "注册失败啦");
					}
				} catch (Exception e) {
				} finally {
					// Runs on every path, including after an exception, so the request's
					// connection is released before the task returns.
					httpget.abort();
				}
			return null;
		}

		protected void onPostExecute(Void result) {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			String regist_code = "";
			Log.d(TAG, "*******errCode=" + errCode);
			// An empty body, the text "null" or an empty JSON array all count as failure before
			// any parsing is tried.
			if (errCode != null && !errCode.equals("null") && !errCode.equals("") && !errCode.equals("[]")) {
				try {
					JSONObject reg_obj = new JSONObject(errCode);
					regist_code = reg_obj.getString("ret");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// If parsing fails, regist_code stays "", which falls to the last branch. Only "1"
				// counts as success.
				if (regist_code.equals("0")) {
					Toast.makeText(LoadOrRegister.this,"注册失败！",Toast.LENGTH_SHORT).show();
				} else if (regist_code.equals("1")) {
					Toast.makeText(LoadOrRegister.this,"注册成功！",Toast.LENGTH_SHORT).show();
					userLoadxml.setVisibility(View.VISIBLE);
					registerxml.setVisibility(View.GONE);
					// Copies the submitted username and password into the login fields, so one tap
					// on login uses the new account.
					userNameEdit.setText(uInfor.getUsername());
					passWordEdit.setText(uInfor.getPassword());
				} else {
					Toast.makeText(LoadOrRegister.this,"注册失败！",Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(LoadOrRegister.this,"注册失败！",Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Password login. It calls the login endpoint with sBuilder, then applies the ret code and
	 * navigates according to AdvDataShare.TAG.
	 */
	public class NetUseLoad extends AsyncTask<Void, Void, Void> {

		protected Void doInBackground(Void... params) {
			HttpGet httpget = new HttpGet("http://www.appserver.example/doorUserLogin" + sBuilder);
			try {
				// 创建HttpClient对象
				HttpClient client = CustomerHttpClient.getHttpClient();
				HttpResponse response = client.execute(httpget);
				// 接收服务器返回过来的数据
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					loginCode = EntityUtils.toString(response.getEntity());
					Log.e(TAG, "loginCode=" + loginCode);

				} else {

					Log.e(TAG, "注册失败啦");
				}
			} catch (Exception e) {
			} finally {
				httpget.abort();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			Utils.onfinishDialog();
			String login_code;
			// Uses the same empty checks as registration, except that the text "null" is not
			// filtered here. JSON parsing then fails on it and the catch below shows the same
			// failure toast.
			if (loginCode == null || loginCode.equals("") || loginCode.equals("[]")) {
				Log.e(TAG, "登录返回码非法");
				Toast.makeText(LoadOrRegister.this, "登录失败,请稍后再试", Toast.LENGTH_SHORT).show();
			}else{
				try {
					JSONObject login_obj = new JSONObject(loginCode);
					login_code = login_obj.getString("ret");
					login_userId = login_obj.getString("user_id");
					login_perm = login_obj.getString("userperm");
					// These globals are set as soon as the keys parse, before ret is checked, so a
					// response with ret "0" still overwrites them. A missing key, including
					// qiye_id when userperm is "1", throws and ends in the catch.
					AdvDataShare.userId = login_userId;
					AdvDataShare.userperm = login_perm;
					if (login_perm.equals("1")) {
						AdvDataShare.qiye_id = login_obj.getString("qiye_id"); // the merchant menu's "企业介绍" reads it
					}
					AdvDataShare.dengji = login_obj.getString("jb_id");
					Log.d(TAG,"AdvDataShare.userId="+AdvDataShare.userId);
					Log.d(TAG,"AdvDataShare.userperm="+AdvDataShare.userperm);
					
				} catch (Exception e) {
					Log.e(TAG, "登录过程出现异常");
					Toast.makeText(LoadOrRegister.this, "登录失败,请稍后再试", Toast.LENGTH_SHORT).show();
					return;
				}
				// ret "0" means a general failure, "-1" an unknown username and "-2" a wrong
				// password. Only "1" saves credentials. Any other value does nothing.
				if (login_code.equals("0")) {
					Toast.makeText(LoadOrRegister.this, "登录失败", Toast.LENGTH_SHORT).show();
				} else if (login_code.equals("-1")) {
					userNameEdit.requestFocus();
					userNameEdit.setFocusable(true);
					userNameEdit.setError("用户名不存在");
				} else if (login_code.equals("-2")) {
					passWordEdit.setFocusable(true);
					passWordEdit.requestFocus();
					passWordEdit.setError("密码错误");
				} else if (login_code.equals("1")) {
					
					((Location)getApplication()).mPreference.editor.putString("userName", userName);
					((Location)getApplication()).mPreference.editor.putString("passWord", passWord);
					//记录用户id
					((Location)getApplication()).mPreference.editor.putString("userId", login_userId);
					// Navigation runs only when the preferences commit succeeds. Otherwise the
					// else branch stores the session in AdvDataShare instead.
					if(((Location)getApplication()).mPreference.saveToPref()){
						Log.e(TAG, "mPreference.saveToPref()成功执行");
						Log.e(TAG, "AdvDataShare.TAG="+AdvDataShare.TAG);
						// AdvDataShare.TAG names the screen that asked for login. An unmatched tag
						// leaves this screen open with no further action.
						if (AdvDataShare.TAG.equals("UserCenterActivity")) {
							Log.e(TAG, "跳转到会员中心执行");
							LocalActivityManager lam = MainFrameActivity.lam;
							FrameLayout content_frame;
							content_frame = MainFrameActivity.content_frame;
							content_frame.removeAllViews();
							Intent login_intent = new Intent(LoadOrRegister.this,UserCenterActivity.class);
							content_frame.addView(lam.startActivity("PersonCenterActivity",
									login_intent).getDecorView());
						} else if (AdvDataShare.TAG.equals("finish")) {
							finish();
						} else if (AdvDataShare.TAG.equals("BbsReport")) {
							finish();
						} else if (AdvDataShare.TAG.equals("TopMenuUserCollectCenterActivity")) {
							Log.e(TAG, "跳转到收藏中心界面执行");
							LocalActivityManager lam = MainFrameActivity.lam;
							FrameLayout content_frame;
							content_frame = MainFrameActivity.content_frame;
							content_frame.removeAllViews();
							Intent collect_intent = new Intent(LoadOrRegister.this,
									TopMenuUserCollectCenterActivity.class);
							content_frame.addView(lam.startActivity("CollectActivity",
									collect_intent).getDecorView());
						}else if (AdvDataShare.TAG.equals("UpdataPasswordFinish")) {
							// Ends this activity and then loads the user centre into
							// MainFrameActivity's frame under the id "PersonCenterActivity", which
							// the "UserCenterActivity" branch also uses.
							finish();
							LocalActivityManager lam = MainFrameActivity.lam;
							FrameLayout content_frame;
							content_frame = MainFrameActivity.content_frame;
							content_frame.removeAllViews();
							Intent login_intent = new Intent(LoadOrRegister.this,
									UserCenterActivity.class);
							content_frame.addView(lam.startActivity("PersonCenterActivity",
									login_intent).getDecorView());
						}
					}else{
					//-------------------------------------给界面中的全局变量赋值-------------------------------------------
					AdvDataShare.userId = login_userId;
					// Reached only when saveToPref returns false. It keeps the session in memory
					// through AdvDataShare, including the typed name and password.
					AdvDataShare.userperm = login_perm;
					AdvDataShare.userName = userName;
					AdvDataShare.passWord = passWord;
					}
				}
			
			}
		}
	}
	/**
	 * Reads all registration fields into a new User, then checks them in screen order and stops at
	 * the first error. It returns true only when every check passes.
	 */
	private boolean checkInformation() {
		Log.e(TAG, "注册信息验证代码开始执行");
		boolean checkInfor = false;
		uInfor = new User();
		uInfor.setUsername(userNameReg.getText().toString().trim());
		uInfor.setEmail(userEmail.getText().toString().trim());
		uInfor.setPassword(passWordReg.getText().toString().trim());
		uInfor.setPassword_again(passWordAgain.getText().toString().trim());
		uInfor.setMobile(phoneNum.getText().toString().trim());
		if (uInfor.getUsername().equals("")) {
			userNameReg.requestFocus();
			userNameReg.setFocusable(true);
			userNameReg.setError(getString(R.string.promptUsername));
		} else if(!uInfor.getUsername().matches("^[a-zA-Z0-9_]{6,16}$")){
			userNameReg.requestFocus();
			userNameReg.setFocusable(true);
			userNameReg.setError("请输入6-16位数字，字母或下划线");
		} else if (uInfor.getEmail().equals("")) {
			userEmail.requestFocus();
			userEmail.setFocusable(true);
			userEmail.setError(getString(R.string.promptemail));
		} else if (!uInfor.getEmail().matches("^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$")) {
			userEmail.requestFocus();
			userEmail.setFocusable(true);
			userEmail.setError("电子邮箱格式不合法");
		}  else if (uInfor.getPassword().equals("")) {
			passWordReg.requestFocus();
			passWordReg.setFocusable(true);
			passWordReg.setError("请输入密码");
		} else if (uInfor.getPassword().length() > 15 ||  uInfor.getPassword().length() < 6) {
			passWordReg.requestFocus();
			passWordReg.setFocusable(true);
			passWordReg.setError("密码长度为6-15个字符");
		} else if (uInfor.getPassword_again().equals("")) {
			passWordAgain.requestFocus();
			passWordAgain.setFocusable(true);
			passWordAgain.setError("请确认密码");
		} else if (!uInfor.getPassword_again().equals(uInfor.getPassword())) {
			passWordAgain.requestFocus();
			passWordAgain.setFocusable(true);
			passWordAgain.setError("两次密码输入不一样");
		} else if (!uInfor.getMobile().matches("^[1][34758][0-9]{9}$")) {
			phoneNum.requestFocus();
			phoneNum.setFocusable(true);
			phoneNum.setError("手机号码输入不合法");
		} else {
			checkInfor = true;
		}
		return checkInfor;
	}

	/**
	 * Clears a field's hint while it has focus and restores a hint when focus leaves. Views not
	 * listed fall to default and are ignored.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.register_userName_edit:
			if (hasFocus)
				userNameReg.setHint("");
			else
				userNameReg.setHint("请输入6-16位数字，字母或下划线");
			break;
		case R.id.register_userEmail_edit:
			if (hasFocus)
				userEmail.setHint("");
			else
				userEmail.setHint(R.string.hintemail);
			break;
		case R.id.register_pw_edit:
			if (hasFocus)
				passWordReg.setHint("");
			else
				passWordReg.setHint(R.string.hintPassword);
			break;
		case R.id.register_pwAgain_edit:
			if (hasFocus)
				passWordAgain.setHint("");
			else
				passWordAgain.setHint(R.string.hintpwagain);
			break;
		case R.id.register_phoneNum_edit:
			if (hasFocus)
				phoneNum.setHint(""); 
			else
				phoneNum.setHint(R.string.hintPhoneNum);
			break;	
		
		case R.id.load_userName_edit:
			if (hasFocus)
				userNameEdit.setHint("");
			else
				userNameEdit.setHint(R.string.hintUserName);
			break;	
		case R.id.load_userPw_edit:
			if (hasFocus)
				passWordEdit.setHint("");
			else
				passWordEdit.setHint(R.string.hint_load_userPw);
			break;	
		default:
			break;
		}
	}
	
	/**
	 * 添加微信平台
	 */
	private void addWXPlatform() {
		// Registers the WeChat handler with the Umeng SDK. onCreate calls it before any listener
		// is set, so it is in place before login() can run.
		UMWXHandler wxHandler = new UMWXHandler(this, wx_appID, appSecret);
		wxHandler.setRefreshTokenAvailable(false);
		wxHandler.addToSocialSDK();
	}
	
	/**
	 * Starts Umeng OAuth for the given platform and reports start, error and cancel with toasts.
	 */
	private void login(SHARE_MEDIA platform) {
		mController.doOauthVerify(this, platform, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
				Toast.makeText(LoadOrRegister.this, "授权开始", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				Toast.makeText(LoadOrRegister.this, "授权失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				String uid = value.getString("uid");
				// Only a non-empty uid goes on to fetch the profile. A null or empty uid is
				// treated as an authorization failure.
				if (uid != null && !"".equalsIgnoreCase(uid)) {
					getUserInfo(platform);
				} else {
					Toast.makeText(LoadOrRegister.this, "授权失败...", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(LoadOrRegister.this, "授权取消", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * WeChat code flow, run on a new thread. It exchanges WX_CODE for an access token and openid,
	 * fetches the profile, then logs in by nickname on the UI thread.
	 */
	private void loadWXUserInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String urlString = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
						+ wx_appID
						+ "&secret="
						+ appSecret
						+ "&code=" + WX_CODE + "&grant_type=authorization_code";
				// Any response that contains "errcode", or a null response, ends the flow without
				// a message.
				String res = HttpUtil.httpsGet(urlString);
				if (res != null && !res.contains("errcode")) {
					JSONObject jsonObj;
					String access_token = "";
					String openid = "";
					try {
						jsonObj = new JSONObject(res);
						access_token = jsonObj.getString("access_token");
						// If parsing fails, both values stay "" and the profile request is still
						// sent with empty parameters. Its errcode reply then leads to the failure
						// toast.
						openid = jsonObj.getString("openid");
					} catch (Exception e) {
					}

					urlString = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid;
					final String info = HttpUtil.httpsGet(urlString);
					// Toasts must be shown and AsyncTask.execute called on the main thread, so the
					// rest of the flow is posted there.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(LoadOrRegister.this, info, 5000).show();
							if (info != null && !info.contains("errcode")) {
								try {
									// A missing nickname is ignored, and the previous wxname value
									// is used for the login query.
									wxname = new JSONObject(info).getString("nickname");
								} catch (Exception e) {
								}
								sBuilder = new StringBuilder();
								sBuilder.append("?username=");
								sBuilder.append(Uri.encode(wxname));
								sBuilder.append("&loginType=");
								sBuilder.append(1);
								sBuilder.append("&door_id=4690");
								Utils.onCreateDialog(LoadOrRegister.this, "请稍后...");
								new shortCutLogin().execute();
							} else {
								Toast.makeText(LoadOrRegister.this, "获取用户信息失败", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}
		}).start();
		// Cleared right after the thread starts, not when it finishes, so a later onResume does
		// not repeat the exchange.
		isWXLogin = false;
	}

	/**
	 * Fetches the authorized platform profile. Status 200 starts a shortcut login using the
	 * nickname, with loginType=1.
	 */
	private void getUserInfo(SHARE_MEDIA platform) {
		mController.getPlatformInfo(this, platform, new SocializeListeners.UMDataListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(int status, Map<String, Object> info) {
				if (status == 200) {
					// Throws if the profile map has no "nickname" entry.
					wxname = info.get("nickname").toString();
					sBuilder = new StringBuilder();
					sBuilder.append("?username=");
					sBuilder.append(Uri.encode(wxname));
					sBuilder.append("&loginType=");
					sBuilder.append(1);
					sBuilder.append("&door_id=4690");
					Utils.onCreateDialog(LoadOrRegister.this, "请稍后...");
					new shortCutLogin().execute();
				} else {
					Toast.makeText(LoadOrRegister.this, "获取用户信息失败",	Toast.LENGTH_SHORT).show();
				}

			}
		});
	}
	/**
	 * Revokes the platform authorization through Umeng. It shows success for status 200 and
	 * otherwise failure with the status code.
	 */
	private void logout(final SHARE_MEDIA platform) {
		mController.deleteOauth(this, platform, new SocializeListeners.SocializeClientListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(int status, SocializeEntity entity) {
				String showText = "解除" + platform.toString() + "平台授权成功";
				if (status != 200) {
					showText = "解除" + platform.toString() + "平台授权失败[" + status + "]";
				} 
				Toast.makeText(LoadOrRegister.this, showText, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Only request code 1, the phone-code screen, is handled. Null data leaves the screen
	 * unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (data != null) {
				// Expects extras "recoge" (the verification code) and "num" (the phone number).
				// The number is sent as username, with loginType=0.
				recoge = data.getExtras().getString("recoge");
				sBuilder = new StringBuilder();
				sBuilder.append("?username=");
				sBuilder.append(Uri.encode(data.getExtras().getString("num")));
				sBuilder.append("&loginType=");
				sBuilder.append(0);
				sBuilder.append("&verifyCode=");
				sBuilder.append(Uri.encode(recoge));
				sBuilder.append("&door_id=4690");
				Utils.onCreateDialog(LoadOrRegister.this, "请稍后...");
				new shortCutLogin().execute();
			}
			break;
		}
	}
	/**
	 * Login without a password, for phone-code and WeChat logins. It uses the same endpoint and
	 * ret handling as NetUseLoad.
	 */
	public class shortCutLogin extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			HttpGet httpget = new HttpGet("http://www.appserver.example/doorUserLogin" + sBuilder);
			try {
				// 创建HttpClient对象
				HttpClient client = CustomerHttpClient.getHttpClient();
				HttpResponse response = client.execute(httpget);
				// 接收服务器返回过来的数据
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					loginCode = EntityUtils.toString(response.getEntity());
					Log.e(TAG, "loginCode=" + loginCode);

				} else {

					Log.e(TAG, "注册失败啦");
				}
			} catch (Exception e) {
			} finally {
				httpget.abort();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Utils.onfinishDialog();
			String login_code;
			if (loginCode == null || loginCode.equals("") || loginCode.equals("[]")) {
				Log.e(TAG, "登录返回码非法");
				Toast.makeText(LoadOrRegister.this, "登录失败,请稍后再试", Toast.LENGTH_SHORT).show();
			}else{
				try {
					JSONObject login_obj = new JSONObject(loginCode);
					login_code = login_obj.getString("ret");
					login_userId = login_obj.getString("user_id");
					login_perm = login_obj.getString("userperm");
					AdvDataShare.userId = login_userId;
					// The role is always stored as "0" here. userperm is still read, so a response
					// without it still fails in the catch.
					AdvDataShare.userperm = "0";
					AdvDataShare.dengji = login_obj.getString("jb_id");
					Log.d(TAG,"AdvDataShare.userId="+AdvDataShare.userId);
					Log.d(TAG,"AdvDataShare.userperm="+AdvDataShare.userperm);
					
				} catch (Exception e) {
					Log.e(TAG, "登录过程出现异常");
					Toast.makeText(LoadOrRegister.this, "登录失败,请稍后再试", Toast.LENGTH_SHORT).show();
					return;
				}
				// Same ret mapping as NetUseLoad. On "1", though, it saves wxname and a fixed
				// password string rather than the typed fields.
				if (login_code.equals("0")) {
					Toast.makeText(LoadOrRegister.this, "登录失败", Toast.LENGTH_SHORT).show();
				} else if (login_code.equals("-1")) {
					userNameEdit.requestFocus();
					userNameEdit.setFocusable(true);
					userNameEdit.setError("用户名不存在");
				} else if (login_code.equals("-2")) {
					passWordEdit.setFocusable(true);
					passWordEdit.requestFocus();
					passWordEdit.setError("密码错误");
				} else if (login_code.equals("1")) {
					
					((Location)getApplication()).mPreference.editor.putString("userName", wxname);
					((Location)getApplication()).mPreference.editor.putString("passWord", "bjttjb");
					//记录用户id
					((Location)getApplication()).mPreference.editor.putString("userId", login_userId);
					if(((Location)getApplication()).mPreference.saveToPref()){
						Log.e(TAG, "mPreference.saveToPref()成功执行");
						Log.e(TAG, "AdvDataShare.TAG="+AdvDataShare.TAG);
						if (AdvDataShare.TAG.equals("UserCenterActivity")) {
							Log.e(TAG, "跳转到会员中心执行");
							LocalActivityManager lam = MainFrameActivity.lam;
							FrameLayout content_frame;
							content_frame = MainFrameActivity.content_frame;
							content_frame.removeAllViews();
							Intent login_intent = new Intent(LoadOrRegister.this,UserCenterActivity.class);
							content_frame.addView(lam.startActivity("PersonCenterActivity",
									login_intent).getDecorView());
						} else if (AdvDataShare.TAG.equals("finish")) {
							finish();
						} else if (AdvDataShare.TAG.equals("BbsReport")) {
							finish();
						} else if (AdvDataShare.TAG.equals("TopMenuUserCollectCenterActivity")) {
							Log.e(TAG, "跳转到收藏中心界面执行");
							LocalActivityManager lam = MainFrameActivity.lam;
							FrameLayout content_frame;
							content_frame = MainFrameActivity.content_frame;
							content_frame.removeAllViews();
							Intent collect_intent = new Intent(LoadOrRegister.this,
									TopMenuUserCollectCenterActivity.class);
							content_frame.addView(lam.startActivity("CollectActivity",
									collect_intent).getDecorView());
						}else if (AdvDataShare.TAG.equals("UpdataPasswordFinish")) {
							finish();
							LocalActivityManager lam = MainFrameActivity.lam;
							FrameLayout content_frame;
							content_frame = MainFrameActivity.content_frame;
							content_frame.removeAllViews();
							Intent login_intent = new Intent(LoadOrRegister.this,
									UserCenterActivity.class);
							content_frame.addView(lam.startActivity("PersonCenterActivity",
									login_intent).getDecorView());
						}
					}else{
					//-------------------------------------给界面中的全局变量赋值-------------------------------------------
					AdvDataShare.userId = login_userId;
					// Reached only when saveToPref fails. It mirrors NetUseLoad but uses the
					// forced role, wxname and the fixed password string.
					AdvDataShare.userperm = "0";
					AdvDataShare.userName = wxname;
					AdvDataShare.passWord = "bjttjb";
					}
				}
			
			}
		}
	}

}
