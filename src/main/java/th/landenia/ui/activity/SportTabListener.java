/*
 * Switches the sport screen between the week view (unchecked) and the day view (checked). The
 * title, the header layouts and the fragments are swapped in one transaction, then refreshFragment
 * is called with 0 for week or 1 for day. The day fragment is created the first time day is chosen
 * and is then reused by showing and hiding it.
 */
package th.landenia.ui.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;

import th.landenia.R;
import th.landenia.ui.fragment.SportDayFragment;

class SportTabListener implements CompoundButton.OnCheckedChangeListener {

    final SportAnalysisActivity activity;

    SportTabListener(SportAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        FragmentTransaction fragmentTransaction = activity.beginFragmentTransaction(false);

        if (!isChecked) {
            activity.titleBar.setTitleName(activity.getString(R.string.sport_by_week));
            activity.weekLayout.setVisibility(View.VISIBLE);
            activity.dayLayout.setVisibility(View.GONE);

            // dayFragment stays null until the day view has been chosen once, so before that there
            // is nothing to hide.
            if (activity.dayFragment != null) {
                fragmentTransaction.hide(activity.dayFragment);
            }
            fragmentTransaction.show(activity.weekFragment);
            // commitAllowingStateLoss lets the switch go through even after the activity's state
            // has been saved; a switch made at that point may be lost if the activity is restored.
            fragmentTransaction.commitAllowingStateLoss();

            activity.refreshFragment(0);
        }
        else {
            activity.titleBar.setTitleName(activity.getString(R.string.sport_by_day));
            activity.weekLayout.setVisibility(View.GONE);
            activity.dayLayout.setVisibility(View.VISIBLE);

            fragmentTransaction.hide(activity.weekFragment);

            if (activity.dayFragment == null) {
                // Created once and added to the sport_fragment container; later switches only show
                // it, so its state is kept between switches.
                activity.dayFragment = new SportDayFragment(activity, R.id.sport_content);
                fragmentTransaction.add(R.id.sport_fragment, activity.dayFragment);
            }
            else {
                fragmentTransaction.show(activity.dayFragment);
            }
            fragmentTransaction.commitAllowingStateLoss();

            activity.refreshFragment(1);
        }
    }
}
