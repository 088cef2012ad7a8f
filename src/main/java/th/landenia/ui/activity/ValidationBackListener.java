/*
 * Routes a title bar back click to the given activity's own back-press handling.
 */
package th.landenia.ui.activity;

import th.landenia.callback.TitleBarListener;

class ValidationBackListener extends TitleBarListener {

    final ValificationCodeActivity activity;

    ValidationBackListener(ValificationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        // Calls onBackPressed so the title bar button and the device back key take the same path.
        activity.onBackPressed();
    }
}
