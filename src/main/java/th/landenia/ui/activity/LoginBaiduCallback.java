/*
 * Handles replies to the Baidu login requests from the login screen, told apart by response code.
 * Code 2 ends with a success toast. For code 17 the Boolean says whether the Baidu account is
 * registered: if it is, the activity goes on with loginWithBaiduAccount. If not, the Baidu id is
 * handed to RegisterActivity and the stored Frontia authorization is cleared.
 */
package th.landenia.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.FrontiaUser;

import th.landenia.R;
import th.landenia.callback.ResultCallback;

class LoginBaiduCallback extends ResultCallback<Boolean> {

    final LoginActivity activity;

    LoginBaiduCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int responseCode) {
        String message = activity.getString(R.string.network_unavaliable);
        activity.showErrorToast(message, R.id.login_content);
    }

    @Override
    public void onSuccess(int responseCode, Boolean isRegister) {
        if (responseCode == 2) {
            activity.dismissProgressDialog();
            String successMsg = activity.getString(R.string.login_pwd_successful);
            activity.showToast(successMsg, R.id.login_content);
        }
        else if (responseCode == 17) {
            // Auto-unboxing, so a null isRegister here would throw a NullPointerException.
            if (isRegister) {
                // The progress dialog is left up for the follow-on request.
                activity.loginWithBaiduAccount();
            }
            else {
                activity.dismissProgressDialog();

                // Reads back the account that LoginAuthListener.onSuccess set; the cast assumes it
                // is a FrontiaUser.
                FrontiaUser currentAccount = (FrontiaUser) Frontia.getCurrentAccount();
                String userID = currentAccount.getId();
                Bundle extras = new Bundle();
                extras.putString("baidu_id", userID);
                activity.startActivityWithBundle(activity, RegisterActivity.class, extras);
                // Runs after the register screen has been started with the id, so the id has
                // already been copied into the extras.
                Frontia.getAuthorization().clearAllAuthorizationInfos();
            }
        }
    }

    @Override
    public void onFailure(int responseCode, String message) {
        activity.dismissProgressDialog();
        // This parses as (code 2 and blank message) ? default text : message. For any other code a
        // blank message is shown as is, so code 17 with empty text shows an empty toast.
        String errorMsg = responseCode == 2
                && TextUtils.isEmpty(message) ? activity
                .getString(R.string.login_pwd_failed) : message;
        activity.showErrorToast(errorMsg, R.id.login_content);
    }

    @Override
    public void onStart(int responseCode) {
        activity.showProgressDialog(activity.getString(R.string.request_ing), true);
    }

}
