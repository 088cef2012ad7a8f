/*
 * Settings screen. initView wires every row to the shared click handler, and initData shows the
 * stored push state and the Baidu-bind notice for the signed-in user. Taps arrive in
 * onViewClicked, which tells rows apart by view identity and then opens a screen, starts a request
 * or acts on the version dialog. The push switch and Baidu binding both post to the server with
 * accountBindCallback. The version check feeds versionCheckCallback, whose data fills the update
 * dialog, which is built only when first needed.
 */
package th.landenia.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.baidu.frontia.api.FrontiaAuthorizationListener.AuthorizationListener;

import java.util.HashMap;
import java.util.Map;

import th.landenia.R;
import th.landenia.callback.ResultCallback;
import th.landenia.callback.TitleBarListener;
import th.landenia.helper.ApiRequests;
import th.landenia.manager.UserManager;
import th.landenia.model.UserInfo;
import th.landenia.ui.widget.SwitchButton;
import th.landenia.ui.widget.T9TitleBarLayout;
import th.landenia.util.PrefStore;

/**
 * 设置: push on/off, profile, password, Baidu and LeYu binding, version check, help, exit.
 */
public class T9SetActivity extends SwipeBackActivity {

	private T9TitleBarLayout titleBar;

	private View userInfoView;
	private View pwdModifyView;
	private View baiduBindView;
	private View leyuBindView;
	private View versionView;
	private View helpView;
	private View exitView;

	// 版本更新对话框
	private View versionMenu;
	private TextView versionTitleView;
	private TextView versionDescView;
	private TextView versionCancelView;
	private TextView versionConfirmView;
	/**
	 * URL from the last version reply, opened by the confirm button; null when the reply had none.
	 */
	private String versionUrl;

	SwitchButton switchButton;

	// 百度账号未绑定提示
	View bindStatusView;

	/**
	 * The value updatePushSwitch sends as IsPush, 1 or 0.
	 */
	boolean pushEnabled;

	// set while AccountBindCallback turns the switch back after a failed push request
	boolean pushReverting;

	/**
	 * The same UserInfo instance that UserManager holds. initData needs a signed-in user, because
	 * a null user makes the baiduId read throw.
	 */
	UserInfo userInfo;

	// callbacks
	TitleBarListener titleBarListener = new T9SetBackListener(this);
	CompoundButton.OnCheckedChangeListener pushSwitchListener = new PushSwitchListener(this);
	ResultCallback<Boolean> accountBindCallback = new AccountBindCallback(this);
	ResultCallback<Map<String, String>> versionCheckCallback = new VersionCheckCallback(this);
	AuthorizationListener frontiaAuthListener = new FrontiaAuthListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_t9_set);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		titleBar = (T9TitleBarLayout) findViewById(R.id.set_title_bar);
		titleBar.setTitleBarListener(titleBarListener);

		switchButton = (SwitchButton) findViewById(R.id.set_push_switch);
		bindStatusView = findViewById(R.id.set_baidu_status);

		userInfoView = findViewById(R.id.set_user_info);
		pwdModifyView = findViewById(R.id.set_pwd_modify);
		baiduBindView = findViewById(R.id.set_baidu_bind);
		leyuBindView = findViewById(R.id.set_leyu_bind);
		versionView = findViewById(R.id.set_version);
		helpView = findViewById(R.id.set_help);
		exitView = findViewById(R.id.set_exit);

		// All rows share clickListener; onViewClicked then compares the tapped view with these
		// fields.
		userInfoView.setOnClickListener(clickListener);
		pwdModifyView.setOnClickListener(clickListener);
		baiduBindView.setOnClickListener(clickListener);
		leyuBindView.setOnClickListener(clickListener);
		versionView.setOnClickListener(clickListener);
		helpView.setOnClickListener(clickListener);
		exitView.setOnClickListener(clickListener);
	}

	@Override
	public void initData() {
		userInfo = UserManager.getInstance().getCurrentUser();
		pushEnabled = PrefStore.isPushEnabled();
		// The listener is attached after the stored state is shown, so opening the screen sends nothing.
		switchButton.setChecked(pushEnabled);
		switchButton.setOnCheckedChangeListener(pushSwitchListener);

		// The notice is shown while baiduId is null or empty.
		bindStatusView.setVisibility(TextUtils.isEmpty(userInfo.baiduId) ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onViewClicked(int viewId, View view) {
		// The dialog fields stay null until showVersionDialog first runs, so their branches cannot
		// match before then.
		if (view.equals(userInfoView)) {
			Bundle bundle = new Bundle();
			bundle.putInt("user_info_type", 0);
			startActivityWithBundle(this, UserInfoActivity.class, bundle);
		}
		else if (view.equals(pwdModifyView)) {
			startActivityWithPush(this, PwdModifyActivity.class);
		}
		else if (view.equals(baiduBindView)) {
			authorizeBaidu(frontiaAuthListener);
		}
		else if (view.equals(leyuBindView)) {
			startActivityWithPush(this, LeyuBindActivity.class);
		}
		else if (view.equals(versionView)) {
			// The reply goes to versionCheckCallback; nothing changes here until it arrives.
			registerCallback(ApiRequests.versionRequest(this, versionCheckCallback));
		}
		else if (view.equals(helpView)) {
			startActivityWithPush(this, HelpActivity.class);
		}
		else if (view.equals(exitView)) {
			exitApp();
		}
		else if (view.equals(versionCancelView)) {
			dismissMenuDialog();
		}
		else if (view.equals(versionConfirmView)) {
			dismissMenuDialog();
			// With no URL, the confirm button only closes the dialog.
			if (!TextUtils.isEmpty(versionUrl)) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(versionUrl)));
			}
		}
	}

	/**
	 * 绑定百度账号
	 */
	public void bindBaiduAccount(String uid, String accessToken, long expiresIn) {
		Map<String, Object> params = new HashMap<String, Object>();
		// uid, token and expiresIn go under the keys BdUidt, AcToken and ReToken. The reply shares
		// accountBindCallback with the push-switch request.
		params.put("userId", userInfo.userId);
		params.put("BdUidt", uid);
		params.put("AcToken", accessToken);
		params.put("ReToken", expiresIn);
		registerCallback(ApiRequests.bindBdUidRequest(this, params, accountBindCallback));
	}

	/**
	 * 向服务器提交推送开关状态
	 */
	public void updatePushSwitch() {
		// Skipped while the switch is being set back after a failure, so the revert itself sends
		// no request.
		if (pushReverting) {
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("UserId", userInfo.userId);
		params.put("IsPush", pushEnabled ? 1 : 0);
		registerCallback(ApiRequests.pushSwitchRequest(this, params, accountBindCallback));
	}

	/**
	 * 显示版本更新对话框
	 */
	public void showVersionDialog(Map<String, String> data) {
		// The dialog is inflated and wired once; later calls only refresh the texts and
		// versionUrl.
		if (versionMenu == null) {
			versionMenu = getInflater().inflate(R.layout.dialog_version_update, null);
			versionTitleView = (TextView) versionMenu.findViewById(R.id.version_title);
			versionDescView = (TextView) versionMenu.findViewById(R.id.version_desc);
			versionCancelView = (TextView) versionMenu.findViewById(R.id.version_cancel);
			versionConfirmView = (TextView) versionMenu.findViewById(R.id.version_confirm);
			versionCancelView.setOnClickListener(clickListener);
			versionConfirmView.setOnClickListener(clickListener);
		}
		// A missing version_number appends the text null, because string concatenation writes null
		// that way.
		versionTitleView.setText(getString(R.string.update_new) + " " + data.get("version_number"));
		versionDescView.setText(data.get("version_describe"));
		versionUrl = data.get("version_url");
		showMenuDialog(versionMenu);
	}
}
