/*
 * Lets a helper such as PhotoPicker receive an Activity's forwarded results without subclassing
 * the Activity.
 */
package th.landenia.callback;

import android.content.Intent;

/**
 * 页面返回结果回调，Activity.onActivityResult转发至此
 */
public interface ActivityResultListener {
	void onActivityResult(int requestCode, Intent data);
}
