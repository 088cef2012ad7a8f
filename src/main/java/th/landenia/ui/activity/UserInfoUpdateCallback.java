/*
 * Handles the profile requests from UserInfoActivity and copies values from pendingUser into
 * currentUser only after the server confirms them. Type 7 copies the profile fields and then calls
 * uploadAvatar. Type 8 copies the nickname and avatar bitmap. Type 19 records baiduId on
 * UserManager's current user and leaves through jumpAfterLogin.
 */
package th.landenia.ui.activity;

import android.text.TextUtils;

import th.landenia.R;
import th.landenia.callback.ResultCallback;
import th.landenia.manager.UserManager;
import th.landenia.model.UserInfo;

class UserInfoUpdateCallback extends ResultCallback<Boolean> {

    final UserInfoActivity activity;

    UserInfoUpdateCallback(UserInfoActivity activity) {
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
    public void onSuccess(int requestType, Boolean data) {
        // 更新昵称
        if (requestType == 8) {
            activity.dismissProgressDialog();

            // Copying only on success keeps currentUser in step with the server when an update
            // fails.
            activity.currentUser.nickname = activity.pendingUser.nickname;
            // the uploaded avatar, which Home shows in preference to avatarUrl
            activity.currentUser.avatarBitmap = activity.pendingUser.avatarBitmap;

            String message = activity.getString(R.string.register_upload_successed);
            activity.showToast(message, R.id.user_info_content);
        }
        // 更新用户资料
        else if (requestType == 7) {
            activity.dismissProgressDialog();

            activity.currentUser.gender = activity.pendingUser.gender;
            activity.currentUser.school = activity.pendingUser.school;
            activity.currentUser.weight = activity.pendingUser.weight;
            activity.currentUser.height = activity.pendingUser.height;
            activity.currentUser.birthday = activity.pendingUser.birthday;
            activity.currentUser.relation = activity.pendingUser.relation;

            // The profile fields are committed before uploadAvatar runs, so a later failure in the
            // upload does not undo them.
            activity.uploadAvatar();
        }
        // 绑定百度
        else if (requestType == 19) {
            // UserManager's current user is the one UserInfoSaveCallback sets just before it calls
            // bindBaiduAccount.
            UserInfo currentUser = UserManager.getInstance().getCurrentUser();
            currentUser.baiduId = activity.baiduId;
            activity.jumpAfterLogin(activity, currentUser);
            // Unlike types 7 and 8, this branch never calls dismissProgressDialog before finishing
            // the screen.
            activity.finish();
        }
    }

    @Override
    public void onFailure(int requestType, String message) {
        activity.dismissProgressDialog();

        // For type 19 the bind menu reopens; for any other type, a null or empty message falls
        // back to request_failed.
        if (requestType == 19) {
            activity.showBindBaiduMenu();
        }
        else {
            if (TextUtils.isEmpty(message)) {
                message = activity.getString(R.string.request_failed);
            }
        }
        activity.showErrorToast(message, R.id.user_info_content);
    }
}
