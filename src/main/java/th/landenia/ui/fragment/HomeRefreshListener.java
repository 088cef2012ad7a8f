/*
 * Turns a pull-to-refresh gesture into a call to the home fragment's loadRecords.
 */
package th.landenia.ui.fragment;

import th.landenia.ui.widget.swiperefreshlayout.OnRefreshListener;

/**
 * 刷新点击监听器
 * 
 */
class HomeRefreshListener implements OnRefreshListener {
	final HomeFragment fragment;

	HomeRefreshListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.loadRecords();
	}

}
