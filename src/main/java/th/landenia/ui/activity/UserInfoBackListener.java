/*
 * Sends the title bar's back button on the user info screen to the activity's normal back
 * handling.
 */
package th.landenia.ui.activity;

import th.landenia.callback.TitleBarListener;

class UserInfoBackListener extends TitleBarListener {

    final UserInfoActivity activity;

    UserInfoBackListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        activity.onBackPressed();
    }
}
