/*
 * Sends the title bar's back button on the bracelet activation screen to the activity's normal
 * back handling.
 */
package th.landenia.ui.activity;

import th.landenia.callback.TitleBarListener;

class ActivateBackListener extends TitleBarListener {

    final ActivateBraceletActivity activity;

    ActivateBackListener(ActivateBraceletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        activity.onBackPressed();
    }
}
