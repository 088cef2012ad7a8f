/*
 * Registers an account given as either an email address or a phone number, plus a password.
 * submitRegister validates the input and then branches. An email goes to checkRegistered, whose
 * reply reaches registerCallback; a phone number goes to requestVerifyCode, whose reply reaches
 * verifyCodeCallback. The phone field also has textWatcher attached.
 */
package th.landenia.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import th.landenia.R;
import th.landenia.callback.ResultCallback;
import th.landenia.callback.TitleBarListener;
import th.landenia.helper.ApiRequests;
import th.landenia.ui.activity.base.BaseActivity;
import th.landenia.ui.widget.T9TitleBarLayout;
import th.landenia.util.ImageCheck;

public class RegisterActivity extends BaseActivity {
	
	// 注册按钮
	Button submitButton;
	
	// 输入框
	EditText phoneEdit, passwordEdit;
	
	// Callbacks
	TitleBarListener titleBarListener = new RegisterBackListener(this);
	
	TextWatcher textWatcher = new RegisterPhoneTextWatcher(this);
	
	ResultCallback<Boolean> registerCallback = new RegisterCallback(this);
	
	ResultCallback<Integer> verifyCodeCallback = new RegisterCodeCallback(this);

	@Override
	public void initView() {
		T9TitleBarLayout titleBar = (T9TitleBarLayout) findViewById(R.id.title_register);
		titleBar.setTitleBarListener(titleBarListener);
		
		submitButton = (Button) findViewById(R.id.submit_register);
		submitButton.setOnClickListener(clickListener);
		
		phoneEdit = (EditText) findViewById(R.id.phone_edit);
		phoneEdit.addTextChangedListener(textWatcher);
		
		passwordEdit = (EditText) findViewById(R.id.register_password);
	}

	@Override
	public void onViewClicked(int viewId, View view) {
		if (submitButton.equals(view)) {
			hideKeyboard();
			submitRegister();
		}
	}

	/**
	 * 验证是否已注册
	 * 
	 * @param account
	 */
	public void checkRegistered(String account) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The account is sent under str, with type set to 1.
		params.put("type", 1);
		params.put("str", account);

		registerCallback(ApiRequests.checkRegRequest(this, params, registerCallback));
	}
	
	/**
	 * 发送校验码
	 * 
	 * @param phone
	 * @param pwd
	 */
	public void requestVerifyCode(String phone, String pwd) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		registerCallback(ApiRequests.mobileCertCodeRequest(this, params, verifyCodeCallback));
	}

	@Override
	public void initData() {
		// A non-empty baido_id extra only triggers the toast_verify_sent message; the id itself is
		// not kept by this code.
		Intent intent = getIntent();
		String baiduId = intent.getStringExtra("baidu_id");
		if (!TextUtils.isEmpty(baiduId)) {
			showToast(getString(R.string.toast_verify_sent), R.id.register_error);
		}
	}

	/**
	 * 提交注册
	 */
	public void submitRegister() {
		// Checks run in this order: empty input, input that is neither an email nor a phone
		// number, empty password, password shorter than 6 characters. Because the email test comes
		// first, input that ImageCheck accepts as an email goes to checkRegistered even if it
		// would also pass as a phone number.
		String phone = getTrimmedText(phoneEdit);
		if (TextUtils.isEmpty(phone)) {
			showErrorToast(getString(R.string.err_input_phone), R.id.register_error);
		} else if (!ImageCheck.isEmail(phone) && !ImageCheck.isPhoneNumber(phone)) {
			showErrorToast(getString(R.string.err_invalid_phone), R.id.register_error);
		} else {
			String password = getTrimmedText(passwordEdit);
			if (TextUtils.isEmpty(password)) {
				showErrorToast(getString(R.string.err_register_pwd_empty), R.id.register_error);
			}
			else if(password.length() < 6){
				showErrorToast(getString(R.string.err_register_pwd_length), R.id.register_error);
			}
			else if(ImageCheck.isEmail(phone)){
				// 检查是否注册过
				checkRegistered(phone);
			}
			else{
				// 发送校验码
				requestVerifyCode(phone, password);
			}
		}
	}

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		setContentView(R.layout.activity_register);
		super.onCreate(saveInstanceState);
	}
	
}
