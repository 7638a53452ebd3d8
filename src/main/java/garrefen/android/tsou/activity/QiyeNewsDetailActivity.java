/*
 * Shows the details of one content item, fetched by id. onCreate reads the "content_id" extra and
 * sets up the views, then SetData either submits a background GetContentDetailTask or shows a
 * tap-to-retry message. The task does an HTTP GET and parses the body with Gson into qiye_content.
 * It then posts a success, failed or timeout code to the handler, which runs on the main thread
 * and either fills the image, title, date, description and WebView or shows the retry layout.
 * qiye_content is written by the task before the success message is sent and is read only by the
 * handler after that.
 */
package garrefen.android.tsou.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.QiyeContentInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import norvilia.android.tsou.task.Task;
import norvilia.android.tsou.task.TaskManager;
import norvilia.android.tsou.tuils.CustomerHttpClient;
import norvilia.android.tsou.tuils.NetUtils;

/*******************************************************************************
 * Function: 功能：商务通详细界面
 ******************************************************************************/
@SuppressLint("NewApi")
public class QiyeNewsDetailActivity extends Activity implements
		View.OnClickListener {

	private static final String TAG = "QiyeNewsDetailActivity";

	private ImageButton back_img;

	private RelativeLayout no_data_layout;

	private TextView no_data_text;

	private ScrollView scrollview01;

	private RelativeLayout progress_bar_layout;

	private ImageView info_image;

	private TextView info_title;

	private TextView info_createDate;

	private TextView info_laiyuan;

	private WebView wv_web;

	private int content_id;

	private QiyeContentInfo qiye_content;

	private static final int QIYE_NEWS_SUCCESS = 2001;

	private static final int QIYE_NEWS_FAILED = 2002;

	private static final int QIYE_NEWS_TIMEOUT = 2003;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qiye_news_detail);
		// content_id is read first because the task built by SetData puts it in its URL, and
		// InitView must run before SetData because the offline branch changes those views.
		InitGloableTools();
		InitView();
		SetData();
	}

	private void InitView() {
		back_img = (ImageButton) findViewById(R.id.back_img);
		back_img.setOnClickListener(this);

		no_data_layout = (RelativeLayout) findViewById(R.id.no_data_layout);

		no_data_text = (TextView) findViewById(R.id.no_data_text);
		no_data_text.setOnClickListener(this);

		scrollview01 = (ScrollView) findViewById(R.id.scrollview01);

		progress_bar_layout = (RelativeLayout) findViewById(R.id.progress_bar_layout);

		info_image = (ImageView) findViewById(R.id.info_image);
		ViewGroup.LayoutParams lp = info_image.getLayoutParams();
		// Screen width minus 20dp converted to pixels; for example, width 720 at density 320 gives
		// 720 - 20*320/160 = 680.
		lp.width = AdvDataShare.SCREEN_WIDTH - 20
				* AdvDataShare.SCREEN_DENSITY_DPI / 160;
		// Keeps a 4:3 image box, so a width of 680 gives a height of 510.
		lp.height = lp.width * 3 / 4;
		info_image.setLayoutParams(lp);

		info_title = (TextView) findViewById(R.id.info_title);

		info_createDate = (TextView) findViewById(R.id.info_createDate);

		info_laiyuan = (TextView) findViewById(R.id.info_laiyuan);

		wv_web = (WebView) findViewById(R.id.wv_web);
		wv_web.setBackgroundColor(0); // 设置背景色
		wv_web.setScrollBarStyle(0);
		wv_web.getSettings().setJavaScriptEnabled(true); // 设置WebView是否支持Javascript
															// Note that once
															// JavaScript is
															// enabled, your
															// WebView may be
															// vulnerable for
															// cross-site
															// scripting
															// attacks.
		WebSettings webSettings = wv_web.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(false);// zoom
													// support，用于屏蔽加大加小按钮
		// webSettings.setAppCacheEnabled(false); no longer in the SDK: app cache is always off

	}

	private void SetData() {
		// With no network the spinner is swapped for a clickable retry message, and no request is
		// made.
		if (NetUtils.isConnect(this)) {
			TaskManager.getInstance().submit(
					new GetContentDetailTask(Task.TASK_PRIORITY_HEIGHT));
		} else {
			progress_bar_layout.setVisibility(View.GONE);
			no_data_text.setText("检测不到网络,点击重试");
			no_data_text.setClickable(true);
			no_data_layout.setVisibility(View.VISIBLE);
		}
	}

	private void InitGloableTools() {
		Bundle bundle = getIntent().getExtras();
		// content_id is read once here and is only used later in the task's request URL.
		content_id = bundle.getInt("content_id");
		Log.e(TAG, "*****content_id=" + content_id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			if (wv_web != null) {
				// Back walks the WebView's page history first. Only when there is no history does
				// it drop the field and finish, and once wv_web is null a further tap does
				// nothing.
				if (wv_web.canGoBack()) {
					wv_web.goBack();// 返回上一页面
				} else {
					wv_web = null;
					finish();
				}
			}
			break;
		// Retry puts the spinner back and runs SetData again, which can show the offline message
		// again if there is still no network.
		case R.id.no_data_text:
			progress_bar_layout.setVisibility(View.VISIBLE);
			no_data_layout.setVisibility(View.GONE);
			SetData();
			break;
		default:
			break;
		}
	}

	/**
	 * Created on the main thread with the default looper, so every UI change made in response to
	 * the task's messages happens on that thread.
	 */
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case QIYE_NEWS_SUCCESS:
				progress_bar_layout.setVisibility(View.GONE);
				scrollview01.setVisibility(View.VISIBLE);

				// The logo is loaded only when its path is non-empty and does not contain the
				// fixed file name shown. Otherwise info_image keeps the visibility it has in the
				// layout.
				if (qiye_content.getContentLogo() != null
						&& !qiye_content.getContentLogo().equals("")
						&& !qiye_content.getContentLogo().contains(
								"morenwtupian_1307584681375.jpg")) {
					info_image.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
							"http://www.city-portal.example/"
									+ qiye_content.getContentLogo(),
							info_image);
				}

				info_title.setText(qiye_content.getContentTitle());
				info_createDate.setText(qiye_content.getContentCreateDate());
				info_laiyuan.setText(qiye_content.getContentDesc());
				// The HTML detail is rendered only if the WebView is still held and the network is
				// up. about:blank is passed as the base URL for the inline data.
				if (wv_web != null
						&& NetUtils.isConnect(QiyeNewsDetailActivity.this)) {
					wv_web.setVisibility(View.VISIBLE);
					wv_web.loadDataWithBaseURL("about:blank",
							qiye_content.getContentDetail(), "text/html",
							"utf-8", null);
				}
				break;
			case QIYE_NEWS_FAILED:
				progress_bar_layout.setVisibility(View.GONE);
				no_data_text.setText("内容加载失败,点击重试");
				no_data_text.setClickable(true);
				no_data_layout.setVisibility(View.VISIBLE);
				break;

			case QIYE_NEWS_TIMEOUT:
				progress_bar_layout.setVisibility(View.GONE);
				no_data_text.setText("网络超时,点击重试");
				no_data_text.setClickable(true);
				no_data_layout.setVisibility(View.VISIBLE);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 获取内容详情
	 */
	class GetContentDetailTask extends Task {

		public GetContentDetailTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {

			// One request per content id, and the response body is expected to hold a single JSON
			// object.
			String content_detail_url = "http://www.city-portal.example/getQiyeContentById"
					+ "?qiye_content_id=" + content_id;
			HttpGet httpget = new HttpGet(content_detail_url);
			String content_detail_result;
			try {
				HttpClient httpclient = CustomerHttpClient.getHttpClient();
				HttpResponse response = httpclient.execute(httpget);
				// A status other than 200 is reported as a timeout, the same as an exception, so
				// both lead to the retry message.
				if (response.getStatusLine().getStatusCode() == 200) {
					content_detail_result = EntityUtils
							.toString(response.getEntity());
					Log.e(TAG, "content_detail_result="
							+ content_detail_result);
				} else {

					Log.e(TAG, "根据ID获取企业商品列表失败");
					handle.sendEmptyMessage(QIYE_NEWS_TIMEOUT);
					return;
				}
			} catch (Exception e) {
				Log.e(TAG, "获取企业商品列表出现异常");
				handle.sendEmptyMessage(QIYE_NEWS_TIMEOUT);
				return;
			} finally {
				// Runs on every path, including the early returns. By this point the body has
				// already been read into a string.
				httpget.abort();
			}

			// An empty body or "[]" counts as no content and leads to the failed message.
			if (!content_detail_result.equals("")
					&& !content_detail_result.equals("[]")) {
				Log.e(TAG, "企业模块列表不为空执行");
				Gson gson = new Gson();
				Type listtype = new TypeToken<List<QiyeContentInfo>>() {
				}.getType();
				List<QiyeContentInfo> list = new ArrayList<QiyeContentInfo>();
				// The single object is wrapped in brackets so that it parses with the list type.
				// For example, {...} becomes [{...}], giving a list of one whose first element is
				// used.
				list.addAll((List<QiyeContentInfo>) gson.fromJson("["
						+ content_detail_result + "]", listtype));

				qiye_content = list.get(0);

				handle.sendEmptyMessage(QIYE_NEWS_SUCCESS);
			} else {
				Log.e(TAG, "企业模块列表为空执行");
				handle.sendEmptyMessage(QIYE_NEWS_FAILED);
			}

		}
	}

}
