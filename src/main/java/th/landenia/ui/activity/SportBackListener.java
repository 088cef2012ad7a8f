/*
 * Sends the title bar's back button on the sport analysis screen to the activity's normal back
 * handling.
 */
package th.landenia.ui.activity;

import th.landenia.callback.TitleBarListener;

class SportBackListener extends TitleBarListener {

    final SportAnalysisActivity activity;

    SportBackListener(SportAnalysisActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onBackClick() {
        activity.onBackPressed();
    }
}
