/*
 * Splash screen whose only work is to schedule SplashTimerTask two seconds after initData.
 */
package th.landenia.ui.activity;

import android.os.Bundle;
import android.view.View;

import java.util.Timer;

import th.landenia.R;
import th.landenia.ui.activity.base.BaseActivity;

/**
 * 启动页: shows the splash for a moment, then opens the login screen (with the push action).
 */
public class SpalshActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_spalsh);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		// java.util.Timer runs the task on its own background thread, not on the UI thread.
		new Timer().schedule(new SplashTimerTask(this), 2000);
	}

	@Override
	public void onViewClicked(int viewId, View view) {
	}
}
