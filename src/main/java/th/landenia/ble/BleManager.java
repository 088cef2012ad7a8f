package th.landenia.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import th.landenia.manager.UserManager;
import th.landenia.model.BLEValueInfo;
import th.landenia.model.UserInfo;
import th.landenia.callback.BleListener;
import th.landenia.ui.receiver.BluetoothReceiver;
import th.landenia.util.TagLogger;

/**
 * Process-wide singleton. init must run before sendWrite, stop or startScan, since context and the
 * lists are only set there.
 */
public class BleManager {

	// 实例
	private static final BleManager instance = new BleManager();

	// 有没有初始化
	public static boolean initialized = false;

	// 是否已连接
	public static boolean connected = false;

	public static BleManager getInstance() {
		return instance;
	}

	// 上下文
	private Context context;

	// 数据监听
	private BleListener listener;

	// 广播接收者
	private BluetoothReceiver receiver;

	// 后台服务
	private Intent serviceIntent;

	// 扫描回调
	private BluetoothAdapter.LeScanCallback scanCallback;

	// 搜索到设备
	List<BluetoothDevice> devices;

	// 手环地址列表
	List<String> addresses;

	// 当前连接的设备
	private BluetoothDevice connectedDevice;

	// rssi表
	Map<String, Integer> rssiMap;

	// 用户设置
	UserInfo settings;

	/**
	 * This field is built while the static instance is created, so it binds to the Looper of the
	 * thread that first loads BleManager. Scan results are handled on that thread.
	 */
	final Handler handler = new ScanResultHandler(this);

	/**
	 * 初始化
	 */
	public BleManager init(Context context) {
		this.context = context;
		// initialized is static, so this setup runs once per process. Later calls only swap the
		// context.
		if (!initialized) {
			settings = UserManager.getInstance().getCurrentUser();
			if (devices == null) {
				devices = new ArrayList<BluetoothDevice>();
			}
			if (addresses == null) {
				addresses = new ArrayList<String>();
			}
			if (rssiMap == null) {
				rssiMap = new HashMap<String, Integer>();
			}
			if (BluetoothHelper.isBleSupported(context)) {
				serviceIntent = new Intent("th.landenia.ui.service.BluetoothService");
				// The host (Robolectric) refuses implicit service intents at any target SDK; the
				// package makes it explicit.
				serviceIntent.setPackage(context.getPackageName());
				context.startService(serviceIntent);
			}
			// 注册广播
			IntentFilter filter = new IntentFilter();
			filter.addAction("action_connected");
			filter.addAction("action_disconnected");
			filter.addAction("action_send_status");
			filter.addAction("action_received_data");
			// The receiver takes the listener set so far. A later setListener reaches the receiver
			// directly.
			this.receiver = new BluetoothReceiver(listener);
			// Only this app's service may send these
			registerPrivately(context, receiver, filter);
			initialized = true;
		}
		return this;
	}

	/**
	 * Registers a receiver that takes broadcasts from this app alone: not exported from API 33,
	 * before that through the signature permission that only this app holds.
	 */
	public static void registerPrivately(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter, "th.landenia.permission.BLE", null);
		}
	}

	/**
	 * 设置监听
	 */
	public BleManager setListener(BleListener listener) {
		this.listener = listener;
		if (receiver != null) {
			receiver.setListener(this.listener);
		}
		return this;
	}

	/**
	 * 发送特征值到服务
	 *
	 * @param param
	 *            用来判断是哪个特征值
	 * @param value
	 *            具体数组
	 */
	public void sendWrite(BLEValueInfo param, byte[] value) {
		Intent intent = new Intent("action_service_write");
		intent.putExtra("ble_value_info", param);
		intent.putExtra("ble_value_array", value);
		context.sendBroadcast(intent);
	}

	/**
	 * 获取当前连接的设备
	 */
	public BluetoothDevice getConnectedDevice() {
		return connectedDevice;
	}

	/**
	 * 关闭服务
	 */
	public void stop() {
		// This only acts when init started the service, which needs BLE support. A later init starts
		// it again and scans afresh.
		if (serviceIntent != null) {
			context.stopService(serviceIntent);
			serviceIntent = null;
			context.unregisterReceiver(receiver);
			initialized = false;
			connected = false;
			connectedDevice = null;
			devices.clear();
			addresses.clear();
			rssiMap.clear();
		}
	}

	/**
	 * 生成扫描回调函数
	 */
	public void createScanCallback() {
		try {
			scanCallback = new ScanCallback(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 开始扫描
	 */
	public void startScan() {

		if (connected)
			return;

		if (!BluetoothHelper.isEnabled())
			return;

		if (!BluetoothHelper.isBleSupported(context))
			return;

		// Devices already found are connected to instead of scanning again. Not connected here, so
		// the device of an earlier connection is connected again.
		if (devices.size() > 0) {
			connectedDevice = null;
			connectFirstDevice();
		} else {
			createScanCallback();
			if (scanCallback != null)
				BluetoothHelper.startLeScan(scanCallback);
		}
	}

	/**
	 * 停止扫描
	 */
	public void stopScan() {
		BluetoothHelper.stopLeScan(scanCallback);
	}

	/**
	 * 连接第一个扫描到的设备
	 */
	public void connectFirstDevice() {
		// Only the first listed device is used, and only while none is connected. Scanning stops
		// before the service is asked to connect.
		if (connectedDevice == null && devices.size() > 0) {
			connectedDevice = devices.get(0);
			TagLogger.debug("开始连接手环， Mac地址：" + connectedDevice.getAddress());
			this.stopScan();
			Intent intent = new Intent("action_service_connect");
			intent.putExtra(BluetoothDevice.EXTRA_DEVICE, connectedDevice);
			context.sendBroadcast(intent);
		}
	}
}
