/*
 * Shows the physical test page with a title bar whose back handling goes to
 * PhysicalTestBackCallback, plus an enrol button. The button submits nothing: it only shows a
 * fixed toast message in the view with id physical_test_error.
 */
package th.landenia.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import th.landenia.R;
import th.landenia.callback.TitleBarListener;
import th.landenia.ui.activity.base.BaseActivity;
import th.landenia.ui.widget.T9TitleBarLayout;

public class PhysicalTestActivity extends BaseActivity {

	// 标题栏
	private T9TitleBarLayout titleBar;

	// 报名按钮
	private Button submitButton;

	// 后退按钮
	TitleBarListener titleBarListener = new PhysicalTestBackCallback(this);

	@Override
	public void initView() {
		titleBar = (T9TitleBarLayout) findViewById(R.id.title_physical_test);
		titleBar.setTitleBarListener(titleBarListener);

		submitButton = (Button) findViewById(R.id.submit_enroll);
		submitButton.setOnClickListener(clickListener);
	}

	@Override
	public void onViewClicked(int viewId, View view) {
		if (view.equals(submitButton)) {
			showToast("\u656c\u8bf7\u671f\u5f85", R.id.physical_test_error);
		}
	}

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		setContentView(R.layout.activity_physical_test);
		super.onCreate(saveInstanceState);
	}
}
