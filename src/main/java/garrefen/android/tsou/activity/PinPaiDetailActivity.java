/*
 * Shows the detail screen for one brand. onCreate reads an integer id from the launching intent,
 * builds the views, and queues a POST request tagged with TAG. The response string is kept in
 * pinpai_result. LoadPinPaiDetailView then parses it with Gson and fills in the name, the
 * description, an HTML detail block in the WebView and the logo image; if there is nothing to
 * show, it shows the retry layout instead. Tapping the retry text hides that layout and sends the
 * request again, and onDestroy cancels any request still pending under the tag.
 */
package garrefen.android.tsou.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import garrefen.android.tsou.R;

import cn.sylavik.bean.PinpaiInfo;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import norvilia.android.tsou.tuils.NetUtils;
import norvilia.android.tsou.tuils.VolleyRequestUtil;

@SuppressLint("NewApi")
public class PinPaiDetailActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "PinPaiDetailActivity";
	private ImageButton back_img;
	private RelativeLayout progress_bar_layout;
	private RelativeLayout no_data_layout;
	private TextView no_data_text;
	private ScrollView scrollview01;
	private TextView info_title;
	private TextView info_createDate;
	private TextView info_laiyuan;
	private WebView wv_web;
	private ImageView info_image;
	private int pinpai_id;
	private List<PinpaiInfo> pinpai_list = new ArrayList<PinpaiInfo>();
	private PinpaiInfo local_pinpai = new PinpaiInfo();

	private String pinpai_result = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pin_pai_detail);
		// getExtras() must be non-null, so the launching intent has to carry extras; if the key is
		// missing, getInt yields 0.
		pinpai_id = getIntent().getExtras().getInt("pinpai_id");
		Log.e(TAG, "接收到的pinpai_id=" + pinpai_id);

		InitView();
		SetPinPaiData();
	}

	private void SetPinPaiData() {
		// Clearing the list first means a retry parses into an empty list, so get(0) later picks
		// the new response rather than an old one.
		pinpai_list.clear();
		String pinpai_detail_url = "http://www.server.example/getPinpaiInfoById?pinpai_id="
				+ pinpai_id;
		StringRequest stringRequest = new StringRequest(Method.POST,
				pinpai_detail_url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						pinpai_result = response.toString();
						Log.d(TAG, "pinpai_result=" + pinpai_result);
						LoadPinPaiDetailView();
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, error.getMessage(), error);
						progress_bar_layout.setVisibility(View.GONE);
						no_data_text.setText("品牌详情加载失败,请稍后再试");
						no_data_text.setClickable(true);
						no_data_layout.setVisibility(View.VISIBLE);
					}
				});
		// The tag lets cancelRequest(TAG) in onDestroy drop this request if the screen closes
		// before a reply arrives.
		stringRequest.setTag(TAG);
		VolleyRequestUtil.getInstance(PinPaiDetailActivity.this)
				.addToRequestQueue(stringRequest);
	}

	protected void LoadPinPaiDetailView() {
		// An empty body or an empty JSON array counts as no data and leads to the same retry state
		// as a network error.
		if (pinpai_result.equals("") || pinpai_result.equals("[]")) {
			progress_bar_layout.setVisibility(View.GONE);
			no_data_text.setText("品牌详情加载失败,请稍后再试");
			no_data_text.setClickable(true);
			no_data_layout.setVisibility(View.VISIBLE);
		} else {
			Gson gson = new Gson();
			Type listtype = new TypeToken<ArrayList<PinpaiInfo>>() {
			}.getType();
			// the server returns a single object, so it is wrapped into an array
			try {
				pinpai_list.addAll(gson.<List<PinpaiInfo>> fromJson(
						"[" + pinpai_result + "]", listtype));
			} catch (JsonParseException e) {
				Log.e(TAG, "pinpai_result parse failed", e);
				progress_bar_layout.setVisibility(View.GONE);
				no_data_text.setText("品牌详情加载失败,请稍后再试");
				no_data_text.setClickable(true);
				no_data_layout.setVisibility(View.VISIBLE);
				return;
			}
			// Only the first element is shown; with a single object wrapped in brackets, that
			// element is the whole response.
			local_pinpai = pinpai_list.get(0);
			progress_bar_layout.setVisibility(View.GONE);
			no_data_layout.setVisibility(View.GONE);
			scrollview01.setVisibility(View.VISIBLE);
			info_title.setText(local_pinpai.getPinpaiName());
			// The description is placed in the info_createDate view.
			info_createDate.setText(local_pinpai.getPinpaiDesc());
			
			if (local_pinpai.getPinpaiDetail() != null
					&& !local_pinpai.getPinpaiDetail().equals("")) {
				// Without a connection the detail WebView is left untouched, so no HTML is loaded.
				if (NetUtils.isConnect(PinPaiDetailActivity.this)) {
					wv_web.setVisibility(View.VISIBLE);// 开启显示
					// The detail field is rendered as HTML. With about:blank as the base URL,
					// relative links inside it have no server to resolve against.
					wv_web.loadDataWithBaseURL("about:blank", local_pinpai.getPinpaiDetail(), "text/html", "utf-8", null);
				}
			}
			String image_path = local_pinpai.getPinpaiLogo();
			// The logo is skipped when the path is null, the literal text "null", empty, or
			// contains the default placeholder file name. Any other path is appended to the server
			// root.
			if(image_path!= null && !image_path.equals("null") && !image_path.equals("") && !image_path.contains("morenwtupian_1307584681375.jpg")){
				info_image.setVisibility(View.VISIBLE);
				ImageLoader.getInstance()
				.displayImage("http://www.server.example/" + image_path, info_image);
			}
		}
	}

	private void InitView() {
		back_img = (ImageButton) findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		progress_bar_layout = (RelativeLayout) findViewById(R.id.progress_bar_layout);
		no_data_layout = (RelativeLayout) findViewById(R.id.no_data_layout);
		no_data_text = (TextView) findViewById(R.id.no_data_text);
		no_data_text.setOnClickListener(this);
		scrollview01 = (ScrollView) findViewById(R.id.scrollview01);
		info_title = (TextView) findViewById(R.id.info_title);
		info_createDate = (TextView) findViewById(R.id.info_createDate);
		info_laiyuan = (TextView) findViewById(R.id.info_laiyuan);
		info_image = (ImageView) findViewById(R.id.info_image);
		wv_web = (WebView) findViewById(R.id.wv_web);
		// Colour 0 is fully transparent, so the layout behind the WebView shows through.
		wv_web.setBackgroundColor(0);
		wv_web.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_INSET);
		wv_web.getSettings().setJavaScriptEnabled(true);
		WebSettings webSettings = wv_web.getSettings();
		webSettings.setJavaScriptEnabled(true);// 设置支持js脚本语言
		webSettings.setSavePassword(false);
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(false);
		// webSettings.setAppCacheEnabled(false); no longer in the SDK: app cache is always off
	}

	@Override
	protected void onDestroy() {
		VolleyRequestUtil.getInstance(PinPaiDetailActivity.this)
		.cancelRequest(TAG);
		if(pinpai_list != null && pinpai_list.size() > 0){
			pinpai_list.clear();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.no_data_text:
			// The progress view is shown before re-requesting, so the user sees loading instead of
			// the error while the new reply is awaited.
			progress_bar_layout.setVisibility(View.VISIBLE);
			no_data_layout.setVisibility(View.GONE);
			SetPinPaiData();
			break;
		default:
			break;
		}
	}

}
