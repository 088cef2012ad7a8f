/*
 * Completes Frontia authorization for the settings screen. On success the user becomes Frontia's
 * current account, and its id, access token and expiry go to T9SetActivity.bindBaiduAccount. A
 * failure shows the library's error message, and a cancel does nothing.
 */
package th.landenia.ui.activity;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.FrontiaUser;
import com.baidu.frontia.api.FrontiaAuthorizationListener;

import th.landenia.R;

class FrontiaAuthListener implements FrontiaAuthorizationListener.AuthorizationListener {

    final T9SetActivity activity;

    FrontiaAuthListener(T9SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(FrontiaUser info) {
        // AccountBindCallback reads Frontia's current account after a successful tag 19 result, so
        // it has to be set before the bind starts.
        Frontia.setCurrentAccount(info);
        String uid = info.getId();
        String accessToken = info.getAccessToken();
        long expiresIn = info.getExpiresIn();

        activity.bindBaiduAccount(uid, accessToken, expiresIn);
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        activity.showErrorToast(errMsg, R.id.set_content);
    }

    @Override
    public void onCancel() {
    }
}
