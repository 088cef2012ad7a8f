/*
 * Shows the weight result layout in a swipe-back screen; it sets up no views and ignores clicks.
 */
package th.landenia.ui.activity;

import android.os.Bundle;
import android.view.View;

import th.landenia.R;

public class WeightResultActivity extends SwipeBackActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weight_result);
	}

	@Override
	public void initView() {

	}

	@Override
	public void onViewClicked(int id, View v) {

	}

}
