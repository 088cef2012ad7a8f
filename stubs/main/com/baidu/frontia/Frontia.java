// Stand-in for Baidu Frontia's entry point (a sign-in service that can't be had here): it keeps the
// current account in memory and hands out the stand-in authorization.
package com.baidu.frontia;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.frontia.api.FrontiaAuthorization;

public class Frontia {

	private static final FrontiaAuthorization authorization = new FrontiaAuthorization();

	private static FrontiaUser currentAccount;

	/** Whether Frontia is ready: true for a non-empty API key. */
	public static boolean init(Context context, String apiKey) {
		return !TextUtils.isEmpty(apiKey);
	}

	public static FrontiaAuthorization getAuthorization() {
		return authorization;
	}

	public static FrontiaUser getCurrentAccount() {
		return currentAccount;
	}

	public static void setCurrentAccount(FrontiaUser account) {
		currentAccount = account;
	}
}
