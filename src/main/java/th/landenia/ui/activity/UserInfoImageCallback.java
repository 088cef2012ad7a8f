/*
 * Connects image picking to UserInfoActivity's avatar. A gallery URI and a camera photo URI both
 * go to photoPicker.handleUri, and any bitmap delivered to onBitmapResult is shown in avatarView.
 */
package th.landenia.ui.activity;

import android.graphics.Bitmap;
import android.net.Uri;

import th.landenia.callback.ImagePickCallback;

class UserInfoImageCallback extends ImagePickCallback {

    final UserInfoActivity activity;

    UserInfoImageCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUriPicked(Uri imageUri) {
        activity.photoPicker.handleUri(imageUri);
    }

    @Override
    public void onCameraPhoto(Uri photoUri) {
        activity.photoPicker.handleUri(photoUri);
    }

    @Override
    public void onBitmapResult(Bitmap bitmap) {
        // The bitmap set here is the one UserInfoSaveCallback later reads back from avatarView as
        // the user's avatar.
        activity.avatarView.setImageBitmap(bitmap);
    }
}
