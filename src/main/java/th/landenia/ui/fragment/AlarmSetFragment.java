/*
 * Loads a device's alarm list over BLE and lets the user edit one alarm at a time. loadAlarms
 * empties both lists, shows a progress dialog, starts a 5 s timeout and sends preset command 0.
 * Each time reply (cmd 102) appends one "HH:mm" entry and asks for the next index up to 11, after
 * which requestSettings is sent. A switch reply (cmd 103) then fills alarmStates and marks the
 * list loaded. alarmTimes and alarmStates are read by position, so index i in both describes the
 * same row. showWheelDialog opens an hour/minute wheel for selectedIndex; confirming sends
 * setReminder, and a cmd 104 reply writes the wheel values back into that row.
 */
package th.landenia.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import th.landenia.R;
import th.landenia.helper.BleDataParser;
import th.landenia.model.BLEValueInfo;
import th.landenia.ble.BleCommands;
import th.landenia.ui.adapter.StringSwitchAdapter;
import th.landenia.ui.adapter.SwitchViewHolder;
import th.landenia.ui.adapter.WheelValueAdapter;
import th.landenia.ui.fragment.base.BaseFragment;
import th.landenia.ui.widget.T9ListView;
import th.landenia.ui.widget.spinnerwheel.AbstractWheelView;
import th.landenia.util.ConvertUtils;
import th.landenia.util.TagLogger;

public class AlarmSetFragment extends BaseFragment {

	private T9ListView timeListView;
	private Button refreshButton;

	private StringSwitchAdapter alarmAdapter;
	/**
	 * Filled only through onBleValue and emptied together with alarmStates in loadAlarms.
	 */
	List<String> alarmTimes; // 数据集
	List<Boolean> alarmStates;

	private View rootView;
	/**
	 * Set once a switch reply arrives, so a later successful connection in onConnectResult does
	 * not reload alarms already shown.
	 */
	private boolean alarmsLoaded = false;

	/**
	 * The alarm being edited: its position in alarmTimes and in timeListView.
	 */
	int selectedIndex = 0;

	/* 时间滚轮控件 */
	private View wheelDialogView;
	private AbstractWheelView hourWheel;
	private AbstractWheelView minuteWheel;
	private TextView wheelConfirmView;
	private TextView wheelCancelView;
	private WheelValueAdapter hourWheelAdapter;
	private WheelValueAdapter minuteWheelAdapter;

	public AlarmSetFragment(Context context) {
		super(context, R.id.layout_alarm_set);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_alarm_settings, null);
		// initViews must run before initData, because loadAlarms calls refreshAdapter, which sets
		// the adapter on timeListView.
		initViews(rootView);
		initData();
		return rootView;
	}

	/**
	 * Both listeners are created in field initialisers and receive this fragment; initViews later
	 * attaches the item listener to the list.
	 */
	CompoundButton.OnCheckedChangeListener checkedListener = new AlarmToggleListener(this);
	AdapterView.OnItemClickListener itemClickListener = new AlarmItemListener(this);

	public void initViews(View view) {
		timeListView = (T9ListView) view.findViewById(R.id.elasticList_alarmList);
		timeListView.setOnItemClickListener(itemClickListener);
		refreshButton = (Button) view.findViewById(R.id.btn_get_alarms);
		refreshButton.setOnClickListener(clickListener);
	}

	@Override
	public void onViewClick(int resId, View view) {
		if (view.equals(wheelConfirmView)) {
			activity.dismissMenuDialog();
			// The wheel's current item position is sent as the value itself, unpadded, so item 7
			// becomes "7"; the dialog is dismissed first.
			String hourValue = String.valueOf(hourWheel.getCurrentItem());
			String minuteValue = String.valueOf(minuteWheel.getCurrentItem());
			BleCommands.setReminder(selectedIndex, hourValue, minuteValue);
		} else if (view.equals(wheelCancelView)) {
			activity.dismissMenuDialog();
		} else if (view.equals(refreshButton)) {
			loadAlarms();
		}
	}

	@Override
	public void initData() {
		alarmTimes = new ArrayList<String>();
		alarmStates = new ArrayList<Boolean>();
		loadAlarms();
	}

	@Override
	public void onBleValue(BLEValueInfo ex) {
		activity.pauseBriefly();

		// Frames with state 0 are dropped without restarting the timeout.
		if (ex.state == 0)
			return;
		if (ex.cmd == 102) { // 时间
			TagLogger.debug("收到闹钟数据时间：" + ex.data);
			String time = BleDataParser.formatClock(ex.data);
			alarmTimes.add(time);
			// Each time frame restarts the 5 s timeout, so it fires only if the device stops
			// answering partway through the list.
			bleTimeout.scheduleTimeout(true, 5000L); // 重新计时

			// Requests run from index 0 to 11, twelve in all: a frame with index 3 asks for 4, and
			// the frame with index 11 ends the time phase with requestSettings.
			if (ex.index < 11) {
				BleCommands.sendPresetCommand(++ex.index);
			} else if (ex.index == 11) {
				BleCommands.requestSettings();
			}
		} else if (ex.cmd == 103) { // 闹钟开关
			TagLogger.debug("收到闹钟开关数据：" + ex.data);
			bleTimeout.scheduleTimeout(false, null); // 取消计时
			List<Boolean> switches = BleDataParser.parseSwitches(ex.data);
			// Appended, not replaced; loadAlarms emptied the list beforehand, so its entries line
			// up with alarmTimes.
			alarmStates.addAll(switches);
			activity.dismissProgressDialog();
			String msg = activity.getString(R.string.prompt_alarms_loaded);
			activity.showToast(msg, R.id.layout_alarm_set);
			alarmsLoaded = true;
			refreshAdapter();
		} else if (ex.cmd == 105) { // 点击开关
			bleTimeout.scheduleTimeout(false, null);
			// Only param 1 means enabled; any other value stores false at ex.index, which must
			// already exist in alarmStates.
			boolean enable = ex.param == 1;
			alarmStates.set(ex.index, enable);
			refreshAdapter();
		} else if (ex.cmd == 104) { // 点击时间
			bleTimeout.scheduleTimeout(false, null);
			// Shows the wheel values, not data from the frame. alarmTimes takes them too, so a
			// later redraw or picker shows the new time; only a row with a child view is updated.
			String hourValue = String.valueOf(hourWheel.getCurrentItem());
			String minuteValue = String.valueOf(minuteWheel.getCurrentItem());
			alarmTimes.set(selectedIndex, ConvertUtils.padToTwoDigits(hourValue) + ":" + ConvertUtils.padToTwoDigits(minuteValue));
			// getChildAt takes a position among visible children, hence the offset: selectedIndex
			// 7 with first visible 5 gives child 2, and an off-screen row yields null.
			View view = timeListView.getChildAt(selectedIndex - timeListView.getFirstVisiblePosition());
			if (view != null) {
				SwitchViewHolder holder = (SwitchViewHolder) view.getTag();
				holder.title.setText(ConvertUtils.padToTwoDigits(hourValue)
						+ ":" + ConvertUtils.padToTwoDigits(minuteValue));
			}
		}
	}

	@Override
	public void onConnectResult(boolean connected) {
		bleTimeout.scheduleTimeout(false, null); // 取消计时
		activity.dismissProgressDialog();
		if (connected) {
			showConnectState(true, R.id.layout_alarm_set);
			if (!alarmsLoaded) {
				loadAlarms();
			}
		} else {
			showConnectState(false, R.id.layout_alarm_set);
		}

	}

	public void loadAlarms() {
		// Both lists are emptied and the list redrawn before the device is asked again, so a
		// refresh starts from zero rows.
		alarmStates.clear();
		alarmTimes.clear();
		refreshAdapter();

		String msg = activity.getString(R.string.prompt_loading_reminders);
		activity.showProgressDialog(msg, false);
		// The timeout starts even if ensureBleConnected returns false; onConnectResult cancels it
		// once a connection result arrives.
		bleTimeout.scheduleTimeout(true, 5000L); // 开始计时
		if (ensureBleConnected()) {
			activity.pauseBriefly();
			BleCommands.sendPresetCommand(0);
		}
	}

	public void refreshAdapter() {
		// The adapter is created on the first call and afterwards only notified.
		if (alarmAdapter == null) {
			alarmAdapter = new StringSwitchAdapter(getActivity(), alarmTimes,
					alarmStates);
			alarmAdapter.setCheckedListener(checkedListener);
			timeListView.setAdapter(alarmAdapter);
		} else {
			alarmAdapter.notifyDataSetChanged();
		}
	}

	public void showWheelDialog() {
		// Inflated once. Until this runs, wheelConfirmView and wheelCancelView are null, so
		// onViewClick cannot match them, and cmd 104 handling needs the wheels built here.
		if (wheelDialogView == null) {
			wheelDialogView = activity.getInflater().inflate(
					R.layout.layout_time_wheel, null);
			hourWheel = (AbstractWheelView) wheelDialogView
					.findViewById(R.id.wheel_hour);
			minuteWheel = (AbstractWheelView) wheelDialogView
					.findViewById(R.id.wheel_minute);
			wheelConfirmView = (TextView) wheelDialogView
					.findViewById(R.id.tv_wheel_confirm);
			wheelCancelView = (TextView) wheelDialogView
					.findViewById(R.id.tv_wheel_cancel);
			hourWheelAdapter = new WheelValueAdapter(activity, 6);
			minuteWheelAdapter = new WheelValueAdapter(activity, 7);
			hourWheel.setViewAdapter(hourWheelAdapter);
			minuteWheel.setViewAdapter(minuteWheelAdapter);
			wheelConfirmView.setOnClickListener(clickListener);
			wheelCancelView.setOnClickListener(clickListener);
		}
		// 显示选中的值
		String[] strings = alarmTimes.get(selectedIndex).split(":");
		hourWheel.setCurrentItem(Integer.valueOf(strings[0]), true);
		minuteWheel.setCurrentItem(Integer.valueOf(strings[1]), true);

		activity.showMenuDialog(wheelDialogView);
	}
}
