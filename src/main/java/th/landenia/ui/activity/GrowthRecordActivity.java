/*
 * Displays the growth-record layout as a plain Activity, with no title bar or click handling.
 */
package th.landenia.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import th.landenia.R;

public class GrowthRecordActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_growthrecord);
	}
}
