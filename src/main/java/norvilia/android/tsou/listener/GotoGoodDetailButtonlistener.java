/*
 * Callback reporting which list row's view-details button was tapped, by position.
 */
package norvilia.android.tsou.listener;

/**
 * 列表项的查看详情按钮被点击
 */
public interface GotoGoodDetailButtonlistener {

	void onClickGotoGoodDetail(Integer position);
}
