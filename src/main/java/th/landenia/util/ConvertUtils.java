/*
 * Stateless numeric and string conversions that work only on their arguments. They find extremes
 * across lists of double arrays, compute sleep calories, scale rates and angles, format with
 * DecimalFormat, and convert among hex strings, byte arrays and binary strings.
 */
package th.landenia.util;

import java.text.DecimalFormat;
import java.util.List;

public class ConvertUtils {

	/**
	 * 获得最大值
	 */
	public static double max(List<double[]> valueData) {
		// Starting at 0 means a list of only negative values, or an empty list, returns 0.
		double max = 0d;
		for (double[] items : valueData) {
			for (double d : items) {
				if (!(max > d)) {
					max = d;
				}
			}
		}
		return max;
	}

	/**
	 * 获得最小值
	 */
	public static double min(List<double[]> valueData) {
		// Seeds from the first element, so an empty list or an empty first array throws.
		double min = valueData.get(0)[0];
		for (double[] items : valueData) {
			for (double d : items) {
				if (!(min < d)) {
					min = d;
				}
			}
		}
		return min;
	}

	/**
	 * 睡眠消耗的热量
	 */
	public static float computeSleepCalories(int gender, int weight,
			float hours) {
		float result = 0F;
		// Gender 1 (male) uses 95% of the weight: weight 20, hours 10 gives 190 for gender 1 and
		// 200 otherwise.
		if (gender == 1) {
			result = weight * 0.95f * hours;
		} else {
			result = weight * 1.0f * hours;
		}
		return result;
	}

	/**
	 * 频率换算
	 */
	public static int computeRate(float rate, int distance) {
		// Float math before the cast truncates: rate 1.5 and distance 1000 give 3000 / 1000 = 3.
		return (int) ((rate * 2000) / distance);
	}

	/**
	 * 按180度换算角度
	 */
	public static int roundAngle(int angle) {
		return (int) ((angle / 180d) * 180);
	}

	/**
	 * 格式化数字
	 * 
	 * @param number
	 *            number
	 * @param format
	 *            format
	 * @return result
	 */
	public static String formatNumber(Object number, String format) {
		// DecimalFormat throws IllegalArgumentException unless number is a Number; 3.14159 with
		// "0.00" gives "3.14".
		return new DecimalFormat(format).format(number);
	}

	/**
	 * 将字节转换为16进制字符串
	 */
	public static String bytesToHex(byte[] bytes) {
		StringBuilder str = new StringBuilder();
		if (bytes != null && bytes.length > 0) {
			for (int i = 0; i < bytes.length; i++) {
				// Masking with 0xFF stops negative bytes from sign-extending: byte -1 gives "ff"
				// and 10 gives "0a" after padding. Null or empty input returns "".
				int temp = (bytes[i] & 0xFF);
				String hexValue = Integer.toHexString(temp);
				if (hexValue.length() < 2) {
					str.append("0");
				}
				str.append(hexValue);
			}
		}

		return str.toString();
	}

	/**
	 * 16进制表示的字符串转换为字节数组
	 * 
	 * @param hexString
	 *            16进制格式的字符串（大写）
	 * @return 转换后的字节数组
	 **/
	public static byte[] hexToBytes(String hexString) {
		char[] chars = hexString.toCharArray();
		// hexString的长度对2取整，作为bytes的长度
		byte[] bytes = new byte[hexString.length() / 2];

		// An odd length drops the last character. Lowercase or non-hex characters give index -1,
		// which corrupts the byte; "1A" gives 1 * 16 + 10 = 26.
		for (int i = 0; i < bytes.length; i++) {
			// 高四位乘16加低四位
			bytes[i] = (byte) ("0123456789ABCDEF".indexOf(chars[i * 2]) * 16
					+ "0123456789ABCDEF".indexOf(chars[i * 2 + 1]) & 0xff);
		}
		return bytes;
	}

	public static String binaryToHex(String str) {

		// Parses as a base-2 int, so "1010" gives "a" and then "0a". Non-binary text, or more bits
		// than an int can hold, throws NumberFormatException.
		String hex = Integer.toHexString(Integer.valueOf(str, 2));
		if (hex.length() == 1)
			hex = "0" + hex;
		return hex;
	}

	/**
	 * 将16进制转换为二进制
	 */
	public static String hexToBinary(String hexString) {
		// Each hex digit becomes four zero-padded bits, so "A5" gives "10100101".
		if (hexString == null || hexString.length() % 2 != 0)
			return null;
		String bString = "", tmp;
		for (int i = 0; i < hexString.length(); i++) {
			tmp = "0000"
					+ Integer
					.toBinaryString(Integer.parseInt(hexString
							.substring(i, i + 1), 16));
			bString += tmp.substring(tmp.length() - 4);
		}
		return bString;
	}

	/**
	 * Left-pads one character with "0", so "7" becomes "07". Longer strings pass through
	 * unchanged.
	 */
	public static String padToTwoDigits(String str) {
		if (str.length() == 1) {
			str = "0" + str;
		}
		return str;
	}

	/**
	 * 字节倒序
	 */
	public static String reverseByteOrder(String str) {
		StringBuffer sb = new StringBuffer(0);
		// Copies two-character groups from the end, so "A1B2C3" becomes "C3B2A1". With an odd
		// length the first character is dropped: "ABC" gives "BC".
		for (int i = str.length(); i >= 2; i -= 2) {
			sb.append(str.substring(i - 2, i));
		}
		return sb.toString();
	}
}
