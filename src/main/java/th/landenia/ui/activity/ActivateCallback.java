/*
 * Takes the bracelet activation screen through an activation request. It opens a progress dialog
 * on start, then either shows a success toast and moves to HomeActivity, or shows an error toast.
 * The request type is never checked, so every request handled here follows the same path.
 */
package th.landenia.ui.activity;

import th.landenia.R;
import th.landenia.callback.ResultCallback;

class ActivateCallback extends ResultCallback<Boolean> {

    final ActivateBraceletActivity activity;

    ActivateCallback(ActivateBraceletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkError(int requestType) {
        // The dialog opened in onStart is also closed on a network error, so it does not stay on
        // screen.
        activity.dismissProgressDialog();

        String message = activity.getString(R.string.network_unavaliable);
        activity.showErrorToast(message, R.id.bracelet_activate_content);
    }

    @Override
    public void onStart(int requestType) {
        String message = activity.getString(R.string.request_ing);
        activity.showProgressDialog(message, true);
    }

    @Override
    public void onSuccess(int requestType, Boolean data) {
        activity.dismissProgressDialog();

        String message = activity.getString(R.string.bracelet_activate_successed);
        activity.showToast(message, R.id.bracelet_activate_content);

        activity.startActivityWithPush(activity, HomeActivity.class);
    }

    @Override
    public void onFailure(int requestType, String message) {
        activity.dismissProgressDialog();

        // The server's message is ignored; the user always sees the fixed activation-failed text.
        String errorMsg = activity.getString(R.string.bracelet_activate_failed);
        activity.showErrorToast(errorMsg, R.id.bracelet_activate_content);
    }
}
