/*
 * Two unrelated static helpers: one turns a bitmap into Base64 text, the other runs a pointer
 * rotation animation.
 */
package th.landenia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

/**
 * 图片编码与指针动画
 */
public class ChartHelper {

	/**
	 * 头像上传：PNG编码后转为Base64字符串
	 */
	public static String encodeBitmap(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		// The DEFAULT flag wraps the Base64 output into lines; the quality argument has no effect
		// because PNG is lossless.
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	public static String encodeBitmap(Context context, Bitmap bitmap) {
		return encodeBitmap(bitmap);
	}

	/**
	 * 指针从fromAngle转到toAngle（度），绕图片中心，停在终点
	 */
	public static void animateAngle(ImageView view, int fromAngle, int toAngle) {
		RotateAnimation animation = new RotateAnimation(fromAngle, toAngle,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(500);
		// Keeps the view drawn at toAngle after the 500 ms run ends; e.g. going from 0 to 90
		// leaves it turned a quarter clockwise.
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}
}
