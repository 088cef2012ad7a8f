/*
 * Shows three game buttons under a title bar. All three share the base click listener, and any
 * click answers with the same fixed toast in the familygamesPopup area, so no game is started.
 */
package th.landenia.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import th.landenia.R;
import th.landenia.callback.TitleBarListener;
import th.landenia.ui.activity.base.BaseActivity;
import th.landenia.ui.widget.T9TitleBarLayout;

public class FamilyGamesActivity extends BaseActivity {
	private T9TitleBarLayout titleBar;

	private ImageButton firstGameButton;
	
	private ImageButton secondGameButton;
	
	private ImageButton thirdGameButton;
	
	TitleBarListener titleBarListener = new FamilyGamesBackListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_familygames);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		titleBar = (T9TitleBarLayout) findViewById(R.id.familygamesTitle);
		titleBar.setTitleBarListener(titleBarListener);
		
		firstGameButton = (ImageButton) findViewById(R.id.familygameGame1);
		secondGameButton = (ImageButton) findViewById(R.id.familygameGame2);
		thirdGameButton = (ImageButton) findViewById(R.id.familygameGame3);
		
		// All three buttons reach onViewClicked through the one shared listener.
		firstGameButton.setOnClickListener(clickListener);
		secondGameButton.setOnClickListener(clickListener);
		thirdGameButton.setOnClickListener(clickListener);
	}

	@Override
	public void onViewClicked(int viewId, View v) {
		// viewId and v are ignored, so every button gives the same message.
		showToast("敬请期待", R.id.familygamesPopup);
	}
	
}
