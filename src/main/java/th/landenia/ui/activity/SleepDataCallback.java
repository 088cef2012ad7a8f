/*
 * Merges sleep data fetched for SleepAnalysisActivity into its sleepCache, then redraws the
 * selected tab. Each key in the response replaces any earlier array for that key, and keys missing
 * from the response keep their cached value. A failure still refreshes the tab, so the tab shows
 * whatever the cache already holds.
 */
package th.landenia.ui.activity;

import android.text.TextUtils;

import java.util.Map;

import th.landenia.R;
import th.landenia.callback.ResultCallback;
import th.landenia.model.SleepInfo;

class SleepDataCallback extends ResultCallback<Map<String, SleepInfo[]>> {

    final SleepAnalysisActivity activity;

    SleepDataCallback(SleepAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkError(int requestType) {
        String message = activity.getString(R.string.network_unavaliable);
        activity.showErrorToast(message, R.id.sleep_content);
    }

    @Override
    public void onStart(int requestType) {
        String message = activity.getString(R.string.request_ing);
        activity.showProgressDialog(message, true);
    }

    @Override
    public void onSuccess(int requestType, Map<String, SleepInfo[]> data) {
        activity.dismissProgressDialog();

        // Entries are written one key at a time, so the cache grows with every new key and is
        // never cleared here.
        for (Map.Entry<String, SleepInfo[]> entry : data.entrySet()) {
            String key = entry.getKey();

            if (activity.sleepCache.containsKey(key)) {
                activity.sleepCache.remove(key);
            }

            activity.sleepCache.put(key, entry.getValue());
        }

        // The tab is redrawn only after every key has been merged, so it draws from the complete
        // update.
        activity.refreshFragment(activity.selectedTab);
    }

    @Override
    public void onFailure(int requestType, String message) {
        activity.dismissProgressDialog();

        // A null or empty server message falls back to the generic request_failed text.
        if (TextUtils.isEmpty(message)) {
            message = activity.getString(R.string.request_failed);
        }

        activity.showErrorToast(message, R.id.sleep_content);

        activity.refreshFragment(activity.selectedTab);
    }
}
