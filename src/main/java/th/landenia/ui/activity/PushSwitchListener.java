/*
 * Applies the settings push switch. Turning it on initialises JPush and saves true under
 * config_push. Turning it off stops push if it is running and saves false. In both cases the
 * activity's pushEnabled flag is updated and updatePushSwitch runs.
 */
package th.landenia.ui.activity;

import android.widget.CompoundButton;

import cn.jpush.android.api.JPushInterface;
import th.landenia.util.PrefStore;

class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final T9SetActivity activity;

    PushSwitchListener(T9SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            JPushInterface.init(activity);
            PrefStore.putValue("config_push", true);
        }
        else {
            // The stopped check means stopPush is called only while push is still running.
            if (!JPushInterface.isPushStopped(activity)) {
                JPushInterface.stopPush(activity);
            }

            PrefStore.putValue("config_push", false);
        }

        activity.pushEnabled = isChecked;
        activity.updatePushSwitch();
    }
}
