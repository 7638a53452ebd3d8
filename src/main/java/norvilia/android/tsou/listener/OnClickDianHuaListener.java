/*
 * Callback reporting which company row's phone button was tapped, by position.
 */
package norvilia.android.tsou.listener;

/**
 * 企业列表项的电话按钮被点击
 */
public interface OnClickDianHuaListener {

	void onClickdianhua(Integer position);
}
