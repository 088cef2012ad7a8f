/*
 * Handles a Bluetooth timeout during activation by closing the progress dialog and showing the
 * delay message. The timeout id goes where the other callbacks pass a content view id.
 */
package th.landenia.ui.activity;

import th.landenia.R;
import th.landenia.callback.BleCallback;

class ActivateFailListener implements BleCallback {

    final ActivateBraceletActivity activity;

    ActivateFailListener(ActivateBraceletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeout(int timeoutId) {
        activity.dismissProgressDialog();

        String message = activity.getString(R.string.ble_delay);
        activity.showErrorToast(message, timeoutId);
    }
}
