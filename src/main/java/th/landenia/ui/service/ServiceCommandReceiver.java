/*
 * Maps command broadcasts onto BluetoothService calls. The connect command reads the
 * BluetoothDevice from EXTRA_DEVICE. The disconnect command needs no extras. The write command
 * reads a BLEValueInfo under "ble_value_info" and raw bytes under "ble_value_array". Senders must
 * use these exact action strings and extra keys.
 */
package th.landenia.ui.service;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import th.landenia.model.BLEValueInfo;

public class ServiceCommandReceiver extends BroadcastReceiver
{
	final BluetoothService service;
	
	public ServiceCommandReceiver(BluetoothService service)
	{
		super();
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals("action_service_connect"))
		{
			//连接蓝牙设备
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			this.service.connect(device);
		}
		else if (intent.getAction().equals("action_service_disconncet"))
		{
			//断开蓝牙设备
			this.service.disconnect();
		}
		else if (intent.getAction().equals("action_service_write"))
		{
			//读取蓝牙值对象
			BLEValueInfo info = intent.getParcelableExtra("ble_value_info");
			//读取待写入的数据
			byte[] data = intent.getByteArrayExtra("ble_value_array");
			//写入数据
			this.service.writeData(info, data);
		}
	}	
}
