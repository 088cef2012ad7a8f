/*
 * Compares the installed version name with version_number from the server's response.
 * AppInfoUtil.isVersionOlder decides which way to go: the update dialog opens with the whole
 * response map, or a toast says no update is needed.
 */
package th.landenia.ui.activity;

import android.text.TextUtils;

import java.util.Map;

import th.landenia.R;
import th.landenia.callback.ResultCallback;
import th.landenia.helper.AppInfoUtil;

class VersionCheckCallback extends ResultCallback<Map<String, String>> {

    final T9SetActivity activity;

    VersionCheckCallback(T9SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkError(int requestTag) {
        String message = activity.getString(R.string.network_unavaliable);
        activity.showErrorToast(message, R.id.set_content);
    }

    @Override
    public void onStart(int requestTag) {
        String message = activity.getString(R.string.request_ing);
        activity.showProgressDialog(message, true);
    }

    @Override
    public void onSuccess(int requestTag, Map<String, String> data) {
        activity.dismissProgressDialog();

        String currentVersion = AppInfoUtil.getVersionName(activity);
        // version_number is the only key read here; the other entries reach showVersionDialog
        // untouched.
        String latestVersion = data.get("version_number");
        boolean isVersionOlder = AppInfoUtil.isVersionOlder(currentVersion, latestVersion);

        if (isVersionOlder) {
            // The full map is passed, so the dialog can read any other fields the server sent.
            activity.showVersionDialog(data);
        }
        else {
            String message = activity.getString(R.string.update_no_need);
            activity.showToast(message, R.id.set_content);
        }
    }

    @Override
    public void onFailure(int requestTag, String message) {
        activity.dismissProgressDialog();

        // A null or empty server message falls back to the generic request_failed text.
        if (TextUtils.isEmpty(message))
        {
            message = activity.getString(R.string.request_failed);
        }
        activity.showErrorToast(message, R.id.set_content);
    }
}
