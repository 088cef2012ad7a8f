/*
 * Changes the current user's password. The click handler checks the three fields in a fixed order
 * and shows the first failing message. Only when every check passes does it build an XML body with
 * XmlBuilder and send it with editPwdRequest, whose reply goes to modifyCallback. currentUser is
 * read once in initData and supplies both the stored password for the old-password check and the
 * userId for the request.
 */
package th.landenia.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import th.landenia.R;
import th.landenia.callback.ResultCallback;
import th.landenia.callback.TitleBarListener;
import th.landenia.helper.ApiRequests;
import th.landenia.helper.XmlBuilder;
import th.landenia.manager.UserManager;
import th.landenia.model.UserInfo;
import th.landenia.ui.widget.T9TitleBarLayout;

public class PwdModifyActivity extends SwipeBackActivity {
	
	// 标题栏
	private T9TitleBarLayout titleBar;
	
	// 输入框
	EditText oldPwdEdit, newPwdEdit, confirmPwdEdit;
	
	// 修改按钮
	private Button submitButton;
	
	// 当前用户
	UserInfo currentUser;
	
	// callbacks
	TitleBarListener titleBarListener = new PwdModifyBackListener(this);
	
	ResultCallback<Boolean> modifyCallback = new PwdModifyCallback(this);

	@Override
	public void initView() {
		titleBar = (T9TitleBarLayout) findViewById(R.id.title_modify_pwd);
		titleBar.setTitleBarListener(titleBarListener);
		
		oldPwdEdit = (EditText) findViewById(R.id.old_password);
		newPwdEdit = (EditText) findViewById(R.id.new_password);
		confirmPwdEdit = (EditText) findViewById(R.id.confirm_password);
		
		submitButton = (Button) findViewById(R.id.modify_button);
		submitButton.setOnClickListener(clickListener);
	}

	@Override
	public void onViewClicked(int viewId, View view) {
		// The keyboard is hidden on any click, before the clicked view is checked.
		hideKeyboard();
		if (view.equals(submitButton)) {
			String oldPwd = getTrimmedText(oldPwdEdit), newPwd = getTrimmedText(newPwdEdit), confirmPwd = getTrimmedText(confirmPwdEdit);
			// Checks run in this order: old password empty, old password not equal to
			// currentUser.password, new password empty, new password shorter than 6 characters,
			// confirmation not equal to the new password. For example, new "abc12" fails the
			// length check at 5 characters even if the confirmation matches. All fields are
			// compared trimmed.
			if (TextUtils.isEmpty(oldPwd)) {
				showErrorToast(getString(R.string.err_old_password_empty), R.id.pwd_modify_error);
			} else if (!oldPwd.equals(currentUser.password)) {
				showErrorToast(getString(R.string.err_old_password_wrong), R.id.pwd_modify_error);
			} else if (TextUtils.isEmpty(newPwd)) {
				showErrorToast(getString(R.string.err_new_password_empty), R.id.pwd_modify_error);
			} else if (newPwd.length() < 6) {
				showErrorToast(getString(R.string.err_new_password_length), R.id.pwd_modify_error);
			} else if (!confirmPwd.equals(newPwd)) {
				showErrorToast(getString(R.string.err_confirm_password_wrong), R.id.pwd_modify_error);
			} else {
				modifyPassword(oldPwd, newPwd);
			}
		}
	}

	/**
	 * 修改密码
	 * 
	 * @param oldPwd
	 * @param newPwd
	 */
	public void modifyPassword(String oldPwd, String newPwd) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The whole change travels as a single XML string under userXml.
		String xml = XmlBuilder.buildPasswordChange(currentUser.userId, oldPwd, newPwd);
		params.put("userXml", xml);

		registerCallback(ApiRequests.editPwdRequest(this, params, modifyCallback));
	}

	@Override
	public void initData() {
		currentUser = UserManager.getInstance().getCurrentUser();
	}

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		setContentView(R.layout.activity_pwd_modify);
		super.onCreate(saveInstanceState);
	}
}
