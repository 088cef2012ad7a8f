/*
 * Sends the title bar's back button on the products screen to the activity's normal back handling.
 */
package th.landenia.ui.activity;

import th.landenia.callback.TitleBarListener;

class T9ProductsBackListener extends TitleBarListener {

    final T9ProductsActivity activity;

    T9ProductsBackListener(T9ProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        activity.onBackPressed();
    }
}
