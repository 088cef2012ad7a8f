/*
 * Handles the server's reply to saving the profile settings. Success dismisses the progress
 * dialog, shows a confirmation and copies the fragment's current height, gender, weight and target
 * input into the profile and the preference store. It then clears pendingSave. Network and server
 * errors only dismiss the dialog and show an error toast, so the profile, the stored preferences
 * and pendingSave keep their old values.
 */
package th.landenia.ui.fragment;

import android.text.TextUtils;

import th.landenia.R;
import th.landenia.callback.ResultCallback;
import th.landenia.util.PrefStore;

/**
 * 配置同步结果回调
 * 
 */
class ConfigSyncCallback extends ResultCallback<Boolean> {
	final ConfigSyncFragment fragment;

	ConfigSyncCallback(ConfigSyncFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int reqCode, Boolean data) {
		fragment.activity.dismissProgressDialog();
		String msg = fragment.activity.getString(R.string.config_sync_ok);
		fragment.activity.showToast(msg, R.id.config_content);

		// 保存成功，将用户当前修改同步到config和sp中
		fragment.profile.height = fragment.getHeightValue();
		fragment.profile.gender = fragment.getGenderValue();
		fragment.profile.weight = fragment.getWeightValue();
		// The target is kept as the string form of the weight input.
		fragment.profile.target = String.valueOf(fragment.getWeightInput());

		PrefStore.putValue("user_height", fragment.profile.height);
		PrefStore.putValue("user_gender", fragment.profile.gender);
		PrefStore.putValue("user_target", fragment.profile.target);
		PrefStore.putValue("user_weight", fragment.profile.weight);

		// This is cleared only here, so after any failure the save still counts as pending.
		fragment.pendingSave = false;
	}

	@Override
	public void onNetworkError(int reqCode) {
		fragment.activity.dismissProgressDialog();
		String msg = fragment.getString(R.string.network_error);
		fragment.activity.showErrorToast(msg, R.id.config_content);
	}

	@Override
	public void onServerError(int reqCode, String errorMsg) {
		fragment.activity.dismissProgressDialog();
		// A null or empty server message falls back to the generic server_error text.
		if (TextUtils.isEmpty(errorMsg)) {
			errorMsg = fragment.getString(R.string.server_error);
		}
		fragment.activity.showErrorToast(errorMsg, R.id.config_content);
	}
}
