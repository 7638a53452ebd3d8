// Stand-in for the pull-to-refresh widget library (not on any registry): written from this app's callers only.
package com.jingchen.pulltorefresh.pullableview;

/**
 * What PullToRefreshLayout asks its content: whether a drag down (content at its top) or a drag
 * up (content at its bottom) may pull it.
 */
public interface Pullable {
	boolean canPullDown();

	boolean canPullUp();
}
