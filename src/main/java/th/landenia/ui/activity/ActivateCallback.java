package th.landenia.ui.activity;

import th.landenia.callback.ResultCallback;

class ActivateCallback extends ResultCallback<Boolean> {

    final ActivateBraceletActivity activity;

    ActivateCallback(ActivateBraceletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkError(int requestType) {
        activity.dismissProgressDialog();

        String message = activity.getString(2131361795);
        activity.showErrorToast(message, 2131099663);
    }

    @Override
    public void onStart(int requestType) {
        String message = activity.getString(2131361796);
        activity.showProgressDialog(message, true);
    }

    @Override
    public void onSuccess(int requestType, Boolean data) {
        activity.dismissProgressDialog();

        String message = activity.getString(2131361806);
        activity.showToast(message, 2131099663);

        activity.startActivityWithPush(activity, HomeActivity.class);
    }

    @Override
    public void onFailure(int requestType, String message) {
        activity.dismissProgressDialog();

        String message2 = activity.getString(2131361807);
        activity.showErrorToast(message2, 2131099663);
    }
}
