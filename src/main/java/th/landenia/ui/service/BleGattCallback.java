/*
 * Receives GATT events for BluetoothService and rebroadcasts them as app intents. Connecting takes
 * two steps: STATE_CONNECTED only starts service discovery. Notifications are enabled,
 * BleManager.connected is set and "action_connected" is broadcast only after discovery succeeds.
 * Notifications and write results are reported by changing the service's shared currentValue and
 * sending it under "ble_data".
 */
package th.landenia.ui.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;

import th.landenia.ble.BleManager;
import th.landenia.util.ConvertUtils;
import th.landenia.util.TagLogger;

class BleGattCallback extends BluetoothGattCallback
{
	final BluetoothService service;
	
	BleGattCallback(BluetoothService service)
	{
		super();
		this.service = service;
	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
	{		
		//收到的数据
		byte[] data = characteristic.getValue();
		String hex = ConvertUtils.bytesToHex(data);	
		
		System.out.println("收到数据"+hex);
		
		//收到数据广播，确认命令
		Intent intent = new Intent("action_received_data");	
		// The reply is attached to the command object last recorded by writeData, with state 1
		// marking data received.
		this.service.currentValue.data = hex;
		this.service.currentValue.state = 1;	
		intent.putExtra("ble_data", this.service.currentValue);
		this.service.sendBroadcast(intent);		
		super.onCharacteristicChanged(gatt, characteristic);	
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
	{
		super.onCharacteristicWrite(gatt, characteristic, status);
		// Only exact GATT_FAILURE and GATT_SUCCESS produce an "action_send_status" broadcast, with
		// state 0 and 1 respectively; other status codes send nothing.
		if (status == BluetoothGatt.GATT_FAILURE)
		{
			//写入失败
			Intent intent = new Intent("action_send_status");
			this.service.currentValue.state = 0;
			intent.putExtra("ble_data", this.service.currentValue);
			this.service.sendBroadcast(intent);
		}
		else if (status == BluetoothGatt.GATT_SUCCESS)
		{
			//写入成功
			Intent intent = new Intent("action_send_status");
			this.service.currentValue.state = 1;
			intent.putExtra("ble_data", this.service.currentValue);
			this.service.sendBroadcast(intent);			
		}
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
	{
		if (newState == BluetoothProfile.STATE_CONNECTED)
		{
			// The service must be discovered before enableNotification can look up the expected
			// service UUID on this gatt.
			this.service.gatt.discoverServices();
			TagLogger.debug("开始扫描服务");
		}
		else if (newState == BluetoothProfile.STATE_DISCONNECTED)
		{
   			//断开
   			BleManager.connected = false;
   			// BleManager.connected is false from here, so BaseFragment.ensureBleConnected starts a
   			// reconnect on its next call.
   			this.service.sendBroadcast(new Intent("action_disconnected"));
			TagLogger.debug("蓝牙断开了");
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status)
	{
		super.onServicesDiscovered(gatt, status);
		TagLogger.debug("ServicesDiscovered---"+status);
		
		if (status == BluetoothGatt.GATT_SUCCESS)
		{
			//开启通知
			this.service.enableNotification();
			BleManager.connected = true;
			this.service.sendBroadcast(new Intent("action_connected"));
			TagLogger.debug("手环连接成功");			
		}
	}
}
