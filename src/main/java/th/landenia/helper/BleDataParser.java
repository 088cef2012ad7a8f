/*
 * Turns hex strings received from the band into model objects and plain values. Sleep and sport
 * records read byte-reversed hex fields from BLEValueInfo.data, stamp the current user's id, and
 * derive quality, distance and calories. collectDate gathers record dates and their indexes into
 * two parallel lists. The current user from UserManager must be set, with a numeric userId (and
 * weight for sleep), or parsing throws.
 */
package th.landenia.helper;

import java.util.ArrayList;
import java.util.List;

import th.landenia.manager.UserManager;
import th.landenia.model.BLEValueInfo;
import th.landenia.model.SleepInfo;
import th.landenia.model.SportInfo;
import th.landenia.model.UserInfo;
import th.landenia.ble.BleConstants;
import th.landenia.util.ConvertUtils;
import th.landenia.util.DateUtils;
import th.landenia.util.ImageCheck;
import th.landenia.util.TagLogger;

public class BleDataParser {
	
	/**
	 * 格式化报警时间，将手环传过来的时间转换成日常的正确时间格式
	 * @param times	    手环传过来的时间
	 * @return	转换成日常的正确时间
	 */
	public static String formatClock(String times) {
		// Swaps the two 2-character halves, so "3012" becomes "12:30".
		String hour = times.substring(2, 4);
		String minute = times.substring(0, 2);
		return hour + ":" + minute;
	}
	
	/**
	 * 解析睡眠信息
	 * @param dates
	 * @param v
	 */
	public static List<SleepInfo> parseSleep(String[] dates, BLEValueInfo v) {
		List<SleepInfo> sleepInfos = new ArrayList<SleepInfo>();
		//数据分为三个时间段，每段8个字符
		String[] sleepDatas = new String[]{v.data.substring(0, 8), v.data.substring(8, 16), v.data.substring(16, 24)};
		
		//解析手环中的睡眠数据
		for (int i = 0; i < sleepDatas.length; i++) {
			String sleepData = sleepDatas[i];
			// Each slot holds a 4-character duration followed by a 4-character action count. Each
			// is passed through ConvertUtils.reverseByteOrder before being parsed as hex.
			String duration = ConvertUtils.reverseByteOrder(sleepData.substring(0,4));
			String action = ConvertUtils.reverseByteOrder(sleepData.substring(4,8));
			int sleepDuration = Integer.parseInt(duration, 16);
			int sleepAction = Integer.parseInt(action, 16);
			SleepInfo sInfo = new SleepInfo();
			
			UserInfo user = UserManager.getInstance().getCurrentUser();
			sInfo.userId = Integer.valueOf(user.userId);
			sInfo.sleepDuration = sleepDuration;
			sInfo.sleepAction = sleepAction;
			// v.param picks the row of BleConstants.timeSlots and the slot index i picks the
			// column, so param must be a valid row with at least three entries.
			sInfo.sleepTime = DateUtils.buildDateTimeMillis(dates, BleConstants.timeSlots[v.param][i]);
			
			// An action count of 36 or below gives quality 1, 37 to 59 gives 2, and 60 or more
			// gives 3.
			int sleepQuality = sleepAction <= 36 ? 1 : sleepAction < 60 ? 2 : 3;
			sInfo.sleepQuality = sleepQuality;
			
			int weight = Integer.valueOf(user.weight);
			// Duration is divided by 3600 before the calorie formula, so 7200 passes 2.0.
			float sleepCalories = ConvertUtils.computeSleepCalories(user.gender, weight, sleepDuration / 3600.0f);
			sInfo.sleepCalories = sleepCalories;
				
			sleepInfos.add(sInfo);
			
			TagLogger.debug("****************" + DateUtils.formatSlashDateTime(sInfo.sleepTime) + "*****************");
			TagLogger.debug("睡眠数据：       时间      " + sleepDuration + "    " + "动作       " + sleepAction + "    质量       " + sleepQuality + "    打卡       " + sleepCalories);
			TagLogger.debug("*******************************************");
		}
		
		return sleepInfos;
	}

	/**
	 * 解析运动信息
	 * @param dates
	 * @param stride
	 * @param weight
	 * @param v
	 */
	public static SportInfo parseSport(String[] dates, int stride, int weight, BLEValueInfo v) {
		String[] sportTypes = new String[]{ "走路", "跑步" };
		
		SportInfo sportInfo = new SportInfo();
		sportInfo.sportDate = DateUtils.buildDateMillis(dates);

		String timeHex = v.data.substring(0, 8);
		String stepsHex = v.data.substring(8, 16);
		TagLogger.debug("运动数据转换前：*****时间：" + timeHex + "******步长：" + stepsHex);
		// Both fields are 8 characters, reversed and parsed as hex; a value above
		// Integer.MAX_VALUE throws NumberFormatException.
		int duration = Integer.parseInt(ConvertUtils.reverseByteOrder(timeHex), 16);
		int steps = Integer.parseInt(ConvertUtils.reverseByteOrder(stepsHex), 16);
		sportInfo.sportDuration = duration;
		sportInfo.sportSteps = steps;
		TagLogger.debug("运动数据转换后：*****时间：" + duration + "******步长：" + steps);
		// A param of 0 means walking with type id 1, and 1 means running with type id 3. Any other
		// param throws ArrayIndexOutOfBoundsException here.
		sportInfo.sportType = sportTypes[v.param];
		//走路1 跑步3
		sportInfo.sportTypeId = v.param == 0 ? 1 : 3;
		sportInfo.userId = Integer.valueOf(UserManager.getInstance().getCurrentUser().userId);
		
		
		if(sportInfo.sportType.equals("走路")) {
			// Distance is stride divided by 100, times steps, rounded to two decimals: stride 70
			// and 1000 steps give 700.0.
			sportInfo.sportDistance = Float.valueOf(ConvertUtils.formatNumber((stride / 100.0f) * steps,"#.##"));
		} else if(sportInfo.sportType.equals("跑步")) {
			sportInfo.sportDistance = Float.valueOf(ConvertUtils.formatNumber((stride / 100.0f) * steps,"#.##"));
		}
		// weight * steps is an int product taken before the float division: weight 60 and 1000
		// steps give 30.0.
		sportInfo.sportCalories = Float.valueOf(ConvertUtils.formatNumber(weight * steps / 2000.0f,"#.##"));
		
		return sportInfo;
	}
	
	/**
	 * 解析普通的的记录数据
	 * @param dates
	 * @param indexs
	 * @param v
	 */
	public static void collectDate(List<String[]> dates, List<Integer> indexs, BLEValueInfo v) {
		String data = v.data;
		// A '1' in characters 4–5 marks a dated record. Only then are characters 6–11 read as day,
		// month and two-digit year, with "20" put in front of the year, and v.index is appended so
		// both lists stay aligned.
		boolean isRetroData = data.substring(4,6).contains("1");
		if(isRetroData) {
			String tmp = data.substring(6,12); 
			if(ImageCheck.isValid(data)) {
				String day = tmp.substring(0,2);
				String month = tmp.substring(2,4);
				String year = tmp.substring(4,6);
				dates.add(new String[]{"20" + year, month, day});
				indexs.add(v.index);
			}
		}
	}
	
	/**
	 * 解析开关
	 * @param hexData	6765---> 0110 0111 0110 0101
	 */
	public static List<Boolean> parseSwitches(String hexData) {
		List<Boolean> switches = new ArrayList<Boolean>();
		// The first byte gives switches 0–7 and the low nibble of the second byte gives switches
		// 8–11, each read from its rightmost bit. So "6765" yields 1,1,1,0,0,1,1,0 then 1,0,1,0.
		// This expects hexToBinary to return 8 digits per byte.
		String bits7to0 = ConvertUtils.hexToBinary(hexData.substring(0,2));
		String bits11to8 = ConvertUtils.hexToBinary(hexData.substring(2,4)).substring(4,8);
		TagLogger.debug("开关数据" + bits7to0 + "//" + bits11to8);
		for(int i=0; i<bits7to0.length(); i++) {
			switches.add(bits7to0.charAt(7-i) != '0');
		}
		for(int i=0; i<bits11to8.length(); i++) {
			switches.add(bits11to8.charAt(3-i) != '0');
		}
		return switches;
	}
	
	/**
	 * 是否没有标志位
	 * @param hexData
	 */
	public static boolean isFlagClear(String hexData) {
		// True when the first two characters contain no '1'.
		return !hexData.substring(0, 2).contains("1");
	}
	
	/**
	 * 计算低功耗运动模式下的分钟数
	 * @param hexDatas
	 */
	public static int parseLeMinutes(String hexDatas) {
		// Reads two 2-digit decimal pairs, low part first: "3012" gives 30 + 100 × 12 = 1230.
		// parseLeCount uses the same rule, and non-digit characters throw NumberFormatException.
		return Integer.valueOf(hexDatas.substring(0,2)) + (100 * Integer.valueOf(hexDatas.substring(2,4)));
	}
	
	/**
	 * 计算低功耗运动模式下的步数
	 * @param hexDatas
	 */
	public static int parseLeCount(String hexDatas) {
		return Integer.valueOf(hexDatas.substring(0,2)) + (100 * Integer.valueOf(hexDatas.substring(2,4)));
	}
}
