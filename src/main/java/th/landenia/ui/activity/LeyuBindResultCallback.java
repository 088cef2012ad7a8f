package th.landenia.ui.activity;

import android.text.TextUtils;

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
        String message = activity.getString(2131361795);
        activity.showErrorToast(message, 2131099700);
    }

    @Override
    public void onSuccess(int responseCode, Object object) {
        if (responseCode == 20) {
            String token = (String) object;
            activity.loginWithAccessToken(token);
        }
        else if (responseCode == 21) {
            RecordInfo userInfo = (RecordInfo) object;
            activity.accessToken = String.valueOf(userInfo.id);
            activity.bindLeyuAccount(userInfo);
        }
        else if (responseCode == 22) {
            activity.dismissProgressDialog();
            String successMsg = activity.getString(2131362016);
            activity.showToast(successMsg, 2131099700);
            activity.nameEdit.setText("");
            activity.passwordEdit.setText("");
            activity.nameEdit
                    .setCompoundDrawablesWithIntrinsicBounds(2130837604, 0, 0, 0);
            activity.currentUser.leyuId = activity.accessToken;
        }
    }

    @Override
    public void onFailure(int responseCode, String message) {
        activity.dismissProgressDialog();
        String errorMsg =
                TextUtils.isEmpty(message) ? activity.getString(2131362015) : message;
        activity.showToast(errorMsg, 2131099700);
    }

    @Override
    public void onStart(int responseCode) {
        activity.showProgressDialog(activity.getString(2131361885), true);
    }

}
