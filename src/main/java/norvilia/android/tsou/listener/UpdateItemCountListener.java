/*
 * Callback for a cart row's count buttons, carrying a type code and the row position.
 */
package norvilia.android.tsou.listener;

/**
 * 购物车列表项的数量加减按钮被点击,type 0 为加,1 为减
 */
public interface UpdateItemCountListener {

	void OnClickUpdateItemCount(int type, int position);
}
