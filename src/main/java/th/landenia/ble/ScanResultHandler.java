/*
 * Handles scan results on the handler's thread. It keeps a new, named device when no address is
 * bound, or when the device matches the bound address, and then asks the manager to connect.
 */
package th.landenia.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class ScanResultHandler extends Handler {

	final BleManager manager;

	ScanResultHandler(BleManager bleManager) {
		this.manager = bleManager;
	}

	@Override
	public void handleMessage(Message msg) {
		BluetoothDevice device = (BluetoothDevice) msg.obj;
		if (device != null) {
			String deviceName = device.getName();
			String address = device.getAddress();
			// Devices with no name, devices already listed, and results arriving while no user
			// settings are loaded are all ignored.
			if (!TextUtils.isEmpty(deviceName) && !manager.addresses.contains(address) && manager.settings != null) {
				// 设备没有绑定就连接扫描到的第一个设备，如果已经绑定就连接绑定设备
				if (TextUtils.isEmpty(manager.settings.deviceAddress)) {
					// connectFirstDevice acts only while no device is held, so later matches are
					// just kept in the list.
					manager.devices.add(device);
					manager.addresses.add(address);
					manager.connectFirstDevice();
				} else {
					// Mac地址与绑定地址一致就加入设备列表
					if (address.equals(manager.settings.deviceAddress)) {
						manager.devices.add(device);
						manager.addresses.add(address);
						manager.connectFirstDevice();
					}
				}
			}
		}
	}
}
