/*
 * Callback reporting which address row's delete button was tapped, by position.
 */
package norvilia.android.tsou.listener;

/**
 * 收货地址列表项的删除按钮被点击
 */
public interface DeleteUserReceiveListener {

	void onClickDeleteUserReceive(Integer position);
}
