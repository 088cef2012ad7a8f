/*
 * Timer-thread task that posts message 1 to the owner's handler, so the timeout fires on that
 * handler's thread.
 */
package th.landenia.ble;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {
	
	final TimeoutTimer owner;
	
	TimeoutTask(TimeoutTimer timer)
	{
		this.owner = timer;
	}
	
	@Override
	public void run() {
		owner.handler.sendEmptyMessage(1);
	}
}
