/*
 * Runs a single cancellable five-second timeout. setup must be called first to set the callback
 * and id and to create the Timer. scheduleTimeout then hands off through TimeoutTask to
 * TimeoutHandler, which calls the callback.
 */
package th.landenia.ble;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

import th.landenia.callback.BleCallback;

/**
 * 超时计时器
 *
 */
public class TimeoutTimer {

	private Timer timer;
	private TimerTask timerTask;
	BleCallback callback;
	int timeoutId;
	Handler handler = new TimeoutHandler(this);

	public void setup(BleCallback callback, int timeoutId) {
		this.callback = callback;
		this.timeoutId = timeoutId;
		timer = new Timer();
	}
	
	/**
	 * 安排超时命令，固定5秒后超时
	 */
	public void scheduleTimeout(boolean isOpen, Long sec) {
		// Cancelling first means only the most recently scheduled timeout can fire. With isOpen
		// false, the call only cancels; sec is never read.
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (isOpen) {
			timerTask = new TimeoutTask(this);
			timer.schedule(timerTask, 5000L);
		}
	}

	
}
