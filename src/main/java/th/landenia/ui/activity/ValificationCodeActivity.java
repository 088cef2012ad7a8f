/*
 * Lets the user enter the verification code sent to a phone number and submits it, together with
 * the phone and password from the launching intent, through mobileCertCodeRequest; certCallback
 * handles the reply. initData reads the phone and pwd extras and shows the phone.
 */
package th.landenia.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import th.landenia.R;
import th.landenia.callback.ResultCallback;
import th.landenia.callback.TitleBarListener;
import th.landenia.helper.ApiRequests;
import th.landenia.ui.activity.base.BaseActivity;
import th.landenia.ui.widget.T9TitleBarLayout;

public class ValificationCodeActivity extends BaseActivity {

	private T9TitleBarLayout titleBar;
	
	// content view
	EditText codeInput;
	private Button submitButton;
	private TextView phoneView;
	
	// intent params
	String phone;
	String pwd;
	
	TitleBarListener titleBarListener = new ValidationBackListener(this);
	
	ResultCallback<Integer> certCallback = new ValidationCodeCallback(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_valification);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		titleBar = (T9TitleBarLayout) findViewById(R.id.valification_title_bar);
		titleBar.setTitleBarListener(titleBarListener);
		
		codeInput = (EditText) findViewById(R.id.valification_code_edit);
		submitButton = (Button) findViewById(R.id.valification_submit);
		submitButton.setOnClickListener(clickListener);
		
		phoneView = (TextView) findViewById(R.id.valification_phone);
	}

	/**
	 * 处理页面的控件点击事件
	 */
	@Override
	public void onViewClicked(int id, View v) {
		// Only the submit button gets the click listener here. An empty trimmed code shows an
		// error instead of sending a request.
		String code = getTrimmedText(codeInput);
		if(TextUtils.isEmpty(code)) {
			showErrorToast(getString(R.string.notice_empty_valification_code), R.id.valification_code_ic);
		} else {
			requestRegister(code);
		}
	}
	
	/**
	 * phone and pwd come from initData and are null if it has not run.
	 */
	public void requestRegister(String code) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone); 
		params.put("pwd", pwd); 
		params.put("code", code);
		registerCallback(ApiRequests.mobileCertCodeRequest(this, params, certCallback));
	}
	
	@Override
	public void initData() {
		// getExtras returns null when there are no extras, so starting this screen without the
		// bundle fails here.
		Bundle data = getIntent().getExtras();
		phone = data.getString("phone");
		pwd = data.getString("pwd");
		phoneView.setText(phone);
	}

}
