// Stand-in for the pull-to-refresh widget library (not on any registry): written from this app's callers only.
package com.jingchen.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that can be pulled down at its top and up at its bottom while setOpen_flag(true)
 * (the default); setOpen_flag(false) turns both pulls off.
 */
public class PullableGridView extends GridView implements Pullable {

	private boolean open_flag = true;

	public PullableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOpen_flag(boolean open_flag) {
		this.open_flag = open_flag;
	}

	@Override
	public boolean canPullDown() {
		if (!open_flag) {
			return false;
		}
		return getChildCount() == 0
				|| (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean canPullUp() {
		if (!open_flag) {
			return false;
		}
		return getChildCount() == 0
				|| (getLastVisiblePosition() == getCount() - 1
						&& getChildAt(getChildCount() - 1).getBottom() <= getHeight());
	}
}
