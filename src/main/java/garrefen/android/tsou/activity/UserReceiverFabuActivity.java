/*
 * Runs a form for creating a receiver address: the user types a name, phone and street address and
 * picks a province, city and district from lists fetched over HTTP. Each area row click hands a
 * GetAreaListTask to the shared TaskManager with a parent id: 0 for provinces, the chosen province
 * id for cities, the chosen city id for districts. The task fills one of the three list fields and
 * posts a result code to the Handler, which dismisses the progress dialog and shows a picker. A
 * pick stores its id, resets lower levels to 0 and enables the next row. Submit runs
 * checkinformation, then FabiaoUserReceiveTask posts the fields and ids, and the Handler closes
 * the screen on success.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.AreaInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import norvilia.android.tsou.task.Task;
import norvilia.android.tsou.task.TaskManager;
import norvilia.android.tsou.tuils.CustomerHttpClient;
import norvilia.android.tsou.tuils.NetUtils;

public class UserReceiverFabuActivity extends Activity implements View.OnClickListener {
	private ImageButton back_img;
	private Button tijiao_button;
	private RelativeLayout progress_bar_layout;
	private EditText name_edit,address_edit,phone_edit;
	private RelativeLayout edit_layout5,edit_layout6,edit_layout7;
	private TextView choose_province_text,choose_city_text,choose_region_text;
	
	/**
	 * Obtained once from the singleton accessor; both task classes are submitted through it, and
	 * their outcomes come back only as Handler messages.
	 */
	private TaskManager taskmanager;
	/**
	 * One progress dialog shared by every request: each click path shows it before submitting a
	 * task, and every Handler case dismisses it.
	 */
	private ProgressDialog pd;
	/**
	 * Filled by GetAreaListTask and read by the Handler cases and the pick listeners; each list is
	 * cleared before its own level is refilled.
	 */
	private List<AreaInfo> province_list=new ArrayList<AreaInfo>();
	private List<AreaInfo> city_list=new ArrayList<AreaInfo>();
	private List<AreaInfo> region_list=new ArrayList<AreaInfo>();
	
	private static final String TAG="UserReceiverFabuActivity";
	/**
	 * Message codes: 1000x are for submitting, 2000x for provinces, 3000x for cities, 4000x for
	 * districts; within an area group 1 is success, 2 is an empty or unparsable reply, 3 is a
	 * non-200 status or an exception.
	 */
	private static final int TIJIAO_SUCCESS=10001;
	private static final int TIJIAO_FAILED=10002;
	private static final int NO_NETWORK=10003;
	private static final int PROVINCE_SUCCESS=20001;
	private static final int PROVINCE_FAILED=20002;
	private static final int PROVINCE_TIMEOUT=20003;
	private static final int CITY_SUCCESS=30001;
	private static final int CITY_FAILED=30002;
	private static final int CITY_TIMEOUT=30003;
	private static final int REGION_SUCCESS=40001;
	private static final int REGION_FAILED=40002;
	private static final int REGION_TIMEOUT=40003;
	/**
	 * Ids of the chosen areas, where 0 means nothing is chosen; checkinformation rejects 0, and a
	 * fresh pick at a higher level sets the lower ones back to 0.
	 */
	private int local_province_id,local_city_id,local_region_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this line comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_receiver_fabu);
		InitGloableTools();
		InitView();
	}
	
	/**
	 * The city and district rows start disabled, so they deliver no clicks until a province, then
	 * a city, has been picked.
	 */
	private void InitView(){
		pd=new ProgressDialog(this);
		pd.setIndeterminate(true);
		pd.setCancelable(true);
		pd.setMessage("請稍後...");
		back_img=(ImageButton) findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		tijiao_button=(Button) findViewById(R.id.tijiao_button);
		tijiao_button.setOnClickListener(this);
		progress_bar_layout=(RelativeLayout) findViewById(R.id.progress_bar_layout);
		name_edit=(EditText) findViewById(R.id.name_edit);
		address_edit=(EditText) findViewById(R.id.address_edit);
		phone_edit=(EditText) findViewById(R.id.phone_edit);
		edit_layout5=(RelativeLayout) findViewById(R.id.edit_layout5);
		edit_layout5.setOnClickListener(this);
		choose_province_text=(TextView) findViewById(R.id.choose_province_text);
		edit_layout6=(RelativeLayout) findViewById(R.id.edit_layout6);
		edit_layout6.setOnClickListener(this);
		edit_layout6.setEnabled(false);
		choose_city_text=(TextView) findViewById(R.id.choose_city_text);
		edit_layout7=(RelativeLayout) findViewById(R.id.edit_layout7);
		edit_layout7.setEnabled(false);
		edit_layout7.setOnClickListener(this);
		choose_region_text=(TextView) findViewById(R.id.choose_region_text);
	}
	
	private void InitGloableTools(){
		taskmanager=TaskManager.getInstance();
		
	}
	
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_img:
			finish();
			break;
		case R.id.tijiao_button:
			// Validation runs before the connectivity check, so an incomplete form never shows the
			// dialog or starts a request.
			if(checkinformation()){
				if(NetUtils.isConnect(this)){
					pd.show();
					taskmanager.submit(new FabiaoUserReceiveTask(Task.TASK_PRIORITY_HEIGHT));
				}else{
					Toast.makeText(this, "检测不到网络", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.edit_layout6:
			if(NetUtils.isConnect(this)){
				pd.show();
				Log.e(TAG, "local_province_id="+local_province_id);
				// Uses the chosen province id as parent; this row is enabled only after a province
				// pick has set that id.
				taskmanager.submit(new GetAreaListTask(Task.TASK_PRIORITY_HEIGHT,local_province_id,2));
			}else{
				Toast.makeText(this, "检测不到网络,请稍后再试", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.edit_layout5:
			if(NetUtils.isConnect(this)){
				pd.show();
				// Parent id 0 with type 1 requests the top-level province list.
				taskmanager.submit(new GetAreaListTask(Task.TASK_PRIORITY_HEIGHT, 0, 1));
			}else{
				Toast.makeText(this, "检测不到网络,请稍后再试", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.edit_layout7:
			if(NetUtils.isConnect(this)){
				pd.show();
				// Uses the chosen city id as parent; this row is enabled only after a city pick.
				taskmanager.submit(new GetAreaListTask(Task.TASK_PRIORITY_HEIGHT,local_city_id,3));
			}else{
				Toast.makeText(this, "检测不到网络,请稍后再试", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	
	/**
	 * Checks fields in a fixed order and stops at the first failure, so only one error shows at a
	 * time; returns true only if all pass. Example: name filled, phone empty, province 0 gives
	 * only the phone error. Text fields fail only on an exactly empty string, so spaces pass.
	 */
	private boolean checkinformation(){
		boolean flag=false;
		String name=name_edit.getText().toString();
		String address=address_edit.getText().toString();
		String phone=phone_edit.getText().toString();
		// A single red span is built here and applied to whichever error message is shown.
		int ecolor=getResources().getColor(R.color.red);
	    ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);  
		if(name.equals("")){
			name_edit.requestFocus();
			name_edit.setFocusable(true);
			String message="收货姓名不能为空";
			SpannableStringBuilder ssbuilder = new SpannableStringBuilder(message);
			ssbuilder.setSpan(fgcspan, 0, message.length(), 0);  
			name_edit.setError(ssbuilder);
		}else if(phone.equals("")){
			phone_edit.requestFocus();
			phone_edit.setFocusable(true);
			String message="收货人联系电话不能为空";
			SpannableStringBuilder ssbuilder = new SpannableStringBuilder(message);
			ssbuilder.setSpan(fgcspan, 0, message.length(), 0);  
			phone_edit.setError(ssbuilder);
		}else if(local_province_id==0){
			Toast.makeText(this, "省份不能为空", Toast.LENGTH_SHORT).show();
		}else if(local_city_id==0){
			Toast.makeText(this, "城市不能为空", Toast.LENGTH_SHORT).show();
		}else if(local_region_id==0){
			Toast.makeText(this, "区县不能为空", Toast.LENGTH_SHORT).show();
		}else if(address.equals("")){
			address_edit.requestFocus();
			address_edit.setFocusable(true);
			String message="收货地址不能为空";
			SpannableStringBuilder ssbuilder = new SpannableStringBuilder(message);
			ssbuilder.setSpan(fgcspan, 0, message.length(), 0);  
			address_edit.setError(ssbuilder);
		}else{
			flag=true;
		}
		return flag;
	}
	
	/**
	 * Sends the completed form and reports one of TIJIAO_SUCCESS, TIJIAO_FAILED or NO_NETWORK to
	 * the Handler.
	 */
	class FabiaoUserReceiveTask extends Task{

		public FabiaoUserReceiveTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			// The text fields and area ids are read when the task runs, not when it was submitted.
			String fabiao_url="http://www.shop.example/addUserReceiverInfo";
			// Stays "" if the reply cannot be parsed or lacks "ret", which leads to the failure
			// branch.
			String liuyan_code="";
			HttpPost uploadhttppost=new HttpPost(fabiao_url);
		    List<NameValuePair> list=new ArrayList<NameValuePair>();
		    list.add(new BasicNameValuePair("user_id",AdvDataShare.userId));
		    list.add(new BasicNameValuePair("name",name_edit.getText().toString()));
		    list.add(new BasicNameValuePair("address",address_edit.getText().toString()));
		    list.add(new BasicNameValuePair("telphone",phone_edit.getText().toString()));
		    list.add(new BasicNameValuePair("provinceId",""+local_province_id));
		    list.add(new BasicNameValuePair("cityId",""+local_city_id));
		    list.add(new BasicNameValuePair("regionId",""+local_region_id));
		    
			try {
				uploadhttppost.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
				HttpClient client = CustomerHttpClient.getHttpClient();  
				HttpResponse uploadResponse = client.execute(uploadhttppost);
				// A non-200 status is reported as NO_NETWORK, the same code used for exceptions
				// below.
				if(uploadResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK){
					Log.e(TAG,"提交收货地址数据接口返回的错误码是:"+uploadResponse.getStatusLine().getStatusCode());
					handle.sendEmptyMessage(NO_NETWORK);
					return; 
				}else{
					String fabiao_result=EntityUtils.toString(uploadResponse.getEntity());
					Log.e(TAG,"fabiao_result="+fabiao_result);
					// A body of "" or "[]" counts as failure without parsing. Success needs a JSON
					// object whose "ret" reads as the string "1"; org.json's getString turns a
					// number into text, so both {"ret":1} and {"ret":"1"} succeed and {"ret":0}
					// fails.
					if(!fabiao_result.equals("")&&!fabiao_result.equals("[]")){
						try{
							JSONObject obj=new JSONObject(fabiao_result);
							liuyan_code=obj.getString("ret");
						}catch(Exception e){
							Log.e(TAG,"留言发表接口出现异常");
						}
						if(liuyan_code.equals("1")){
							handle.sendEmptyMessage(TIJIAO_SUCCESS);
						}else{
							handle.sendEmptyMessage(TIJIAO_FAILED);
						}
					}else{
						handle.sendEmptyMessage(TIJIAO_FAILED);
					}
				}
			} catch (Exception e) {
				Log.e(TAG,"提交收货地址数据接口出错啦");
				handle.sendEmptyMessage(NO_NETWORK);
			}
		}
		
	}
	
	/**
	 * Fetches the children of one area; local_type chooses which list is filled and which message
	 * codes are sent.
	 */
	class GetAreaListTask extends Task{
		int local_id;
		/**
		 * Types 1, 2 and 3 are the only ones that lead to a message.
		 */
		int local_type;//1:province 2:city 3:region
		public GetAreaListTask(int priority,int local_id,int type) {
			super(priority);
			this.local_id=local_id;
			local_type=type;
		}
		@Override
		protected void doTask() {
			Log.e(TAG, "local_id="+local_id);
			// The parent id is appended as the parent_id query parameter.
			String url="http://www.shop.example/http://api.area.example/findAllAreaInfo?parent_id="+local_id;
			HttpGet httpget=new HttpGet(url);
			String result;
			try{
				HttpClient client = CustomerHttpClient.getHttpClient();  
				HttpResponse response=client.execute(httpget);
				// A non-200 status and an exception both map to the TIMEOUT code of the current
				// level and return before parsing.
				if(response.getStatusLine().getStatusCode() != HttpStatus.SC_OK){
					Log.e(TAG,"获取区域列表返回的错误代码是:"+response.getStatusLine().getStatusCode());
					if(local_type==1){
						handle.sendEmptyMessage(PROVINCE_TIMEOUT);
					}else if(local_type==2){
						handle.sendEmptyMessage(CITY_TIMEOUT);
					}else if(local_type==3){
						handle.sendEmptyMessage(REGION_TIMEOUT);
					}
					return;
				}
				// Once this runs, result is always set before the code after the try block, since
				// the catch block returns.
				result=EntityUtils.toString(response.getEntity());
				Log.e(TAG,"result="+result);
			}catch(Exception e){
				Log.e(TAG,"获取区域列表接口出错啦");
				if(local_type==1){
					handle.sendEmptyMessage(PROVINCE_TIMEOUT);
				}else if(local_type==2){
					handle.sendEmptyMessage(CITY_TIMEOUT);
				}else if(local_type==3){
					handle.sendEmptyMessage(REGION_TIMEOUT);
				}
				return;
			}finally{
				// Runs on every path, including the early returns, after the body has already been
				// read into result.
				httpget.abort();
		    }
			// Clearing happens before the empty check, so a "" or "[]" reply leaves that level's
			// list empty.
			if(local_type==1){
				//每次查詢獲取省份列表時候清空之前保存的該列表
				province_list.clear();
			}else if(local_type==2){
				//每次查詢獲取城市列表時候清空之前保存的該列表
				city_list.clear();
			}else if(local_type==3){
				//每次查詢獲取區县列表時候清空之前保存的該列表
				region_list.clear();
			}
			if(result.equals("")||result.equals("[]")){
				if(local_type==1){
					//若獲取省份列表失敗
					handle.sendEmptyMessage(PROVINCE_FAILED);
				}else if(local_type==2){
					//若獲取城市列表失敗
					handle.sendEmptyMessage(CITY_FAILED);
				}else if(local_type==3){
					//若獲取區县列表失敗
					handle.sendEmptyMessage(REGION_FAILED);
				}
			}else{
				Gson gson=new Gson();
				// The TypeToken captures the generic type ArrayList<AreaInfo> so Gson builds
				// AreaInfo elements rather than maps.
				Type listtype=new TypeToken<ArrayList<AreaInfo>>(){}.getType();
				// A parse error here sends the FAILED code of the current level instead of
				// SUCCESS.
				try{
				if(local_type==1){
					province_list.addAll((List<AreaInfo>)gson.fromJson(result, listtype));
					Log.e(TAG,"------province_list.size="+province_list.size());
					handle.sendEmptyMessage(PROVINCE_SUCCESS);
				}else if(local_type==2){
					city_list.addAll((List<AreaInfo>)gson.fromJson(result, listtype));
					Log.e(TAG,"------city_list.size="+city_list.size());
					handle.sendEmptyMessage(CITY_SUCCESS);
				}else if(local_type==3){
					region_list.addAll((List<AreaInfo>)gson.fromJson(result, listtype));
					Log.e(TAG,"------region_list.size="+region_list.size());
					handle.sendEmptyMessage(REGION_SUCCESS);
				}
				}catch(Exception e){
					Log.e(TAG,"区域列表数据解析出错");
					if(local_type==1){
						handle.sendEmptyMessage(PROVINCE_FAILED);
					}else if(local_type==2){
						handle.sendEmptyMessage(CITY_FAILED);
					}else if(local_type==3){
						handle.sendEmptyMessage(REGION_FAILED);
					}
				}
			}
			
			
		}
	}
	
	
	/**
	 * Created while the activity object is built, so it is bound to the main thread's looper and
	 * all dialog and view work below runs there.
	 */
	Handler handle=new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case TIJIAO_SUCCESS:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(UserReceiverFabuActivity.this, "新建地址成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case TIJIAO_FAILED:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(UserReceiverFabuActivity.this, "新建地址失败", Toast.LENGTH_SHORT).show();
				break;
			case NO_NETWORK:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(UserReceiverFabuActivity.this, "网络连接超时,请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			case PROVINCE_SUCCESS:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				// An empty list dismisses the progress dialog and shows no picker.
				if(province_list!=null&&province_list.size()>0){
					AlertDialog.Builder b = new AlertDialog.Builder(UserReceiverFabuActivity.this);  
					final  CharSequence[] provinceItems=new CharSequence[province_list.size()]; 
					// Ids are copied into a parallel array that the pick listener uses, so a later
					// refill of province_list does not change what a pick stores.
					final int[] provinceIds=new int[province_list.size()];
					for(int i=0;i<province_list.size();i++){
						provinceItems[i]=province_list.get(i).getAreaName();
						provinceIds[i]=province_list.get(i).getAreaId();
					}
					// Marks the entry whose name equals the current label as the checked item.
					for(int i=0;i<provinceItems.length;i++){
						if(choose_province_text.getText().toString().equals(provinceItems[i])){
							b.setSingleChoiceItems(provinceItems, i, null);
						}
					}
					b.setTitle("请选择省份");  
					b.setItems(provinceItems, new DialogInterface.OnClickListener() {  
							public void onClick(DialogInterface dialog, int which) { 
								choose_province_text.setText(provinceItems[which]);
								Log.e(TAG,"******province_list.size="+provinceIds.length);
								// A province pick stores its id, sets the city and district ids
								// back to 0, enables the city row and disables the district row.
								// Example: picking a province with id 5 gives province 5, city 0
								// and district 0, so submitting now stops at the city check.
								local_province_id=provinceIds[which];
								Log.e(TAG,"选中的省份是"+provinceItems[which]);
								Log.e(TAG,"which="+which);
								Log.e(TAG,"选中省份后local_province_id="+local_province_id);
								choose_city_text.setText("请选择城市");
								choose_region_text.setText("请选择区县");
								local_city_id=0;
								local_region_id=0;
								edit_layout6.setEnabled(true);
								edit_layout7.setEnabled(false);
								dialog.cancel();
							}  
					}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
					}).create().show();  
				}
				break;
			case PROVINCE_FAILED:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(UserReceiverFabuActivity.this, "省份获取失败,请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			case PROVINCE_TIMEOUT:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(UserReceiverFabuActivity.this, "网络超时,请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			case CITY_SUCCESS:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				// Same flow as the province case, but without a parallel id array.
				if(city_list!=null&&city_list.size()>0){
					AlertDialog.Builder b = new AlertDialog.Builder(UserReceiverFabuActivity.this);  
					final  CharSequence[] cityItems=new CharSequence[city_list.size()]; 
					for(int i=0;i<city_list.size();i++){
						cityItems[i]=city_list.get(i).getAreaName();
					}
					for(int i=0;i<cityItems.length;i++){
						if(choose_city_text.getText().toString().equals(cityItems[i])){
							b.setSingleChoiceItems(cityItems, i, null);
						}
					}
					b.setTitle("请选择城市");  
					b.setItems(cityItems, new DialogInterface.OnClickListener() {  
							public void onClick(DialogInterface dialog, int which) { 
								choose_city_text.setText(cityItems[which]);
								// The id is read from city_list by the picked index when the pick
								// happens; index positions match cityItems because both come from
								// the same list.
								local_city_id=city_list.get(which).getAreaId();
								Log.e(TAG,"选中的城市是"+cityItems[which]);
								choose_region_text.setText("请选择区县");
								// A city pick clears the district choice and enables the district
								// row.
								local_region_id=0;
								edit_layout7.setEnabled(true);
								dialog.cancel();
							}  
					}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
					}).create().show();  
				}
				break;
			case CITY_FAILED:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(UserReceiverFabuActivity.this, "城市获取失败,请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			case CITY_TIMEOUT:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(UserReceiverFabuActivity.this, "网络超时,请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			case REGION_SUCCESS:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				if(region_list!=null&&region_list.size()>0){
					AlertDialog.Builder b = new AlertDialog.Builder(UserReceiverFabuActivity.this);  
					final  CharSequence[] regionItems=new CharSequence[region_list.size()]; 
					for(int i=0;i<region_list.size();i++){
						regionItems[i]=region_list.get(i).getAreaName();
					}
					for(int i=0;i<regionItems.length;i++){
						if(choose_region_text.getText().toString().equals(regionItems[i])){
							b.setSingleChoiceItems(regionItems, i, null);
						}
					}
					b.setTitle("请选择区县");  
					b.setItems(regionItems, new DialogInterface.OnClickListener() {  
							public void onClick(DialogInterface dialog, int which) { 
								choose_region_text.setText(regionItems[which]);
								// The district id is the last value checkinformation needs before
								// it checks the street address.
								local_region_id=region_list.get(which).getAreaId();
								Log.e(TAG,"选中的区县是"+regionItems[which]);
								dialog.cancel();
							}  
					}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
					}).create().show();  
				}
				break;
			case REGION_FAILED:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(UserReceiverFabuActivity.this, "区县获取失败,请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			case REGION_TIMEOUT:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(UserReceiverFabuActivity.this, "网络超时,请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			}
			// Runs after every case, including codes no case handles.
			super.handleMessage(msg);
		}
	};
	
	

}
