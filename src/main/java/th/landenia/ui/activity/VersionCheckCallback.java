package th.landenia.ui.activity;

import android.text.TextUtils;

import java.util.Map;

import th.landenia.callback.ResultCallback;
import th.landenia.helper.AppInfoUtil;

class VersionCheckCallback extends ResultCallback<Map<String, String>> {

    final T9SetActivity activity;

    VersionCheckCallback(T9SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkError(int requestTag) {
        String message = activity.getString(2131361795);
        activity.showErrorToast(message, 2131099756);
    }

    @Override
    public void onStart(int requestTag) {
        String message = activity.getString(2131361796);
        activity.showProgressDialog(message, true);
    }

    @Override
    public void onSuccess(int requestTag, Map<String, String> data) {
        activity.dismissProgressDialog();

        String currentVersionTo = AppInfoUtil.getVersionName(activity);
        String versionFrom = data.get("version_number");
        boolean isVersionOlder = AppInfoUtil.isVersionOlder(currentVersionTo, versionFrom);

        if (isVersionOlder) {
            activity.showVersionDialog(data);
        }
        else {
            String message = activity.getString(2131361901);
            activity.showToast(message, 2131099756);
        }
    }

    @Override
    public void onFailure(int requestTag, String message) {
        activity.dismissProgressDialog();

        if (TextUtils.isEmpty(message))
        {
            message = activity.getString(2131361797);
        }
        activity.showErrorToast(message, 2131099756);
    }
}
