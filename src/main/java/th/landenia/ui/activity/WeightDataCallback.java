package th.landenia.ui.activity;

import th.landenia.callback.ResultCallback;
import th.landenia.model.StatInfo;

class WeightDataCallback extends ResultCallback<StatInfo> {

    final WeightEvaluteActivity activity;

    WeightDataCallback(WeightEvaluteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkError(int requestType) {
        String message = activity.getString(2131361795);
        activity.showErrorToast(message, 2131099789);
    }

    @Override
    public void onStart(int requestType) {
        String message = activity.getString(2131361796);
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

        message = activity.getString(2131361797);

        activity.showErrorToast(message, 2131099789);
    }
}
