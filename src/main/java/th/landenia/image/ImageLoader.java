/*
 * Downloads an image over HTTP on a new thread for each call and posts the decoded bitmap to the
 * main thread for the ImageView. Nothing is cached, so every call fetches the image again.
 */
package th.landenia.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片加载：后台线程下载，主线程显示
 */
public class ImageLoader {

	private static final ImageLoader instance = new ImageLoader();

	/**
	 * Bound to the main looper, so setImageBitmap runs on the UI thread whichever thread posts.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static ImageLoader getInstance() {
		return instance;
	}

	/**
	 * An empty url or a failed download leaves the view as it is.
	 */
	public void displayImage(final String url, final ImageView view) {
		if (url == null || url.length() == 0) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							view.setImageBitmap(bitmap);
						}
					});
				}
			}
		}.start();
	}

	Bitmap download(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Ten seconds each for connecting and for reading; a timeout throws and ends as null
			// below.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			try (InputStream in = connection.getInputStream()) {
				return BitmapFactory.decodeStream(in);
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			// Any failure, such as a bad URL, an HTTP error or a timeout, yields null.
			// decodeStream also returns null for data it cannot decode, and displayImage then
			// leaves the view unchanged.
			return null;
		}
	}
}
