/*
 * Sends the title bar's back button on the family games screen to the activity's normal back
 * handling.
 */
package th.landenia.ui.activity;

import th.landenia.callback.TitleBarListener;

class FamilyGamesBackListener extends TitleBarListener {

    final FamilyGamesActivity activity;

    FamilyGamesBackListener(FamilyGamesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        activity.onBackPressed();
    }
}
