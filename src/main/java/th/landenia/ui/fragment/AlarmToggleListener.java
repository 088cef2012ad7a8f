/*
 * Reacts to an alarm switch being flipped. The switch's tag holds its row index, and the new state
 * is compared with the fragment's alarmStates. When connected, it starts a 5-second timeout and
 * sends the switch command. Otherwise it flips the switch back, shows the disconnected state and
 * reloads the alarms.
 */
package th.landenia.ui.fragment;

import android.widget.CompoundButton;

import th.landenia.R;
import th.landenia.ble.BleCommands;
import th.landenia.ble.BleManager;

/**
 * 闹钟开关监听器
 * 
 */
class AlarmToggleListener implements CompoundButton.OnCheckedChangeListener {
	final AlarmSetFragment fragment;

	AlarmToggleListener(AlarmSetFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int index = (Integer) buttonView.getTag();
		// This check also ends the second call made when setChecked below reverts the switch,
		// because the reverted state equals the stored one.
		if (isChecked == fragment.alarmStates.get(index)) {
			return;
		}
		if (BleManager.connected) {
			fragment.bleTimeout.scheduleTimeout(true, 5000L);
			BleCommands.setAlarmSwitches(fragment.alarmStates, index, isChecked);
		} else {
			buttonView.setChecked(!isChecked);
			fragment.showConnectState(false, R.id.alarm_content);
			fragment.loadAlarms();
		}
	}

}
