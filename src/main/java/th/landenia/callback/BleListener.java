package th.landenia.callback;

import th.landenia.model.BLEValueInfo;

/**
 * 蓝牙事件监听，由BluetoothReceiver调用
 */
public interface BleListener
{
	/** 连接结果，true为已连接，false为已断开 */
	void onConnectResult(boolean connected);

	/** 收到手环应答，带上最后写入的命令 */
	void onBleValue(BLEValueInfo value);
}
