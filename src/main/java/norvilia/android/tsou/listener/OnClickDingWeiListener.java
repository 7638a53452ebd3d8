/*
 * Callback reporting which company row's locate button was tapped, by position.
 */
package norvilia.android.tsou.listener;

/**
 * 企业列表项的定位按钮被点击
 */
public interface OnClickDingWeiListener {

	void onClickdingwei(Integer position);
}
