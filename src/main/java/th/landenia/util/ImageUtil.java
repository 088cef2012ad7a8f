/*
 * Writes a bitmap to a file and returns the file's Uri.
 */
package th.landenia.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件工具
 */
public class ImageUtil {

	/**
	 * Saves the bitmap as a JPEG at one fixed place on external storage, so that the crop
	 * activity can read it. Returns null when it cannot be written.
	 */
	public static Uri bitmapToUri(Bitmap bitmap) {
		// Every call writes to the same file name, so a later call replaces the earlier image.
		File file = new File(Environment.getExternalStorageDirectory(), "t9_photo.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			// A failed open or write returns null instead of throwing.
			return null;
		}
		return Uri.fromFile(file);
	}
}
