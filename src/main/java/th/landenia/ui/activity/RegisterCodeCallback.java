/*
 * Drives the registration screen through a request for a verification code. It shows a progress
 * dialog while the request runs. On success it opens the verification screen with the phone,
 * password and Baidu id; on failure it shows an error toast.
 */
package th.landenia.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import th.landenia.R;
import th.landenia.callback.ResultCallback;

class RegisterCodeCallback extends ResultCallback<Integer> {

    final RegisterActivity activity;

    RegisterCodeCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkError(int requestType) {
        String message = activity.getString(R.string.network_unavaliable);
        activity.showErrorToast(message, R.id.register_content);
    }

    @Override
    public void onStart(int requestType) {
        String message = activity.getString(R.string.request_ing);
        activity.showProgressDialog(message, true);
    }

    @Override
    public void onSuccess(int requestType, Integer code) {
        activity.dismissProgressDialog();

        String message = activity.getString(R.string.register_code_successed);
        activity.showToast(message, R.id.register_content);

        Bundle bundle = new Bundle();
        // These are read from the fields now, after the reply, not as they were when the request
        // was sent.
        bundle.putString("phone", activity.getTrimmedText(activity.phoneEdit));
        bundle.putString("pwd", activity.getTrimmedText(activity.passwordEdit));
        // Passed through from this screen's own Intent; it is null when the screen was started
        // without one.
        bundle.putString("baidu_id", activity.getIntent().getStringExtra("baidu_id"));

        activity.startActivityWithBundle(activity, ValificationCodeActivity.class, bundle);

        activity.passwordEdit.setText("");
    }

    @Override
    public void onFailure(int requestType, String message) {
        activity.dismissProgressDialog();

        // Null or empty server text falls back to the stock failure message.
        if (TextUtils.isEmpty(message)) {
            message = activity.getString(R.string.register_code_failed);
        }
        activity.showErrorToast(message, R.id.register_content);
    }
}
