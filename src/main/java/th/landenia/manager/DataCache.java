/*
 * Process-wide holder of the home list's day records. A caller that keeps the list from getRecords
 * sees every later setRecords.
 */
package th.landenia.manager;

import java.util.ArrayList;
import java.util.List;

import th.landenia.model.DayRecordInfo;

/**
 * 首页记录缓存: one list for the life of the process, so an adapter built on it sees new records
 */
public class DataCache {

	private static final DataCache instance = new DataCache();

	private final List<DayRecordInfo> records = new ArrayList<>();

	public static DataCache getInstance() {
		return instance;
	}

	public List<DayRecordInfo> getRecords() {
		return records;
	}

	/**
	 * Refills the same list rather than replacing it.
	 */
	public void setRecords(List<DayRecordInfo> list) {
		// The list is cleared first, so passing null leaves the cache empty when addAll throws.
		records.clear();
		records.addAll(list);
	}
}
