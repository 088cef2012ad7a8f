/*
 * Shows a chart and a result dialog from values passed in the launching intent. initView reads the
 * "chart" extra, builds a view from it that fills chartContainer, then calls showResult with the
 * "height_suggestion" and "height_harm" extras. showResult inflates the dialog layout once, styles
 * and fills it, and shows it. The dialog's confirm button comes back through onViewClicked to
 * dismiss it.
 */
package th.landenia.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.a.b_2;

import th.landenia.R;
import th.landenia.callback.TitleBarListener;
import th.landenia.ui.widget.T9TitleBarLayout;

public class HeightChartActivity extends SwipeBackActivity {
	private T9TitleBarLayout titleBar;
	
	private FrameLayout chartContainer;
	
	private b_2 chartView;
	
	private org.a.a.a chartData;
	
	private View dialogView;
	
	private TextView heightText;
	
	private TextView harmText;
	
	private TextView confirmButton;
	
	TitleBarListener titleBarListener = new HeightChartBackListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_heightchart);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		titleBar = (T9TitleBarLayout) findViewById(R.id.heightchartTitle);
		titleBar.setTitleBarListener(titleBarListener);
		chartContainer = (FrameLayout) findViewById(R.id.heightchartChart);

		// The intent must carry extras, and the "chart" entry must be of the cast type, or
		// initView fails here.
		Bundle bundle = getIntent().getExtras();
		
		chartData = (org.a.a.a) bundle.getSerializable("chart");
		chartView = new b_2(this, chartData);
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		chartView.setLayoutParams(lp);

		chartContainer.addView(chartView);
		
		showResult(bundle.getString("height_suggestion"), bundle.getString("height_harm"));
	}

	@Override
	public void onViewClicked(int viewId, View v) {
		// confirmButton stays null until showResult runs, so before that no click matches it.
		if (v.equals(confirmButton)) {
			dismissMenuDialog();
		}
	}
	
	public void showResult(String suggestion, String harmMesg) {
		// The dialog view and its text views are inflated on the first call only and reused
		// afterwards.
		if (dialogView == null) {
			dialogView = getInflater().inflate(R.layout.layout_height_result, null);
			heightText = (TextView) dialogView.findViewById(R.id.twHeightSuggestion);
			harmText = (TextView) dialogView.findViewById(R.id.twHeightHarm);
			confirmButton = (TextView) dialogView.findViewById(R.id.twHeightConfirm);
			confirmButton.setOnClickListener(clickListener);
		}
		
		// suggestion must be non-null. Both branches set gravity, size and typeface, so a reused
		// dialog never keeps styling from an earlier call.
		if (suggestion.equals("正常")) {
			heightText.setGravity(Gravity.CENTER_HORIZONTAL);
			heightText.setTextSize(25);
			Typeface boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
			heightText.setTypeface(boldTypeface);
		} else {
			heightText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			heightText.setGravity(Gravity.LEFT);
			heightText.setTextSize(15);
		}
		
		heightText.setText(suggestion);
		
		// A null or empty harm message hides the line with GONE, so it takes no space in the
		// dialog.
		if (!TextUtils.isEmpty(harmMesg)) {
			harmText.setVisibility(View.VISIBLE);
			harmText.setText(harmMesg);
		} else {
			harmText.setVisibility(View.GONE);
		}
		
		showMenuDialog(dialogView);
	}

}
