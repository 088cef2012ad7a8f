/*
 * Holds the fixed command bytes and lookup tables used by BleCommands, all filled once by the
 * static initializer when the class is first loaded. The lists are public and mutable, so anything
 * that changes them changes what later commands send.
 */
package th.landenia.ble;

import java.util.ArrayList;
import java.util.List;

import th.landenia.util.ConvertUtils;

/**
 * These lists are indexed by command, clock or page id, and an id past the end throws.
 */
public class BleConstants {

	/**
	 * 总共12组命令数据
	 */
	public static List<byte[]> alarmTimeCommands = new ArrayList<byte[]>();

	/**
	 * 闹钟设置命令前缀
	 */
	public static String[] commandCodes;

	/**
	 * 历史记录分页命令数据
	 */
	public static List<byte[]> historyPageCommands;

	public static String flags[];

	public static String[][] timeSlots;

	static {
		// Twelve requests, one per alarm slot. The third hex pair rises by 2 each step, from 15 to
		// 2B, and sendPresetCommand picks an entry by index.
		alarmTimeCommands.add(ConvertUtils.hexToBytes("00001502"));
		alarmTimeCommands.add(ConvertUtils.hexToBytes("00001702"));
		alarmTimeCommands.add(ConvertUtils.hexToBytes("00001902"));
		alarmTimeCommands.add(ConvertUtils.hexToBytes("00001B02"));
		alarmTimeCommands.add(ConvertUtils.hexToBytes("00001D02"));
		alarmTimeCommands.add(ConvertUtils.hexToBytes("00001F02"));
		alarmTimeCommands.add(ConvertUtils.hexToBytes("00002102"));
		alarmTimeCommands.add(ConvertUtils.hexToBytes("00002302"));
		alarmTimeCommands.add(ConvertUtils.hexToBytes("00002502"));
		alarmTimeCommands.add(ConvertUtils.hexToBytes("00002702"));
		alarmTimeCommands.add(ConvertUtils.hexToBytes("00002902"));
		alarmTimeCommands.add(ConvertUtils.hexToBytes("00002B02"));

		// Entry i is FF04 plus i, so setReminder sends FF04 for clockId 0 and FF0F for clockId 11.
		commandCodes = new String[] { "FF04", "FF05", "FF06", "FF07", "FF08",
				"FF09", "FF0A", "FF0B", "FF0C", "FF0D", "FF0E", "FF0F" };

		historyPageCommands = new ArrayList<byte[]>();
		// Seven entries, so requestHistoryPage takes pages 0 to 6. The first four hex
		// digits rise by 0x44 each step.
		historyPageCommands.add(ConvertUtils.hexToBytes("00010006"));
		historyPageCommands.add(ConvertUtils.hexToBytes("00450006"));
		historyPageCommands.add(ConvertUtils.hexToBytes("00890006"));
		historyPageCommands.add(ConvertUtils.hexToBytes("00CD0006"));
		historyPageCommands.add(ConvertUtils.hexToBytes("01110006"));
		historyPageCommands.add(ConvertUtils.hexToBytes("01550006"));
		historyPageCommands.add(ConvertUtils.hexToBytes("01990006"));

		// Two two-digit strings: index 0 is "00" and index 1 is "01".
		flags = new String[] { "00", "01" };

		// Eight rows of three whole-hour times covering 00:00 to 23:00, so hour h sits at row h /
		// 3, column h % 3. For example, 14:00 is at [4][2].
		timeSlots = new String[][] { { "00:00:00", "01:00:00", "02:00:00" },
				{ "03:00:00", "04:00:00", "05:00:00" },
				{ "06:00:00", "07:00:00", "08:00:00" },
				{ "09:00:00", "10:00:00", "11:00:00" },
				{ "12:00:00", "13:00:00", "14:00:00" },
				{ "15:00:00", "16:00:00", "17:00:00" },
				{ "18:00:00", "19:00:00", "20:00:00" },
				{ "21:00:00", "22:00:00", "23:00:00" } };
	}
}
