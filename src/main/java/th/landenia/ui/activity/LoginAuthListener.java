/*
 * Receives the outcome of the Baidu authorization started from the login screen. On success it
 * makes the user Frontia's current account and logs in with that user's id. On failure it shows
 * the returned message as an error toast, and a cancel does nothing.
 */
package th.landenia.ui.activity;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.FrontiaUser;
import com.baidu.frontia.api.FrontiaAuthorizationListener.AuthorizationListener;

import th.landenia.R;

class LoginAuthListener implements AuthorizationListener {

    final LoginActivity activity;

    LoginAuthListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFailure(int errorCode, String message) {
        activity.showErrorToast(message, R.id.login_content);
    }

    @Override
    public void onSuccess(FrontiaUser user) {
        // Set before logging in so that LoginBaiduCallback can read this account back through
        // Frontia.getCurrentAccount when it sends the user to register.
        Frontia.setCurrentAccount(user);
        String userID = user.getId();
        activity.loginWithBdUid(userID);
    }

}
