/*
 * Lets a logged-in user post a titled message through a form and reports the outcome with toasts.
 * onCreate may replace the default screen title from the intent, then binds the views. Tapping
 * publish checks login, then the three fields, then connectivity, before it shows a progress
 * dialog and queues FabiaoLiuYanTask on the shared TaskManager. The task posts the form and
 * answers through handle with one of three message codes; each code dismisses the dialog, and
 * success also closes the screen. The reply button sits behind the same login check and opens the
 * reply list.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylavik.bean.AdvDataShare;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import norvilia.android.tsou.task.Task;
import norvilia.android.tsou.task.TaskManager;
import norvilia.android.tsou.tuils.CustomerHttpClient;
import norvilia.android.tsou.tuils.NetUtils;

public class OnLineLiuyanActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "OnLineLiuyanActivity";
	private TextView top_title;
	private ImageButton back_img;
	private ProgressDialog pd;
	private Button fabiao_button,btn_reply;
	private EditText title_edit,dianhua_edit,detail_edit;
	private TaskManager taskmanager;
	/**
	 * This default title is kept unless the launching intent carries extras, in which case their
	 * liuyan_title replaces it.
	 */
	private String liuyan_title = "意见反馈";
	/**
	 * These are the codes FabiaoLiuYanTask sends to handle: success, a non-200 or unaccepted
	 * reply, and an exception during the request.
	 */
	private static final int LIUYAN_FABIAO_SUCCESS = 1001,LIUYAN_FABIAO_FAILED = 1002,LIUYAN_FABIAO_NETWORK = 1003;

	/**
	 * The handler is created as a field, so it is bound to the thread that builds the activity.
	 * Its cases run there even when the task posts from another thread.
	 */
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LIUYAN_FABIAO_SUCCESS:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(OnLineLiuyanActivity.this,"留言发表成功",Toast.LENGTH_SHORT).show();
				// Only success closes the form. The two failure cases keep the typed text so the
				// user can try again.
				OnLineLiuyanActivity.this.finish();
				break;
			case LIUYAN_FABIAO_FAILED:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(OnLineLiuyanActivity.this, "留言发表失败,请稍后再试",Toast.LENGTH_SHORT).show();
				break;
			case LIUYAN_FABIAO_NETWORK:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(OnLineLiuyanActivity.this, "网络不给力,建议换一个好的网络",Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_on_line_liuyan);
		if (this.getIntent().getExtras() != null) {
			this.liuyan_title = getIntent().getExtras().getString("liuyan_title");
		}
		Log.e(TAG, "***liuyan_title="+liuyan_title);
		InitGloableTools();
		InitView();
	}

	private void InitView() {
		// The dialog cannot be cancelled, so it stays up until handle dismisses it on one of the
		// three outcomes.
		pd = new ProgressDialog(this);
		pd.setMessage("请稍后...");
		pd.setIndeterminate(false);
		pd.setCancelable(false);
		
		top_title = (TextView) findViewById(R.id.top_title);
		if(!liuyan_title.equals("")){
			top_title.setText(liuyan_title);
		}
		back_img = (ImageButton) findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		fabiao_button = (Button) findViewById(R.id.fabiao_button);
		fabiao_button.setOnClickListener(this);
		btn_reply = (Button) findViewById(R.id.btn_reply);
		btn_reply.setOnClickListener(this);
		title_edit = (EditText) findViewById(R.id.title_edit);
		dianhua_edit = (EditText) findViewById(R.id.dianhua_edit);
		detail_edit = (EditText) findViewById(R.id.detail_edit);
	}

	private void InitGloableTools() {
		taskmanager = TaskManager.getInstance();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			OnLineLiuyanActivity.this.finish();
			break;
		case R.id.fabiao_button:
			// A null or empty userId means the user is not logged in. The login screen opens and
			// nothing is sent, so the user has to tap publish again afterwards.
			if(AdvDataShare.userId==null||AdvDataShare.userId.equals("")){
				AdvDataShare.TAG = "finish";
				Intent intent = new Intent(this,LoadOrRegister.class);
				startActivity(intent);
				return;
			}
			if (checkinformation()) {
				// The dialog is shown before the task is queued, so it is already up when any
				// result message arrives.
				if (NetUtils.isConnect(OnLineLiuyanActivity.this)) {
					pd.show();
					taskmanager.submit(new FabiaoLiuYanTask(
					Task.TASK_PRIORITY_HEIGHT));	
				} else {
					Toast.makeText(OnLineLiuyanActivity.this, "当前检测不到网络",Toast.LENGTH_SHORT).show();
				}
			}	
			break;
		case R.id.btn_reply:
			if(AdvDataShare.userId==null||AdvDataShare.userId.equals("")){
				AdvDataShare.TAG = "finish";
				Intent intent = new Intent(this,LoadOrRegister.class);
				startActivity(intent);
				return;
			}
			Intent good_pinglun_intent = new Intent(OnLineLiuyanActivity.this,ReplyMsgListActivity.class);
			startActivity(good_pinglun_intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the fields in the order title, phone, detail and marks only the first empty one. For
	 * example, an empty title and an empty detail show just the title error. Text made only of
	 * spaces counts as filled.
	 */
	private boolean checkinformation() {
		boolean valid = false;
		String title = title_edit.getText().toString();
		String desc = dianhua_edit.getText().toString();
		String detail = detail_edit.getText().toString();
		if(title.equals("")){
			title_edit.requestFocus();
			title_edit.setFocusable(true);
			title_edit.setError("留言标题不能为空");
		}else if(desc.equals("")){
			dianhua_edit.requestFocus();
			dianhua_edit.setFocusable(true);
			dianhua_edit.setError("联系电话不能为空");
		}else if(detail.equals("")){
			detail_edit.requestFocus();
			detail_edit.setFocusable(true);
			detail_edit.setError("留言详细不能为空");
		}else{
		valid = true;
		}
		return valid;
	}
	
    /**
     * Reads the edit fields and AdvDataShare.userId at the moment TaskManager runs doTask, not
     * when the button was tapped.
     */
    class FabiaoLiuYanTask extends Task {
		public FabiaoLiuYanTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			String fabiao_url = "http://www.portal.example/addMessage";
			//需要修改,可根据接口输出结果数据类型的不同修改此处的内容，如果输出的不是json格式的数据，需要修改相应的数据解析方法
			String fabiao_result = "", liuyan_code = "";
			HttpPost uploadhttppost = new HttpPost(fabiao_url);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("door_id", "4690"));
			nameValuePairs.add(new BasicNameValuePair("user_id", AdvDataShare.userId));
			nameValuePairs.add(new BasicNameValuePair("message_title", title_edit.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("message_detail", detail_edit.getText()
					.toString()));
			try {
				uploadhttppost.setEntity(new UrlEncodedFormEntity(
						nameValuePairs, HTTP.UTF_8));
				HttpClient httpclient = CustomerHttpClient.getHttpClient();
				HttpResponse httpResponse = httpclient.execute(uploadhttppost);
				// Any status other than 200 is reported as a failure without reading the body.
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity httpEntity = httpResponse.getEntity();
					fabiao_result = EntityUtils.toString(httpEntity);
					Log.e(TAG, "fabiao_result=" + fabiao_result);
				} else {
					Log.e(TAG, "提交在线留言接口返回的错误码是:"+ httpResponse.getStatusLine().getStatusCode());
					handle.sendEmptyMessage(LIUYAN_FABIAO_FAILED);
					return;
				}
			} catch (Exception e) {
				Log.e(TAG, "提交在线留言接口出现异常");
				handle.sendEmptyMessage(LIUYAN_FABIAO_NETWORK);
				return;
			} finally {
				// This runs on every path, including the early returns, so the request is released
				// each time.
				uploadhttppost.abort();
			}
			// An empty body or "[]" is reported as a failure, the same as a non-200 status.
			if (!fabiao_result.equals("") && !fabiao_result.equals("[]")) {
				try {
					JSONObject jsonobject = new JSONObject(fabiao_result);
					liuyan_code = jsonobject.getString("ret");
				} catch (Exception e) {
					Log.e(TAG, "留言发表接口出现异常");
				}
				// Ret "1" reports success. A JSON parse failure leaves liuyan_code empty, and
				// that or any other value reports failure.
				if (liuyan_code.equals("1")) {
					handle.sendEmptyMessage(LIUYAN_FABIAO_SUCCESS);
				} else {
					handle.sendEmptyMessage(LIUYAN_FABIAO_FAILED);
				}
			}else{
				handle.sendEmptyMessage(LIUYAN_FABIAO_FAILED);
			}
		}
	}
}
