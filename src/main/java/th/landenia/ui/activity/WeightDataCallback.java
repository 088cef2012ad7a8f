/*
 * Shows the weight evaluation result. The StatInfo returned by the request goes to
 * showWeightResult after the progress dialog closes. A failure always shows the generic
 * request_failed text and drops any message from the server.
 */
package th.landenia.ui.activity;

import th.landenia.R;
import th.landenia.callback.ResultCallback;
import th.landenia.model.StatInfo;

class WeightDataCallback extends ResultCallback<StatInfo> {

    final WeightEvaluteActivity activity;

    WeightDataCallback(WeightEvaluteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkError(int requestType) {
        String message = activity.getString(R.string.network_unavaliable);
        // The network error path leaves closing the progress dialog to other code.
        activity.showErrorToast(message, R.id.weight_evalute_content);
    }

    @Override
    public void onStart(int requestType) {
        String message = activity.getString(R.string.request_ing);
        activity.showProgressDialog(message, true);
    }

    @Override
    public void onSuccess(int requestType, StatInfo data) {
        activity.dismissProgressDialog();

        activity.showWeightResult(data);
    }

    @Override
    public void onFailure(int requestType, String message) {
        activity.dismissProgressDialog();

        message = activity.getString(R.string.request_failed);

        activity.showErrorToast(message, R.id.weight_evalute_content);
    }
}
