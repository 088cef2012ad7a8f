/*
 * Title bar listener for the help screen whose left button runs the activity's own back handling,
 * just as a Back press would.
 */
package th.landenia.ui.activity;

import th.landenia.callback.TitleBarListener;

class HelpBackCallback extends TitleBarListener {

    final HelpActivity activity;

    HelpBackCallback(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.onBackPressed();
    }

}
