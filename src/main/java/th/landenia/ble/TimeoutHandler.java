/*
 * Passes the owning timer's timeout to its callback on the handler's thread, along with the id
 * given to setup.
 */
package th.landenia.ble;

import android.os.Handler;
import android.os.Message;

class TimeoutHandler extends Handler {
	
	final TimeoutTimer owner;
	
	TimeoutHandler(TimeoutTimer timer)
	{
		this.owner = timer;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.callback
		.onTimeout(owner.timeoutId);
	}
}
