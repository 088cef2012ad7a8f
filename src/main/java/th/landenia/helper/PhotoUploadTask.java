/*
 * Converts a bitmap to a Uri off the main thread and reports the Uri to the image callback.
 */
package th.landenia.helper;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import th.landenia.callback.ImagePickCallback;
import th.landenia.util.ImageUtil;

class PhotoUploadTask extends AsyncTask<Object, Integer, Uri> {

    private ImagePickCallback callback;
    final PhotoPicker owner;

    public PhotoUploadTask(PhotoPicker photoPicker, ImagePickCallback callback) {
        this.owner = photoPicker;
        this.callback = callback;
    }

    @Override
    protected Uri doInBackground(Object... params) {
	return saveBitmap(params);
    }

    protected Uri saveBitmap(Object... params) {
	// params[0] must be a Bitmap; any further arguments are ignored.
	return ImageUtil.bitmapToUri((Bitmap) params[0]);
    }

    @Override
    protected void onPostExecute(Uri result) {
	deliverUri(result);
    }

    protected void deliverUri(Uri result) {
	// onPostExecute runs on the main thread. A null Uri from ImageUtil leads to no callback call.
	if (result != null) {
	    callback.onCameraPhoto(result);
	}
    }

}
