/*
 * Static checks on input strings; every method needs a non-null argument.
 */
package th.landenia.util;

import android.text.TextUtils;

/**
 * 输入校验
 */
public class ImageCheck {

	/**
	 * 手机号码：1开头的11位数字
	 */
	public static boolean isPhoneNumber(String text) {
		// matches needs the whole string to fit, so 11 digits starting with 1 pass and 12 digits
		// fail.
		return text.matches("1\\d{10}");
	}

	/**
	 * 邮箱地址
	 */
	public static boolean isEmail(String text) {
		return text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/**
	 * 本机已用此号码注册或登录过（保存的登录名）
	 */
	public static boolean isPhoneRegistered(String phone) {
		return phone.equals(PrefStore.getValue("config_username", 0));
	}

	/**
	 * 历史记录帧：日期字节（第6至11个字符）须为十进制数字
	 */
	public static boolean isValid(String hexData) {
		// hexData needs at least 12 characters, or substring throws.
		return TextUtils.isDigitsOnly(hexData.substring(6, 12));
	}
}
