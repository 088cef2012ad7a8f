// Stand-in for Baidu Frontia's authorization listener types (a sign-in service that can't be had here).
package com.baidu.frontia.api;

import com.baidu.frontia.FrontiaUser;

public interface FrontiaAuthorizationListener {

	interface AuthorizationListener {

		void onSuccess(FrontiaUser user);

		void onFailure(int errorCode, String message);

		void onCancel();
	}
}
