/*
 * Single click listener for every BaseActivity. It passes the clicked view and its id to the
 * activity's onViewClicked and then dismisses the current toast.
 */
package th.landenia.ui.activity.base;

import android.view.View;
import android.view.View.OnClickListener;

import th.landenia.ui.widget.toast.ToastManager;

class BaseClickListener implements OnClickListener {

    final BaseActivity activity;

    BaseClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onViewClicked(view.getId(), view);
        ToastManager.dismiss();
    }

}
