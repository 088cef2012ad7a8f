/*
 * Chains the steps of a data upload by request code. A success for request 11 starts the sleep
 * upload through the fragment, and a success for request 12 resets the band over BLE. Both error
 * paths dismiss the progress dialog and show an error toast.
 */
package th.landenia.ui.fragment;

import android.text.TextUtils;

import th.landenia.R;
import th.landenia.ble.BleCommands;
import th.landenia.callback.ResultCallback;

/**
 * 数据同步结果回调
 * 
 */
class DataSyncCallback extends ResultCallback<String> {
	final DataSyncFragment fragment;

	DataSyncCallback(DataSyncFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int reqCode, String data) {
		handleCommand(reqCode, data);
	}

	@Override
	public void onNetworkError(int reqCode) {
		fragment.activity.dismissProgressDialog();
		String msg = fragment.getString(R.string.network_error);
		fragment.activity.showErrorToast(msg, R.id.login_content);
	}

	@Override
	public void onServerError(int reqCode, String errorMsg) {
		fragment.activity.dismissProgressDialog();
		String msg = fragment.activity.getString(R.string.data_sync_failed);
		// A null or empty server message is replaced by the data_sync_failed text.
		if (TextUtils.isEmpty(errorMsg)) {
			errorMsg = msg;
		}
		fragment.activity.showErrorToast(errorMsg, R.id.upload_content);
	}

	/**
	 * Any other code is ignored, and neither branch dismisses the progress dialog.
	 */
	public void handleCommand(int command, String data) {
		if (command == 11) {
			fragment.uploadSleep();
		} else if (command == 12) {
			BleCommands.resetDevice();
		}
	}
}
