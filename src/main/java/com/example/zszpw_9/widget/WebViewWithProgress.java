/*
 * FrameLayout that stacks a full-size WebView under two progress indicators: a thin horizontal bar
 * pinned to the top and a spinner in the centre. The WebChromeClient feeds page load progress into
 * the bar and shows both indicators while progress is below 100, hiding them at 100. Callers load
 * pages through getWebView(); the bars are public fields.
 */
package com.example.zszpw_9.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 带加载进度的WebView:顶部一条横向进度条,中间一个圆形进度条,加载完成后都隐藏
 */
public class WebViewWithProgress extends FrameLayout {

	private WebView webView;
	public ProgressBar progressBar;
	public ProgressBar progressBar_circle;

	public WebViewWithProgress(Context context) {
		super(context);
		init(context);
	}

	public WebViewWithProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		webView = new WebView(context);
		// Added first so the progress bars added afterwards draw on top of it.
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// The WebChromeClient reports progress as 0 to 100, so the bar's maximum matches it
		// directly.
		progressBar.setMax(100);
		// Converts 3dp to pixels; on a density-2 screen this is 6 px.
		int height = (int) (3 * getResources().getDisplayMetrics().density);
		addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.TOP));

		progressBar_circle = new ProgressBar(context);
		addView(progressBar_circle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Both indicators share one visibility: any value from 0 to 99 shows them, and
				// exactly 100 hides them with GONE.
				int visibility = newProgress < 100 ? View.VISIBLE : View.GONE;
				progressBar.setProgress(newProgress);
				progressBar.setVisibility(visibility);
				progressBar_circle.setVisibility(visibility);
			}
		});
	}

	public WebView getWebView() {
		return webView;
	}
}
