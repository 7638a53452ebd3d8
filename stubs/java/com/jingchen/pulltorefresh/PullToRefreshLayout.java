// Stand-in for the pull-to-refresh widget library (not on any registry): written from this app's callers only.
package com.jingchen.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.jingchen.pulltorefresh.pullableview.Pullable;

/**
 * Wraps a PullableListView or PullableGridView. A drag down while the content is at its top, or
 * a drag up while it is at its bottom (when the content allows it), moves the content by half the
 * finger distance (scrollTo on this layout). Released past PULL_DISTANCE dp, the content stays
 * there and the listener is called; refreshFinish/loadmoreFinish put it back.
 */
public class PullToRefreshLayout extends RelativeLayout {

	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	private static final int PULL_DISTANCE = 50;

	private static final int IDLE = 0;
	private static final int REFRESHING = 1;
	private static final int LOADING = 2;

	private OnRefreshListener mListener;
	private int state = IDLE;
	// 1 while pulling down, -1 while pulling up, 0 otherwise
	private int pullDirection = 0;
	private float downY, lastY;
	private float offset;
	private final int touchSlop;
	private final int pullDistance;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = (int) (PULL_DISTANCE * context.getResources().getDisplayMetrics().density);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public void refreshFinish(int refreshResult) {
		if (state == REFRESHING) {
			state = IDLE;
			scrollTo(0, 0);
		}
	}

	public void loadmoreFinish(int refreshResult) {
		if (state == LOADING) {
			state = IDLE;
			scrollTo(0, 0);
		}
	}

	private Pullable getPullable() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof Pullable) {
				return (Pullable) child;
			}
		}
		return null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = y;
			lastY = y;
			pullDirection = 0;
			offset = 0;
			super.dispatchTouchEvent(ev);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pullDirection == 0 && state == IDLE) {
				Pullable pullable = getPullable();
				if (pullable != null) {
					float dy = y - downY;
					if (dy > touchSlop && pullable.canPullDown()) {
						pullDirection = 1;
					} else if (dy < -touchSlop && pullable.canPullUp()) {
						pullDirection = -1;
					}
					if (pullDirection != 0) {
						// the content stops following this gesture
						MotionEvent cancel = MotionEvent.obtain(ev);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						super.dispatchTouchEvent(cancel);
						cancel.recycle();
					}
				}
			}
			if (pullDirection != 0) {
				offset += (y - lastY) / 2;
				if (offset * pullDirection < 0) {
					offset = 0;
				}
				scrollTo(0, (int) -offset);
				lastY = y;
				return true;
			}
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pullDirection != 0) {
				int direction = pullDirection;
				pullDirection = 0;
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(offset) >= pullDistance) {
					scrollTo(0, -direction * pullDistance);
					state = direction > 0 ? REFRESHING : LOADING;
					if (mListener != null) {
						if (direction > 0) {
							mListener.onRefresh(this);
						} else {
							mListener.onLoadMore(this);
						}
					}
				} else {
					scrollTo(0, 0);
				}
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
