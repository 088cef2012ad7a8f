/*
 * Title bar listener for the physical test screen whose left button runs the activity's back
 * handling.
 */
package th.landenia.ui.activity;

import th.landenia.callback.TitleBarListener;

class PhysicalTestBackCallback extends TitleBarListener {

    final PhysicalTestActivity activity;

    PhysicalTestBackCallback(PhysicalTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.onBackPressed();
    }

}
