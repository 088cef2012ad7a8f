/*
 * Receives every stage of the Leyu account binding flow and drives the bind screen's progress
 * dialog, toasts and form. One instance serves several requests, told apart by response code. Code
 * 20 passes a token to loginWithAccessToken, code 21 stores the returned record's id and calls
 * bindLeyuAccount, and code 22 ends the flow. Errors and failures dismiss the dialog and show a
 * toast.
 */
package th.landenia.ui.activity;

import android.text.TextUtils;

import th.landenia.R;
import th.landenia.callback.ResultCallback;
import th.landenia.model.RecordInfo;

class LeyuBindResultCallback extends ResultCallback<Object> {

    final LeyuBindActivity activity;

    LeyuBindResultCallback(LeyuBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int responseCode) {
        activity.dismissProgressDialog();
        String message = activity.getString(R.string.network_unavaliable);
        activity.showErrorToast(message, R.id.leyu_content);
    }

    @Override
    public void onSuccess(int responseCode, Object object) {
        if (responseCode == 20) {
            String token = (String) object;
            activity.loginWithAccessToken(token);
        }
        else if (responseCode == 21) {
            RecordInfo userInfo = (RecordInfo) object;
            // Kept on the activity so that the code 22 branch can copy it into the current user
            // once binding succeeds.
            activity.leyuId = String.valueOf(userInfo.id);
            activity.bindLeyuAccount(userInfo);
        }
        else if (responseCode == 22) {
            activity.dismissProgressDialog();
            String successMsg = activity.getString(R.string.leyu_bind_successed);
            activity.showToast(successMsg, R.id.leyu_content);
            // Clearing the text fires LeyuBindTextWatcher, which puts the error mark on the name
            // field. The call just below then replaces that with the plain account icon alone, so
            // the order of these steps matters.
            activity.nameEdit.setText("");
            activity.passwordEdit.setText("");
            activity.nameEdit
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.login_account_left, 0, 0, 0);
            activity.currentUser.leyuId = activity.leyuId;
        }
    }

    @Override
    public void onFailure(int responseCode, String message) {
        activity.dismissProgressDialog();
        // A blank server message falls back to the generic bind-failed string.
        String errorMsg =
                TextUtils.isEmpty(message) ? activity.getString(R.string.leyu_bind_failed) : message;
        activity.showToast(errorMsg, R.id.leyu_content);
    }

    @Override
    public void onStart(int responseCode) {
        // Only the dialog is shown here, and codes 20 and 21 leave it up. It stays on screen until
        // code 22, an error or a failure dismisses it.
        activity.showProgressDialog(activity.getString(R.string.set_bind_ing), true);
    }

}
