/*
 * Title-bar listener for the password-change screen: a tap on back is passed to the activity's
 * onBackPressed, the same path as the hardware back key.
 */
package th.landenia.ui.activity;

import th.landenia.callback.TitleBarListener;

class PwdModifyBackListener extends TitleBarListener {
	final PwdModifyActivity activity;
	
	PwdModifyBackListener(PwdModifyActivity pwdModifyActivity) {
		this.activity = pwdModifyActivity;
	}
	
	@Override
	public void onBackClick() {
		activity.onBackPressed();
	}
}
