/*
 * Shows the signed-in user's profile screen and acts on it. Each time the screen resumes, it
 * fetches the user record for AdvDataShare.userId with Volley, parses it with Gson into
 * local_user, and shows either the member panel or the merchant panel according to userperm.
 * Tapping the avatar opens the gallery or the camera; either result goes through a square crop,
 * and the cropped bitmap is Base64-encoded and posted with the profile fields. A reply of ret "1"
 * triggers a fresh fetch. Callbacks pass their state through fields (user_result, local_user,
 * upload_image, imageFilePath, pinglun_result), so a later step always reads what an earlier
 * callback stored.
 */
package garrefen.android.tsou.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.User;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.locTest.Location;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import norvilia.android.tsou.tuils.MyPreference;
import norvilia.android.tsou.tuils.NetUtils;
import norvilia.android.tsou.tuils.ToastShow;
import norvilia.android.tsou.tuils.VolleyRequestUtil;

/**
 * NewApi lint warnings are suppressed for the whole class, so lint won't flag newer-API calls made
 * anywhere in it.
 */
@SuppressLint("NewApi")
public class UserCenterActivity extends Activity implements View.OnClickListener {
	private ImageButton back_img;
	private TextView tv_title;
	/**
	 * Only one of geren_layout and qiye_layout is made visible, chosen by userperm;
	 * touxiang_top_layout is revealed only after a server load succeeds.
	 */
	private LinearLayout geren_layout, qiye_layout,touxiang_top_layout;
	private RelativeLayout user_order_layout, user_shoucang_layout,
			user_pinglun_layout, user_address_layout, user_password_layout,user_tuisong_layout;
	private RelativeLayout qiye_jieshao_layout, qiye_order_layout,
			qiye_password_layout;
	private ImageView user_logo;
	private TextView user_name;
	private Button exit_button;
	
	/**
	 * Shown only while an avatar upload is in flight, and dismissed by either the reply handler or
	 * the error handler.
	 */
	private ProgressDialog pd;
	/**
	 * These views act as a small state machine: the progress layout shows while loading, the
	 * no-data layout shows on failure, and no_data_text then becomes a retry button.
	 */
	private RelativeLayout progress_bar_layout, no_data_layout;
	private TextView no_data_text;
	
	/**
	 * The three codes route results in onActivityResult, so they must stay distinct from one
	 * another.
	 */
	private final int MEDIA_CAMERA_REQUEST_CODE = 203949;
	private final int MEDIA_IMAGE_REQUEST_CODE = 203948;
	private final int MEDIA_CROP_REQUEST_CODE = 203947;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.e("UserCenterActivity", "主activity的onKeyDown方法被调用");
		// Returns false for a back press without calling super, so this activity reports the key
		// as unhandled instead of finishing itself; other keys get the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gjpgsc_user_center);
		InitView();
	}
	
	@Override
	protected void onResume() {
		Log.e(TAG, "***onResume()方法执行");
		// Runs on every resume, including the first one after onCreate, so the profile is
		// re-fetched whenever the screen returns to the foreground.
		SetUserData();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	

	private static final String TAG="UserCenterActivity";
	
	/**
	 * Starts an asynchronous POST for the user record. Volley delivers the reply on the main
	 * thread, where it is stored in user_result and handed to LoadUserData; a network error shows
	 * the retry message instead.
	 */
	private void SetUserData() {
		// The list must be emptied because LoadUserData appends with addAll and then reads index
		// 0; without clearing, a second load would keep returning the record from the first load.
		if (user_list!=null&&user_list.size() > 0) {
			user_list.clear();
		}
		String user_url = "http://www.shop-portal.example/getUserById?door_id=4690&user_id="+ AdvDataShare.userId;
		StringRequest stringRequest = new StringRequest(Request.Method.POST,user_url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						user_result = response.toString();
						Log.d(TAG, "user_result="+ user_result);
						LoadUserData();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, error.getMessage(), error);
						progress_bar_layout.setVisibility(View.GONE);
						no_data_text.setText("会员数据加载失败,请稍后再试");
						// Making the text clickable turns it into the retry control handled by the
						// no_data_text case in onClick.
						no_data_text.setClickable(true);
						no_data_layout.setVisibility(View.VISIBLE);
					}
				});
		// The tag groups this screen's requests, so they can be cancelled together through the
		// queue's cancel-by-tag.
		stringRequest.setTag("UserCenterActivity");
		VolleyRequestUtil.getInstance(UserCenterActivity.this).addToRequestQueue(stringRequest);
	}


	/**
	 * Written by the response listener and read by LoadUserData; it starts empty, which
	 * LoadUserData treats as no data.
	 */
	private String user_result = "";
	private List<User> user_list = new ArrayList<User>();
	/**
	 * Starts as an empty User so the getters used by the upload path have an object to call before
	 * the first load; the crop handler checks getUser_id() for null before uploading.
	 */
	private User local_user=new User();
	
	protected void LoadUserData() {
		// The literal strings "null", "" and "[]" are all treated as a failed lookup and show the
		// retry message.
		if (user_result.equals("null") || user_result.equals("")|| user_result.equals("[]")) {
			progress_bar_layout.setVisibility(View.GONE);
			no_data_text.setText("会员数据加载失败,请稍后再试");
			no_data_text.setClickable(true);
			no_data_layout.setVisibility(View.VISIBLE);
		} else {
			Gson gson = new Gson();
			Type listtype = new TypeToken<ArrayList<User>>() {
			}.getType();
			// The server replies with one JSON object, so wrapping it in brackets lets the list
			// TypeToken parse it. For example, {"username":"a"} becomes [{"username":"a"}], which
			// yields a one-element list whose index 0 becomes local_user.
			user_list.addAll((List<User>) gson.fromJson("[" + user_result + "]",listtype));
			local_user=user_list.get(0);
			
			progress_bar_layout.setVisibility(View.GONE);
			no_data_layout.setVisibility(View.GONE);
			
			touxiang_top_layout.setVisibility(View.VISIBLE);
			// Only a non-empty avatar path replaces the image. The default drawable is set first
			// as a placeholder while ImageLoader fetches; the full URL is then stored in
			// AdvDataShare.user_logo, and a USER_LOGO_CHANGE broadcast lets registered receivers
			// refresh.
			if (local_user.getTouXiang()!=null&&!local_user.getTouXiang().equals("")) {
				user_logo.setImageResource(R.drawable.user_default_logo);
				ImageLoader.getInstance().displayImage("http://www.shop-portal.example/" + local_user.getTouXiang(), user_logo);
				AdvDataShare.user_logo = "http://www.shop-portal.example/" + local_user.getTouXiang();
				Intent login_success_intent = new Intent("USER_LOGO_CHANGE");
				sendBroadcast(login_success_intent);
			}
			user_name.setText(local_user.getUsername());
			// userperm 0 selects the member title and panel, and 1 selects the merchant one; any
			// other value leaves both panels hidden and shows only the exit button.
			if (local_user.getUserperm() == 0) {
				tv_title.setText("会员中心");
				geren_layout.setVisibility(View.VISIBLE);
			} else if (local_user.getUserperm() == 1) {
				tv_title.setText("商家管理");
				qiye_layout.setVisibility(View.VISIBLE);
			}
			exit_button.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Binds the views and registers this activity as the click listener. It then fills the header
	 * from the cached AdvDataShare values, so something is shown before the server reply arrives;
	 * here userperm is a String compared with "0" and "1".
	 */
	private void InitView() {
		pd=new ProgressDialog(UserCenterActivity.this);
		pd.setMessage("请稍后...");
		pd.setIndeterminate(true);
		pd.setCancelable(true);
		
		
		// Looked up first because both the request callbacks and onClick toggle these loading and
		// error views.
		progress_bar_layout = (RelativeLayout) findViewById(R.id.progress_bar_layout);
		no_data_layout = (RelativeLayout) findViewById(R.id.no_data_layout);
		no_data_text = (TextView) findViewById(R.id.no_data_text);
		no_data_text.setOnClickListener(this);
		
		back_img = (ImageButton) findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		geren_layout = (LinearLayout) findViewById(R.id.geren_layout);
		user_order_layout = (RelativeLayout) findViewById(R.id.user_order_layout);
		user_order_layout.setOnClickListener(this);
		user_shoucang_layout = (RelativeLayout) findViewById(R.id.user_shoucang_layout);
		user_shoucang_layout.setOnClickListener(this);
		user_pinglun_layout = (RelativeLayout) findViewById(R.id.user_pinglun_layout);
		user_pinglun_layout.setOnClickListener(this);
		user_address_layout = (RelativeLayout) findViewById(R.id.user_address_layout);
		user_address_layout.setOnClickListener(this);
		user_password_layout = (RelativeLayout) findViewById(R.id.user_password_layout);
		user_password_layout.setOnClickListener(this);
		user_address_layout = (RelativeLayout) findViewById(R.id.user_address_layout);
		user_address_layout.setOnClickListener(this);
		user_tuisong_layout=(RelativeLayout) findViewById(R.id.user_tuisong_layout);
		user_tuisong_layout.setOnClickListener(this);
		
		qiye_layout = (LinearLayout) findViewById(R.id.qiye_layout);
		qiye_jieshao_layout = (RelativeLayout) findViewById(R.id.qiye_jieshao_layout);
		qiye_jieshao_layout.setOnClickListener(this);
		qiye_order_layout = (RelativeLayout) findViewById(R.id.qiye_order_layout);
		qiye_order_layout.setOnClickListener(this);
		qiye_password_layout = (RelativeLayout) findViewById(R.id.qiye_password_layout);
		qiye_password_layout.setOnClickListener(this);
		
		exit_button = (Button) findViewById(R.id.exit_button);
		exit_button.setOnClickListener(this);
		
		touxiang_top_layout=(LinearLayout) findViewById(R.id.touxiang_top_layout);
		
		user_logo = (ImageView) findViewById(R.id.user_logo);
		user_logo.setOnClickListener(this);
		// Shows the cached avatar path right away; LoadUserData later replaces it with the server
		// copy.
		ImageLoader.getInstance().displayImage("http://www.shop-portal.example/"
				+ AdvDataShare.user_logo, user_logo);
		
		user_name = (TextView) findViewById(R.id.user_name);
		user_name.setText(AdvDataShare.userName);
		if (AdvDataShare.userperm.equals("0")) {
			tv_title.setText("会员中心");
			geren_layout.setVisibility(View.VISIBLE);
		} else if (AdvDataShare.userperm.equals("1")) {
			tv_title.setText("商家管理");
			qiye_layout.setVisibility(View.VISIBLE);
		}
		exit_button.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Holds the MediaStore row created just before the camera is launched; the cancel branch below
	 * deletes it so no empty image entry is left behind.
	 */
	private Uri imageFilePath;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The crop intent asks for return-data, so the cropped bitmap comes back inline in the
		// "data" extra instead of as a file; data is null when cropping is cancelled.
		if(requestCode == MEDIA_CROP_REQUEST_CODE){
			if(data != null){
				Bitmap bitmap =(Bitmap) data.getParcelableExtra("data");
				user_logo.setImageBitmap(bitmap);
				
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT inserts
				// line breaks into the encoded text.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
				upload_image=Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
				// The preview is always updated, but the upload runs only when the network is
				// connected, the encoded image is non-empty and local_user has a user id.
				if (NetUtils.isConnect(UserCenterActivity.this)) {
					if (upload_image!=null&&!upload_image.equals("")) {
						if (local_user.getUser_id()!=null) {
							pd.show();
							UpdateLogoTask();
						}
					}
				}else {
					ToastShow.getInstance(UserCenterActivity.this).show("检测不到网络,修改头像失败");
				}
				Log.e(TAG, "upload_image="+upload_image);
			}
		}else if (requestCode == MEDIA_CAMERA_REQUEST_CODE) {
			// A cancelled capture leaves an empty MediaStore entry behind, so it is deleted and
			// imageFilePath is reset before returning.
			if (resultCode != RESULT_OK) {
				if (imageFilePath != null) {
					getContentResolver().delete(imageFilePath, null, null);
					imageFilePath = null;
				}
				return;
			}
			// The crop reads from the same URI the camera wrote to, using a 1:1 aspect ratio and a
			// 300×300 output, and its result comes back under MEDIA_CROP_REQUEST_CODE.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setData(imageFilePath);
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 300);
			intent.putExtra("outputY", 300);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, MEDIA_CROP_REQUEST_CODE);
		}else if (requestCode == MEDIA_IMAGE_REQUEST_CODE) {
			// data is null when the picker is cancelled, so nothing is cropped in that case.
			if (data!=null) {
				Uri imageuri = data.getData();
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setData(imageuri);
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 300);
				intent.putExtra("outputY", 300);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, MEDIA_CROP_REQUEST_CODE);
			}
		}
	}
	/**
	 * upload_image carries the Base64 avatar from the crop result to getParams; pinglun_result and
	 * pinglun_code hold the raw reply to the avatar update and its ret field.
	 */
	private String upload_image;
	private String pinglun_result="";
	private String pinglun_code="";
	
	/**
	 * Posts the whole profile as form fields, with the new image among them, so the other fields
	 * are re-sent unchanged from local_user. Appending "" turns a null getter result into the text
	 * "null"; for example, a missing mobile is sent as mobile=null.
	 */
	private void UpdateLogoTask() {
		String add_shoucang_url = "http://www.shop-portal.example/updateUserInfoById";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, add_shoucang_url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						pinglun_result = response.toString();
						Log.d(TAG, "pinglun_result=" + pinglun_result);
						LoadPingLunDataAndView();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, error.getMessage(), error);
						if (pd != null & pd.isShowing()) {
							pd.dismiss();
						}
						ToastShow.getInstance(UserCenterActivity.this).show("修改头像失败,请稍后再试");
					}
				}) {
			@Override
			protected Map<String,String> getParams(){
				Map<String,String> map = new HashMap<String,String>();
				map.put("realname", local_user.getRealname()+"");
				// The id comes from the session value AdvDataShare.userId, not from local_user.
				map.put("user_id", AdvDataShare.userId+"");
				map.put("mobile", local_user.getMobile()+"");
				map.put("email", local_user.getEmail()+"");
				map.put("address", local_user.getAddress()+"");
				map.put("postcode", local_user.getPostcode()+"");
				map.put("image", upload_image+"");
				return map;
			}
		};
		stringRequest.setTag("UserCenterActivity");
		VolleyRequestUtil.getInstance(UserCenterActivity.this)
				.addToRequestQueue(stringRequest);
	}
	
	/**
	 * Dismisses the progress dialog, then reads ret from the reply. "1" shows success and reloads
	 * the profile with the spinner visible, "0" shows failure, any other ret shows nothing, and a
	 * reply that is not JSON or lacks ret falls into the catch and shows failure.
	 */
	protected void LoadPingLunDataAndView() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		Log.e(TAG, "******pinglun_result="+ pinglun_result);
		if (pinglun_result.equals("") || pinglun_result.equals("[]")) {
			ToastShow.getInstance(UserCenterActivity.this).show("修改头像接口异常,评论失败");
		} else {
			try {
				JSONObject jsonObject = new JSONObject(pinglun_result);
				pinglun_code = jsonObject.getString("ret");
				if (pinglun_code.equals("0")) {
					ToastShow.getInstance(UserCenterActivity.this).show("修改头像失败");
				} else if (pinglun_code.equals("1")) {
					ToastShow.getInstance(UserCenterActivity.this).show("修改头像成功");
					progress_bar_layout.setVisibility(View.VISIBLE);
					no_data_layout.setVisibility(View.GONE);
					SetUserData();
				}
			} catch (Exception e) {
				Log.e(TAG, "发表评论接口出现异常");
				ToastShow.getInstance(UserCenterActivity.this).show("修改头像失败");
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches by view id; every clickable view bound in InitView routes here.
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.no_data_text:
			// Retry: this restores the spinner and hides the error view before fetching again,
			// mirroring the state shown at start.
			progress_bar_layout.setVisibility(View.VISIBLE);
			no_data_layout.setVisibility(View.GONE);
			SetUserData();
			break;
		case R.id.user_logo:
			//头像更换监听事件
			CharSequence[] items = { "相册","拍照" };
			new AlertDialog.Builder(this).setTitle("选择照片").setItems(items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							if (which == 0) {
								Intent galleryintent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								startActivityForResult(galleryintent,MEDIA_IMAGE_REQUEST_CODE);
							} else if (which == 1) {
								Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								ContentValues values = new ContentValues();
								values.put(MediaStore.Images.Media.DISPLAY_NAME,"testing");
								values.put(MediaStore.Images.Media.DESCRIPTION,"this is description");
								values.put(MediaStore.Images.Media.MIME_TYPE,"image/jpeg");
								// Inserting a row first gives the camera a content URI to write
								// the full-size photo into through EXTRA_OUTPUT; onActivityResult
								// then crops from that URI or deletes the row on cancel.
								imageFilePath = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
								cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,imageFilePath);
								startActivityForResult(cameraintent,MEDIA_CAMERA_REQUEST_CODE);
							}
						}
					}).create().show();
			
			break;
		case R.id.user_order_layout:
			Intent order_intent = new Intent(UserCenterActivity.this,
					UserOrderListActivity.class);
			order_intent.putExtra("order_type", 0);
			order_intent.putExtra("order_title", "订单详情");
			startActivity(order_intent);
			break;
		case R.id.user_shoucang_layout:
			Intent shoucang_intent = new Intent(UserCenterActivity.this,
					TopMenuUserCollectCenterActivity.class);
			startActivity(shoucang_intent);
			break;
		case R.id.user_pinglun_layout:
			Intent good_pinglun_intent = new Intent(UserCenterActivity.this,
					UserZiXunCommentListActivity.class);
			startActivity(good_pinglun_intent);
			break;
		case R.id.user_address_layout:
			Intent address_intent = new Intent(UserCenterActivity.this,
					UserAddressManageActivity.class);
			startActivity(address_intent);
			break;
		case R.id.user_password_layout:
			Intent intent = new Intent(UserCenterActivity.this,
					UpdatePasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.user_tuisong_layout:
			AlertDialog.Builder builder=new AlertDialog.Builder(UserCenterActivity.this)
			.setTitle("是否开启系统推送");
			// The push setting is stored as the string "true" or "false" under loadTuisong, and a
			// missing key counts as "true"; the dialog offers the opposite of the current state.
			MyPreference mPreference = ((Location)getApplication()).mPreference;
			String loadTuisong= mPreference.sPreferences.getString("loadTuisong","true");
			if (loadTuisong.equals("true")) {
				builder.setMessage("当前系统推送已开启,是否关闭?");
				builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((Location)getApplication()).mPreference.editor.putString("loadTuisong","false");
						((Location)getApplication()).mPreference.saveToPref();
						Toast.makeText(UserCenterActivity.this, "系统推送功能已关闭", Toast.LENGTH_SHORT).show();
						// The SDK is switched only when its actual state differs from the target,
						// so the saved preference and the push service end up in agreement.
						if(PushManager.getInstance().isPushTurnedOn(getApplicationContext())) {
							PushManager.getInstance().turnOffPush(getApplicationContext());
							Log.e(TAG, "推送关闭执行完毕");
						}
						dialog.cancel();
					}
				});
				builder.setNeutralButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
			}else {
				// Reached only when the stored value is not "true"; a value other than "false"
				// leaves the dialog with its title but no message or buttons.
				if (((Location)getApplication()).mPreference.sPreferences.getString("loadTuisong","true").equals("false")) {
					builder.setMessage("当前系统推送已关闭,是否开启?");
					builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							((Location)getApplication()).mPreference.editor.putString("loadTuisong","true");
							((Location)getApplication()).mPreference.saveToPref();
							Toast.makeText(UserCenterActivity.this, "系统推送功能已开启", Toast.LENGTH_SHORT).show();
							if(!PushManager.getInstance().isPushTurnedOn(getApplicationContext())) {
								PushManager.getInstance().turnOnPush(getApplicationContext());
								Log.e(TAG, "推送开启执行完毕");
							}
							dialog.cancel();
						}
					});
					builder.setNeutralButton("否", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
				}
			}
			builder.show();
			break;
		case R.id.qiye_jieshao_layout:
			// An empty qiye_id means no company record exists; otherwise the id is passed to the
			// detail screen as an int, so it must be numeric text.
			if (!AdvDataShare.qiye_id.equals("")) {
				Intent qiye_detail_intent = new Intent(
						UserCenterActivity.this,
						QiyeDetailViewPagerActivity.class);
				qiye_detail_intent.putExtra("qiye_id", Integer.parseInt(AdvDataShare.qiye_id));
				startActivity(qiye_detail_intent);
			}else {
				ToastShow.getInstance(UserCenterActivity.this).show("您的企业信息还未创建");
			}
			break;
		case R.id.qiye_order_layout:
			Intent qiye_order_intent = new Intent(UserCenterActivity.this,
					ShangJiaOrderListActivity.class);
			startActivity(qiye_order_intent);
			break;
		case R.id.qiye_password_layout:
			Intent qiye_password_intent = new Intent(UserCenterActivity.this,
					UpdatePasswordActivity.class);
			startActivity(qiye_password_intent);
			break;
		case R.id.exit_button:
			// Logout clears every static session field. It then replaces the content of
			// MainFrameActivity's shared frame with LoadOrRegister, started through its
			// LocalActivityManager under that id; this activity itself is not finished.
			AdvDataShare.userId = "";
			AdvDataShare.userName = "";
			AdvDataShare.passWord = "";
			AdvDataShare.userperm = "";
			AdvDataShare.user_logo = "";
			AdvDataShare.qiye_id = "";
			LocalActivityManager lam2 = MainFrameActivity.lam;
			FrameLayout content_frame = MainFrameActivity.content_frame;
			content_frame.removeAllViews();
			Intent load_intent = new Intent(UserCenterActivity.this,LoadOrRegister.class);
			content_frame.addView(lam2.startActivity("LoadOrRegister", load_intent).getDecorView());
			break;
		// Works like the push toggle but for the LoadTixing preference, which defaults to "true";
		// it only saves the flag and touches no push service.
		case R.id.user_tixing_layout:
			AlertDialog.Builder builder2=new AlertDialog.Builder(UserCenterActivity.this)
			.setTitle("是否开启提醒");
			MyPreference mPreference2 = ((Location)getApplication()).mPreference;
			String LoadTixing= mPreference2.sPreferences.getString("LoadTixing","true");
			if (LoadTixing.equals("true")) {
				builder2.setMessage("当前提醒已开启,是否关闭提醒?");
				builder2.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((Location)getApplication()).mPreference.editor.putString("LoadTixing","false");
						((Location)getApplication()).mPreference.saveToPref();
						Toast.makeText(UserCenterActivity.this, "提醒功能已关闭", Toast.LENGTH_SHORT).show();
						dialog.cancel();
					}
				});
				builder2.setNeutralButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
			}else {
				MyPreference mPreference22 = ((Location)getApplication()).mPreference;
				if (mPreference22.sPreferences.getString("LoadTixing","true").equals("false")) {
					builder2.setMessage("当前提醒已关闭,是否开启提醒?");
					builder2.setPositiveButton("是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							((Location)getApplication()).mPreference.editor.putString("LoadTixing","true");
							((Location)getApplication()).mPreference.saveToPref();
							Toast.makeText(UserCenterActivity.this, "提醒功能已开启", Toast.LENGTH_SHORT).show();
							dialog.cancel();
						}
					});
					builder2.setNeutralButton("否", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
				}
			}
			builder2.show();
			break;
		default:
			break;
		}
	}
}
