/*
 * Title bar listener that sends the analysis screens' left button to the activity's back handling.
 */
package th.landenia.ui.activity.base;

import th.landenia.callback.TitleBarListener;

class BaseAnalysisBackCallback extends TitleBarListener {

    final BaseAnalysisActivity activity;

    BaseAnalysisBackCallback(BaseAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.onBackPressed();
    }

}
