/*
 * A form screen for posting a content item. It reads a type label and a program id from the
 * launching intent and lets the user attach images through an ImageCheck picker, which hands its
 * results back through static fields that onResume reads. On submit it checks login, required
 * fields and connectivity, then posts the form with Volley. Attached images are kept in
 * imageBitmaps in display order, and each thumbnail's tag holds its index in that list. A response
 * whose "ret" field is "1" closes the screen; any other outcome shows a failure toast.
 */
package garrefen.android.tsou.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylavik.bean.AdvDataShare;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalvinor.imagecheck.ImageCheck;
import com.jalvinor.imagescan.NativeImageLoader;
import com.jalvinor.imagescan.NativeImageLoader.NativeImageCallBack;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import norvilia.android.tsou.tuils.NetUtils;
import norvilia.android.tsou.tuils.ToastShow;
import norvilia.android.tsou.tuils.VolleyRequestUtil;

@SuppressLint("NewApi")
public class ZiXunFaBuAActivity extends Activity implements OnClickListener {

	private Integer choose_fenlei_id = 43102;
	private Button choose_fenlei_button;
	private String fabu_type;
	private TextView title_text;
	private EditText title_edit;
	private TextView detail_text;
	private EditText lianxiren_edit;
	private TextView lianxiren_text;
	private EditText lianxidizhi_edit;
	private TextView lianxidizhi_text;
	private EditText lianxidianhua_edit;
	private TextView lianxidianhua_text;
	private EditText detail_edit;
	private Button choose_image_button;
	private ImageButton back_img;
	private Button tijiao_button;
	private ImageView logo_image;
	private TextView top_title;
	private ProgressDialog pd;
	private String fabu_result = "";
	private String response_result = "";
	private static final String TAG = "ZiXunFaBuAActivity";
	private ImageCheck imageCheck;
	private ImageView add;
	/**
	 * Bitmaps in the order their thumbnails were added. An entry stays null until asynchronous
	 * loading fills it, and getImage skips null entries.
	 */
	public List<Bitmap> imageBitmaps;
	/**
	 * Target size passed to NativeImageLoader for thumbnails loaded from picked paths.
	 */
	private Point mPoint = new Point(150, 150);
	private LinearLayout ll_image;
	private Integer program_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zi_xun_fabu);
		// Runs before InitView because InitView puts fabu_type into the top title.
		InitGloableTools();
		InitView();
	}

	private void InitView() {
		pd = new ProgressDialog(this);
		pd.setMessage("请稍后...");
		pd.setIndeterminate(false);
		pd.setCancelable(false);
		back_img = (ImageButton) findViewById(R.id.back_img);
		back_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ZiXunFaBuAActivity.this.finish();
					}
				});
		tijiao_button = (Button) findViewById(R.id.tijiao_button);
		tijiao_button.setOnClickListener(this);

		logo_image = (ImageView) findViewById(R.id.logo_image);
		top_title = (TextView) findViewById(R.id.top_title);
		ll_image = (LinearLayout) findViewById(R.id.ll_image);
		add = (ImageView) findViewById(R.id.add);
		add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				imageCheck = new ImageCheck(ZiXunFaBuAActivity.this);
				// Static flag read by ImageCheck; it is reset before every show.
				ImageCheck.checkOne = false;
				imageCheck.show();
			}
		});
		imageBitmaps = new ArrayList<Bitmap>();
		top_title.setText("发布" + fabu_type);

		title_text = (TextView) findViewById(R.id.title_text);
		title_edit = (EditText) findViewById(R.id.title_edit);
		lianxiren_text=(TextView) findViewById(R.id.lianxiren_text);
		lianxiren_edit=(EditText) findViewById(R.id.lianxiren_edit);

		choose_image_button = (Button) findViewById(R.id.choose_image_button);
		choose_image_button.setOnClickListener(this);
		detail_text = (TextView) findViewById(R.id.detail_text);
		detail_edit = (EditText) findViewById(R.id.detail_edit);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The picker reports back only through ImageCheck's static fields: either one bitmap in
		// checkedBitmap or a list of paths in checkedBitmapList. Each branch clears what it
		// consumed, so the same picks are not added again on a later resume.
		if (ImageCheck.checkedBitmap != null) {
			final View v = LayoutInflater.from(ZiXunFaBuAActivity.this).inflate(
					R.layout.image_item, ll_image, false);
			final ImageView image = (ImageView) v.findViewById(R.id.image);
			// The tag is the index the bitmap is about to take. With two images already attached,
			// the new thumbnail gets tag 2 and its bitmap is stored at index 2.
			image.setTag(imageBitmaps.size());
			image.setImageBitmap(ImageCheck.checkedBitmap);
			imageBitmaps.add(ImageCheck.checkedBitmap);
			ll_image.addView(v);

			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping a thumbnail parses its tag back to an index and puts that bitmap
					// into ImageCheck.checkedBitmap.
					ImageCheck.checkedBitmap = imageBitmaps.get(Integer
							.parseInt(v.getTag() + ""));
				}
			});
			// The list is cleared here too, so a single bitmap takes precedence over any path list
			// set in the same round.
			ImageCheck.checkedBitmapList = null;
			ImageCheck.checkedBitmap = null;

		}
		if (ImageCheck.checkedBitmapList != null) {
			int bitmapSize = ImageCheck.checkedBitmapList.size();
			for (int i = 0; i < bitmapSize; i++) {
				final View v = LayoutInflater.from(ZiXunFaBuAActivity.this).inflate(
						R.layout.image_item, ll_image, false);
				final ImageView image = (ImageView) v.findViewById(R.id.image);
				// A null slot is reserved first, which keeps this index valid even if the callback
				// arrives after later images have been appended.
				final int index = imageBitmaps.size();
				image.setTag(index);
				imageBitmaps.add(null);

				// The loader may return a bitmap at once or deliver it later through the callback.
				// Both paths write the same reserved slot.
				Bitmap bit = NativeImageLoader.getInstance().loadNativeImage(
						ImageCheck.checkedBitmapList.get(i), mPoint,
						new NativeImageCallBack() {

							@Override
							public void onImageLoader(Bitmap bitmap, String path) {
								image.setImageBitmap(bitmap);
								imageBitmaps.set(index, bitmap);
							}
						});
				if (bit != null) {
					image.setImageBitmap(bit);
					imageBitmaps.set(index, bit);

				}

				ll_image.addView(v);

				image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ImageCheck.checkedBitmap = imageBitmaps.get(Integer
								.parseInt(v.getTag() + ""));
					}
				});
			}
			ImageCheck.checkedBitmapList = null;
		}
	}

	private void InitGloableTools() {
		Intent intent = getIntent();
		// Assumes the intent carries extras. If "program_id" is absent, getInt yields 0.
		fabu_type = intent.getExtras().getString("fabu_type");
		program_id= intent.getExtras().getInt("program_id");
		Log.e(TAG, "fabu_type=" + fabu_type);
		Log.e(TAG, "program_id=" + program_id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tijiao_button:
			// 判断用户是否登录
			if (AdvDataShare.userId == null || AdvDataShare.userId.equals("")) {
				AdvDataShare.TAG = "finish";
				Intent login_intent = new Intent(ZiXunFaBuAActivity.this,
						LoadOrRegister.class);
				startActivity(login_intent);
			} else {// 登录状态
				// The progress dialog is shown only after validation and the network check pass.
				// Both the success and the error callbacks dismiss it.
				if (checkinformation()) {
					if (NetUtils.isConnect(ZiXunFaBuAActivity.this)) {
						pd.show();
						AddZiXunTask();
					} else {
						Toast.makeText(ZiXunFaBuAActivity.this, "当前检测不到网络",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取图片，转换为base64
	 */
	private StringBuilder getImage() {
		// Each non-null bitmap is PNG-encoded and Base64-encoded. Only the first string is
		// appended without a separator, so three images give "a,b,c". Base64.DEFAULT also inserts
		// line breaks inside each string. Any exception stops the loop and returns what was built
		// so far.
		StringBuilder image = new StringBuilder("");
		try {
			if (imageBitmaps != null) {
				for (Bitmap bitmap : imageBitmaps) {
					if (bitmap == null) {
						continue;
					}
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
					if ("".equalsIgnoreCase(image.toString())) {
						image.append(Base64.encodeToString(bos.toByteArray(),
								Base64.DEFAULT));
					} else {
						image.append(","
								+ Base64.encodeToString(bos.toByteArray(),
								Base64.DEFAULT));
					}
				}
			}
		} catch (Exception e) {
		}

		return image;
	}

	/**
	 *提交资讯
	 */
	private void AddZiXunTask() {
		String fabuzixun_url = "http://www.app-host.example/addDoorUserContent";
		StringRequest stringRequest = new StringRequest(Method.POST,
				fabuzixun_url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Stored in a field because ResultAddZiXunTask reads it instead of taking
						// a parameter.
						fabu_result = response.toString();
						Log.d(TAG, "fabu_result=" + fabu_result);
						ResultAddZiXunTask();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The dialog is dismissed and a failure toast shown; the form keeps its
						// contents, so the user can tap submit again.
						Log.e(TAG, error.getMessage(), error);
						if (pd != null & pd.isShowing()) {
							pd.dismiss();
						}
						ToastShow.getInstance(ZiXunFaBuAActivity.this).show(
								"资讯发布失败,请稍后再试");
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("door_id", "4690");
				map.put("user_id", AdvDataShare.userId);
				map.put("program_id", ""+String.valueOf(program_id));
				map.put("content_title", title_edit.getText().toString());
				map.put("content_desc", title_edit.getText().toString());
				map.put("content_detail", detail_edit.getText().toString());
				map.put("iszhiding", "1");

				// The "image" parameter is sent only when at least one non-null bitmap exists.
				if (!getImage().toString().equals("")) {

					map.put("image", getImage().toString());
				}
				return map;
			}
		};
		// This tag lets onDestroy cancel the request if the screen closes first.
		stringRequest.setTag(TAG);
		VolleyRequestUtil.getInstance(this).addToRequestQueue(stringRequest);
	}

	/**
	 *处理资讯提交结果
	 */
	protected void ResultAddZiXunTask() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		// An empty body or "[]" counts as failure without parsing.
		if (fabu_result.equals("") || fabu_result.equals("[]")) {
			ToastShow.getInstance(this).show("提交失败,请稍后再试");
		} else {
			try {
				JSONObject object = new JSONObject(fabu_result);
				// getString throws when "ret" is missing. That case, like a non-JSON body, falls
				// into the catch block and is reported as a failure.
				response_result = object.getString("ret");
				Log.e(TAG, "response_result=" + response_result);
				if (response_result.equals("1")) {
					Log.e(TAG, "提交成功");
					ToastShow.getInstance(this).show("提交成功");
					// The screen closes only on success. On failure it stays open with the entered
					// text intact.
					ZiXunFaBuAActivity.this.finish();
				} else {
					Log.e(TAG, "提交失败");
					ToastShow.getInstance(this).show("提交失败,请稍后再试");
				}
			} catch (Exception e) {
				Log.e(TAG, "提交出现异常");
				ToastShow.getInstance(this).show("提交失败,请稍后再试");
			}
		}
	}

	@Override
	protected void onDestroy() {
		VolleyRequestUtil.getInstance(ZiXunFaBuAActivity.this).cancelRequest("ZiXunFaBuAActivity");
		// The picker's static state is cleared only if this screen opened the picker.
		if (imageCheck != null) {
			ImageCheck.checkedBitmapList = null;
			ImageCheck.mSelectMap = null;
			imageBitmaps = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// When the user returns from another activity, such as the login screen, the picker is
		// dismissed if it was opened.
		if (imageCheck != null) {
			imageCheck.dismiss();
		}
	}

	/** 检查标题和内容详情是否为空 */
	private boolean checkinformation() {
		// The title is checked before the detail, so when both are empty only the title gets focus
		// and an error. The method returns true only when both fields are non-empty.
		boolean pd = false;
		String title = title_edit.getText().toString();
		String detail = detail_edit.getText().toString();
		if (title.equals("")) {
			title_edit.requestFocus();
			title_edit.setFocusable(true);
			title_edit.setError("发布标题不能为空");
		} else if (detail.equals("")) {
			detail_edit.requestFocus();
			detail_edit.setFocusable(true);
			detail_edit.setError("内容详情不能为空");
		} else {
			pd = true;
		}
		return pd;
	}
}
