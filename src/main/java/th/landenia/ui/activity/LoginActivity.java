/*
 * Signs the user in with an account and password, or through Baidu authorisation via the Frontia
 * library, and holds back automatic login until Bluetooth is on and BLE is supported. initData
 * fills the fields from PrefStore and logs in at once if the environment check passes and both
 * values are non-empty. onResume runs the same check each time, showing one of two cached dialogs
 * when it fails. Password and Baidu-account logins report to loginCallback, while the Baidu uid
 * check and password recovery share quickLoginCallback.
 */
package th.landenia.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.FrontiaUser;
import com.baidu.frontia.api.FrontiaAuthorizationListener.AuthorizationListener;

import java.util.HashMap;
import java.util.Map;

import th.landenia.R;
import th.landenia.ble.BleManager;
import th.landenia.ble.BluetoothHelper;
import th.landenia.callback.ResultCallback;
import th.landenia.callback.TitleBarListener;
import th.landenia.helper.ApiRequests;
import th.landenia.model.UserInfo;
import th.landenia.ui.activity.base.BaseActivity;
import th.landenia.ui.widget.T9TitleBarLayout;
import th.landenia.util.PrefStore;

public class LoginActivity extends BaseActivity {
	
	// 标题栏
	private T9TitleBarLayout titleBar;
	
	// 忘记密码
	private TextView forgetPwdView;
	
	// 输入框
	EditText usernameEdit, passwordEdit;
	
	// 登录按钮
	private Button loginButton;
	// 百度登录按钮
	private ImageButton baiduLoginButton;
	
	// 蓝牙开启对话框
	private View bluetoothDialogView;
	private TextView bluetoothCancelView;
	private TextView bluetoothOpenView;
	
	// 蓝牙支持检查对话框
	private View bleDialogView;
	private TextView bleExitView;
	private TextView bleContinueView;
	
	// callbacks
	TitleBarListener titleBarListener = new LoginNavigationCallback(this);
	
	ResultCallback<UserInfo> loginCallback = new LoginDataCallback(this);
	
	ResultCallback<Boolean> quickLoginCallback = new LoginBaiduCallback(this);
	
	AuthorizationListener baiduAuthListener = new LoginAuthListener(this);

	@Override
	public void initView() {
		initTitleBar();
		
		usernameEdit = (EditText) findViewById(R.id.username);
		
		passwordEdit = (EditText) findViewById(R.id.password);
		
		// The view with id quick_login is the forgot-password trigger handled by retrievePassword.
		forgetPwdView = (TextView) findViewById(R.id.quick_login);
		forgetPwdView.setOnClickListener(clickListener);
		
		loginButton = (Button) findViewById(R.id.login_button);
		loginButton.setOnClickListener(clickListener);
		
		baiduLoginButton = (ImageButton) findViewById(R.id.baidu_login);
		baiduLoginButton.setOnClickListener(clickListener);
	}

	@Override
	public void onViewClicked(int viewId, View view) {
		// 登录按钮
		if (view.equals(loginButton)) {
			hideKeyboard();
			submitLogin();
		}
		// 百度登录按钮
		else if (view.equals(baiduLoginButton)) {
			hideKeyboard();
			// 百度快捷登录
			loginWithBaidu();
		}
		// 找回密码
		else if (view.equals(forgetPwdView)) {
			retrievePassword();
		}
		// 开启蓝牙对话框按钮
		else if (view.equals(bluetoothCancelView)) {
			dismissMenuDialog();
		}
		else if (view.equals(bluetoothOpenView)) {
			// Cancel only closes the dialog and leaves Bluetooth off, so the next onResume shows
			// the dialog again. Open closes it and asks BluetoothHelper to request enabling.
			dismissMenuDialog();
			BluetoothHelper.requestEnable(this);
		}
		// 蓝牙支持检查对话框按钮
		else if(view.equals(bleExitView)){
			// Exit goes through onBackPressed, which stops BLE and ends the process.
			onBackPressed();
		}
		else if(view.equals(bleContinueView)){
			dismissMenuDialog();
		}
	}
	
	/**
	 * 百度快速登录
	 * 
	 * @param bdUid
	 */
	public void loginWithBdUid(String bdUid) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The uid is sent under the key BdUidt, and the answer goes to quickLoginCallback.
		params.put("BdUidt", bdUid);

		registerCallback(ApiRequests.checkBdUserRequest(this, params, quickLoginCallback));
	}
	
	/**
	 * 用户名密码登录
	 * 
	 * @param username
	 * @param password
	 */
	public void loginWithPassword(String username, String password) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The username is sent under the key email, whatever form it has.
		params.put("email", username);
		params.put("password", password);

		registerCallback(ApiRequests.userLoginRequest(this, params, loginCallback));
	}

	@Override
	public void initData() {
		// 读取保存的用户名和密码
		String username = (String) PrefStore.getValue("config_username", 0);
		String password = (String) PrefStore.getValue("config_password", 0);
		// The saved credentials prefill the fields. The cursor is moved to the end of the username
		// only when one exists, because setSelection is skipped for an empty value.
		usernameEdit.setText(username);
		if (!TextUtils.isEmpty(username)) {
			usernameEdit.setSelection(username.length());
		}
		passwordEdit.setText(password);
		
		// 使用已保存的密码登录
		if (checkLoginEnvironment() && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
			loginWithPassword(username, password);
		}
	}
	
	/**
	 * 初始化标题栏
	 */
	public void initTitleBar() {
		titleBar = (T9TitleBarLayout) findViewById(R.id.title_login);
		titleBar.setTitleBarListener(titleBarListener);

		// 标题右侧
		LinearLayout linear = new LinearLayout(this);
		linear.setOrientation(LinearLayout.HORIZONTAL);
		linear.setGravity(Gravity.CENTER_VERTICAL);
		linear.setBaselineAligned(true);
		// 图标
		ImageView iconView = new ImageView(this);
		iconView.setImageResource(R.drawable.ic_prompt);
		linear.addView(iconView);
		// 文字
		TextView textView = new TextView(this);
		textView.setText(getString(R.string.login_title_hint));
		textView.setTextSize(18);
		textView.setTextColor(getResources().getColor(R.color.white));
		linear.addView(textView);
		titleBar.setRightView(linear);
	}
	
	/**
	 * 检查登录环境，包括蓝牙是否开启、手机是否支持蓝牙
	 * @return 返回是否可以进行登录操作
	 */
	public boolean checkLoginEnvironment() {
		// Bluetooth being off is checked before BLE support, so at most one dialog shows per call;
		// the method returns true only when both checks pass.
		boolean readyForLogin = false;
		
		if (!BluetoothHelper.isEnabled()) {
			showBluetoothDialog();
		} else if(!BluetoothHelper.isBleSupported(this)){
			showBleSupportDialog();
		} else {
			readyForLogin = true;
		}
		
		return readyForLogin;
	}
	
	/**
	 * 确认是否开启蓝牙
	 */
	public void showBluetoothDialog() {
		// The dialog view is inflated once and cached; its two items report through clickListener.
		if (bluetoothDialogView == null) {
			bluetoothDialogView = getInflater().inflate(R.layout.dialog_choose, null);
			bluetoothCancelView = (TextView) bluetoothDialogView.findViewById(R.id.choose_one);
			bluetoothOpenView = (TextView) bluetoothDialogView.findViewById(R.id.choose_two);
			bluetoothCancelView.setOnClickListener(clickListener);
			bluetoothOpenView.setOnClickListener(clickListener);
		}
		showMenuDialog(bluetoothDialogView);
	}
	
	/**
	 * 确定硬件是否可支持蓝牙连接
	 */
	public void showBleSupportDialog() {
		if (bleDialogView == null) {
			bleDialogView = getInflater().inflate(R.layout.dialog_ble_choice, null);
			bleExitView = (TextView) bleDialogView.findViewById(R.id.ble_choice_one);
			bleContinueView = (TextView) bleDialogView.findViewById(R.id.ble_choice_two);
			bleExitView.setOnClickListener(clickListener);
			bleContinueView.setOnClickListener(clickListener);
		}
		showMenuDialog(bleDialogView);
	}
	
	/**
	 * 检查并提交用户名密码
	 */
	public void submitLogin() {
		// The username is checked before the password, so only one error toast shows at a time.
		String username = getTrimmedText(usernameEdit);
		if (TextUtils.isEmpty(username)) {
			showErrorToast(getString(R.string.err_input_username), R.id.login_error);
			return;
		}
		String password = getTrimmedText(passwordEdit);
		if (TextUtils.isEmpty(password)) {
			showErrorToast(getString(R.string.err_input_pwd), R.id.login_error);
		} else {
			loginWithPassword(username, password);
		}
	}
	
	/**
	 * 通过用户名找回密码
	 */
	public void retrievePassword() {
		String userName = getTrimmedText(usernameEdit);
		if (TextUtils.isEmpty(userName)) {
			showErrorToast(getString(R.string.err_input_username), R.id.login_error);
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			// Sends the trimmed name under loginName together with a fixed IP value; the reply
			// goes to quickLoginCallback, the same callback as the Baidu uid check.
			params.put("loginName", userName);
			params.put("IP", "123.123.123.124");

			registerCallback(ApiRequests.forgetPwdRequest(this, params, quickLoginCallback));
		}
	}

	/**
	 * 百度快捷登录
	 */
	public void loginWithBaidu() {
		// Starts authorisation; the outcome is delivered to baiduAuthListener.
		authorizeBaidu(baiduAuthListener);
	}
	
	/**
	 * 百度授权登录
	 */
	public void loginWithBaiduAccount() {
		// Takes the id of Frontia's current account, cast to FrontiaUser, so an authorised account
		// must already exist when this is called.
		String bdUid = ((FrontiaUser) Frontia.getCurrentAccount()).getId();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("BaiDuId", bdUid);

		registerCallback(ApiRequests.baiDuUserRequest(this, params, loginCallback));
	}

	@Override
	public void onBackPressed() {
		// Stops BLE, finishes all activities, then ends the process; System.exit receives the
		// process id as its status code.
		BleManager.getInstance().stop();
		finishAll();
		System.exit(android.os.Process.myPid());
	}
	
	@Override
	protected void onCreate(Bundle saveInstanceState) {
		setContentView(R.layout.activity_login);
		super.onCreate(saveInstanceState);
	}
	
	@Override
	protected void onResume() {
		// Runs the environment check on every resume, for example after returning from the
		// Bluetooth enable request. Its result is ignored here, so no login starts from onResume.
		super.onResume();
		// 检查登录环境
		checkLoginEnvironment();
	}
	
}
