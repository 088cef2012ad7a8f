/*
 * Finishes registration on the user info screen once the save request of type 3 succeeds. The
 * phone and password from the activity's intent are stored in preferences and on the returned
 * user, together with the bitmap currently in avatarView, and that user becomes UserManager's
 * current user. Without a baiduId the app moves on through jumpAfterLogin and this screen closes.
 * With a baiduId, bindBaiduAccount starts with the new user's id and the screen stays open.
 */
package th.landenia.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import th.landenia.R;
import th.landenia.callback.ResultCallback;
import th.landenia.manager.UserManager;
import th.landenia.model.UserInfo;
import th.landenia.util.PrefStore;

class UserInfoSaveCallback extends ResultCallback<UserInfo> {

    final UserInfoActivity activity;

    UserInfoSaveCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkError(int requestType) {
        String message = activity.getString(R.string.network_unavaliable);
        activity.showErrorToast(message, R.id.user_info_content);
    }

    @Override
    public void onStart(int requestType) {
        String message = activity.getString(R.string.request_ing);
        activity.showProgressDialog(message, true);
    }

    @Override
    public void onSuccess(int requestType, UserInfo currentUser) {
        // Only request type 3 is acted on; results for any other type are ignored here.
        if (requestType == 3) {
            activity.dismissProgressDialog();

            // The extras must carry phone and pwd, which ValidationCodeCallback puts in the bundle
            // that opens this screen.
            Bundle bundle = activity.getIntent().getExtras();
            String phone = bundle.getString("phone");
            String password = bundle.getString("pwd");

            PrefStore.putValue("config_username", phone);
            PrefStore.putValue("config_password", password);

            currentUser.setUsername(phone);
            currentUser.setPassword(password);

            Drawable drawable = activity.avatarView.getDrawable();
            // The cast requires avatarView's drawable to be a BitmapDrawable.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            currentUser.setAvatar(bitmap);

            // 不带百度账号
            if (TextUtils.isEmpty(activity.baiduId)) {
                UserManager.getInstance().setCurrentUser(currentUser);

                activity.jumpAfterLogin(activity, currentUser);

                activity.finish();
            }
            else {              // 注册用帐号
                // The current user is set in both branches before leaving, so the next screen, or
                // the bind, can read it from UserManager.
                UserManager.getInstance().setCurrentUser(currentUser);

                activity.bindBaiduAccount(currentUser.userId, activity.baiduId);
            }
        }
    }

    @Override
    public void onFailure(int requestType, String message) {
        activity.dismissProgressDialog();

        // A null or empty server message falls back to the generic request_failed text.
        if (TextUtils.isEmpty(message)) {
            message = activity.getString(R.string.request_failed);
        }
        activity.showErrorToast(message, R.id.user_info_content);
    }
}
