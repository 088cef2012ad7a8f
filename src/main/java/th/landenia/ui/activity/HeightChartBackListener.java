/*
 * Sends the title bar's back button on the height chart screen to the activity's normal back
 * handling.
 */
package th.landenia.ui.activity;

import th.landenia.callback.TitleBarListener;

class HeightChartBackListener extends TitleBarListener {

    final HeightChartActivity activity;

    HeightChartBackListener(HeightChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        activity.onBackPressed();
    }
}
