/*
 * Title-bar listener for the About Us screen: a tap on the back button runs the activity's normal
 * onBackPressed handling.
 */
package th.landenia.ui.activity;

import th.landenia.callback.TitleBarListener;

class AboutUsBackListener extends TitleBarListener {

	final AboutUsActivity activity;
	
	AboutUsBackListener(AboutUsActivity aboutUsActivity) {
		this.activity = aboutUsActivity;
	}
	
	@Override
	public void onBackClick() {
		activity.onBackPressed();
	}
}
