/*
 * Updates RegisterActivity's phone-field icon and submit-button label on every change, using the
 * trimmed field text rather than the characters passed in. Checks run in order: empty, already
 * registered, valid number, and otherwise invalid. Because the registered check comes first, a
 * registered number gets the valid icon, a toast and the login label without the format test. The
 * before and after callbacks do nothing.
 */
package th.landenia.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import th.landenia.R;
import th.landenia.util.ImageCheck;

/**
 * 手机号输入框的文本变更监听器，输入的号码合法、是否已经注册都会反映在按钮名称上
 * 1.校验用户输入的手机合法性，提示用户不合法；
 * 2.校验用户输入的手机是否已注册，若已注册，则提示用户到登录界面去登录。
 */
class RegisterPhoneTextWatcher implements TextWatcher {

	final RegisterActivity activity;

	RegisterPhoneTextWatcher(RegisterActivity registerActivity) {
		this.activity = registerActivity;
	}

	// 当用户输入时，界面会随着输入内容变化
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String trim = activity.getTrimmedText(activity.phoneEdit);
		if (TextUtils.isEmpty(trim)) {
			// Empty input drops the right-hand status icon and restores the verification-code
			// label.
			activity.phoneEdit.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_register_phone, 0, 0, 0);
			activity.submitButton.setText(activity
					.getString(R.string.register_get_valification_code));
		} else if (ImageCheck.isPhoneRegistered(trim)) {
			activity.phoneEdit.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_register_phone, 0,
					R.drawable.thd_ic_register_valid, 0);
			// This toast fires on every text change while the field holds a registered number, not
			// only once.
			String msg = activity.getString(R.string.toast_phone_registered);
			activity.showToast(msg, R.id.register_submit);
			activity.submitButton.setText(activity
					.getString(R.string.register_to_login));
		} else if (ImageCheck.isPhoneNumber(trim)) {
			activity.phoneEdit.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_register_phone, 0,
					R.drawable.thd_ic_register_valid, 0);
			activity.submitButton.setText(activity
					.getString(R.string.register_get_valification_code));
		} else {
			activity.phoneEdit.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_register_phone, 0,
					R.drawable.thd_ic_register_invalid, 0);
			activity.submitButton.setText(activity
					.getString(R.string.register_get_valification_code));
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void afterTextChanged(Editable s) {}
	
}
