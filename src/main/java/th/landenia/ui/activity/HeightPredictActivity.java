/*
 * Collects a current height, an age, a gender and a region and sends them as a height forecast
 * request. initData pre-fills the form from the current user, and the age field opens a wheel
 * picker in a menu dialog. The two gender icons act as a pair of exclusive toggles. The predict
 * button runs submitPrediction, which checks the fields and passes them to predictHeight; the
 * result goes to predictCallback.
 */
package th.landenia.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import th.landenia.R;
import th.landenia.callback.ResultCallback;
import th.landenia.callback.TitleBarListener;
import th.landenia.helper.ApiRequests;
import th.landenia.manager.UserManager;
import th.landenia.model.UserInfo;
import th.landenia.ui.activity.base.BaseActivity;
import th.landenia.ui.adapter.WheelValueAdapter;
import th.landenia.ui.widget.T9TitleBarLayout;
import th.landenia.ui.widget.spinnerwheel.AbstractWheel;
import th.landenia.util.DateUtils;

public class HeightPredictActivity extends BaseActivity {
	private RelativeLayout rootLayout;
	
	private T9TitleBarLayout titleBar;

	private EditText heightInput;
	
	private TextView ageText;
	
	private ImageView maleIcon;
	
	private ImageView femaleIcon;
	
	private RadioGroup regionGroup;
	
	private Button predictButton;
	
	private View wheelPanel;

	private AbstractWheel agePicker;
	
	private TextView wheelConfirm;
	
	private WheelValueAdapter ageAdapter;
	
	private UserInfo userInfo;
	
	/**
	 * Sent unchanged as the "city" parameter, so 0 goes out when nothing sets it.
	 */
	int cityCode = 0;
	
	TitleBarListener titleBarListener = new HeightPredictBackListener(this);
	
	RadioGroup.OnCheckedChangeListener regionListener = new HeightRegionListener(this);
	
	ResultCallback<Map<String, Object>> predictCallback = new HeightPredictCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		rootLayout = (RelativeLayout) getInflater().inflate(R.layout.activity_heightpredict, null);
		setContentView(rootLayout);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		titleBar = (T9TitleBarLayout) findViewById(R.id.heightTitle);
		titleBar.setTitleBarListener(titleBarListener);
		heightInput = (EditText) findViewById(R.id.heightInput);
		ageText = (TextView) findViewById(R.id.twPredictAge);
		ageText.setOnClickListener(clickListener);
		maleIcon = (ImageView) findViewById(R.id.heightPredictSelectC);
		femaleIcon = (ImageView) findViewById(R.id.heightPredictSelectT);
		maleIcon.setOnClickListener(clickListener);
		femaleIcon.setOnClickListener(clickListener);
		regionGroup = (RadioGroup) findViewById(R.id.heightRegionGroup);
		regionGroup.setOnCheckedChangeListener(regionListener);
		predictButton = (Button) findViewById(R.id.heightPredictButton);
		predictButton.setOnClickListener(clickListener);
	}

	@Override
	public void onViewClicked(int viewId, View v) {
		// The keyboard is hidden on every click, including the picker and gender icons, before the
		// click is handled.
		hideKeyboard();
		
		if (v.equals(ageText)) {
			showAgePicker();
		} else if (v.equals(wheelConfirm)) {
			dismissMenuDialog();
    		int selectedIndex = agePicker.getCurrentItem();
    		CharSequence cs = ageAdapter.getItemText(selectedIndex);
    		ageText.setText(cs);
    	} else if (v.equals(maleIcon)) {
    		maleIcon.setSelected(true);
    		femaleIcon.setSelected(false);
    	} else if (v.equals(femaleIcon)) {
    		maleIcon.setSelected(false);
    		femaleIcon.setSelected(true);
    	} else if (v.equals(predictButton)) {
    		submitPrediction();
    	}
	}
	
	public void predictHeight(String height, String age) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("age", age);
		params.put("curH", height);
		// maleIcon's selected state is the only gender source: selected sends 1, otherwise 0,
		// matching the gender == 1 test in initData.
		params.put("gender", maleIcon.isSelected() ? 1 : 0);
		params.put("city", cityCode);

		registerCallback(ApiRequests.forecastHeightRequest(this, params, predictCallback));
	}

	@Override
	public void initData() {
		userInfo = UserManager.getInstance().getCurrentUser();
		
		// userInfo.height is parsed as a number and floored, e.g. "132.7" shows as 132.
		int height = (int) Math.floor(Double.parseDouble(userInfo.height));
		heightInput.setText(String.valueOf(height));
		int age = DateUtils.getAge(userInfo.birthday);
		
		// Ages under 5 leave the field empty, matching the picker list that starts at 5; the user
		// must then pick an age before submitting.
		if (age >= 5) {
			ageText.setText(String.valueOf(age));
		}

		if (userInfo.gender == 1) {
			maleIcon.setSelected(true);
			femaleIcon.setSelected(false);
		} else {
			maleIcon.setSelected(false);
			femaleIcon.setSelected(true);
		}
	}

	public void showAgePicker() {
		if (wheelPanel == null) {
			wheelPanel = getInflater().inflate(R.layout.wheel_single_picker, null);
			agePicker = (AbstractWheel) wheelPanel.findViewById(R.id.wheel);
			wheelConfirm = (TextView) wheelPanel.findViewById(R.id.wheelConfirm);
			wheelConfirm.setOnClickListener(clickListener);
			// Category 4 fills the wheel with ages 5 to 17, 13 items.
			ageAdapter = new WheelValueAdapter(this, 4);
			agePicker.setViewAdapter(ageAdapter);
		}
		
		showMenuDialog(wheelPanel);
	}
	
	public void submitPrediction() {
		String height = getTrimmedText(heightInput);
		String age = getTrimmedText(ageText);
		
		// Height is checked before age, so with both empty only the missing-height error shows.
		if (TextUtils.isEmpty(height)) {
			showErrorToast(getString(R.string.heightPredict_noInput), R.id.heightPopup);
		} else if (TextUtils.isEmpty(age)) {
			showErrorToast(getString(R.string.heightPredict_noAge), R.id.heightPopup);
		} else {
			predictHeight(height, age);
		}
	}

}
