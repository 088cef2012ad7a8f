/*
 * Background task that waits about half a second off the main thread. Then, back on the main
 * thread, it sets the home screen's arc menu bottom margin to minus its radius and makes the menu
 * visible.
 */
package th.landenia.ui.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;

class HomeLayoutTask extends AsyncTask<Void, Void, Boolean> {

    final HomeActivity activity;

    HomeLayoutTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The result is never used; onPostExecute still runs and simply receives null.
        return null;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.arcMenu.getLayoutParams();
        // The margin is the negated radius, so a radius of 120 gives a bottom margin of -120.
        params.bottomMargin = -activity.arcMenu.getRadius();
        activity.arcMenu.setLayoutParams(params);
        activity.arcMenu.setVisibility(View.VISIBLE);
    }

}
