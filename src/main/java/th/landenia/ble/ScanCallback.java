/*
 * Receives LE scan results and forwards each device address not seen before to the manager's
 * handler as message 1, recording that address's first RSSI.
 */
package th.landenia.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class ScanCallback implements BluetoothAdapter.LeScanCallback {

	final BleManager manager;

	ScanCallback(BleManager bleManager) {
		this.manager = bleManager;
	}

	@Override
	public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
		// rssiMap also serves as the seen-set, so repeat advertisements are dropped until
		// BleManager.stop clears it.
		if (!manager.rssiMap.containsKey(device.getAddress())) {
			manager.rssiMap.put(device.getAddress(), rssi);
			manager.handler.obtainMessage(1, device).sendToTarget();
		}
	}
}
