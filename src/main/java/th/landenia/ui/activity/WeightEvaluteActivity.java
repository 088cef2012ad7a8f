/*
 * Collects weight, age, gender and city region, sends them for a standard-weight forecast, and
 * shows the returned StatInfo in a result dialog. initData prefills the form from UserManager's
 * current user and animates the figure image from angle 0 to an angle derived from the weight. The
 * title bar, region group, weight field and request each report to a separate object that is given
 * this activity.
 */
package th.landenia.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import th.landenia.R;
import th.landenia.callback.ResultCallback;
import th.landenia.callback.TitleBarListener;
import th.landenia.helper.ApiRequests;
import th.landenia.manager.UserManager;
import th.landenia.model.StatInfo;
import th.landenia.model.UserInfo;
import th.landenia.ui.activity.base.BaseActivity;
import th.landenia.ui.adapter.WheelValueAdapter;
import th.landenia.ui.widget.T9TitleBarLayout;
import th.landenia.ui.widget.spinnerwheel.AbstractWheel;
import th.landenia.util.ChartHelper;
import th.landenia.util.ConvertUtils;
import th.landenia.util.DateUtils;
import th.landenia.util.TagLogger;

public class WeightEvaluteActivity extends BaseActivity {

	// title
	private T9TitleBarLayout titleBar;
	
	// content view
	private EditText weightEdit;
	private TextView ageView;
	ImageView figureView;
	private ImageView maleView, femaleView;
	private RadioGroup cityGroup;
	private Button submitButton;
	
	// age wheel
	private View ageMenu;
	private AbstractWheel ageWheel;
	private TextView ageConfirm;
	private WheelValueAdapter ageAdapter;
	
	private View resultMenu;
	private TextView resultTitle, resultText, resultConfirm;
	
	private UserInfo currentUser;
	int cityIndex = 0;	// 默认城市
	/**
	 * The rotation angle last applied to figureView; initData animates from 0 to this value.
	 */
	int figureAngle = 0;
	
	TitleBarListener titleBarListener = new WeightBackListener(this);
	
	RadioGroup.OnCheckedChangeListener regionListener = new WeightRegionListener(this);

	TextWatcher weightWatcher = new WeightTextWatcher(this);
	
	ResultCallback<StatInfo> dataCallback = new WeightDataCallback(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_weight);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		titleBar = (T9TitleBarLayout) findViewById(R.id.weight_title);
		titleBar.setTitleBarListener(titleBarListener);

		weightEdit = (EditText) findViewById(R.id.weight_input);
		weightEdit.addTextChangedListener(weightWatcher);
		ageView = (TextView) findViewById(R.id.weight_age);
		ageView.setOnClickListener(clickListener);
		figureView = (ImageView) findViewById(R.id.weight_curve);
		maleView = (ImageView) findViewById(R.id.weight_male);
		femaleView = (ImageView) findViewById(R.id.weight_female);
		maleView.setOnClickListener(clickListener);
		femaleView.setOnClickListener(clickListener);
		cityGroup = (RadioGroup) findViewById(R.id.weight_city_region);
		cityGroup.setOnCheckedChangeListener(regionListener);
		submitButton = (Button) findViewById(R.id.weight_submit);
		submitButton.setOnClickListener(clickListener);
	}

	@Override
	public void onViewClicked(int id, View v) {
		// The keyboard is hidden before any click is handled.
		hideKeyboard();
		if (v.equals(ageView)) {
			// The age menu is built on first use, so ageConfirm stays null and never matches
			// before then.
			showWheelMenu();
		} else if (v.equals(ageConfirm)) {
			dismissMenuDialog();
			// For example, wheel item text "30" becomes the age field text, which submitWeight
			// then sends as the age.
			int index = ageWheel.getCurrentItem();
			CharSequence item = ageAdapter.getItemText(index);
			ageView.setText(item);
		} else if (v.equals(maleView)) {
			maleView.setSelected(true);
			femaleView.setSelected(false);
		} else if (v.equals(femaleView)) {
			maleView.setSelected(false);
			femaleView.setSelected(true);
		} else if (v.equals(submitButton)) {
			submitWeight();
		} else if (v.equals(resultConfirm)) {
			dismissMenuDialog();
		}
	}
	
	/**
	 * Sends the weight and age as the entered text, gender as 1 when male is selected and 0
	 * otherwise, and city as cityIndex, which is 0 until changed.
	 */
	public void requestWeightEvaluate(String weight, String age) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("age", age);
		params.put("curW", weight);
		params.put("gender", maleView.isSelected() ? 1 : 0);
		params.put("city", cityIndex);
		TagLogger.debug("\u4f53\u91cd\u8bf7\u6c42\u53c2\u6570\uff1a" + params);
		registerCallback(ApiRequests.forecastStandWeightRequest(this, params, dataCallback));
	}
	
	@Override
	public void initData() {
		currentUser = UserManager.getInstance().getCurrentUser();
		
		// currentUser.weight is text: "65.8" parses to 65.8 and floors to 65, which fills the
		// field. Non-numeric text makes parseDouble throw.
		int weight = (int) Math.floor(Double.parseDouble(currentUser.weight));
		weightEdit.setText(String.valueOf(weight));
		
		// The age field is filled only for results of 7 or more. Smaller results leave it blank,
		// and submitWeight reports a missing age until one is picked.
		int age = DateUtils.getAge(currentUser.birthday);
		if (age >= 7) {
			ageView.setText(String.valueOf(age));
		}
		
		// figureAngle is derived from the floored weight, not the stored text.
		figureAngle = ConvertUtils.roundAngle(weight);
		ChartHelper.animateAngle(figureView, 0, figureAngle);
		
		// Gender 1 selects male, and any other value selects female.
		if (currentUser.gender == 1) {
			maleView.setSelected(true);
			femaleView.setSelected(false);
		} else {
			maleView.setSelected(false);
			femaleView.setSelected(true);
		}
	}

	public void showWheelMenu() {
		if (ageMenu == null) {
			ageMenu = getInflater().inflate(R.layout.view_age_wheel, null);
			ageWheel = (AbstractWheel) ageMenu.findViewById(R.id.age_wheel);
			ageConfirm = (TextView) ageMenu.findViewById(R.id.age_confirm);
			ageConfirm.setOnClickListener(clickListener);
			ageAdapter = new WheelValueAdapter(this, 5);
			ageWheel.setViewAdapter(ageAdapter);
		}
		showMenuDialog(ageMenu);
	}

	public void submitWeight() {
		// Weight and age must both be non-empty, checked in that order.
		String weight = getTrimmedText(weightEdit);
		String age = getTrimmedText(ageView);
		if (TextUtils.isEmpty(weight)) {
			showErrorToast(getString(R.string.invalid_weight), R.id.weight_input_ic);
		} else if (TextUtils.isEmpty(age)) {
			showErrorToast(getString(R.string.invalid_age), R.id.weight_input_ic);
		} else {
			requestWeightEvaluate(weight, age);
		}
	}
	
	/**
	 * The dialog view is built once at full width and then reused, and its text scrolls when it is
	 * long.
	 */
	public void showWeightResult(StatInfo stat) {
		if (resultMenu == null) {
			resultMenu = getInflater().inflate(R.layout.dialog_weight_result, null);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			resultMenu.setLayoutParams(params);
			
			resultTitle = (TextView) resultMenu.findViewById(R.id.weight_result_title);
			resultText = (TextView) resultMenu.findViewById(R.id.weight_result_content);
			resultText.setMovementMethod(ScrollingMovementMethod.getInstance());
			resultConfirm = (TextView) resultMenu.findViewById(R.id.weight_result_confirm);
			resultConfirm.setOnClickListener(clickListener);
		}
		
		String name = "";
		String message = "";
		// There are three outcomes: minY below maxX, otherwise minY at most maxY, otherwise the
		// third. Only the middle outcome hides the text; the other two build the message from
		// stat.label and stat.unit.
		if (stat.minY < stat.maxX) {
			resultText.setVisibility(View.VISIBLE);
			name = "\u4f53\u91cd" + getString(R.string.name_status_mild_thin);
			message = "\u5efa\u8bae\uff1a" + stat.label + "\n\n\u4f53\u91cd\u8fc7\u8f7b\u7684\u5371\u5bb3\uff1a" + stat.unit;
		} else if (stat.minY <= stat.maxY) {
			resultText.setVisibility(View.GONE);
			name = "\u4f53\u91cd" + getString(R.string.name_status_normal);
		} else {
			resultText.setVisibility(View.VISIBLE);
			name = "\u4f53\u91cd" + getString(R.string.name_status_obese);
			message = "\u5efa\u8bae\uff1a" + stat.label + "\n\n\u4f53\u91cd\u504f\u91cd\u7684\u5371\u5bb3\uff1a" + stat.unit;
		}
		// Both views are set on every call, so text from an earlier result does not linger.
		resultTitle.setText(name);
		resultText.setText(message);
		showMenuDialog(resultMenu);
	}
	
}
