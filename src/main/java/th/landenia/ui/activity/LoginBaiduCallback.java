package th.landenia.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.FrontiaUser;

import th.landenia.callback.ResultCallback;

class LoginBaiduCallback extends ResultCallback<Boolean> {

    final LoginActivity activity;

    LoginBaiduCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int responseCode) {
        String message = activity.getString(2131361795);
        activity.showErrorToast(message, 2131099705);
    }

    @Override
    public void onSuccess(int responseCode, Boolean isRegister) {
        if (responseCode == 2) {
            activity.dismissProgressDialog();
            String successMsg = activity.getString(2131361815);
            activity.showToast(successMsg, 2131099705);
        }
        else if (responseCode == 17) {
            if (isRegister) {
                activity.loginWithBaiduAccount();
            }
            else {
                activity.dismissProgressDialog();

                FrontiaUser currentAccount = (FrontiaUser) Frontia.getCurrentAccount();
                String userID = currentAccount.getId();
                Bundle extras = new Bundle();
                extras.putString("baidu_id", userID);
                activity.startActivityWithBundle(activity, RegisterActivity.class, extras);
                Frontia.getAuthorization().clearAllAuthorizationInfos();
            }
        }
    }

    @Override
    public void onFailure(int responseCode, String message) {
        activity.dismissProgressDialog();
        String errorMsg = responseCode == 2
                && TextUtils.isEmpty(message) ? activity
                .getString(2131361816) : message;
        activity.showErrorToast(errorMsg, 2131099705);
    }

    @Override
    public void onStart(int responseCode) {
        activity.showProgressDialog(activity.getString(2131361796), true);
    }

}
