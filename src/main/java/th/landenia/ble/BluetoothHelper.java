/*
 * Static wrappers around the default Bluetooth adapter and the package manager, which BleManager
 * uses to check support and state and to start or stop the LE scan.
 */
package th.landenia.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 蓝牙助手 负责封装一些静态接口
 */
public class BluetoothHelper {

	// Bluetooth Host(Local Device).
	public static BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

	/**
	 * 开始扫描
	 */
	@SuppressWarnings("deprecation")
	public static void startLeScan(BluetoothAdapter.LeScanCallback callback) {
		// adapter is read once at class load and is null on hardware without Bluetooth. isEnabled
		// returns false in that case, and BleManager.startScan checks it before scanning.
		adapter.startLeScan(callback);
	}

	/**
	 * 显示蓝牙设置对话框
	 */
	public static void requestEnable(Context context) {
		Intent open = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		context.startActivity(open);
	}

	/**
	 * 是不是已经启动
	 */
	public static boolean isEnabled() {
		return adapter != null && adapter.isEnabled();
	}

	/**
	 * 结束扫描
	 */
	@SuppressWarnings("deprecation")
	public static void stopLeScan(BluetoothAdapter.LeScanCallback callback) {
		// A null callback, as when no scan was ever created, makes this a no-op.
		if (callback != null)
			adapter.stopLeScan(callback);
	}

	/**
	 * 检查是不是支持BLE
	 */
	public static boolean isBleSupported(Context context) {
		// Reports only whether the hardware feature exists, not whether Bluetooth is switched on.
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE);
	}

}
