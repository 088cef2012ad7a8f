// Stand-in for Baidu Frontia's authorization (a sign-in service that can't be had here). authorize()
// answers once, on the main thread, from Java system properties:
//   frontia.error = message   -> onFailure(-1, message)
//   frontia.uid = Baidu uid   -> onSuccess with that uid, an empty access token and expiresIn 0
//   neither set               -> onCancel
package com.baidu.frontia.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;

import com.baidu.frontia.FrontiaUser;

public class FrontiaAuthorization {

	public enum MediaType {
		BAIDU("baidu");

		private final String name;

		MediaType(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	public void authorize(Activity activity, String platform, List<String> scopes,
			final FrontiaAuthorizationListener.AuthorizationListener listener) {
		// The activity, platform and scopes are ignored and no sign-in page opens, unlike Frontia,
		// which shows Baidu's login for the user to approve.
		final String error = System.getProperty("frontia.error");
		final String uid = System.getProperty("frontia.uid");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(error)) {
					listener.onFailure(-1, error);
				} else if (!TextUtils.isEmpty(uid)) {
					listener.onSuccess(new FrontiaUser(uid, "", 0));
				} else {
					listener.onCancel();
				}
			}
		});
	}

	/** Forgets the stored authorizations. The stand-in stores none, and the current account stays. */
	public boolean clearAllAuthorizationInfos() {
		return true;
	}
}
