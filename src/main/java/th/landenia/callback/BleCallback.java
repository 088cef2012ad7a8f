package th.landenia.callback;

/**
 * 蓝牙命令超时回调，由TimeoutTimer调用
 */
public interface BleCallback
{
	/** 超时，参数为TimeoutTimer.setup传入的id */
	void onTimeout(int timeoutId);
}
