/*
 * Reacts to request results for T9SetActivity with progress dialogs, toasts and state changes. Tag
 * 19 drives the account bind, and tag 23 only has a failure path, which rolls the push switch
 * back. A successful bind hides the bind prompt and copies the Frontia current account id into the
 * activity's userInfo.
 */
package th.landenia.ui.activity;

import android.view.View;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.FrontiaUser;

import th.landenia.R;
import th.landenia.callback.ResultCallback;

class AccountBindCallback extends ResultCallback<Boolean> {

    final T9SetActivity activity;

    AccountBindCallback(T9SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkError(int requestTag) {
        String message = activity.getString(R.string.network_unavaliable);
        activity.showErrorToast(message, R.id.set_content);
    }

    @Override
    public void onStart(int requestTag) {
        // Only tag 19 opens a progress dialog; every other tag starts without one.
        if (requestTag == 19) {
            String message = activity.getString(R.string.set_bind_ing);
            activity.showProgressDialog(message, true);
        }
    }

    @Override
    public void onSuccess(int requestTag, Boolean data) {
        activity.dismissProgressDialog();

        if (requestTag == 19) {
            String message = activity.getString(R.string.set_bind_successed);
            activity.showToast(message, R.id.set_content);

            activity.bindStatusView.setVisibility(View.GONE);

            // Reads Frontia's current account, which FrontiaAuthListener stores with
            // setCurrentAccount just before it calls bindBaiduAccount.
            FrontiaUser frontiaUser = (FrontiaUser)Frontia.getCurrentAccount();
            activity.userInfo.setBaiduId(frontiaUser.getId());
        }
    }

    @Override
    public void onFailure(int requestTag, String message) {
        activity.dismissProgressDialog();

        if (requestTag == 19) {
            String bindError = activity.getString(R.string.set_bind_failed);
            activity.showErrorToast(bindError, R.id.set_content);
        }
        else if (requestTag == 23) {
            String pushCloseError = activity.getString(R.string.set_push_status_failed);
            activity.showErrorToast(pushCloseError, R.id.set_content);

            // The push change failed, so the flag flips back to its earlier value and the switch
            // is set to match. pushReverting is true only while setChecked runs, which marks the
            // change that call causes as a rollback.
            activity.pushEnabled = !activity.pushEnabled;
            activity.pushReverting = true;
            activity.switchButton.setChecked(activity.pushEnabled);
            activity.pushReverting = false;
        }
    }
}
