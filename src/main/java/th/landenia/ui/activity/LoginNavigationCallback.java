/*
 * Title bar listener for the login screen whose right button opens RegisterActivity with the
 * push_action extra; the left button is not overridden here.
 */
package th.landenia.ui.activity;

import th.landenia.callback.TitleBarListener;

class LoginNavigationCallback extends TitleBarListener {

    final LoginActivity activity;

    LoginNavigationCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick() {
        activity.startActivityWithPush(activity, RegisterActivity.class);
    }

}
