/*
 * Background service that owns the single GATT connection to the BLE device. Other components
 * drive it only through broadcasts, which ServiceCommandReceiver turns into connect, disconnect
 * and writeData calls. Results come back through BleGattCallback as the "action_connected",
 * "action_disconnected", "action_received_data" and "action_send_status" broadcasts. gattService
 * is set only when notifications are enabled after discovery, so writeData treats a null
 * gattService as not connected. currentValue is shared with the callback, which stamps replies and
 * write results onto it.
 */
package th.landenia.ui.service;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import java.util.UUID;

import th.landenia.ble.BleManager;
import th.landenia.model.BLEValueInfo;
import th.landenia.util.TagLogger;

public class BluetoothService extends Service
{
	BluetoothGatt gatt;
	
	private BluetoothGattService gattService;
	
	//ServiceCommand广播接收者
	private ServiceCommandReceiver commandReceiver;

	//ServiceCommand中使用的ble-value-info
	BLEValueInfo currentValue;
	
	/**
	 * These are the fixed UUIDs of the device's service and its write and notify characteristics.
	 * The descriptor UUID names the descriptor that receives the enable-notification value.
	 */
	private UUID serviceUuid = UUID.fromString("0000fef0-0000-1000-8000-00805f9b34fb");
	private UUID writeCharacteristicUuid = UUID.fromString("0000fef1-0000-1000-8000-00805f9b34fb");
	private UUID notifyCharacteristicUuid = UUID.fromString("0000fef2-0000-1000-8000-00805f9b34fb");
	private UUID descriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	
	//BleGattCallback
	BleGattCallback gattCallback;	
	
	//构造函数
	public BluetoothService()
	{
		this.gattCallback = new BleGattCallback(this);
	}

	//断开[Service]
	public void disconnect()
	{
		// After this both gatt and gattService are null, and writeData reads that as disconnected.
		if (this.gatt != null)
		{
			this.gatt.disconnect();
			this.gatt.close();
			this.gatt = null;
		}
		this.gattService = null;
	}
	
	//执行[Service]
	public void connect(BluetoothDevice device)
	{
		this.disconnect();
		// Any earlier connection was dropped first, so only one gatt exists at a time. autoConnect
		// is true, so the system may finish the link later. A null result is reported as a
		// disconnect.
		this.gatt = device.connectGatt(this, true, this.gattCallback);
		if (this.gatt == null)
		{
			TagLogger.error("连接设备异常");
			BleManager.connected = false;
			this.sendBroadcast(new Intent("action_disconnected"));
		}
		else
		{
			this.gatt.connect();
		}
	}
	
	//写入数据[Service]
	public void writeData(BLEValueInfo value, byte[] data)
	{
		//记录待发送的命令
		this.currentValue = value;
		// The value is recorded even when the write cannot go out, so later results attach to this
		// command.
		if (this.gattService==null)
		{
			//未连接
			BleManager.connected = false;
			this.sendBroadcast(new Intent("action_disconnected"));
		}
		else
		{
			if (this.gatt != null)
			{
				// The result of the write arrives later in BleGattCallback.onCharacteristicWrite.
				BluetoothGattCharacteristic characteristic = this.gattService.getCharacteristic(writeCharacteristicUuid);
				characteristic.setValue(data);
				this.gatt.writeCharacteristic(characteristic);					
			}
		}		
	}	
	
	//打开通知
	public void enableNotification() 
	{
		//[BluetoothGattService]
		this.gattService = this.gatt.getService(this.serviceUuid);
		// A device without the expected service leaves gattService null, so every later write
		// reports a disconnect.
		if (this.gattService!=null)
		{
			//[BluetoothGattCharacteristic]
			BluetoothGattCharacteristic characteristic = this.gattService.getCharacteristic(this.notifyCharacteristicUuid);
			if (characteristic != null)
			{
				// Enabling notification on the local side alone does not make the device send
				// anything; writing the descriptor below asks the device to start sending changes.
				this.gatt.setCharacteristicNotification(characteristic, true);
				
				//[BluetoothGattDescriptor]
				BluetoothGattDescriptor descriptor = characteristic.getDescriptor(this.descriptorUuid);
				
				//[枚举]
				descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				this.gatt.writeDescriptor(descriptor);				
			}
		}
	}	 
	
	@Override
	public IBinder onBind(Intent intent)
	{
		// Binding is not supported; the service is controlled only through broadcasts.
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		
		//注册命令广播接收
		this.commandReceiver = new ServiceCommandReceiver(this);
		IntentFilter inFilter = new IntentFilter();
		// These action strings must match exactly the ones ServiceCommandReceiver compares,
		// including "action_service_disconncet".
		inFilter.addAction("action_service_connect");
		inFilter.addAction("action_service_disconncet");
		inFilter.addAction("action_service_write");
		// Only this app may send the commands
		BleManager.registerPrivately(this, this.commandReceiver, inFilter);
	}

	@Override
	public void onDestroy()
	{
		// The connection is closed and command handling stops together, so no broadcast can
		// reconnect through a destroyed service.
		this.disconnect();
		this.unregisterReceiver(this.commandReceiver);	
		super.onDestroy();
	}
}
