/*
 * Sends the title bar's back button on the height prediction screen to the activity's normal back
 * handling.
 */
package th.landenia.ui.activity;

import th.landenia.callback.TitleBarListener;

class HeightPredictBackListener extends TitleBarListener {

    final HeightPredictActivity activity;

    HeightPredictBackListener(HeightPredictActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        activity.onBackPressed();
    }
}
