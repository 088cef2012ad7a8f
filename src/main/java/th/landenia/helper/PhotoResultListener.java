/*
 * Routes activity results for the owning PhotoPicker to its callback, choosing the path by request
 * code.
 */
package th.landenia.helper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import th.landenia.callback.ActivityResultListener;

class PhotoResultListener implements ActivityResultListener {

    final PhotoPicker owner;

    PhotoResultListener(PhotoPicker photoPicker) {
	owner = photoPicker;
    }

    @Override
    public void onActivityResult(int requestCode, final Intent data) {
	// A null result intent ends handling without calling the callback.
	if (data == null)
	    return;
	// 256 sends the camera thumbnail through PhotoUploadTask to become a Uri, 257 passes the
	// picked Uri on, and 258 hands the bitmap over directly.
	if (requestCode == 256) {
	    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
		new PhotoUploadTask(owner, owner.callback).execute(bitmap);
	} else if (requestCode == 257) {
		Uri uri = data.getData();
		owner.callback.onUriPicked(uri);
	} else if (requestCode == 258) {
		Bitmap bitmap = (Bitmap) data.getExtras().get("data");
		owner.callback.onBitmapResult(bitmap);
	}
    }

}
