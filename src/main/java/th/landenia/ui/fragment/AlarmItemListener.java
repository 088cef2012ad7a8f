/*
 * Handles a tap on an alarm row. Only when the fragment holds exactly 12 alarm times does it
 * record the tapped position as selectedIndex and open the wheel dialog.
 */
package th.landenia.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * 闹钟条目点击监听器
 * 
 */
class AlarmItemListener implements AdapterView.OnItemClickListener {
	final AlarmSetFragment fragment;

	AlarmItemListener(AlarmSetFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (fragment.alarmTimes.size() == 12) {
			fragment.selectedIndex = position;
			fragment.showWheelDialog();
		}
	}
}
