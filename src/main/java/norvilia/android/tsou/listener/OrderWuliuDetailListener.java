/*
 * Callback reporting which order row's shipping-details button was tapped, by position.
 */
package norvilia.android.tsou.listener;

/**
 * 订单列表项的查看物流按钮被点击
 */
public interface OrderWuliuDetailListener {

	void onClickCheckWuliuDetail(Integer position);
}
