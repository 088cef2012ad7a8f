/*
 * Edits height, weight, target value and gender, writes them to the device as a chain of BLE
 * commands, then uploads them to the server. initData copies profile into the views, and
 * initWheels preselects the height and weight wheels from profile. The user changes values through
 * picker dialogs and the gender icons. trySave checks the input, opens a progress dialog and sends
 * the first command; onBleValue sends each next command when the previous reply is accepted, and
 * otherwise ends the chain with an error toast. After the last time page is accepted, uploadUser
 * posts an XML record built from the on-screen values.
 */
package th.landenia.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import th.landenia.R;
import th.landenia.ble.BleCommands;
import th.landenia.helper.XmlBuilder;
import th.landenia.model.BLEValueInfo;
import th.landenia.model.RequestInfo;
import th.landenia.model.UserInfo;
import th.landenia.callback.ResultCallback;
import th.landenia.ui.activity.base.BaseActivity;
import th.landenia.ui.fragment.base.BaseFragment;
import th.landenia.ui.widget.spinnerwheel.AbstractWheel;
import th.landenia.ui.adapter.WheelValueAdapter;
import th.landenia.helper.ApiRequests;
import th.landenia.util.ConvertUtils;

/**
 * 配置同步页面
 */
public class ConfigSyncFragment extends BaseFragment {

	private TextView weightText;// 体重
	private TextView heightText;// 身高
	private ImageView maleView;// 男性
	private ImageView femaleView;// 女性
	private Button saveButton;// 保存按钮
	private EditText weightInput;// 体重输入框

	private View heightPickerView;// 身高拨轮控件布局
	private TextView heightConfirmView;
	private AbstractWheel heightWheel;// 身高拨轮
	private WheelValueAdapter heightAdapter;

	private View weightPickerView;// 体重拨轮控件布局
	private TextView weightConfirmView;
	private AbstractWheel weightWheel;// 体重拨轮
	private WheelValueAdapter weightAdapter;

	/**
	 * While true, onResume, onHiddenChanged when shown, and onConnectResult when connected each
	 * call trySave again; only setPendingSave changes it.
	 */
	boolean pendingSave = false;
	private View rootView; // 主视图布局

	public ConfigSyncFragment(BaseActivity activity) {
		super(activity, R.id.layout_config_sync);
	}

	@Override
	public void initData() {
		// Needs the views from initViews. Also called from onResume, so it rewrites the displayed
		// height, weight and gender from profile.
		heightText.setText(profile.height + "cm");
		// Only gender 1 selects the male icon; every other value selects the female one, so
		// exactly one icon is selected.
		if (profile.gender == 1) {
			maleView.setSelected(true);
			femaleView.setSelected(false);
		} else {
			maleView.setSelected(false);
			femaleView.setSelected(true);
		}
		String weightStr = profile.target;

		// A non-empty target is parsed as a double and reformatted with pattern "#"; an empty or
		// null one is passed to the input unchanged.
		if (!TextUtils.isEmpty(weightStr)) {
			weightStr = ConvertUtils.formatNumber(Double.valueOf(weightStr), "#");
		}

		weightInput.setText(weightStr);
		weightText.setText(profile.weight + "kg");// 显示初始化体重文本
	}

	/**
	 * Saving is a chain where each accepted reply sends the next command: setThreshold(height), then
	 * 209, setAlertLevel, 210, setUnitSystem, 211, setTemperature part 0, 212 index 0, part 1, 212
	 * index 1, syncDateTime(0), 101 pages 0 to 2, and finally the upload.
	 */
	@Override
	public void onBleValue(BLEValueInfo ex) {
		activity.pauseBriefly();
		// Restarted for every frame; a rejected one cancels it below.
		bleTimeout.scheduleTimeout(true, 5000L); // 重新计时
		// Only a reply whose data equals this fixed string counts as accepted; anything else,
		// whatever its cmd, ends the chain in the else branch.
		if (ex.data.equals("000000000000000000000000")) { // OK
			if (ex.cmd == 209) {
				// The wheel text is parsed as an integer each time it is needed, so the weight
				// wheel's items must be whole numbers.
				int weight = Integer.valueOf(getWeightValue());
				BleCommands.setAlertLevel(weight);
			} else if (ex.cmd == 210) {
				BleCommands.setUnitSystem(getGenderValue());
			} else if (ex.cmd == 211) {
				int weightValue = Integer.valueOf(getWeightValue());
				float weight = getWeightInput();
				BleCommands.setTemperature(weight, weightValue, 0);
			} else if (ex.cmd == 212) {
				// Sent in two parts: an accepted part 0 (index 0) sends part 1, and an accepted
				// part 1 moves on to the time sync.
				if (ex.index == 0) {
					int weightValue = Integer.valueOf(getWeightValue());
					float weight = getWeightInput();
					BleCommands.setTemperature(weight, weightValue, ++ex.index);
				} else {
					BleCommands.syncDateTime(0);
				}
			} else if (ex.cmd == 101) { // 同步时间
				// Pages 0, 1 and 2 are sent in turn; after page 2 the timeout is cancelled before
				// the network upload starts.
				if (ex.index == 2) {
					bleTimeout.scheduleTimeout(false, null); // 取消计时
					uploadUser(); // 上传用户信息
				} else {
					BleCommands.syncDateTime(++ex.index); // 同步下一页的时间
				}
			}
		} else { // Not OK
			// The timeout is cancelled and the dialog closed, so the failure toast is the only
			// result and no further command is sent.
			bleTimeout.scheduleTimeout(false, null); // 取消计时
			activity.dismissProgressDialog();
			String errMsg = activity.getString(R.string.prompt_user_info_update_failed);
			activity.showErrorToast(errMsg, R.id.layout_config_sync);
		}
	}

	@Override
	public void onConnectResult(boolean connected) {
		bleTimeout.scheduleTimeout(false, null); // 取消计时
		if (connected) {
			String msg = activity.getString(R.string.prompt_bluetooth_connected);
			activity.showToast(msg, R.id.layout_config_sync);
			// A connection that arrives while a save is pending restarts the save from its first
			// command.
			if (pendingSave)
				trySave();
		} else {
			// Only a failed connection closes the progress dialog here.
			activity.dismissProgressDialog();
			String msg = activity
					.getString(R.string.prompt_bluetooth_not_connected);
			activity.showErrorToast(msg, R.id.layout_config_sync);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_data_sync, null);

		initViews(rootView);
		initData();
		// Runs after initData and reads profile to preselect the wheels.
		initWheels(profile);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rewrites the text fields and gender icons from profile on every resume, replacing edits
		// in them that were not saved.
		initData();
		if (pendingSave)
			trySave();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if (pendingSave)
				trySave();
		}
	}

	public void initViews(View view) {
		heightText = (TextView) view.findViewById(R.id.tv_config_sync_height);
		heightText.setOnClickListener(clickListener);

		maleView = (ImageView) view.findViewById(R.id.iv_config_sync_male);
		femaleView = (ImageView) view.findViewById(R.id.iv_config_sync_female);
		maleView.setOnClickListener(clickListener);
		femaleView.setOnClickListener(clickListener);

		weightInput = (EditText) view.findViewById(R.id.et_config_sync_weight_input);
		weightText = (TextView) view.findViewById(R.id.et_config_sync_weight);
		saveButton = (Button) view.findViewById(R.id.btn_config_sync_save);

		weightInput.setOnClickListener(clickListener);
		weightText.setOnClickListener(clickListener);
		saveButton.setOnClickListener(clickListener);
	}

	public void initWheels(UserInfo user) {
		// Both picker layouts are built here but shown only when heightText or weightText is
		// clicked.
		heightPickerView = activity.getInflater().inflate(R.layout.layout_height_picker, null);
		heightWheel = (AbstractWheel) heightPickerView.findViewById(R.id.wheel_height);
		heightConfirmView = (TextView) heightPickerView.findViewById(R.id.tv_height_picker_confirm);
		heightConfirmView.setOnClickListener(clickListener);
		heightAdapter = new WheelValueAdapter(getActivity(), 2);
		heightWheel.setViewAdapter(heightAdapter);
		
		weightPickerView = activity.getInflater().inflate(R.layout.layout_weight_picker, null);
		weightWheel = (AbstractWheel) weightPickerView.findViewById(R.id.wheel_weight);
		weightConfirmView = (TextView) weightPickerView.findViewById(R.id.tv_weight_picker_confirm);
		weightConfirmView.setOnClickListener(clickListener);
		weightAdapter = new WheelValueAdapter(getActivity(), 3);
		weightWheel.setViewAdapter(weightAdapter);

		// indexOf maps each profile value to its wheel position, so the wheels open on the stored
		// height and weight.
		int heightIndex = heightAdapter.indexOf(user.height);
		int weightIndex = weightAdapter.indexOf(user.weight);

		heightWheel.setCurrentItem(heightIndex);
		weightWheel.setCurrentItem(weightIndex);
	}

	@Override
	public void onViewClick(int resId, View view) {
		if (view.equals(heightText)) {// 身高选择
			activity.showMenuDialog(heightPickerView);
		} else if (view.equals(heightConfirmView)) { // 身高确定
			activity.dismissMenuDialog();
			String height = getHeightValue();
			// The label only shows the choice; saving reads the wheel again through
			// getHeightValue.
			heightText.setText(height + "cm");
		} else if (view.equals(maleView)) { // 单击男性
			maleView.setSelected(true);
			femaleView.setSelected(false);
		} else if (view.equals(femaleView)) { // 单击女性
			maleView.setSelected(false);
			femaleView.setSelected(true);
		} else if (view.equals(weightText)) { // 点击体重文本
			activity.showMenuDialog(weightPickerView);
		} else if (view.equals(weightConfirmView)) { // 体重选择确定
			activity.dismissMenuDialog();
			String weightValue = getWeightValue();
			weightText.setText(weightValue + "kg");
		} else if (view.equals(saveButton)) { // 保存
			trySave();
		}
	}

	public String getHeightValue() {
		int index = heightWheel.getCurrentItem();
		// Returns the text the adapter shows at the wheel's current position; it feeds both the
		// label and the BLE commands.
		return heightAdapter.getItemText(index).toString();
	}
	public void setPendingSave(boolean pending) {
		pendingSave = pending;
	}

	public String getWeightValue() {
		int index = weightWheel.getCurrentItem();
		return weightAdapter.getItemText(index).toString();
	}

	public int getGenderValue() {
		// 1 for male, 0 otherwise, matching initData, where only 1 selects male.
		return maleView.isSelected() ? 1 : 0;
	}

	public float getWeightInput() {
		// Float.parseFloat throws NumberFormatException when the trimmed text is not a number;
		// trySave only checks that the text is non-empty.
		return Float.parseFloat(activity.getTrimmedText(weightInput));
	}

	public void trySave() {
		String inputText = activity.getTrimmedText(weightInput);
		// Empty input stops here with a toast, before any dialog or BLE command.
		if (TextUtils.isEmpty(inputText)) {
			String promptText = activity.getString(R.string.prompt_input_non_empty);
			activity.showErrorToast(promptText, R.id.layout_config_sync);
			return;
		}

		// 发送指令
		if (ensureBleConnected()) {
			String msg = activity.getString(R.string.prompt_sending_config_params);
			activity.showProgressDialog(msg, false);
			String height = getHeightValue();
			// First link of the chain; the height is parsed from the wheel text as an integer.
			BleCommands.setThreshold(Integer.valueOf(height));
		} else {
			String msg = activity
					.getString(R.string.prompt_bluetooth_not_connected);
			activity.showErrorToast(msg, R.id.layout_config_sync);
			// Without a connection the user is told and a reconnect is started; onConnectResult
			// then calls trySave only if pendingSave is set.
			reconnect();
		}
	}

	/**
	 * Created with this fragment and passed into the request built in uploadUser.
	 */
	ResultCallback<Boolean> uploadCallback = new ConfigSyncCallback(this);

	public void uploadUser() {// 更新用户
		Map<String, Object> params = new HashMap<String, Object>();
		// Built from the values shown on screen, not from profile fields.
		String bodyXml = XmlBuilder.buildBodyRecord(profile,
				getGenderValue(), getHeightValue(), getWeightValue(),
				getWeightInput());
		// The record travels in the "userXml" parameter.
		params.put("userXml", bodyXml);
		RequestInfo<Boolean> request = ApiRequests.userEditRequest(
				activity, params, uploadCallback);
		// The request, which carries uploadCallback, is handed to the activity's registerCallback.
		activity.registerCallback(request);
	}

}
