// Stand-in for the pull-to-refresh widget library (not on any registry): written from this app's callers only.
package com.jingchen.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that can be pulled down at its top, and pulled up at its bottom while
 * setCan_shangla(true) (the default).
 */
public class PullableListView extends ListView implements Pullable {

	private boolean can_shangla = true;

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 是否可以上拉加载
	public void setCan_shangla(boolean can_shangla) {
		this.can_shangla = can_shangla;
	}

	@Override
	public boolean canPullDown() {
		return getChildCount() == 0
				|| (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean canPullUp() {
		if (!can_shangla) {
			return false;
		}
		return getChildCount() == 0
				|| (getLastVisiblePosition() == getCount() - 1
						&& getChildAt(getChildCount() - 1).getBottom() <= getHeight());
	}
}
