/*
 * Callback reporting a row position together with its checkbox's new checked state.
 */
package norvilia.android.tsou.listener;

/**
 * 列表项的选择框被勾选或取消
 */
public interface OnCheckCartItemListener {

	void onCheckCartItem(Integer position, boolean isChecked);
}
