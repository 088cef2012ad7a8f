/*
 * Receives the day records loaded for the home screen. Every outcome first stops the
 * pull-to-refresh spinner. Success stores the list in the DataCache singleton, clears the
 * need_refresh preference, shows a toast and redraws through bindRecords. Errors only show a toast
 * and leave the cache and the flag untouched.
 */
package th.landenia.ui.fragment;

import android.text.TextUtils;

import java.util.List;

import th.landenia.R;
import th.landenia.manager.DataCache;
import th.landenia.model.DayRecordInfo;
import th.landenia.callback.ResultCallback;
import th.landenia.util.PrefStore;

/**
 * 加载数据结果回调
 * 
 */
class HomeLoadCallback extends ResultCallback<List<DayRecordInfo>> {
	final HomeFragment fragment;

	HomeLoadCallback(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int reqCode, List<DayRecordInfo> data) {
		fragment.refreshLayout.setRefreshing(false);

		// 更新缓存数据
		DataCache.getInstance().setRecords(data);
		// 更新标记
		PrefStore.putValue("need_refresh", false);
		// 显示
		String msg = fragment.getString(R.string.load_ok);
		fragment.activity.showToast(msg, R.id.home_content);

		// This runs last, after the cache and the flag have been updated.
		fragment.bindRecords();
	}

	@Override
	public void onNetworkError(int reqCode) {
		fragment.refreshLayout.setRefreshing(false);
		String msg = fragment.getString(R.string.network_error);
		fragment.activity.showErrorToast(msg, R.id.home_content);
	}

	@Override
	public void onServerError(int reqCode, String errorMsg) {
		fragment.refreshLayout.setRefreshing(false);
		// A null or empty server message falls back to the server_error text.
		if (TextUtils.isEmpty(errorMsg)) {
			errorMsg = fragment.getString(R.string.server_error);
		}
		fragment.activity.showErrorToast(errorMsg, R.id.home_content);
	}
}
