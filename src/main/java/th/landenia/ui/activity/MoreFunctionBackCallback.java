/*
 * Title bar listener for the more-functions screen whose left button runs the activity's back
 * handling.
 */
package th.landenia.ui.activity;

import th.landenia.callback.TitleBarListener;

class MoreFunctionBackCallback extends TitleBarListener {

    final MoreFunctionActivity activity;

    MoreFunctionBackCallback(MoreFunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.onBackPressed();
    }

}
