/*
 * Drives PwdModifyActivity through the password-change request: onStart shows a wait dialog, then
 * success or failure dismisses it and reports through a toast anchored to a form icon. It reads
 * and writes the activity's package-visible fields directly, so currentUser and the three edit
 * fields must already be set when a result arrives.
 */
package th.landenia.ui.activity;

import android.text.TextUtils;

import th.landenia.R;
import th.landenia.callback.ResultCallback;

class PwdModifyCallback extends ResultCallback<Boolean> {
	final PwdModifyActivity activity;
	
	PwdModifyCallback(PwdModifyActivity pwdModifyActivity) {
		this.activity = pwdModifyActivity;
	}
	
	@Override
	public void onNetworkError(int errorType) {
		String message = activity.getString(R.string.notice_network_error);
		activity.showErrorToast(message, R.id.pwd_modify_old_pwd_ic);
	}
	
	@Override
	public void onSuccess(int requestId, Boolean result) {
		activity.dismissProgressDialog();
		
		String message = activity.getString(R.string.toast_modify_pwd_success);
		activity.showToast(message, R.id.pwd_modify_confirm_pwd_ic);
		
		// 修改成功后，更新内存中存储的密码，重置控件内容
		activity.currentUser.password = activity.getTrimmedText(activity.newPwdEdit);
		// newPwdEdit is read on the line above before any field is cleared; in the other order the
		// stored password would be empty text.
		activity.oldPwdEdit.setText("");
		activity.newPwdEdit.setText("");
		activity.confirmPwdEdit.setText("");
	}
	
	@Override
	public void onFailure(int errCode, String errMsg) {
		activity.dismissProgressDialog();
		// A null or empty server message falls back to the generic request-error string.
		String message = TextUtils.isEmpty(errMsg) ? 
				activity.getString(R.string.notice_request_error) : errMsg;
		activity.showErrorToast(message, R.id.pwd_modify_confirm_pwd_ic);
		// Only the confirmation field is cleared on failure, so the old and new entries stay for a
		// retry.
		activity.confirmPwdEdit.setText("");
	}
	
	@Override
	public void onStart(int requestId) {
		activity.showProgressDialog(
				activity.getString(R.string.progress_wait_request), true);
	}
	
}
