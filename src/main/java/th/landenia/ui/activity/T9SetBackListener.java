/*
 * Sends the title bar's back button on the settings screen to the activity's normal back handling.
 */
package th.landenia.ui.activity;

import th.landenia.callback.TitleBarListener;

class T9SetBackListener extends TitleBarListener {

    final T9SetActivity activity;

    T9SetBackListener(T9SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        activity.onBackPressed();
    }
}
