/*
 * Lets the user rate one ordered good with a score, a title and a detail text, or shows the rating
 * already given. onCreate reads the ids and the attribute key and value from the intent extras
 * and, when online, shows a progress dialog and submits PanDuanUserIsHavePingJiaTask to look up an
 * existing comment on the server. Both background tasks report through message codes to handle,
 * which dismisses the dialog and updates the views. The shared field type is set by the lookup and
 * decides whether the submit button posts PingjiaTask (0) or only shows a toast (1); a "ret" of
 * "1" in the reply closes the activity.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.GoodCommentInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import norvilia.android.tsou.task.Task;
import norvilia.android.tsou.task.TaskManager;
import norvilia.android.tsou.tuils.CustomerHttpClient;
import norvilia.android.tsou.tuils.NetUtils;

public class GoodPingjiaActivity extends Activity implements View.OnClickListener{
	private static final String TAG="GoodPingjiaActivity";
	
	/**
	 * Codes sent to handle: the first three come from PingjiaTask, the last three from
	 * PanDuanUserIsHavePingJiaTask.
	 */
	private static final int PINGJIA_SUCCESS=10001;
	private static final int PINGJIA_FAILED=10002;
	private static final int NO_NETWORK=10003;
	private static final int LOCAL_GOOD_COMMENT_DATA_END=20001;
	private static final int NO_LOCAL_GOOD_COMMENT_DATA_END=20002;
	private static final int LOCAL_GOOD_COMMENT_NONETWORK=20003;
	/**
	 * Filled from intent extras; Bundle.getInt yields 0 when a key is absent.
	 */
	private Integer good_id,order_id,order_item_id;
	private ImageButton back_img;
	private EditText pingjiaTitle_edit,pingjiaDetail_edit;
	private String pingjia_title,pingjia_detail;
	private RadioGroup pinglunPoint_radiogroup;
	private TaskManager taskmanager;
	private Button pingjia_button;
	private RadioButton haoping_button,zhongping_button,chaping_button;
	private ProgressDialog pd;
	/**
	 * Score sent with the comment: 1, 0 or -1 as set by the radio group listener; stays 1 if the
	 * selection is never changed.
	 */
	private Integer pinglun_point=1;
	private RelativeLayout no_data_layout;
	private TextView no_data_text;
	/**
	 * 0 until the lookup finds an earlier comment, then 1; the submit button checks it.
	 */
	private int type=0;
	/**
	 * Reused across lookups; cleared before each parse so index 0 always belongs to the latest
	 * reply.
	 */
	private List<GoodCommentInfo> good_comment_list=new ArrayList<GoodCommentInfo>();
	private GoodCommentInfo local_good_comment=new GoodCommentInfo();
	/**
	 * Id of the found comment; PingjiaTask sends it as comment_id only when type is 1.
	 */
	private int local_comment_id;
	/**
	 * Attribute pair from the extras; always sent on submit, sent on lookup only when non-empty.
	 */
	private String shuxing_key,shuxing_value;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 // Window features must be requested before setContentView, otherwise Android throws.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_pingjia);
		// The order matters: SetData shows pd, which InitView creates, and submits to taskmanager,
		// which InitGloableTools obtains.
		InitGloableTools();//初始化一些基本工具类
		InitView();//初始化视图控件
		SetData();//对数据进行初始化操作
	}
	/**
	 * Also called again from onClick when the user taps the retry text. When offline it only shows
	 * a toast and leaves the retry layout hidden.
	 */
	private void SetData()
	{
		//1.对商品数据进行处理
		if(NetUtils.isConnect(GoodPingjiaActivity.this))
		{
			// Non-cancelable; each of the three lookup results in handle dismisses it.
			pd.show();
			//2.查找用户是否已经对该商品进行过评论
			taskmanager.submit(new PanDuanUserIsHavePingJiaTask(Task.TASK_PRIORITY_HEIGHT));
		}else{
			Toast.makeText(GoodPingjiaActivity.this, "当前检测不到网络", Toast.LENGTH_SHORT).show();
		}
		
	}
	private void InitView() {
		//0.初始化没有数据布局
		no_data_layout=(RelativeLayout)findViewById(R.id.no_data_layout);
		no_data_text=(TextView)findViewById(R.id.no_data_text);
		// Handled by this activity's onClick, which hides the layout and runs SetData again.
		no_data_text.setOnClickListener(this);
		//1.初始化返回按钮事件
		back_img=(ImageButton)findViewById(R.id.back_img);
		back_img.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				GoodPingjiaActivity.this.finish();
				
			}
			
		});
		//2.初始化进度条
		pd=new ProgressDialog(GoodPingjiaActivity.this);
		pd.setMessage("请稍后...");
		pd.setIndeterminate(false);
		pd.setCancelable(false);
		//3.初始化评论点评分选项
		//该点最终表示的分数，比如好评+1，差评-1，中评0
		pinglunPoint_radiogroup=(RadioGroup)findViewById(R.id.pinglunPoint_radiogroup);
		// Maps the checked button to the score; any other id keeps the previous value. Calling
		// setChecked on these buttons from handle also fires this listener, so restoring an old
		// comment restores pinglun_point too.
		pinglunPoint_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				if(arg1==R.id.haoping_button){
					pinglun_point=1;
				}else if(arg1==R.id.zhongping_button){
					pinglun_point=0;
				}else if(arg1==R.id.chaping_button){
					pinglun_point=-1;
				}
			}
			
		});
		haoping_button=(RadioButton)findViewById(R.id.haoping_button);//好评
		zhongping_button=(RadioButton)findViewById(R.id.zhongping_button);
		chaping_button=(RadioButton)findViewById(R.id.chaping_button);
		//4.对输入框控件进行操作
		pingjiaTitle_edit=(EditText)findViewById(R.id.pingjiaTitle_edit);
		pingjiaDetail_edit=(EditText)findViewById(R.id.pingjiaDetail_edit);
		//5.对提交按钮进行操作
		pingjia_button=(Button)findViewById(R.id.pingjia_button);
		pingjia_button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				//1.获取EditText中的输入框内容
				if(type==0){
					pingjia_title=pingjiaTitle_edit.getText().toString();
					pingjia_detail=pingjiaDetail_edit.getText().toString();
					if(pingjia_title==null||pingjia_title.equals("")){
						pingjia_title="未填写";
					}
					if(pingjia_detail==null||pingjia_detail.equals("")){
						pingjia_detail="未填写";
					}
					//2.开始提交数据操作
					if(NetUtils.isConnect(GoodPingjiaActivity.this)){
						pd.show();
						taskmanager.submit(new PingjiaTask(Task.TASK_PRIORITY_HEIGHT));
					}
				}else if(type==1){
					Toast.makeText(GoodPingjiaActivity.this, "您已经评价过了", Toast.LENGTH_SHORT).show();
				}
				
				

				
			}
			
		});
	}
	/**
	 * Reads the five extras the caller puts into the intent.
	 */
	private void InitGloableTools() {
		Intent intent=getIntent();
		good_id=intent.getExtras().getInt("good_id");
		order_id=intent.getExtras().getInt("order_id");
		order_item_id=intent.getExtras().getInt("order_item_id");
		shuxing_key=intent.getExtras().getString("shuxing_key");
		shuxing_value=intent.getExtras().getString("shuxing_value");
		Log.e(TAG,"local_good_id="+good_id);
		Log.e(TAG,"local_order_id="+order_id);
		Log.e(TAG,"shuxing_key="+shuxing_key);
		Log.e(TAG,"shuxing_value="+shuxing_value);
		// Both tasks are submitted to this manager.
		taskmanager=TaskManager.getInstance();
	}

	/**
	 * Returns true without adding items, so no menu entries appear.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	
	/**
	 * Created with the activity on the main thread, so every case below may touch views even
	 * though the tasks send from the background.
	 */
	Handler handle=new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			// Finishing returns the user to the previous screen right after the toast.
			case PINGJIA_SUCCESS:
				//评价成功
				if(pd!=null&&pd.isShowing()){
					pd.dismiss();
				}
				Toast.makeText(GoodPingjiaActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
				GoodPingjiaActivity.this.finish();
				break;
			case PINGJIA_FAILED:
				//评价失败
				if(pd!=null&&pd.isShowing()){
					pd.dismiss();
				}
				Toast.makeText(GoodPingjiaActivity.this, "提交失败,请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			// Sent when posting the comment throws, for example on a timeout.
			case NO_NETWORK:
				//网络错误
				if(pd!=null&&pd.isShowing()){
					pd.dismiss();
				}
				Toast.makeText(GoodPingjiaActivity.this, "网咯超时,请检查网络", Toast.LENGTH_SHORT).show();
				break;
			// local_good_comment was set by the lookup task before this message was sent. The
			// fields are disabled and filled; e.g. a stored score of -1 checks chaping_button.
			case LOCAL_GOOD_COMMENT_DATA_END:
				//查找到了本地评论数据
				local_comment_id=local_good_comment.getCommentId();
				if(pd!=null&&pd.isShowing()){
					pd.dismiss();
				}
				pingjiaTitle_edit.setEnabled(false);
				pingjiaDetail_edit.setEnabled(false);
				//将用户的评论数据表现出来
				pingjiaTitle_edit.setText(local_good_comment.getCommentTitle());
				pingjiaDetail_edit.setText(local_good_comment.getCommentDetail());
				//对用户的评论结果进行重新选择
				if(local_good_comment.getCommentScore()==0){
					//说明用户选择了中评
					zhongping_button.setChecked(true);
					haoping_button.setChecked(false);
					chaping_button.setChecked(false);
				}else if(local_good_comment.getCommentScore()==-1){
					//说明用户选择了差评
					chaping_button.setChecked(true);
					zhongping_button.setChecked(false);
					haoping_button.setChecked(false);
				}else if(local_good_comment.getCommentScore()==1){
					//说明用户选择了好评
					chaping_button.setChecked(false);
					zhongping_button.setChecked(false);
					haoping_button.setChecked(true);
				}
				break;
			// The form stays editable and type stays 0, so the user can submit.
			case NO_LOCAL_GOOD_COMMENT_DATA_END:
				//未查找到本地评论数据
				if(pd!=null&&pd.isShowing()){
					pd.dismiss();
				}
				break;
			// The lookup threw or its reply could not be parsed; the retry text calls SetData
			// again.
			case LOCAL_GOOD_COMMENT_NONETWORK:
				//查询评论时出现异常
				if(pd!=null&&pd.isShowing()){
					pd.dismiss();
				}
				no_data_text.setText("网络超时,点击重新加载");
				no_data_layout.setVisibility(View.VISIBLE);
				Toast.makeText(GoodPingjiaActivity.this, "网络不给力,建议换一个好的网络", Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	//对商品进行评论
	class PingjiaTask extends Task{

		public PingjiaTask(int priority) {
			super(priority);
		}

		/**
		 * Posts the form and maps the result: non-200 gives PINGJIA_FAILED, any exception gives
		 * NO_NETWORK, then the JSON "ret" decides between success and failure.
		 */
		@Override
		protected void doTask() {
			String search_url="http://www.shop.example/addUserGoodComment";
			Log.e(TAG,"local_search_url="+search_url);
			String pinglun_code="";
			Log.e(TAG,"good_id="+String.valueOf(good_id));
			Log.e(TAG,"user_id="+AdvDataShare.userId);
			Log.e(TAG,"comment_score="+String.valueOf(pinglun_point));
			Log.e(TAG,"comment_title="+pingjia_title);
			Log.e(TAG,"comment_detail="+pingjia_detail);
			 HttpPost uploadhttppost=new HttpPost(search_url);
			 List<NameValuePair> params=new ArrayList<NameValuePair>();
			 // The server sees comment_id only when an earlier comment was found.
			 if(type==1){
				 params.add(new BasicNameValuePair("comment_id",local_comment_id+""));
			 }
			 params.add(new BasicNameValuePair("good_id",String.valueOf(good_id)+""));
			 params.add(new BasicNameValuePair("user_id",AdvDataShare.userId));
			 params.add(new BasicNameValuePair("comment_score",String.valueOf(pinglun_point)+""));
			 params.add(new BasicNameValuePair("comment_title",pingjia_title));
			 params.add(new BasicNameValuePair("comment_detail",pingjia_detail));
			 params.add(new BasicNameValuePair("order_id",String.valueOf(order_id)+""));
			 params.add(new BasicNameValuePair("order_item_id",String.valueOf(order_item_id)+""));
			 params.add(new BasicNameValuePair("shuxing_key",shuxing_key));
			 params.add(new BasicNameValuePair("shuxing_value",shuxing_value));
			 String pinglun_result="";
			 try{
				 // Form-encodes the parameters as UTF-8 so Chinese text survives the post.
				 uploadhttppost.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));
				 HttpClient httpclient=CustomerHttpClient.getHttpClient();
				 HttpResponse response=httpclient.execute(uploadhttppost);
				 if(response.getStatusLine().getStatusCode()==200){
					 pinglun_result=EntityUtils.toString(response.getEntity());
					 Log.e(TAG,"pinglun_result="+pinglun_result);
				 }else{
					 Log.e(TAG,"response_code="+response.getStatusLine().getStatusCode());
					 handle.sendEmptyMessage(PINGJIA_FAILED);
					 return;
				 }
			 }catch(Exception e){
				 Log.e(TAG,"获取搜索数据出错啦");
				 handle.sendEmptyMessage(NO_NETWORK);
				 return;
			 }finally{
				 // Runs on every path, including the early returns, releasing the request's
				 // connection.
				 uploadhttppost.abort();
			 }
			 // An empty body or "[]" is treated as failure before any JSON parsing.
			 if(pinglun_result.equals("")||pinglun_result.equals("[]")){
				 Log.e(TAG,"接口返回数据有误");
				 handle.sendEmptyMessage(PINGJIA_FAILED);
				 return;
			 }
		
			 // If the body is not JSON or lacks "ret", pinglun_code stays "" and falls into the
			 // failure branch below. getString coerces values, so both {"ret":"1"} and {"ret":1}
			 // yield "1".
			 try{
				 JSONObject jb=new JSONObject(pinglun_result);
				 pinglun_code=jb.getString("ret");
			 }catch(Exception e){
				 Log.e(TAG,"接口返回出现异常");
			 }
			 // Only "1" counts as success; "0" and any other value report failure.
			 if(pinglun_code.equals("0")){
				//意味着提交失败
				 handle.sendEmptyMessage(PINGJIA_FAILED);
				 return;
			 }else if(pinglun_code.equals("1")){
				 //意味着提交成功
				 handle.sendEmptyMessage(PINGJIA_SUCCESS);
				 return;
			 }else{
				 handle.sendEmptyMessage(PINGJIA_FAILED);
				 return;
			 }
		}
		
	}
	//判断用户是否已经对这个商品评论过了
	class PanDuanUserIsHavePingJiaTask extends Task{

		public PanDuanUserIsHavePingJiaTask(int priority) {
			super(priority);
		}

		/**
		 * Looks up the user's comment on this order and good. A non-200 reply is treated as no
		 * comment found; exceptions and parse errors show the retry layout.
		 */
		@Override
		protected void doTask() {
			String panbie_url="http://www.shop.example/getUserGoodCommentById";
			HttpPost uploadhttppost=new HttpPost(panbie_url);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			String panbie_result="";
			params.add(new BasicNameValuePair("user_id", AdvDataShare.userId));
			params.add(new BasicNameValuePair("order_id", String.valueOf(order_id)+""));
			params.add(new BasicNameValuePair("good_id", String.valueOf(good_id)+""));
			// Blank attribute values are left out; the others are trimmed first.
			if(shuxing_key!=null&&!shuxing_key.equals("")){
				params.add(new BasicNameValuePair("shuxing_key", shuxing_key.trim()));
			}
			if(shuxing_value!=null&&!shuxing_value.equals("")){
				params.add(new BasicNameValuePair("shuxing_value", shuxing_value.trim()));
			}
			try  {
				uploadhttppost.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));
				// A new DefaultHttpClient is built per lookup, while PingjiaTask uses
				// CustomerHttpClient.getHttpClient().
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(uploadhttppost);
				if (response.getStatusLine().getStatusCode() == 200) {
					panbie_result = EntityUtils.toString(response.getEntity());
					Log.e(TAG,"panbie_result="+panbie_result);
				} else {
					Log.e(TAG,"接口返回错误码是:" + response.getStatusLine().getStatusCode());
					handle.sendEmptyMessage(NO_LOCAL_GOOD_COMMENT_DATA_END);
					return;
				}
				
			} catch (Exception e) {
				Log.e(TAG,"获取商品评论出错啦");
				Log.e(TAG,"接口调用过程出现异常");
				handle.sendEmptyMessage(LOCAL_GOOD_COMMENT_NONETWORK);
				return;
			} finally {
				uploadhttppost.abort();
			}
			if (good_comment_list != null && good_comment_list.size() > 0) {
				good_comment_list.clear();
			}
			// The literal text "null", an empty body and "[]" all mean no comment exists.
			if (panbie_result.equals("null") || panbie_result.equals("")
					|| panbie_result.equals("[]")) {
				//意味着没有找到用户的评论数据
				type=0;
				handle.sendEmptyMessage(NO_LOCAL_GOOD_COMMENT_DATA_END);
			} else {
				type=1;
				try {
					Gson gson = new Gson();
					Type statuses_type = new TypeToken<ArrayList<GoodCommentInfo>>() {
					}.getType();
					// The reply is one JSON object, so it is wrapped in brackets to parse as a
					// one-element list: {...} becomes [{...}], and index 0 is that comment.
					good_comment_list.addAll(gson.fromJson(("[" + panbie_result + "]"),
							statuses_type));
					local_good_comment=good_comment_list.get(0);
				} catch (Exception e) {
					Log.e(TAG,"接口返回出现异常");
					handle.sendEmptyMessage(LOCAL_GOOD_COMMENT_NONETWORK);
					return;
				}
				handle.sendEmptyMessage(LOCAL_GOOD_COMMENT_DATA_END);
			}
		}
		
	}
	/**
	 * Only the retry text is routed here; other ids fall through with no action.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId())
		{
		case R.id.no_data_text:
			no_data_layout.setVisibility(View.GONE);
			SetData();
			break;
		}
	}
	
	
	
}
