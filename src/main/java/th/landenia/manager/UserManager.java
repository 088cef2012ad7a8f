/*
 * Process-wide slot for the signed-in user. getCurrentUser returns null before sign-in and after
 * sign-out, so callers must check for null.
 */
package th.landenia.manager;

import th.landenia.model.UserInfo;

/**
 * 当前登录用户; the same instance is handed out, so changes made to it are shared
 */
public class UserManager {

	private static final UserManager instance = new UserManager();

	/**
	 * Read from worker threads too (SoapThread).
	 */
	private volatile UserInfo currentUser;

	public static UserManager getInstance() {
		return instance;
	}

	public UserInfo getCurrentUser() {
		return currentUser;
	}

	/**
	 * null signs the user out.
	 */
	public void setCurrentUser(UserInfo user) {
		currentUser = user;
	}
}
