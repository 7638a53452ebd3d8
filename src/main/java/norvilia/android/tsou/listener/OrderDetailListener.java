/*
 * Callback reporting which order row's order-details button was tapped, by position.
 */
package norvilia.android.tsou.listener;

/**
 * 订单列表项的查看订单详情按钮被点击
 */
public interface OrderDetailListener {

	void onClickCheckOrderDetail(Integer position);
}
