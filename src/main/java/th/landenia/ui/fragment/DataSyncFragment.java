/*
 * Pulls stored sport and sleep history from a BLE device and uploads it. startSync clears the
 * collected data, opens a progress dialog, starts a 5 s timeout and sends requestHistory. From
 * then on, onBleValue restarts the timeout for each reply and sends the next request. This reads
 * the device in a fixed order: a flag check, history pages 0 to 6, a minutes value, a count value,
 * sport pages in two parts each, sleep pages in eight parts each, and three time pages. Sport
 * frames are grouped by date in sportMap and sleep frames by start time in sleepMap, and the
 * upload methods read both maps.
 */
package th.landenia.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import th.landenia.R;
import th.landenia.manager.UserManager;
import th.landenia.dao.SleepDao;
import th.landenia.dao.SportDao;
import th.landenia.callback.ResultCallback;
import th.landenia.ble.BleCommands;
import th.landenia.helper.ApiRequests;
import th.landenia.helper.BleDataParser;
import th.landenia.helper.XmlBuilder;
import th.landenia.model.BLEValueInfo;
import th.landenia.model.RequestInfo;
import th.landenia.model.SleepInfo;
import th.landenia.model.SportInfo;
import th.landenia.ui.fragment.base.BaseFragment;
import th.landenia.util.PrefStore;
import th.landenia.util.TagLogger;

/**
 * 数据同步页面
 */
public class DataSyncFragment extends BaseFragment {

	private Button syncButton; // 同步按钮

	/**
	 * Filled from history pages by collectDate; each sport or sleep frame reads the row at its own
	 * ex.index, so dataRows needs an entry for every page later requested.
	 */
	private List<String[]> dataRows; // 历史数据集
	/**
	 * Passed to every read command and used to end both loops: the last page is dataIndexes.size()
	 * - 1.
	 */
	private List<Integer> dataIndexes;
	/**
	 * A TreeMap keeps its keys in ascending order, so the upload builders see the dates in that
	 * order.
	 */
	private Map<Long, List<SportInfo>> sportMap;
	private Map<Long, List<SleepInfo>> sleepMap;

	/**
	 * Parsed from the cmd 204 and 205 replies; parseSport uses sportType0 for part 0 frames and
	 * sportType1 for part 1.
	 */
	private int sportType0;
	private int sportType1;

	private SportDao sportDao; // 运动DAO
	private SleepDao sleepDao;

	public DataSyncFragment(Context context) {
		super(context, R.id.layout_data_sync);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_hello, null);
		initViews(rootView);
		initData();
		TagLogger.debug("DataSyncFragment创建了！");
		return rootView;
	}

	public void initViews(View view) {
		syncButton = (Button) view.findViewById(R.id.btn_sync_now);
		syncButton.setOnClickListener(clickListener);
	}

	@Override
	public void onViewClick(int resId, View view) {
		if (view.equals(syncButton)) { // 同步
			startSync();
		}
	}

	@Override
	public void initData() {
		dataRows = new ArrayList<String[]>();
		dataIndexes = new ArrayList<Integer>();
		sportMap = new TreeMap<Long, List<SportInfo>>();
		sleepMap = new TreeMap<Long, List<SleepInfo>>();
		sportDao = new SportDao(getActivity());
		sleepDao = new SleepDao(getActivity());
	}

	@Override
	public void onBleValue(BLEValueInfo ex) {
		activity.pauseBriefly();
		bleTimeout.scheduleTimeout(true, 5000L); // 重新计时
		if (ex.cmd == 202) {
			// If the flag check fails, the run stops here: the timeout is cancelled, the dialog
			// closed and a toast shown.
			if (BleDataParser.isFlagClear(ex.data)) {
				BleCommands.requestHistoryPage(0);
			} else {
				bleTimeout.scheduleTimeout(false, null); // 停止计时
				activity.dismissProgressDialog();
				String msg = activity.getString(R.string.prompt_current_not_cleared);
				activity.showToast(msg, R.id.layout_data_sync);
			}
		} else if (ex.cmd == 203) {
			// Pages 0 to 6 are collected; page 6 moves on to the next request instead of asking
			// for page 7.
			if (ex.index == 6) {
				BleDataParser.collectDate(dataRows, dataIndexes, ex);
				BleCommands.requestHeartRate();
			} else {
				BleDataParser.collectDate(dataRows, dataIndexes, ex);
				BleCommands.requestHistoryPage(++ex.index);
			}
		} else if (ex.cmd == 204) {
			sportType0 = BleDataParser.parseLeMinutes(ex.data);
			BleCommands.requestSummary();
		} else if (ex.cmd == 205) {
			sportType1 = BleDataParser.parseLeCount(ex.data);
			String msg = activity.getString(R.string.prompt_sync_sport_data);
			activity.showProgressDialog(msg, false);
			BleCommands.readSportData(dataIndexes, 0, 0);
		} else if (ex.cmd == 206) {// 运动数据
			// Each sport page has parts 0 and 1. Index 2 part 0 asks for page 2 part 1, and index
			// 2 part 1 asks for page 3 part 0; part 1 of the last page switches to sleep data.
			if (ex.index == dataIndexes.size() - 1 && ex.param == 1) {
				parseSport(ex);
				String msg = activity.getString(R.string.prompt_sync_sleep_data);
				activity.showProgressDialog(msg, false);
				BleCommands.readSleepData(dataIndexes, 0, 0);
			} else {
				parseSport(ex);
				int page = ex.index;
				if (ex.param == 1) {
					page = ++ex.index;
				}
				int part = ex.param == 0 ? 1 : 0;
				BleCommands.readSportData(dataIndexes, page, part);
			}
		} else if (ex.cmd == 207) { // 睡眠数据
			// Sleep pages have parts 0 to 7. Index 1 part 3 asks for page 1 part 4, and part 7
			// asks for page 2 part 0; part 7 of the last page starts the time sync.
			if (ex.index == dataIndexes.size() - 1 && ex.param == 7) {
				parseSleep(ex);
				BleCommands.syncDateTime(0); // 同步完成睡眠数据
			} else {
				parseSleep(ex);
				
                int page = ex.index;
				if (ex.param == 7) {

					page = ++ex.index;
				}
				int part = 0;
				if (ex.param != 7) {
					part = ++ex.param;
				}
				
				BleCommands.readSleepData(dataIndexes, page, part);
			}
		} else if (ex.cmd == 101) { // 同步时间
			if (ex.index == 2) {
				bleTimeout.scheduleTimeout(false, null); // 取消计时
				// After page 2 the timeout is cancelled before the upload starts.
				uploadSport(); // 上传运动信息
			} else {
				BleCommands.syncDateTime(++ex.index); // 同步下一页的时间
			}
		} else if (ex.cmd == 208) {
			bleTimeout.scheduleTimeout(false, null); // 最后一帧，取消计时
			activity.dismissProgressDialog();
			String msg = getString(R.string.prompt_shutdown_success);
			activity.showToast(msg, R.id.main_fragment_data_sync);
			// HomeFragment reads this flag when it becomes visible and reloads its records if it
			// is set.
			PrefStore.putValue("need_refresh", true);
		}
	}

	@Override
	public void onConnectResult(boolean connected) {
		activity.dismissProgressDialog(); // 关闭进度对话框
		bleTimeout.scheduleTimeout(false, null); // 取消计时
		if (connected) { // 连接成功,开始同步
			activity.pauseBriefly();
			startSync();
		} else {
			reconnect();
		}
	}

	public void parseSport(BLEValueInfo ex) { // 解析当前帧的运动数据
		// The current user's weight must be a numeric string.
		SportInfo sport = BleDataParser.parseSport(dataRows.get(ex.index), ex.param == 0 ? sportType0 : sportType1,
	    Integer.valueOf(UserManager.getInstance().getCurrentUser().weight), ex); 
		// Frames that share a sportDate are gathered into one list under that key.
		if (!sportMap.containsKey(sport.sportDate)) {
			sportMap.put(sport.sportDate, new ArrayList<SportInfo>());
		}
		sportMap.get(sport.sportDate).add(sport); // 以日期为键
	}

	public void parseSleep(BLEValueInfo ex) { // 解析当前帧的睡眠数据
		List<SleepInfo> sleepInfos = BleDataParser.parseSleep(dataRows.get(ex.index), ex);
		// The first entry's sleepTime keys every entry of this frame; get(0) requires the parser
		// to return at least one entry.
		long sleepTime = sleepInfos.get(0).sleepTime;
		if (!sleepMap.containsKey(sleepTime)) {
			sleepMap.put(sleepTime, new ArrayList<SleepInfo>());
		}
		sleepMap.get(sleepTime).addAll(sleepInfos); // 以开始时间为键

	}

	public void clearData() { // 清空数据
		// The collections are null until initData runs, so each is checked before clearing.
		if (dataRows != null)
			dataRows.clear();
		if (dataIndexes != null)
			dataIndexes.clear();
		if (sportMap != null)
			sportMap.clear();
		if (sleepMap != null)
			sleepMap.clear();
	}

	public void startSync() {
		clearData();
		String msg = activity.getString(R.string.prompt_wait_for_sync);
		activity.showProgressDialog(msg, false);
		bleTimeout.scheduleTimeout(true, 5000L); // 开始计时
		// The timeout starts even without a connection; a successful connection in onConnectResult
		// starts the whole sync again.
		if (ensureBleConnected()) {
			BleCommands.requestHistory(); // 开始同步
		}
	}

	ResultCallback<String> uploadCallback = new DataSyncCallback(this);

	public void uploadSport() { // 上传运动数据
		String xml = XmlBuilder.buildSportUpload(profile, sportMap); // 构造xml
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("iosDataXml", xml);
		TagLogger.debug("运动信息上传：" + xml);
		activity.showProgressDialog(activity.getString(R.string.prompt_upload_sport_data), false);
		RequestInfo<String> request = ApiRequests.iosUploadRequest(activity, params, uploadCallback);
		activity.registerCallback(request);
	}

	public void uploadSleep() { // 上传睡眠数据
		String xml = XmlBuilder.buildSleepUpload(profile, sleepMap);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sleepXml", xml);
		TagLogger.debug("睡眠信息上传：" + xml);
		// Shares uploadCallback with uploadSport and opens no dialog of its own.
		RequestInfo<String> request = ApiRequests.saveSleepRequest(activity, params, uploadCallback);
		activity.registerCallback(request);
	}
}
