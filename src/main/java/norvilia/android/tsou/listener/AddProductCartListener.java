/*
 * Callback reporting which list row's add-to-cart button was tapped, by position.
 */
package norvilia.android.tsou.listener;

/**
 * 列表项的加入购物车按钮被点击
 */
public interface AddProductCartListener {

	void OnClickAddPruductToCart(Integer position);
}
