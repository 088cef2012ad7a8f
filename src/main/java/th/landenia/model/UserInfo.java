/*
 * Profile of the signed-in user, filled in by callers and read across screens. Most figures are
 * kept as strings, and the avatar can be held both as a URL and as a loaded Bitmap.
 */
package th.landenia.model;

import android.graphics.Bitmap;

/**
 * 用户信息, shared by reference through UserManager and changed in place
 */
public class UserInfo {

	public String userId;
	/**
	 * 登录名 (account or phone number)
	 */
	public String username;
	public String password;
	public String nickname;
	public String email;
	/**
	 * 1 = male
	 */
	public int gender;
	public String height;
	public String weight;
	/**
	 * yyyy-M-d
	 */
	public String birthday;
	/**
	 * 1-based, sent as GradeId
	 */
	public int relation;
	/**
	 * daily calorie goal
	 */
	public String target;
	public String school;
	public String gold;
	public String integral;
	public String sportFrequency;
	public String userRank;
	public String foodCalories;
	/**
	 * Null or empty makes the settings screen show the Baidu-unbound notice.
	 */
	public String baiduId;
	public String leyuId;
	public String jdId;
	/**
	 * 3-byte bracelet code in hex; not empty when a bracelet is bound
	 */
	public String devId;
	/**
	 * bound bracelet MAC address
	 */
	public String deviceAddress;
	public String avatarUrl;
	public Bitmap avatarBitmap;

	public String getUserId() {
		return userId;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setBaiduId(String baiduId) {
		this.baiduId = baiduId;
	}

	/**
	 * Sets only the bitmap; avatarUrl is left as it was.
	 */
	public void setAvatar(Bitmap avatar) {
		this.avatarBitmap = avatar;
	}
}
