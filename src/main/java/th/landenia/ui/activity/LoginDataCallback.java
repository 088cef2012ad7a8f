/*
 * Handles the username and password login request and manages its progress dialog and error
 * toasts. On success it fills the returned UserInfo with the typed credentials and makes it the
 * current user. It then saves the credentials in preferences and moves on through jumpAfterLogin.
 */
package th.landenia.ui.activity;

import android.text.TextUtils;

import th.landenia.R;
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
        String message = activity.getString(R.string.network_unavaliable);
        activity.showErrorToast(message, R.id.login_content);
    }

    @Override
    public void onFailure(int responseCode, String message) {
        activity.dismissProgressDialog();
        String errorMsg =
                TextUtils.isEmpty(message) ? activity.getString(R.string.login_error_all) : message;
        activity.showErrorToast(errorMsg, R.id.login_content);
    }

    @Override
    public void onSuccess(int responseCode, UserInfo userInfo) {
        activity.dismissProgressDialog();

        // The credentials are read from the fields again when the reply arrives, so whatever the
        // fields hold at that moment is what gets stored.
        String username = activity.getTrimmedText(activity.usernameEdit);
        String password = activity.getTrimmedText(activity.passwordEdit);
        userInfo.setUsername(username);
        userInfo.setPassword(password);
        UserManager.getInstance().setCurrentUser(userInfo);

        // Saved under config_username and config_password exactly as typed, after trimming.
        PrefStore.putValue("config_username", username);
        PrefStore.putValue("config_password", password);
        // Goes to HomeActivity when the user has a devId, and to ActivateBraceletActivity
        // otherwise.
        activity.jumpAfterLogin(activity, userInfo);
    }

    @Override
    public void onStart(int responseCode) {
        activity.showProgressDialog(activity.getString(R.string.login_prgressing), true);
    }

}
