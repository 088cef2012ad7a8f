package th.landenia.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import th.landenia.callback.ResultCallback;

class RegisterCallback2 extends ResultCallback<Integer> {

    final RegisterActivity activity;

    RegisterCallback2(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkError(int requestType) {
        String message = activity.getString(2131361795);
        activity.showErrorToast(message, 2131099724);
    }

    @Override
    public void onStart(int requestType) {
        String message = activity.getString(2131361796);
        activity.showProgressDialog(message, true);
    }

    @Override
    public void onSuccess(int requestType, Integer userId) {
        activity.dismissProgressDialog();

        String message = activity.getString(2131361834);
        activity.showToast(message, 2131099724);

        Bundle bundle = new Bundle();
        bundle.putString("phone", activity.getTrimmedText(activity.phoneEdit));
        bundle.putString("pwd", activity.getTrimmedText(activity.passwordEdit));
        bundle.putString("baidu_id", activity.getIntent().getStringExtra("baidu_id"));

        activity.startActivityWithBundle(activity, ValificationCodeActivity.class, bundle);

        activity.passwordEdit.setText("");
    }

    @Override
    public void onFailure(int requestType, String message) {
        activity.dismissProgressDialog();

        if (TextUtils.isEmpty(message)) {
            message = activity.getString(2131361833);
        }
        activity.showErrorToast(message, 2131099724);
    }
}
