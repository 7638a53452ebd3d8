/*
 * Lets a user post an information item with a title, a contact name, a detail text and an optional
 * cropped picture, then sends it to a web endpoint as a form POST. onCreate reads the post type
 * and program id from the launching Intent before building the views, because the header text uses
 * that type. The picture flow runs through onActivityResult: a gallery pick or a camera shot is
 * sent on to a crop screen, and the cropped bitmap is Base64-encoded into upload_image. On submit,
 * the fields are checked, a Volley request is queued under TAG, and the reply is parsed in
 * ResultAddZiXunTask.
 */
package garrefen.android.tsou.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylavik.bean.AdvDataShare;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import norvilia.android.tsou.tuils.ToastShow;
import norvilia.android.tsou.tuils.VolleyRequestUtil;

/**
 * Acts as the click listener for both the submit button and the image button, and tells them apart
 * by view id in onClick.
 */
@SuppressLint("NewApi") public class ZiXunFaBuActivity extends Activity implements View.OnClickListener{
	private static final String TAG = "ZiXunFaBuActivity";
	private TextView top_title;//顶部标题文字
	private ImageButton back_img;//后退按钮
	private String fabu_type;//发布的业务类型
	/** 顶部 */
	private TextView title_text;//发布标题
	private EditText title_edit;
	private TextView lianxiren_text;
	private EditText lianxiren_edit;//联系人
	private TextView lianxidianhua_text;
	private EditText lianxidianhua_edit;//联系电话
	private TextView lianxidizhi_text;
	private EditText lianxidizhi_edit;//联系地址
	private Button choose_image_button;
	private ImageView logo_image;
	private TextView detail_text;
	private EditText detail_edit;//内容详情
	/**底部*/
	private Button tijiao_button;//提交按钮
	/**常量*/
	private final int MEDIA_CAMERA_REQUEST_CODE=203949;
	/**
	 * The three request codes must stay distinct, because onActivityResult routes each returned
	 * result by comparing against them.
	 */
	private final int MEDIA_IMAGE_REQUEST_CODE=203948;
	private final int MEDIA_CROP_REQUEST_CODE=203947;
	/**网络请求*/
	private Integer choose_fenlei_id=43102;//选择分类的ID
	/**
	 * Holds the raw reply body, which is written in onResponse just before ResultAddZiXunTask
	 * reads it.
	 */
	private String fabu_result="";
	private String response_result="";
	private ProgressDialog pd;
	private String upload_image;//上传的图片
	/**
	 * Content row created before the camera starts; the camera writes the photo here and the crop
	 * step reads it back.
	 */
	private Uri imageFilePath;
	/**程序Code*/
	private Integer program_id;
	@Override protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zi_xun_fabu);
		// Must run before InitView, since InitView puts fabu_type into the header title.
		InitGloableTools();
		InitView();
	}
	
	private void InitView() {
		// Non-cancelable, so the user cannot touch the form while the submit request is in flight;
		// it is closed in the reply or error path.
		pd = new ProgressDialog(this);
        pd.setMessage("请稍后...");
        pd.setIndeterminate(false);
        pd.setCancelable(false);
		back_img=(ImageButton) findViewById(R.id.back_img);
		back_img.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {finish();}});//返回
		tijiao_button=(Button) findViewById(R.id.tijiao_button);
		tijiao_button.setOnClickListener(this);//提交
		logo_image=(ImageView) findViewById(R.id.logo_image);
		top_title=(TextView)findViewById(R.id.top_title);
		top_title.setText("发布"+fabu_type);
		title_text=(TextView) findViewById(R.id.title_text);
		title_edit=(EditText) findViewById(R.id.title_edit);//发布标题
		lianxiren_text=(TextView) findViewById(R.id.lianxiren_text);
		lianxiren_edit=(EditText) findViewById(R.id.lianxiren_edit);//联系人
		choose_image_button=(Button) findViewById(R.id.choose_image_button);
		choose_image_button.setOnClickListener(this);
		detail_text=(TextView) findViewById(R.id.detail_text);
		detail_edit=(EditText) findViewById(R.id.detail_edit);//内容详情
	}
	private void InitGloableTools() {
		Intent intent2=getIntent();//获得传递值
		// getExtras() is dereferenced directly, so this screen must be started with an Intent
		// carrying extras.
		fabu_type=intent2.getExtras().getString("fabu_type");//发布哪种资讯类型
		// getInt yields 0 when the "program_id" key is absent.
		program_id=intent2.getExtras().getInt("program_id");//程序ID
		Log.e(TAG, "fabu_type="+fabu_type);
		Log.e(TAG, "program_id="+program_id);
	}
	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tijiao_button://提交时先验证填写的信息
			if(checkinformation()){
				pd.show();
				// The dialog is shown only after every required field passes, so a failed check
				// leaves the form editable with an error marker.
				AddZiXunTask();}
			break;
		case R.id.choose_image_button://选择照片
			Log.e(TAG, "choose_image_button被点击");
			final CharSequence[] items = { "相册", "拍照" };
            // 创建对话框构建器
            AlertDialog.Builder builder_tu = new AlertDialog.Builder(this);
            // 设置参数
            builder_tu.setTitle("选择照片").setItems(items,new DialogInterface.OnClickListener() {
            	@Override public void onClick(DialogInterface dialog, int which) {
                    // 判断条目点击事件
                    if (which == 0) {// 即为items[0]
                    	Intent galleryintent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    	startActivityForResult(galleryintent, MEDIA_IMAGE_REQUEST_CODE);
                    } else if (which == 1) {// 即为items[1]
                        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DISPLAY_NAME, "testing");
                        values.put(MediaStore.Images.Media.DESCRIPTION, "this is description");
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                        // Inserting an empty row first gives the camera a target Uri; if the shot
                        // is cancelled, onActivityResult deletes this row.
                        imageFilePath = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, imageFilePath);
                        startActivityForResult(cameraintent, MEDIA_CAMERA_REQUEST_CODE);
                    }
                }
            });
            // 生成并显示对话框
            AlertDialog dialog_tu;dialog_tu = builder_tu.create();dialog_tu.show();break;
		default:break;}
	}

	private void AddZiXunTask() {
		String fabuzixun_url="http://www.portal.example/addDoorUserContent";
        StringRequest stringRequest=new StringRequest(Request.Method.POST,fabuzixun_url,
		new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            	fabu_result=response.toString();
    			Log.d(TAG, "fabu_result="+fabu_result);
    			ResultAddZiXunTask();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            	Log.e(TAG, error.getMessage(), error);//打印错误信息
            	if((pd!=null)&(pd.isShowing()==true)){
					pd.dismiss();}
            	ToastShow.getInstance(ZiXunFaBuActivity.this).show("资讯发布失败,请稍后再试");
            }
        }){
            @Override 
            protected Map<String, String> getParams()
            {
            	 // Volley calls this when it builds the request body, so it reads the EditText
            	 // contents at send time, not at the moment the request was created.
            	 Map<String, String> map = new HashMap<String, String>();
            	 map.put("door_id", "4690");
            	 map.put("user_id",AdvDataShare.userId);
            	 map.put("program_id",""+String.valueOf(program_id));
                 map.put("content_title",title_edit.getText().toString());
                 // The contact-name field is sent under the content_desc key.
                 map.put("content_desc",lianxiren_edit.getText().toString());
                 map.put("content_detail",detail_edit.getText().toString());
                 // The image key is included only after a crop has produced a non-empty encoding;
                 // without a picture, the post carries text only.
                 if((upload_image!=null)&&(!upload_image.equals(""))){
                	 map.put("image",upload_image);//上传的图片
                 }
                 map.put("iszhiding","1");//是否置顶
            	 return map;
            }
        };
        stringRequest.setTag(TAG);
        // The tag lets onDestroy cancel this request, so no callback reaches a finished activity.
        VolleyRequestUtil.getInstance(this).addToRequestQueue(stringRequest);
	}
	protected void ResultAddZiXunTask() {
		if((pd!=null)&&(pd.isShowing()==true)){
			pd.dismiss();}
		// A blank body or an empty JSON array counts as failure before any JSON parsing is
		// attempted.
		if((fabu_result.equals(""))|(fabu_result.equals("[]"))){//返回结果为空
			ToastShow.getInstance(this).show("提交失败,请稍后再试");
			return;}
		try{JSONObject jsonobjectAdvur = new JSONObject(fabu_result);
			// getString turns any JSON value into text, so {"ret":1} and {"ret":"1"} both give "1"
			// and succeed, while {"ret":0} gives "0" and fails. A missing "ret" key throws, which
			// falls into the catch below.
			response_result=jsonobjectAdvur.getString("ret");
			Log.e(TAG,"response_result="+response_result);
			if(response_result.equals("1")){//提交成功
				Log.e(TAG,"提交成功");
				ToastShow.getInstance(this).show("提交成功");
				// Closing the screen only on success keeps the entered text available for a retry
				// after any failure.
				finish();
			}else{//提交失败
				Log.e(TAG,"提交失败");
				ToastShow.getInstance(this).show("提交失败,请稍后再试");}
		}catch (Exception e) {//解析出错
			Log.e(TAG,"提交出现异常");
			ToastShow.getInstance(this).show("提交失败,请稍后再试");
		}
	}

	@Override protected void onDestroy() {
	    VolleyRequestUtil.getInstance(this).cancelRequest(TAG);
		super.onDestroy();}

	//验证填写的信息是否完全
	private boolean checkinformation() {
		// Text that is only spaces is not equal to "" and therefore passes these checks.
		String title=title_edit.getText().toString();
		String lianxiren=lianxiren_edit.getText().toString();
		String detail=detail_edit.getText().toString();
		// Fields are checked in order: title, then contact, then detail. Only the first empty one
		// gets focus and an error. For example, a title "a" with an empty contact marks only the
		// contact field and returns false.
		if((title.equals(""))){
			title_edit.requestFocus();title_edit.setFocusable(true);title_edit.setError("发布标题不能为空");
		}else if((lianxiren.equals(""))){
			lianxiren_edit.requestFocus();lianxiren_edit.setFocusable(true);lianxiren_edit.setError("联系人不能为空");
		}else if((detail.equals(""))){
			detail_edit.requestFocus();detail_edit.setFocusable(true);detail_edit.setError("内容详情不能为空");
		}else{
			return true;}
		return false;
	}
	@Override protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The crop screen returns the bitmap inline in the "data" extra, because both crop Intents
		// ask for return-data.
		if (requestCode == MEDIA_CROP_REQUEST_CODE) {//截图
			if (data != null) {
				// get the cropped bitmap
				Bitmap selectedImage = data.getParcelableExtra("data");
				logo_image.setVisibility(View.VISIBLE);
				logo_image.setImageBitmap(selectedImage);
				//选择后,编码待上传的图片
				ByteArrayOutputStream bos=new ByteArrayOutputStream();  
		        // PNG is lossless, so the quality value has no effect here. Base64.DEFAULT inserts
		        // line breaks into the encoded string that becomes the image parameter.
		        selectedImage.compress(Bitmap.CompressFormat.PNG, 100, bos); 
		        upload_image=Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
		        Log.e(TAG,"upload_image="+upload_image);
			}
		}else if (requestCode == MEDIA_CAMERA_REQUEST_CODE) {//拍照
			// Cancelling the camera removes the row made before capture, so no empty media entry
			// is left behind.
			if (resultCode != RESULT_OK) {
				if (imageFilePath != null) {
					getContentResolver().delete(imageFilePath, null, null);
					imageFilePath = null;
				}
				return;
			}
			// Asks for a square crop scaled to 300 by 300 pixels, and routes the result back under
			// MEDIA_CROP_REQUEST_CODE.
			Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setData(imageFilePath);
            intent.putExtra("crop", "true");//下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
            intent.putExtra("aspectX", 1);intent.putExtra("aspectY", 1);// 裁剪框比例
            intent.putExtra("outputX", 300);intent.putExtra("outputY", 300);// 输出图片大小
            intent.putExtra("return-data", true);
            startActivityForResult(intent, MEDIA_CROP_REQUEST_CODE);
		}else if(requestCode==MEDIA_IMAGE_REQUEST_CODE){//相册取图
			// A cancelled gallery pick arrives with null data and is ignored, which leaves any
			// earlier picture in place.
			if(data!=null){
				Uri imageuri = data.getData();//获得系统返回的照片的Uri
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setData(imageuri);
                intent.putExtra("crop", "true");//下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);// 裁剪框比例
                intent.putExtra("outputX", 300);
                intent.putExtra("outputY", 300);// 输出图片大小
                intent.putExtra("return-data", true);
                startActivityForResult(intent,MEDIA_CROP_REQUEST_CODE);
			}
		}
	}
}
