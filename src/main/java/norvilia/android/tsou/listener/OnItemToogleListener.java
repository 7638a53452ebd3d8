/*
 * Callback reporting which category row was expanded or collapsed, by position.
 */
package norvilia.android.tsou.listener;

/**
 * 分类列表项被展开或收起
 */
public interface OnItemToogleListener {

	void OnItemToogle(Integer position);
}
