/*
 * Binds a Bluetooth bracelet to the current user. initData registers the activity as the BLE
 * listener and starts a scan. A click on the bind button either asks an already connected device
 * for its info or connects the first device, after which onConnectResult asks. Replies then drive
 * a chain in onBleValue: the info reply stores a device code and starts time syncing, and the last
 * sync reply triggers bindBracelet. bindBracelet saves the device address and code on the user and
 * sends a profile edit request. Each BLE step runs under the shared 5000 ms timeout timer.
 */
package th.landenia.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;

import th.landenia.R;
import th.landenia.callback.BleCallback;
import th.landenia.callback.BleListener;
import th.landenia.callback.ResultCallback;
import th.landenia.callback.TitleBarListener;
import th.landenia.ble.BleCommands;
import th.landenia.ble.BleManager;
import th.landenia.ble.TimeoutTimer;
import th.landenia.helper.ApiRequests;
import th.landenia.helper.XmlBuilder;
import th.landenia.manager.UserManager;
import th.landenia.model.BLEValueInfo;
import th.landenia.model.UserInfo;
import th.landenia.ui.widget.T9TitleBarLayout;

public class ActivateBraceletActivity extends SwipeBackActivity implements BleListener {
	private T9TitleBarLayout titleBar;
	
	private Button bindButton;
	
	/**
	 * Created and bound to bleCallback and confirmPopup in initData, so initData must run before
	 * any click or BLE reply.
	 */
	private TimeoutTimer bleTimeout;
	
	private UserInfo userInfo;
	
	/**
	 * Set from the command 213 reply and read later by bindBracelet.
	 */
	private String deviceCode;
	
	TitleBarListener titleBarListener = new ActivateBackListener(this);
	
	BleCallback bleCallback = new ActivateFailListener(this);
	
	ResultCallback<Boolean> requestCallback = new ActivateCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_activate);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		bindButton = (Button) findViewById(R.id.acitvateButton);
		bindButton.setOnClickListener(clickListener);
		titleBar = (T9TitleBarLayout) findViewById(R.id.activateTitle);
		titleBar.setTitleBarListener(titleBarListener);
	}
	
	@Override
	public void onViewClicked(int viewId, View v) {
		if (v.equals(bindButton)) {
			showProgressDialog(getString(R.string.abt_prgMesg), true);
			// Arms the shared timeout for 5000 ms before anything is sent to the device.
			bleTimeout.scheduleTimeout(true, 5000L);

			// While connected, the device info is requested directly. Otherwise the first device is
			// connected and onConnectResult continues the chain.
			if (BleManager.connected) {
				BleCommands.requestDeviceInfo();
			} else {
				BleManager.getInstance().connectFirstDevice();
			}
		}
	}

	@Override
	public void onBleValue(BLEValueInfo valueInfo) {
		pauseBriefly();
		
		// Command 213 answers the device-info request; command 101 answers each time-sync step.
		if (valueInfo.cmd == 213) {
			// The timeout is cancelled once a command 213 reply arrives.
			bleTimeout.scheduleTimeout(false, null);
			// data must hold at least 6 characters, or substring throws.
			deviceCode = valueInfo.data.substring(0, 6);
			BleCommands.syncDateTime(0);
		} else if (valueInfo.cmd == 101) {
			// Reply index 0 sends syncDateTime(1), index 1 sends syncDateTime(2), and index 2 ends
			// the chain by cancelling the timeout and binding.
			if (valueInfo.index == 2) {
				bleTimeout.scheduleTimeout(false, null);
				bindBracelet();
			} else {
				// The pre-increment also writes the new index back into the received valueInfo.
				BleCommands.syncDateTime(++valueInfo.index);
			}
		}
	}

	@Override
	public void onConnectResult(boolean connected) {
		if (connected) {
			pauseBriefly();
			showToast(getString(R.string.abt_scanMesg), R.id.confirmPopup);
			// Re-arms the timeout for the device-info request that follows the connection.
			bleTimeout.scheduleTimeout(true, 5000L);
			BleCommands.requestDeviceInfo();
		} else {
			showErrorToast(getString(R.string.abt_scanFail), R.id.confirmPopup);
		}
	}
	
	@Override
	public void initData() {
		userInfo = UserManager.getInstance().getCurrentUser();
		bleTimeout = new TimeoutTimer();
		bleTimeout.setup(bleCallback, R.id.confirmPopup);
		
		BleManager bleManager = BleManager.getInstance();
		bleManager.setListener(this);
		bleManager.init(getApplicationContext());
		bleManager.startScan();
	}

	public void bindBracelet() {
		// Without a connected device no request is sent and the scan-failure toast is shown
		// instead.
		BluetoothDevice device =  BleManager.getInstance().getConnectedDevice();
		
		if (device != null) {
			// The current user object is changed in place before the request is sent, so these
			// values stay set whatever the request's outcome.
			userInfo.deviceAddress = device.getAddress();
			userInfo.devId = deviceCode;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userXml", XmlBuilder.buildUserProfile(
					userInfo.userId,
					userInfo.nickname,
					userInfo.gender,
					userInfo.birthday,
					userInfo.height,
					userInfo.weight,
					userInfo.relation,
					userInfo.devId,
					userInfo.deviceAddress));
			
			// The request built by ApiRequests is handed to registerCallback; its outcome goes to
			// requestCallback.
			registerCallback(ApiRequests.userEditRequest(this, params, requestCallback));
		} else {
			showErrorToast(getString(R.string.abt_scanFail), R.id.confirmPopup);
		}
	}
}
