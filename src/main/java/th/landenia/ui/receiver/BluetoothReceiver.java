/*
 * Turns the BLE service's broadcasts into BleListener calls. Connect and disconnect actions become
 * onConnectResult(true) or onConnectResult(false). Received-data broadcasts pass on the
 * BLEValueInfo stored under "ble_data".
 */
package th.landenia.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import th.landenia.callback.BleListener;
import th.landenia.model.BLEValueInfo;

/** 
 * 蓝牙广播接收者 
 */  
public class BluetoothReceiver extends BroadcastReceiver 
{  
	private BleListener listener;
	
	public BluetoothReceiver(BleListener listener)
	{
		this.listener = listener;
	}
	
	public void setListener(BleListener listener)
	{
		this.listener = listener;
	}
	
    @Override  
    public void onReceive(Context context, Intent intent)
    {  
    	// While no listener is set, broadcasts are dropped, and actions other than these three are
    	// ignored.
    	if (this.listener != null)
    	{
			if (intent.getAction().equals("action_connected"))
			{
				listener.onConnectResult(true);
			}
			else if (intent.getAction().equals("action_disconnected"))
			{
				listener.onConnectResult(false);
			}
			else if (intent.getAction().equals("action_received_data"))
			{
				BLEValueInfo info = intent.getParcelableExtra("ble_data");
				
				listener.onBleValue(info);	
			}
    	}
    }  
}
