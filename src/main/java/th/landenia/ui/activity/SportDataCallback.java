/*
 * Merges day records fetched for SportAnalysisActivity into sportCache, keyed by each record's
 * label, then redraws the selected tab. A later record with the same label replaces an earlier
 * one, even within a single response list. Labels absent from the response stay cached. A failure
 * still refreshes the tab, so it shows the cached data.
 */
package th.landenia.ui.activity;

import android.text.TextUtils;

import java.util.List;

import th.landenia.R;
import th.landenia.callback.ResultCallback;
import th.landenia.model.DayRecordInfo;

class SportDataCallback extends ResultCallback<List<DayRecordInfo>> {

    final SportAnalysisActivity activity;

    SportDataCallback(SportAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkError(int requestType) {
        String message = activity.getString(R.string.network_unavaliable);
        activity.showErrorToast(message, R.id.sport_content);
    }

    @Override
    public void onStart(int requestType) {
        String message = activity.getString(R.string.request_ing);
        activity.showProgressDialog(message, true);
    }

    @Override
    public void onSuccess(int requestType, List<DayRecordInfo> data) {
        activity.dismissProgressDialog();

        // Example: if a response holds two records labelled alike, only the second stays in the
        // cache.
        for (DayRecordInfo info : data) {
            if (activity.sportCache.containsKey(info.label)) {
                activity.sportCache.remove(info.label);
            }

            activity.sportCache.put(info.label, info);
        }

        activity.refreshFragment(activity.selectedTab);
    }

    @Override
    public void onFailure(int requestType, String message) {
        activity.dismissProgressDialog();

        // A null or empty server message falls back to the generic request_failed text.
        if (TextUtils.isEmpty(message)) {
            message = activity.getString(R.string.request_failed);
        }

        activity.showErrorToast(message, R.id.sport_content);

        activity.refreshFragment(activity.selectedTab);
    }
}
