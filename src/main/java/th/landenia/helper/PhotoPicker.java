/*
 * Starts the camera, gallery or crop screen from the given Activity under request codes 256, 257
 * and 258. The Activity must pass its results on to resultListener, which reports them through
 * callback.
 */
package th.landenia.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import th.landenia.callback.ActivityResultListener;
import th.landenia.callback.ImagePickCallback;

/**
 * 拍照(256)、相册选图(257)、裁剪(258)；结果经resultListener交给callback
 */
public class PhotoPicker {

	final Activity activity;
	public final ImagePickCallback callback;
	/**
	 * Built with this picker so that it can reach activity and callback.
	 */
	public final ActivityResultListener resultListener = new PhotoResultListener(this);

	public PhotoPicker(Activity activity, ImagePickCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		activity.startActivityForResult(intent, 256);
	}

	public void pickFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 257);
	}

	/**
	 * 裁剪为正方形，结果以"data"返回
	 */
	public void handleUri(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// Lets the crop app read a content Uri that it did not create.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// Output size in pixels, matching the 1:1 aspect set above.
		intent.putExtra("outputX", 160);
		intent.putExtra("outputY", 160);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, 258);
	}
}
