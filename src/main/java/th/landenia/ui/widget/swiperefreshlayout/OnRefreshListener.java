/*
 * Callback that runs when a released pull starts a refresh.
 */
package th.landenia.ui.widget.swiperefreshlayout;

/**
 * 下拉刷新回调
 */
public interface OnRefreshListener {
    void onRefresh();
}
