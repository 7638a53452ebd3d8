/*
 * Gallery that can advance itself to the next item on a fixed delay. One Runnable is posted on the
 * view's own message queue and reposts itself while autoScroll is on. Turning auto-scroll on, or
 * attaching to a window, restarts the timer; detaching cancels it.
 */
package com.example.zszpw_9.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 广告轮播图:开启自动滚动后每隔几秒切换到下一张
 */
public class BannerGallery extends Gallery {

	/** 自动切换的间隔(毫秒) */
	private static final int SCROLL_DELAY = 4000;

	private boolean autoScroll;

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			if (!autoScroll) {
				return;
			}
			// At the last item the selection stays put, but the task still reposts itself, so it
			// keeps ticking without wrapping to the first item.
			int next = getSelectedItemPosition() + 1;
			if (next < getCount()) {
				setSelection(next);
			}
			postDelayed(this, SCROLL_DELAY);
		}
	};

	public BannerGallery(Context context) {
		super(context);
	}

	public BannerGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAutoScroll(boolean autoScroll) {
		this.autoScroll = autoScroll;
		// Removing first keeps repeated calls from stacking several pending tasks, which would
		// make the banner advance more than once per interval.
		removeCallbacks(scrollTask);
		if (autoScroll) {
			postDelayed(scrollTask, SCROLL_DELAY);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		removeCallbacks(scrollTask);
		if (autoScroll) {
			postDelayed(scrollTask, SCROLL_DELAY);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling on detach stops a hidden banner from rescheduling itself forever.
		removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}
}
