/*
 * Title bar listener for the Leyu bind screen whose left button runs the activity's back handling.
 */
package th.landenia.ui.activity;

import th.landenia.callback.TitleBarListener;

class LeyuBindBackCallback extends TitleBarListener {

    final LeyuBindActivity activity;

    LeyuBindBackCallback(LeyuBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.onBackPressed();
    }

}
