/*
 * Shows one article in a WebView with a back button and a title bar. onCreate reads the launching
 * Intent's extras and binds the views. If the network check passes, it then shows a progress
 * overlay and runs a LoadUrlContent task on the UI thread. The task picks the URL and installs a
 * WebViewClient. That client's callbacks share runcount so the overlay shows on the first load
 * event and hides when a page finishes.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import norvilia.android.tsou.task.Task;
import norvilia.android.tsou.task.TaskManager;
import norvilia.android.tsou.tuils.NetUtils;

/**
 * 文章内容的详情页面
 * */
public class SingleContentDetailActivity extends Activity {
	private static final String TAG="SingleContentDetailActivity";
	private WebView wv_web;//webview文本框
	private ImageButton back_img;//返回按钮
	private TextView top_title;
	private String content_url = "";
	private TaskManager taskmanager;
	private RelativeLayout progress_bar_layout;
	private String  program_title;
	private int web_type;
	private int content_id;
	/**
	 * Counts load events since the last onPageFinished, which resets it to 0; both
	 * shouldOverrideUrlLoading and onPageStarted increment it, and the overlay is only forced
	 * visible when the count reaches 1.
	 */
	int runcount=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_single_content_detail);
		// Order matters: InitView reads program_title, so the extras must be read first, and
		// SetData uses progress_bar_layout and wv_web bound by InitView.
		InitGloableTools();
		InitView();
		SetData();
	}

	private void SetData() {
		if (NetUtils.isConnect(SingleContentDetailActivity.this)) {
			progress_bar_layout.setVisibility(View.VISIBLE);
			// Task is passed as a Runnable, so the load runs on the UI thread, where WebView calls
			// must be made.
			runOnUiThread(
					new LoadUrlContent(Task.TASK_PRIORITY_HEIGHT));
		} else {
			// With no connection nothing is loaded; the user only sees this short toast.
			Toast.makeText(this, "网络出现问题,请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	
	private void InitView() {
		wv_web=(WebView)this.findViewById(R.id.wv_web);
    	// Color 0 is fully transparent, so the layout behind the WebView shows through.
    	wv_web.setBackgroundColor(0);
        wv_web.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        wv_web.getSettings().setJavaScriptEnabled(true);
        WebSettings settings = wv_web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        // Pages may open file URLs, but scripts running from a file URL can read neither other
        // files nor other origins.
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setBuiltInZoomControls(false);
        //进度条
    	progress_bar_layout=(RelativeLayout)findViewById(R.id.progress_bar_layout);
    	//返回按钮和顶部的标题文本
    	back_img=(ImageButton)findViewById(R.id.back_img);
		back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != wv_web) {
					if (wv_web.canGoBack()) {
						wv_web.goBack();//如果webview可以返回,则继续返回
					} else {
						// Clearing wv_web makes any later tap do nothing, because the null check
						// guards the whole handler.
						wv_web = null;
						finish();
					}
				}
			}
		});
		top_title=(TextView)findViewById(R.id.top_title);
		// program_title comes from getString, so the launching Intent must put "program_title",
		// otherwise this equals call throws NullPointerException.
		if(!program_title.equals("")){
			top_title.setText(program_title);
		}
	}


	private void InitGloableTools() {
		Intent intent=this.getIntent();
		// The Intent must carry extras; an int key that is absent reads as 0.
		web_type=intent.getExtras().getInt("web_type");
		content_id=intent.getExtras().getInt("content_id");
		program_title=intent.getExtras().getString("program_title");
		content_url=intent.getExtras().getString("content_url");
		taskmanager=TaskManager.getInstance();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	class LoadUrlContent extends Task {

		public LoadUrlContent(int priority) {
			super(priority);
		}


		@Override
		protected void doTask() {
			String local_content_url;
			// Example: content_id -1 loads the passed content_url as is, while content_id 25
			// builds getContentById?content_id=25&door_id=4690.
			if(content_id==-1){
				local_content_url=content_url;
			}else{
				local_content_url="http://www.city-portal.example/getContentById?content_id="+content_id+"&door_id=4690";
			}
			wv_web.loadUrl(local_content_url);
			// The client is attached right after loadUrl, within the same UI-thread call.
			wv_web.setWebViewClient(new WebViewClient(){

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// tel: 链接交给拨号界面处理
			        runcount++;
			        // Example: tapping a normal link moves runcount from 0 to 1 and shows the
			        // overlay; the onPageStarted that follows makes it 2, so the overlay is not
			        // set again.
			        if(runcount==1&&!url.startsWith("tel:")&&!progress_bar_layout.isShown()){
			        	progress_bar_layout.setVisibility(View.VISIBLE);
			        }
					if (url.startsWith("tel:")) {
						String local_number = url.substring(
								url.indexOf(":") + 1, url.length());
						Log.e(TAG, "local_number=" + local_number);
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + local_number));
						startActivity(intent);
					} else {
						// Non-dial links are loaded in this same WebView rather than in a browser.
						view.loadUrl(url);
					}
					// Returning true tells the WebView the app has handled the URL; web_type 0
					// returns true, and any other value returns false, letting the WebView go on
					// loading it itself.
					return web_type == 0 ? true : false;
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					runcount++;
					super.onPageStarted(view, url, favicon);
					if(runcount==1){
						if(!progress_bar_layout.isShown()){
				        	progress_bar_layout.setVisibility(View.VISIBLE);
				        }
					}
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// Resetting here lets the next navigation count from 1 again and re-show the
					// overlay.
					runcount=0;
					if(progress_bar_layout.isShown()){
						progress_bar_layout.setVisibility(View.GONE);
			        }
				}
				
			});
		}

	}
	
}
