/*
 * Shows a single web page in a WebViewWithProgress, with a title bar and a back button. onCreate
 * reads web_title and web_url and locks portrait unless the title is in a fixed set. InitView then
 * configures the inner WebView, its chrome client and the back button. Last, LoadUrlContent picks
 * the address: web_url when given, otherwise a fixed address chosen by title. The back key and the
 * back button both walk WebView history first. The title bar hides in landscape and when the title
 * is empty.
 */
package garrefen.android.tsou.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zszpw_9.widget.WebViewWithProgress;

import norvilia.android.tsou.task.TaskManager;

/*
 * 单页的网页页面
 * */
@SuppressLint("NewApi")
public class SingleWebViewActivity extends Activity {
	private static final String TAG = "SingleWebViewActivity";
	/*
	 * 加载html内容的webview
	 */
	private WebView mWebView;
	private WebView wv_web;
	private WebViewWithProgress mWebViewWithProgress;
	private ImageButton back_img;// 返回按钮
	private Button friend_fabu_button;// 发布按钮
	private TextView top_title;
	private TaskManager taskmanager;
	private String web_title;
	private ProgressDialog pd;
	private RelativeLayout top_layout;
	int runcount = 0;
	private String web_url = "";

	/*
	 * onCreate方法执行的位置
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉窗口标题
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_single_web_view);
		// The Intent must carry extras with a non-null web_title; it is compared with equals here
		// and in InitView without a null guard.
		web_title = this.getIntent().getExtras().getString("web_title");
		web_url = this.getIntent().getExtras().getString("web_url");
		Log.e(TAG, "web_title=" + web_title);
		Log.e(TAG, "web_url=" + web_url);
		// Pages under the listed titles keep free orientation so they can turn to landscape; every
		// other title is forced to portrait.
		if (!web_title.equals("CCTV-1") && !web_title.equals("CCTV-5")
				&& !web_title.equals("CCTV-13") && !web_title.equals("陕西卫视")
				&& !web_title.equals("精品短片") && !web_title.equals("石榴微电影")
				&& !web_title.equals("开心视听")) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强行设置为竖屏
		}
		InitView();
	}

	/*
	 * onRestart方法执行的位置
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/*
	 * onConfigurationChanged方法执行的位置
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// In landscape the top bar is hidden so the page gets the whole screen; top_layout must
		// already be bound by InitView.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
			top_layout.setVisibility(View.GONE);
		} else {// 竖屏
			top_layout.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * onResume方法执行的地方
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/*
	 * 根据web_url或标题加载网页
	 */
	public void LoadUrlContent() {
		String content_url;
		// A null or empty web_url falls back to a title lookup. Example: web_title "快递" with
		// web_url "" loads the address in that branch, and any title not matched uses the last
		// default address.
		if (web_url == null || web_url.equals("")) {
			Log.e(TAG, "web_url为空执行");
			if(web_title.equals("水费")){
				content_url = "https://mapp.alipay.com/puc/chargeManager.htm?awid=YOUR_AWID_1&chargeType=water";//缴水费
			}else if(web_title.equals("电费")){
				content_url="https://mapp.alipay.com/puc/chargeManager.htm?awid=YOUR_AWID_2&chargeType=electric";//缴纳电费
			}else if(web_title.equals("煤气费")){
				content_url="https://mapp.alipay.com/puc/chargeManager.htm?awid=YOUR_AWID_2&chargeType=gas";//缴纳煤气费
			}else if(web_title.equals("话费")){
				content_url="http://m.chong.qq.com";//缴纳话费
			}else if(web_title.equals("快递")){
				content_url="http://wap.kuaidi100.com";//快递页面信息
			}else if(web_title.equals("违章")){
				content_url="http://app.weiche.me/qq";//违章查询地址
			}else if(web_title.equals("公交")){
				content_url="http://m.8684.cn/bus_switch/";
			}else if(web_title.equals("火车")){
				content_url="http://wap.huochepiao.com/";
			}else if(web_title.equals("飞机")){
				content_url="http://m.ctrip.com/html5/Flight";
			}else if(web_title.equals("股票")){
				content_url="http://finance.sina.cn/?sa=d13t60v512&vt=4&clicktime=1410501510901&userid=user141050151090128631141129881144";
			}else{
				content_url="http://wap.vendor.example";
			}
		} else {
			Log.e(TAG, "web_url不为空执行");
			content_url = web_url;
		}
		mWebView.loadUrl(content_url);
	}

	/*
	 * 单页的onback监听器
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is only consumed when the WebView has history; otherwise default handling closes
		// the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * 销毁时隐藏并销毁webview
	 */
	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			// Hides the view before destroy so it is not drawn while being torn down.
			mWebView.setVisibility(View.GONE);
			mWebView.destroy();// 清除掉Webview
		}
		super.onDestroy();
	}

	/*
	 * onPause执行的方法，暂停时重新加载webview
	 */
	@Override
	protected void onPause() {
		if (mWebView != null) {
			// Reloads the page each time the activity pauses, so the page state is reset when the
			// user comes back.
			mWebView.reload();
		}
		super.onPause();
	}

	/*
	 * 界面显示，其位置在onCreate函数执行之后
	 */
	private void InitView() {
		/*
		 * 找到控件
		 */
		mWebViewWithProgress = (WebViewWithProgress) findViewById(R.id.detail_webview);
		// All settings below go to the inner WebView that the wrapper returns, not to the wrapper
		// itself.
		mWebView = mWebViewWithProgress.getWebView();
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings settings = mWebView.getSettings();
		// 开启dom存储
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptEnabled(true);
		settings.setSavePassword(false);
		settings.setAllowFileAccess(true);
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);
		// Unlike the article page, pinch zoom is switched on here.
		settings.setBuiltInZoomControls(true);
		// settings.setAppCacheEnabled(false); no longer in the SDK: app cache is always off
		// 插件设置
		settings.setPluginState(WebSettings.PluginState.ON);
		// settings.setPluginsEnabled(true); no longer in the SDK: plugins are gone
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.setWebChromeClient(new WebChromeClient() {
			// 加载界面
			@Override
			public View getVideoLoadingProgressView() {
				return super.getVideoLoadingProgressView();
			}

			// 加载完成后隐藏进度条
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// The bars are only hidden at 100; each is null-checked since the wrapper's fields
				// may be unset.
				if(progress==100){
					if(mWebViewWithProgress.progressBar!=null){
						mWebViewWithProgress.progressBar.setVisibility(View.GONE);
					}
					if(mWebViewWithProgress.progressBar_circle!=null){
						mWebViewWithProgress.progressBar_circle.setVisibility(View.GONE);
					}
					
				}	
			}

		});
		// 返回按钮和顶部的标题文本
		back_img = (ImageButton) findViewById(R.id.back_img);
		back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mWebView) {
					if (mWebView.canGoBack()) {
						mWebView.goBack();// 如果webview可以返回,则继续返回
					} else {
						// After this, mWebView is null, so the button does nothing more and
						// onDestroy and onPause skip their WebView calls.
						mWebView = null;
						finish();
					}
				}
			}
		});
		top_layout=(RelativeLayout)findViewById(R.id.top_layout);
		top_title = (TextView) findViewById(R.id.top_title);
		// A null or empty title leaves the layout's default text.
		if (web_title != null && !web_title.equals("")) {
			top_title.setText(web_title);
		}
		// An empty title hides the whole top bar.
		if(web_title.equals("")){
			top_layout.setVisibility(View.GONE);
		}
		// The load runs last, so the settings and chrome client are in place first.
		LoadUrlContent();
	}
}
