/*
 * Handles the height prediction request for HeightPredictActivity. On success the returned map
 * goes to HeightChartBuilder, and the intent it builds opens the chart screen. Failures and
 * network errors show toasts on the prediction layout.
 */
package th.landenia.ui.activity;

import android.content.Intent;

import java.util.Map;

import th.landenia.R;
import th.landenia.callback.ResultCallback;
import th.landenia.ui.chart.HeightChartBuilder;

class HeightPredictCallback extends ResultCallback<Map<String, Object>> {

    final HeightPredictActivity activity;

    HeightPredictCallback(HeightPredictActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkError(int requestType) {
        String message = activity.getString(R.string.network_unavaliable);
        activity.showErrorToast(message, R.id.height_predict_content);
    }

    @Override
    public void onStart(int requestType) {
        String message = activity.getString(R.string.request_ing);
        activity.showProgressDialog(message, true);
    }

    @Override
    public void onSuccess(int requestType, Map<String, Object> data) {
        activity.dismissProgressDialog();

        // The whole response map is handed to the builder unchanged, so the map's keys must be the
        // ones HeightChartBuilder reads.
        Intent heightIntent = new HeightChartBuilder(data).createIntent(activity);
        activity.startActivity(heightIntent);
    }

    @Override
    public void onFailure(int requestType, String message) {
        activity.dismissProgressDialog();

        // Any server message is replaced with the generic request_failed text, so the raw reason
        // never reaches the user.
        message = activity.getString(R.string.request_failed);

        activity.showErrorToast(message, R.id.height_predict_content);
    }
}
