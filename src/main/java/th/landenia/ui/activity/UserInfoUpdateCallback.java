package th.landenia.ui.activity;

import android.text.TextUtils;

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
        String message = activity.getString(2131361795);
        activity.showErrorToast(message, 2131099767);
    }

    @Override
    public void onStart(int requestType) {
        String message = activity.getString(2131361796);
        activity.showProgressDialog(message, true);
    }

    @Override
    public void onSuccess(int requestType, Boolean data) {
        // 更新昵称
        if (requestType == 8) {
            activity.dismissProgressDialog();

            activity.userInfo.nickname = activity.editedInfo.nickname;

            String message = activity.getString(2131361861);
            activity.showToast(message, 2131099767);
        }
        // 更新用户资料
        else if (requestType == 7) {
            activity.dismissProgressDialog();

            activity.userInfo.gender = activity.editedInfo.gender;
            activity.userInfo.school = activity.editedInfo.school;
            activity.userInfo.weight = activity.editedInfo.weight;
            activity.userInfo.height = activity.editedInfo.height;
            activity.userInfo.birthday = activity.editedInfo.birthday;
            activity.userInfo.grade = activity.editedInfo.grade;

            activity.uploadAvatar();
        }
        // 绑定百度
        else if (requestType == 19) {
            UserInfo currentUser = UserManager.getInstance().getCurrentUser();
            currentUser.baiduId = activity.baiduId;
            activity.enterHome(activity, currentUser);
            activity.finish();
        }
    }

    @Override
    public void onFailure(int requestType, String message) {
        activity.dismissProgressDialog();

        if (requestType == 19) {
            activity.showGenderMenu();
        }
        else {
            if (TextUtils.isEmpty(message)) {
                message = activity.getString(2131361797);
            }
        }
        activity.showErrorToast(message, 2131099767);
    }
}
