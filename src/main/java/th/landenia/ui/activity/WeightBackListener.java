/*
 * Sends the title bar's back button on the weight evaluation screen to the activity's normal back
 * handling.
 */
package th.landenia.ui.activity;

import th.landenia.callback.TitleBarListener;

class WeightBackListener extends TitleBarListener {

    final WeightEvaluteActivity activity;

    WeightBackListener(WeightEvaluteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        activity.onBackPressed();
    }
}
