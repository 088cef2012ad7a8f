/*
 * Handles the fragment's BLE connect timeout: it closes the host activity's progress dialog and
 * shows a timeout error toast, using the timeout id as the anchor view id.
 */
package th.landenia.ui.fragment.base;

import th.landenia.callback.BleCallback;
import th.landenia.R;

/**
 * Fragment中使用的蓝牙连接回调函数
 */
class FragmentConnectCallback implements BleCallback
{
	final BaseFragment fragment;
	
	FragmentConnectCallback(BaseFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onTimeout(int timeoutId)
	{
		this.fragment.activity.dismissProgressDialog();
		String message = this.fragment.activity.getString(R.string.ble_connect_timeout);
		this.fragment.activity.showErrorToast(message, timeoutId);
	}
}
