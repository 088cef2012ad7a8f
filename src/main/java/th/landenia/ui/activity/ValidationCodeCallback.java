/*
 * After the verification code request succeeds, moves on to UserInfoActivity with the phone, the
 * password, user_info_type 2 and any baidu_id taken from this screen's own intent. It then clears
 * the code field, so the field is empty when the user returns. Every failure shows the fixed
 * validate_code_invalid message, whatever the server sent.
 */
package th.landenia.ui.activity;

import android.os.Bundle;

import th.landenia.R;
import th.landenia.callback.ResultCallback;

class ValidationCodeCallback extends ResultCallback<Integer> {

    final ValificationCodeActivity activity;

    ValidationCodeCallback(ValificationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkError(int requestType) {
        String message = activity.getString(R.string.network_unavaliable);
        activity.showErrorToast(message, R.id.login_content);
    }

    @Override
    public void onStart(int requestType) {
        String message = activity.getString(R.string.request_ing);
        activity.showProgressDialog(message, true);
    }

    @Override
    public void onSuccess(int requestType, Integer code) {
        activity.dismissProgressDialog();

        Bundle bundle = new Bundle();
        bundle.putString("phone", activity.phone);
        bundle.putString("pwd", activity.pwd);
        // The returned code value is not used; a success is enough to go on to UserInfoActivity.
        bundle.putInt("user_info_type", 2);
        // getStringExtra gives null when no baidu_id was passed, and that null is forwarded as it
        // is.
        bundle.putString("baidu_id", activity.getIntent().getStringExtra("baidu_id"));

        activity.startActivityWithBundle(activity, UserInfoActivity.class, bundle);

        activity.codeInput.setText("");
    }

    @Override
    public void onFailure(int requestType, String message) {
        activity.dismissProgressDialog();

        // The server's message is always replaced here.
        message = activity.getString(R.string.validate_code_invalid);
        activity.showErrorToast(message, R.id.validate_code_content);
    }
}
