package th.landenia.callback;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 拍照、选图、裁剪结果回调，由PhotoPicker调用
 */
public abstract class ImagePickCallback {
	/** 相册选中的图片 */
	public abstract void onUriPicked(Uri imageUri);

	/** 拍照所得图片保存后的Uri */
	public abstract void onCameraPhoto(Uri photoUri);

	/** 裁剪后的图片 */
	public abstract void onBitmapResult(Bitmap bitmap);
}
