/*
 * Builds short command strings for the band, converts them to bytes and hands each one to the
 * shared BleManager through sendWrite, tagged with a BLEValueInfo built from a fixed code plus, in
 * some methods, an index or param. Many commands are a four-hex-digit prefix followed by two
 * two-digit fields, often with the low part first. Fixed requests use constant hex strings, and
 * some commands take their bytes from the lists in BleConstants. sendWrite broadcasts through the
 * context that BleManager.init stores, so init must have run before any command is sent.
 */
package th.landenia.ble;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import th.landenia.model.BLEValueInfo;
import th.landenia.util.ConvertUtils;
import th.landenia.util.TagLogger;

public class BleCommands {

	/**
	 * Cached singleton, filled on the first getManager call. Every command is sent through it.
	 */
	private static BleManager manager;

	public static BleManager getManager() {
		if (manager == null) {
			manager = BleManager.getInstance();
		}
		return manager;
	}

	/**
	 * 设置校准温度值
	 */
	public static void setTemperature(float value, int code, int corrType) {
		// The result of computeRate is left-padded with zeros to six digits so it can be cut into
		// three two-digit pairs. For example, 1234 becomes "001234".
		String orginCode = String.valueOf(ConvertUtils.computeRate(value, code));
		while (orginCode.length() < 6) {
			orginCode = "0" + orginCode;
		}
		// Pairs are taken from the right: for "001234", part1 is "34", part2 is "12" and part3 is
		// "00".
		String part1 = orginCode.substring(4, 6);
		String part2 = orginCode.substring(2, 4);
		String part3 = orginCode.substring(0, 2);
		String btCommand;
		// corrType 0 sends the low four digits with their pair order swapped, giving "FF153412"
		// for the example. Any other value sends only the top pair, giving "FF160000".
		if (corrType == 0) {
			btCommand = "FF15" + part1 + part2;
		} else {
			btCommand = "FF16" + part3 + "00";
		}
		BLEValueInfo valueInfo = new BLEValueInfo(212);
		// index records which of the two correction commands was sent.
		valueInfo.index = corrType;
		getManager().sendWrite(valueInfo, ConvertUtils.hexToBytes(btCommand));
	}

	/**
	 * 同步日期时间
	 */
	public static void syncDateTime(int step) {
		// All three strings come from this one Calendar reading, so each call reads the clock
		// afresh even though only one string is sent.
		Calendar cal = Calendar.getInstance();
		String minute = ConvertUtils.padToTwoDigits(String.valueOf(cal
				.get(Calendar.MINUTE)));
		// 时间的24小时制
		String hour = ConvertUtils.padToTwoDigits(String.valueOf(cal
				.get(Calendar.HOUR_OF_DAY)));
		String dd = ConvertUtils.padToTwoDigits(String.valueOf(cal
				.get(Calendar.DAY_OF_MONTH)));
		// Calendar months start at zero, hence the +1. The date command puts the day before the
		// month.
		String mm = ConvertUtils.padToTwoDigits(String.valueOf(cal
				.get(Calendar.MONTH) + 1));
		// 取年份后两位
		String yy = String.valueOf(cal.get(Calendar.YEAR)).substring(2, 4);
		String syncTimeCommand = "FF01" + minute + hour;
		String syncDateCommand = "FF02" + dd + mm;
		String syncYearCommand = "FF03" + yy + "00";
		TagLogger.debug(syncTimeCommand + "--" + syncDateCommand + "--"
				+ syncYearCommand);
		List<byte[]> commands = new ArrayList<byte[]>();
		commands.add(ConvertUtils.hexToBytes(syncTimeCommand));
		commands.add(ConvertUtils.hexToBytes(syncDateCommand));
		commands.add(ConvertUtils.hexToBytes(syncYearCommand));
		BLEValueInfo valueInfo = new BLEValueInfo(101, step);
		// Only one of the three commands is sent: step 0 sends the time, 1 the date, 2 the
		// year, and any other value throws. Minute comes before hour, so 14:05 gives "FF010514".
		getManager().sendWrite(valueInfo, commands.get(step));
	}

	/**
	 * 设置定时闹钟
	 */
	public static void setReminder(int clockId, String hour, String minute) {
		hour = ConvertUtils.padToTwoDigits(hour);
		minute = ConvertUtils.padToTwoDigits(minute);
		// clockId picks one of the twelve prefixes FF04 to FF0F, so it must be 0 to 11. As in the
		// time sync, the minute comes before the hour.
		String prefix = BleConstants.commandCodes[clockId];
		String btCommand = prefix + minute + hour;
		BLEValueInfo valueInfo = new BLEValueInfo(104);
		valueInfo.index = clockId;
		getManager().sendWrite(valueInfo, ConvertUtils.hexToBytes(btCommand));
	}

	/**
	 * 读取运动数据
	 */
	public static void readSportData(List<Integer> dataIndexes,
			int sportId, int dayStatus) {
		BLEValueInfo valueInfo = new BLEValueInfo(206);
		valueInfo.index = sportId;
		valueInfo.param = dayStatus;
		// The dataIndexes entry at sportId and dayStatus are each written after a "0". For
		// example, entry 3 with dayStatus 1 gives "FF000301".
		String additionValue = String.valueOf(dataIndexes.get(sportId));
		String btCommand = "FF00" + "0" + additionValue + "0" + dayStatus;
		TagLogger.debug("读取运动数据命令：" + btCommand);
		getManager().sendWrite(valueInfo, ConvertUtils.hexToBytes(btCommand));
	}

	/**
	 * 开闭闹铃
	 *
	 * @param switchStates
	 *            总共12种状态
	 */
	public static void setAlarmSwitches(List<Boolean> switchStates,
			int clockId, boolean isOpen) {
		BLEValueInfo valueInfo = new BLEValueInfo(105);
		valueInfo.index = clockId;
		valueInfo.param = isOpen ? 1 : 0;
		// The caller's list is changed in place before encoding, so it must hold at least twelve
		// entries and keeps the new state afterwards.
		switchStates.set(clockId, isOpen);
		StringBuilder bits7to0 = new StringBuilder();
		// The "0000" prefix makes this an eight-bit string too, with its upper four bits always
		// zero.
		StringBuilder bits11to8 = new StringBuilder("0000");
		// 逆序排列，第七位到第零位
		for (int i = 0; i < 8; i++) {
			// With only clock 0 on, this yields "00000001". With only clock 8 on, the second
			// string becomes "00000001".
			bits7to0.append(switchStates.get(7 - i) ? 1 : 0);
		}
		for (int i = 0; i < 4; i++) {
			// 第11为到第八位
			bits11to8.append(switchStates.get(11 - i) ? 1 : 0);
		}
		String hex7to0 = ConvertUtils.binaryToHex(bits7to0
				.toString());
		String hex11to8 = ConvertUtils.binaryToHex(bits11to8
				.toString());
		// hexToBytes reads uppercase only, binaryToHex gives lowercase.
		String btCommand = ("FF17" + hex7to0
				+ hex11to8).toUpperCase();
		TagLogger.debug("闹钟设置命令：" + bits7to0 + "--" + bits11to8);
		getManager().sendWrite(valueInfo, ConvertUtils.hexToBytes(btCommand));
	}

	public static void requestDeviceInfo() {
		BLEValueInfo valueInfo = new BLEValueInfo(213);
		getManager().sendWrite(valueInfo, ConvertUtils.hexToBytes("00000D03"));
	}

	public static void sendPresetCommand(int commandId) {
		BLEValueInfo valueInfo = new BLEValueInfo(102, commandId);
		// commandId indexes the twelve alarmTimeCommands, so it must be 0 to 11.
		getManager().sendWrite(valueInfo, BleConstants.alarmTimeCommands.get(commandId));
	}

	/**
	 * 读取睡眠数据
	 */
	public static void readSleepData(List<Integer> dataIndexes, int sleepId,
			int dayStatus) {
		BLEValueInfo valueInfo = new BLEValueInfo(207);
		valueInfo.index = sleepId;
		valueInfo.param = dayStatus;
		String additionValue = String.valueOf(dataIndexes.get(sleepId));
		// Same layout as readSportData, with the prefix FFFF in place of FF00.
		String btCommand = "FFFF" + "0" + additionValue + "0" + dayStatus;
		TagLogger.debug("读取睡眠数据命令：" + btCommand);
		getManager().sendWrite(valueInfo, ConvertUtils.hexToBytes(btCommand));
	}

	/**
	 * 获取设置
	 */
	public static void requestSettings() {
		BLEValueInfo valueInfo = new BLEValueInfo(103);
		getManager().sendWrite(valueInfo, ConvertUtils.hexToBytes("00003C02"));
	}

	/**
	 * 读取一页历史记录
	 */
	public static void requestHistoryPage(int page) {
		BLEValueInfo valueInfo = new BLEValueInfo(203);
		valueInfo.index = page;
		// page runs 0 to 6.
		getManager().sendWrite(valueInfo, BleConstants.historyPageCommands.get(page));
	}

	/**
	 * 获取历史记录
	 */
	public static void requestHistory() {
		BLEValueInfo valueInfo = new BLEValueInfo(202);
		getManager().sendWrite(valueInfo, ConvertUtils.hexToBytes("00000601"));
	}

	/**
	 * 设置预警值
	 */
	public static void setThreshold(int value) {
		// value is in hundredths: 3750 gives fraction "50" and whole "37", sent fraction first as
		// "FF125037".
		String fraction = String.valueOf(value % 100);// 取小数部分
		String whole = String.valueOf(value / 100); // 取整数部分
		fraction = ConvertUtils.padToTwoDigits(fraction);
		whole = ConvertUtils.padToTwoDigits(whole);
		String btCommand = "FF12" + fraction + whole;
		BLEValueInfo valueInfo = new BLEValueInfo(209);
		getManager().sendWrite(valueInfo, ConvertUtils.hexToBytes(btCommand));
	}

	/**
	 * 获取心率
	 */
	public static void requestHeartRate() {
		BLEValueInfo valueInfo = new BLEValueInfo(204);
		getManager().sendWrite(valueInfo, ConvertUtils.hexToBytes("00003302"));
	}

	/**
	 * 设置报警级别
	 */
	public static void setAlertLevel(int level) {
		// Same split as setThreshold under the prefix FF11: 1250 gives "FF115012".
		String fraction = String.valueOf(level % 100);// 取小数部分
		String whole = String.valueOf(level / 100); // 取整数部分
		fraction = ConvertUtils.padToTwoDigits(fraction);
		whole = ConvertUtils.padToTwoDigits(whole);
		String btCommand = "FF11" + fraction + whole;
		BLEValueInfo valueInfo = new BLEValueInfo(210);
		getManager().sendWrite(valueInfo, ConvertUtils.hexToBytes(btCommand));
	}

	/**
	 * 获取睡眠，运动数据的概要
	 */
	public static void requestSummary() {
		BLEValueInfo valueInfo = new BLEValueInfo(205);
		getManager().sendWrite(valueInfo, ConvertUtils.hexToBytes("00003502"));
	}

	/**
	 * 设置单位制
	 */
	public static void setUnitSystem(int systemId) {
		String btCommand;
		// Only 1 selects "FF1A0000". Every other id, including 0, sends "FF1A0100".
		if (systemId == 1) {
			btCommand = "FF1A0000";
		} else {
			btCommand = "FF1A0100";
		}
		BLEValueInfo valueInfo = new BLEValueInfo(211);
		getManager().sendWrite(valueInfo, ConvertUtils.hexToBytes(btCommand));
	}

	/**
	 * 恢复出厂设置
	 */
	public static void resetDevice() {
		BLEValueInfo valueInfo = new BLEValueInfo(208);
		getManager().sendWrite(valueInfo, ConvertUtils.hexToBytes("FFFFFF00"));
	}
}
