package th.landenia.ui.activity;

import android.text.TextUtils;

import th.landenia.callback.ResultCallback;
import th.landenia.manager.UserManager;
import th.landenia.model.UserInfo;
import th.landenia.util.PrefStore;

class LoginDataCallback extends ResultCallback<UserInfo> {

    final LoginActivity activity;

    LoginDataCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int responseCode) {
        activity.dismissProgressDialog();
        String message = activity.getString(2131361795);
        activity.showErrorToast(message, 2131099705);
    }

    @Override
    public void onFailure(int responseCode, String message) {
        activity.dismissProgressDialog();
        String errorMsg =
                TextUtils.isEmpty(message) ? activity.getString(2131361819) : message;
        activity.showErrorToast(errorMsg, 2131099705);
    }

    @Override
    public void onSuccess(int responseCode, UserInfo userInfo) {
        activity.dismissProgressDialog();

        String username = activity.getTrimmedText(activity.usernameEdit);
        String password = activity.getTrimmedText(activity.passwordEdit);
        userInfo.setUsername(username);
        userInfo.setPassword(password);
        UserManager.getInstance().setCurrentUser(userInfo);

        PrefStore.putValue("config_username", username);
        PrefStore.putValue("config_password", password);
        activity.jumpAfterLogin(activity, userInfo);
    }

    @Override
    public void onStart(int responseCode) {
        activity.showProgressDialog(activity.getString(2131361814), true);
    }

}
