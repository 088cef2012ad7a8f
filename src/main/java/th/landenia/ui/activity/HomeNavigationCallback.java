/*
 * Title bar listener for the home screen: the left button opens T9SetActivity and the right button
 * opens MoreFunctionActivity, and both pass on the current push_action extra.
 */
package th.landenia.ui.activity;

import th.landenia.callback.TitleBarListener;

class HomeNavigationCallback extends TitleBarListener {

    final HomeActivity activity;

    HomeNavigationCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.startActivityWithPush(activity, T9SetActivity.class);
    }

    @Override
    public void onRightClick() {
        activity.startActivityWithPush(activity, MoreFunctionActivity.class);
    }

}
