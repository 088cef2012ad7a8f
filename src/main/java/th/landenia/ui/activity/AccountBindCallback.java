package th.landenia.ui.activity;

import android.view.View;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.FrontiaUser;

import th.landenia.callback.ResultCallback;

class AccountBindCallback extends ResultCallback<Boolean> {

    final T9SetActivity activity;

    AccountBindCallback(T9SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkError(int requestTag) {
        String message = activity.getString(2131361795);
        activity.showErrorToast(message, 2131099756);
    }

    @Override
    public void onStart(int requestTag) {
        if (requestTag == 19) {
            String message = activity.getString(2131361885);
            activity.showProgressDialog(message, true);
        }
    }

    @Override
    public void onSuccess(int requestTag, Boolean data) {
        activity.dismissProgressDialog();

        if (requestTag == 19) {
            String message = activity.getString(2131361887);
            activity.showToast(message, 2131099756);

            activity.bindStatusView.setVisibility(View.GONE);

            FrontiaUser frontiaUser = (FrontiaUser)Frontia.getCurrentAccount();
            activity.userInfo.setBaiduId(frontiaUser.getId());
        }
    }

    @Override
    public void onFailure(int requestTag, String message) {
        activity.dismissProgressDialog();

        if (requestTag == 19) {
            String bindError = activity.getString(2131361886);
            activity.showErrorToast(bindError, 2131099756);
        }
        else if (requestTag == 23) {
            String pushCloseError = activity.getString(2131361888);
            activity.showErrorToast(pushCloseError, 2131099756);

            activity.pushEnabled = !activity.pushEnabled;
            Boolean curChecked = activity.pushEnabled;
            activity.pushReverting = true;
            activity.switchButton.setChecked(curChecked);
            activity.pushReverting = false;
        }
    }
}
