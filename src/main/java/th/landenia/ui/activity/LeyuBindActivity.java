/*
 * Lets the current user link a Leyu account by name and password. A submit click checks that the
 * password is filled in, then asks for a secret with leYuSecretRequest. The follow-up steps,
 * loginWithAccessToken and bindLeyuAccount, build the login and bind requests. All three requests
 * report to the same bindCallback, and each request is passed to registerCallback.
 */
package th.landenia.ui.activity;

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
import th.landenia.manager.UserManager;
import th.landenia.model.RecordInfo;
import th.landenia.model.UserInfo;
import th.landenia.ui.widget.T9TitleBarLayout;

public class LeyuBindActivity extends SwipeBackActivity {
	
	private T9TitleBarLayout titleBar;
	
	// 绑定按钮
	Button submitButton;
	
	// 输入框
	EditText nameEdit, passwordEdit;
	
	// 当前用户
	UserInfo currentUser;
	
	String leyuId;
	
	// callbacks
	TitleBarListener titleBarListener = new LeyuBindBackCallback(this);
	
	TextWatcher textWatcher = new LeyuBindTextWatcher(this);
	
	ResultCallback<Object> bindCallback = new LeyuBindResultCallback(this);
	
	@Override
	public void initView() {
		titleBar = (T9TitleBarLayout) findViewById(R.id.title_leyu_bind);
		titleBar.setTitleBarListener(titleBarListener);
		
		submitButton = (Button) findViewById(R.id.submit_bind);
		submitButton.setOnClickListener(clickListener);
		
		nameEdit = (EditText) findViewById(R.id.name_edit);
		nameEdit.addTextChangedListener(textWatcher);
		
		passwordEdit = (EditText) findViewById(R.id.password_edit);
	}

	@Override
	public void onViewClicked(int viewId, View view) {
		// 提交
		if (view.equals(submitButton)) {
			hideKeyboard();
			attemptBind();
		}
	}
	
	/**
	 * 使用access token登录乐语账号
	 * @param token
	 */
	public void loginWithAccessToken(String token) {
		// Name and password are read from the fields again at this point, so whatever the fields
		// hold when the token arrives is what gets sent.
		String userName = getTrimmedText(nameEdit);
		String password = getTrimmedText(passwordEdit);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "login");
		params.put("name", userName);
		params.put("password", password);
		params.put("access_token", token);

		registerCallback(ApiRequests.getRequest(this, params, bindCallback));
	}
	
	/**
	 * 绑定乐语uid
	 * 
	 * @param info
	 */
	public void bindLeyuAccount(RecordInfo info) {
		Map<String, Object> params = new HashMap<String, Object>();
		// currentUser is set in initData; info.id is sent as lyUid and info.remark as userAcToken.
		params.put("userId", currentUser.userId);
		params.put("lyUid", info.id);
		params.put("userAcToken", info.remark);

		registerCallback(ApiRequests.bindLyUidRequest(this, params, bindCallback));
	}

	@Override
	public void initData() {
		currentUser = UserManager.getInstance().getCurrentUser();
	}
	
	/**
	 * 尝试绑定
	 */
	public void attemptBind() {
		// Only the password is checked here; the name field has textWatcher attached instead.
		String password = getTrimmedText(passwordEdit);
		if (TextUtils.isEmpty(password)) {
			showErrorToast(getString(R.string.err_leyu_input_pwd), R.id.error);
		} else {
			registerCallback(ApiRequests.leYuSecretRequest(this, bindCallback));
		}
	}

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		setContentView(R.layout.activity_leyu_bind);
		super.onCreate(saveInstanceState);
	}
}
