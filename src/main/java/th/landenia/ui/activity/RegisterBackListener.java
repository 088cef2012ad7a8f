/*
 * Title-bar listener for the registration screen: back taps go through the activity's
 * onBackPressed.
 */
package th.landenia.ui.activity;

import th.landenia.callback.TitleBarListener;

class RegisterBackListener extends TitleBarListener {

	final RegisterActivity activity;

	RegisterBackListener(RegisterActivity registerActivity) {
		this.activity = registerActivity;
	}

	@Override
	public void onBackClick() {
		activity.onBackPressed();
	}
}
