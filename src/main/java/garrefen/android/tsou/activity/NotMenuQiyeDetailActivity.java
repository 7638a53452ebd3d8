/*
 * Screen that fetches one company's details by the qiye_id extra and renders them. The order is
 * onCreate, then InitView to bind views, then SetData to queue a Volley GET. On success
 * MakeDataAndView parses the body and fills the name, contact lines, logo and HTML detail. On
 * failure, a clickable message lets the user retry through onClick. Every request is tagged with
 * TAG so onDestroy can cancel whatever is still pending.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sylavik.bean.QiyeInfo;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.List;

import norvilia.android.tsou.tuils.VolleyRequestUtil;

/**
 * 企业基本信息页面(企业详情的"基本信息"模块)
 */
public class NotMenuQiyeDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * Serves as both the log tag and the Volley request tag used for cancellation.
	 */
	private static final String TAG = "NotMenuQiyeDetailActivity";
	private RelativeLayout progress_bar_layout, no_data_layout;
	private TextView no_data_text;
	private ScrollView scrollview01;
	private ImageView qiye_image;
	private TextView qiye_name;
	private TextView qiye_info;
	private WebView wv_web;
	private int qiye_id;
	/**
	 * Starts empty and is overwritten by each successful response before MakeDataAndView reads it.
	 */
	private String qiye_result = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_not_menu_qiye_detail);
		// A missing qiye_id key yields 0, which is then sent to the server as is.
		qiye_id = getIntent().getExtras().getInt("qiye_id");
		Log.e(TAG, "接收到的qiye_id=" + qiye_id);
		InitView();
		SetData();
	}

	private void InitView() {
		progress_bar_layout = (RelativeLayout) findViewById(R.id.progress_bar_layout);
		no_data_layout = (RelativeLayout) findViewById(R.id.no_data_layout);
		no_data_text = (TextView) findViewById(R.id.no_data_text);
		no_data_text.setOnClickListener(this);
		scrollview01 = (ScrollView) findViewById(R.id.scrollview01);
		qiye_image = (ImageView) findViewById(R.id.qiye_image);
		qiye_name = (TextView) findViewById(R.id.qiye_name);
		qiye_info = (TextView) findViewById(R.id.qiye_info);
		wv_web = (WebView) findViewById(R.id.wv_web);
		// Colour 0 is fully transparent, letting the layout behind the WebView show through.
		wv_web.setBackgroundColor(0);
	}

	// 获取企业信息
	private void SetData() {
		String qiye_url = "http://www.shop-portal.example/getQiyeInfoById?qiye_id=" + qiye_id;
		StringRequest request = new StringRequest(qiye_url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Volley delivers this callback on the main thread, so the view updates in
				// MakeDataAndView can run directly.
				qiye_result = response;
				Log.e(TAG, "*****qiye_result=" + qiye_result);
				MakeDataAndView();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "*****error=" + error.getMessage());
				progress_bar_layout.setVisibility(View.GONE);
				no_data_text.setText("企业信息加载失败,点击重试");
				// Making the text clickable turns it into a retry button handled in onClick.
				no_data_text.setClickable(true);
				no_data_layout.setVisibility(View.VISIBLE);
			}
		});
		request.setTag(TAG);
		VolleyRequestUtil.getInstance(this).addToRequestQueue(request);
	}

	protected void MakeDataAndView() {
		progress_bar_layout.setVisibility(View.GONE);
		// An empty body or an empty JSON array counts as no company. The text is made
		// non-clickable so no retry is offered.
		if (qiye_result.equals("") || qiye_result.equals("[]")) {
			no_data_text.setText("暂无企业信息");
			no_data_text.setClickable(false);
			no_data_layout.setVisibility(View.VISIBLE);
			return;
		}
		Type listtype = new TypeToken<List<QiyeInfo>>() {}.getType();
		// The body is a single JSON object, so wrapping it in brackets parses it as a one-element
		// list: {"qiyeName":"A"} becomes [{"qiyeName":"A"}], and element 0 is the company.
		List<QiyeInfo> list = new Gson().fromJson("[" + qiye_result + "]", listtype);
		QiyeInfo qiye = list.get(0);
		no_data_layout.setVisibility(View.GONE);
		scrollview01.setVisibility(View.VISIBLE);
		qiye_name.setText(qiye.getQiyeName());
		StringBuilder sb = new StringBuilder();
		// Each contact field is added only when non-empty, so missing fields leave no blank
		// labelled lines.
		AddLine(sb, "地址：", qiye.getQiyeAddress());
		AddLine(sb, "联系人：", qiye.getQiyeHrefman());
		AddLine(sb, "手机：", qiye.getQiyePhone());
		AddLine(sb, "电话：", qiye.getQiyeTelephone());
		AddLine(sb, "传真：", qiye.getQiyeFax());
		AddLine(sb, "邮箱：", qiye.getQiyeEmail());
		AddLine(sb, "QQ：", qiye.getQiyeQq());
		AddLine(sb, "邮编：", qiye.getQiyePostcode());
		// trim drops the trailing newline left by the last line that was added.
		qiye_info.setText(sb.toString().trim());
		// Logo loading is skipped for a null logo and for that one fixed file name, leaving the
		// layout's own image in place.
		if (qiye.getQiyeLogo() != null && !qiye.getQiyeLogo().equals("morenwtupian_1307584681375.jpg")) {
			ImageLoader.getInstance().displayImage("http://www.shop-portal.example//3gbuilder/qiye_image/" + qiye.getQiyeLogo(), qiye_image);
		}
		if (qiye.getQiyeDetail() != null) {
			// The detail is inline HTML, loaded with an about:blank base rather than a site URL.
			wv_web.loadDataWithBaseURL("about:blank", qiye.getQiyeDetail(), "text/html", "utf-8", null);
		}
	}

	// 未填写的项不显示
	private void AddLine(StringBuilder sb, String label, String value) {
		if (value != null && !value.equals("")) {
			sb.append(label).append(value).append("\n");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_data_text:
			// Restores the loading state before requesting again, since the error path hid the
			// progress layout.
			progress_bar_layout.setVisibility(View.VISIBLE);
			no_data_layout.setVisibility(View.GONE);
			SetData();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels requests still in the queue so their callbacks do not run against a destroyed
		// activity.
		VolleyRequestUtil.getInstance(this).cancelRequest(TAG);
		super.onDestroy();
	}
}
