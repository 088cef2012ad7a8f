/*
 * When the splash timer fires, opens LoginActivity and finishes the splash screen, so back cannot
 * return to it.
 */
package th.landenia.ui.activity;

import java.util.TimerTask;

class SplashTimerTask extends TimerTask {

    final SpalshActivity activity;

    SplashTimerTask(SpalshActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivityWithPush(activity, LoginActivity.class);
        activity.finish();
    }
}
