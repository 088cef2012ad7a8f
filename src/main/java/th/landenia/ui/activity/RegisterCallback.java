/*
 * Reports the registration request's progress on RegisterActivity. On success it opens
 * UserInfoActivity with a bundle holding the trimmed phone, the password, the baidu_id extra and
 * type 1, so the user can go on to enter profile details.
 */
package th.landenia.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import th.landenia.R;
import th.landenia.callback.ResultCallback;

class RegisterCallback extends ResultCallback<Boolean> {

	final RegisterActivity activity;
	
	RegisterCallback(RegisterActivity registerActivity) {
		this.activity = registerActivity;
	}
	
	@Override
	public void onNetworkError(int errorType) {
		String message = activity.getString(R.string.notice_network_error);
		activity.showErrorToast(message, R.id.register_submit);
	}

	@Override
	public void onSuccess(int requestId, Boolean result) {
		activity.dismissProgressDialog();
		// 跳转到用户信息界面，并携带手机号和密码字符串
		Bundle data = new Bundle();
		data.putString("phone", activity.getTrimmedText(activity.phoneEdit));
		data.putString("pwd", activity.getTrimmedText(activity.passwordEdit));
		// With type 1, UserInfoActivity sends its form as a UserRegister request rather than as a
		// profile edit.
		data.putInt("user_info_type", 1);
		
		// put BaiduId from intent
		data.putString("baidu_id", activity.getIntent().getStringExtra("baidu_id"));
		
		activity.startActivityWithBundle(activity,
				UserInfoActivity.class, data);

		// The password field is cleared only after its value has been copied into the bundle
		// above.
		activity.passwordEdit.setText("");
		
	}

	@Override
	public void onFailure(int errCode, String errMsg) {
		activity.dismissProgressDialog();
		
		// A null or empty server message falls back to the generic request-error string.
		String message = TextUtils.isEmpty(errMsg) ? 
				activity.getString(R.string.notice_request_error) : errMsg;
		activity.showErrorToast(message, R.id.register_submit);
	}

	@Override
	public void onStart(int requestId) {
		activity.showProgressDialog(
				activity.getString(R.string.progress_wait_request), true);
	}

}
