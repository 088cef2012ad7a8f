/*
 * Collects a user's profile and submits it either as a new registration or as an edit of the
 * current user, chosen by the user_info_type intent extra. Birthday, height, weight and relation
 * pickers open as menu dialogs, and their confirm buttons copy the chosen value into the matching
 * text view. onViewClicked routes every click by comparing views. submitInfo validates the text
 * fields, then saveUserInfo builds the XML request, whose replies go to callback objects that are
 * given this activity. In edit mode, initData fills the form from UserManager's current user.
 */
package th.landenia.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.FrontiaUser;

import java.util.HashMap;
import java.util.Map;

import th.landenia.R;
import th.landenia.callback.ImagePickCallback;
import th.landenia.callback.ResultCallback;
import th.landenia.callback.TitleBarListener;
import th.landenia.helper.ApiRequests;
import th.landenia.helper.PhotoPicker;
import th.landenia.helper.XmlBuilder;
import th.landenia.image.ImageLoader;
import th.landenia.manager.UserManager;
import th.landenia.model.UserInfo;
import th.landenia.ui.activity.base.BaseActivity;
import th.landenia.ui.adapter.WheelValueAdapter;
import th.landenia.ui.widget.ImageViewCircle;
import th.landenia.ui.widget.T9TitleBarLayout;
import th.landenia.ui.widget.spinnerwheel.AbstractWheel;
import th.landenia.util.ChartHelper;
import th.landenia.util.NetUtils;
import th.landenia.util.TagLogger;

public class UserInfoActivity extends BaseActivity {

	// title
	private T9TitleBarLayout titleBar;
	
	// content view
	private View contentView;
	
	private EditText nameInput;
	
	ImageViewCircle avatarView;
	private ImageView maleView, femaleView;
	private TextView birthdayView, heightView, weightView, relationView;
	private Button submitButton;
	private TextView skipView, bindBaiduView;
	
	// menu
	private View bindBaiduMenu, avatarMenu, birthdayMenu, heightMenu, weightMenu,
			relationMenu;
	private TextView takePhotoView, pickPhotoView, cancelAvatarView;
	private DatePicker birthdayPicker;
	private TextView birthdayCancel, birthdayConfirm, heightConfirm,
			weightConfirm, relationConfirm;
	private AbstractWheel heightWheel, weightWheel, relationWheel;
	private WheelValueAdapter heightAdapter, weightAdapter, relationAdapter;
	
	private int userInfoType = 0;	// 默认填写个人信息
	private String ipAddress;	// 本机的ip地址
	
	UserInfo currentUser;	// 当前用户
	UserInfo pendingUser;	// 待提交的用户信息
	
	/**
	 * Read from the baidu_id extra in initData and sent as the Baidu user id when an account is
	 * bound.
	 */
	String baiduId;
	
	PhotoPicker photoPicker; // 拍照，选图
	
	TitleBarListener titleBarListener = new UserInfoBackListener(this);

	ImagePickCallback imagePickCallback = new UserInfoImageCallback(this);
	
	/**
	 * Only registration requests (types 1 and 2) report here; profile edits, avatar uploads and
	 * Baidu binding all report to updateCallback.
	 */
	ResultCallback<UserInfo> saveCallback = new UserInfoSaveCallback(this);

	ResultCallback<Boolean> updateCallback = new UserInfoUpdateCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		contentView = getInflater().inflate(R.layout.activity_user_info, null);
		setContentView(contentView);
		super.onCreate(savedInstanceState);

		// initWheels restores wheel positions only if currentUser is already set, and currentUser
		// is assigned only in initData when the type is 0.
		initWheels();
	}

	@Override
	public void initView() {
		titleBar = (T9TitleBarLayout) findViewById(R.id.user_info_title_bar);
		titleBar.setTitleBarListener(titleBarListener);

		nameInput = (EditText) findViewById(R.id.user_info_name_edit);
		avatarView = (ImageViewCircle) findViewById(R.id.user_info_avatar);
		avatarView.setOnClickListener(clickListener);
		maleView = (ImageView) findViewById(R.id.user_info_male);
		maleView.setOnClickListener(clickListener);
		maleView.setSelected(true);	// 默认男
		femaleView = (ImageView) findViewById(R.id.user_info_female);
		femaleView.setOnClickListener(clickListener);
		birthdayView = (TextView) findViewById(R.id.user_info_birthday);
		birthdayView.setOnClickListener(clickListener);
		heightView = (TextView) findViewById(R.id.user_info_height);
		heightView.setOnClickListener(clickListener);
		weightView = (TextView) findViewById(R.id.user_info_weight);
		weightView.setOnClickListener(clickListener);
		relationView = (TextView) findViewById(R.id.user_info_relation);
		relationView.setOnClickListener(clickListener);
		submitButton = (Button) findViewById(R.id.user_info_submit);
		submitButton.setOnClickListener(clickListener);
	}

	@Override
	public void onViewClicked(int id, View v) {
		// The keyboard is hidden before any click is handled, whichever view was tapped.
		hideKeyboard();
		
		// Menu views such as takePhotoView stay null until their menu is first built, so v.equals
		// never matches them before then.
		if (v.equals(avatarView)) {
			showAvatarMenu();
		} else if (v.equals(takePhotoView)) {
			photoPicker.takePhoto();
			dismissMenuDialog();
		} else if (v.equals(pickPhotoView)) {
			photoPicker.pickFromGallery();
			dismissMenuDialog();
		} else if (v.equals(cancelAvatarView)) {
			dismissMenuDialog();
		} else if (v.equals(maleView)) {
			femaleView.setSelected(false);
			maleView.setSelected(true);
		} else if (v.equals(femaleView)) {
			maleView.setSelected(false);
			femaleView.setSelected(true);
		} else if (v.equals(birthdayView)) {
			showBirthdayMenu();
		} else if (v.equals(birthdayCancel)) {
			dismissMenuDialog();
		} else if (v.equals(birthdayConfirm)) {
			dismissMenuDialog();
			// The dialog closes first; the date is then read from the picker and written back as
			// year-month-day text.
			setBirthdayFromPicker();
		} else if (v.equals(heightView)) {
			showMenuDialog(heightMenu);
		} else if (v.equals(heightConfirm)) {
			dismissMenuDialog();
			// For example, wheel item text 170 shows as "170 cm". saveUserInfo reads the wheel
			// again rather than this text.
			int index = heightWheel.getCurrentItem();
			CharSequence item = heightAdapter.getItemText(index);
			heightView.setText(item + " cm");
		} else if (v.equals(weightView)) {
			showMenuDialog(weightMenu);
		} else if (v.equals(weightConfirm)) {
			dismissMenuDialog();
			int index = weightWheel.getCurrentItem();
			CharSequence item = weightAdapter.getItemText(index);
			weightView.setText(item + " kg");
		} else if (v.equals(relationView)) {
			showMenuDialog(relationMenu);
		} else if (v.equals(relationConfirm)) {
			dismissMenuDialog();
			int index = relationWheel.getCurrentItem();
			// The field shows the item text, but saveUserInfo sends the wheel position plus one.
			CharSequence item = relationAdapter.getItemText(index);
			relationView.setText(item);
		} else if (v.equals(submitButton)) {
			hideKeyboard();
			submitInfo();
		} else if (v.equals(skipView)) {
			// Skipping opens HomeActivity and finishes this screen, so back does not return to the
			// form.
			dismissMenuDialog();
			startActivityWithPush(this, HomeActivity.class);
			finish();
		} else if (v.equals(bindBaiduView)) {
			dismissMenuDialog();
			// The binding uses the user id from UserManager, not any value from this form or its
			// intent.
			bindBaiduAccount(UserManager.getInstance().getCurrentUser().getUserId(), baiduId);
		}
	}

	/**
	 * Sends the user id, the given Baidu id, and the current Frontia account's access token and
	 * getExpiresIn value through updateCallback. Frontia.getCurrentAccount must return a
	 * FrontiaUser, or the cast throws.
	 */
	public void bindBaiduAccount(String userId, String uid) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("BdUidt", uid);
		FrontiaUser user = (FrontiaUser) Frontia.getCurrentAccount();
		params.put("AcToken", user.getAccessToken());
		params.put("ReToken", user.getExpiresIn());
		registerCallback(ApiRequests.bindBdUidRequest(this, params, updateCallback));
	}
	
	/**
	 * 保存用户的个人资料变更
	 */
	public void saveUserInfo(String name, String birthday, String relation) {
		// Avatar, gender and picker values are read from the views, while phone, password and type
		// come from intent extras.
		ipAddress = NetUtils.getLocalIpAddress();
		
		// avatarView must currently hold a BitmapDrawable, or this cast throws.
		Bitmap portrait = ((BitmapDrawable) avatarView.getDrawable()).getBitmap();
		
		// Gender is 1 when the male view is selected, otherwise 0.
		int gender = maleView.isSelected() ? 1 : 0;
		// The relation code is the wheel position plus one, replacing the text passed in: position
		// 0 gives "1".
		relation = String.valueOf(relationWheel.getCurrentItem() + 1);
		CharSequence height = heightAdapter.getItemText(heightWheel.getCurrentItem());
		CharSequence weight = weightAdapter.getItemText(weightWheel.getCurrentItem());
		
		// getExtras returns null when the intent has no extras, so this screen must be started
		// with a bundle.
		Bundle data = getIntent().getExtras();
		String phone = data.getString("phone");
		String password = data.getString("pwd");
		int type = data.getInt("user_info_type");

		// pendingUser is rebuilt on every submit from the values gathered above.
		pendingUser = new UserInfo();
		pendingUser.avatarBitmap = portrait;
		pendingUser.nickname = name;
		pendingUser.birthday = birthday;
		pendingUser.relation = Integer.valueOf(relation);
		pendingUser.height = height.toString();
		pendingUser.weight = weight.toString();
		pendingUser.gender = gender;
		
		Map<String, Object> params;
		// 1、2：注册；0：修改个人资料
		if (type == 1 || type == 2) {
			String xml = XmlBuilder.buildRegistration(phone, password, name,
					gender, birthday, height.toString(), weight.toString(),
					relation, ipAddress);
			// Only the registration branches encode the avatar and send it with the XML.
			String avatarData = ChartHelper.encodeBitmap(this, portrait);
			
			params = new HashMap<String, Object>();
			params.put("userXml", xml);
			params.put("img", avatarData);
			// Type 1 calls the UserRegister method and type 2 calls MobileRegUser, with identical
			// parameters.
			if (type == 1) {
				registerCallback(ApiRequests.newRequest(this, params, "UserRegister", saveCallback));
			} else {
				registerCallback(ApiRequests.newRequest(this, params, "MobileRegUser", saveCallback));
			}
		} else if (type == 0) {
			params = new HashMap<String, Object>();
			// Edit mode resends currentUser's devId and deviceAddress unchanged and includes no
			// avatar image.
			String xml = XmlBuilder.buildUserProfile(currentUser.userId, name, gender,
					birthday, height.toString(), weight.toString(),
					Integer.valueOf(relation), currentUser.devId,
					currentUser.deviceAddress);
			params.put("userXml", xml);
			TagLogger.debug("\u66f4\u65b0\u7528\u6237\u4fe1\u606f\uff1a" + xml);
			registerCallback(ApiRequests.userEditRequest(this, params, updateCallback));
		}
	}

	@Override
	public void initData() {
		// photoPicker is assigned only here, so the avatar menu and onActivityResult depend on
		// initData having run.
		photoPicker = new PhotoPicker(this, imagePickCallback);
		// A missing extra defaults to 0, the edit mode.
		userInfoType = getIntent().getIntExtra("user_info_type", 0);
		baiduId = getIntent().getStringExtra("baidu_id");

		if (userInfoType == 0) {
			currentUser = UserManager.getInstance().getCurrentUser();
			
			// A cached bitmap is shown directly; otherwise the image is loaded from avatarUrl.
			if (currentUser.avatarBitmap != null) {
				avatarView.setImageBitmap(currentUser.avatarBitmap);
			} else {
				ImageLoader.getInstance().displayImage(currentUser.avatarUrl, avatarView);
			}

			nameInput.setText(currentUser.nickname);
			// Gender 1 selects male, and any other value selects female.
			if (currentUser.gender == 1) {
				maleView.setSelected(true);
				femaleView.setSelected(false);
			} else {
				maleView.setSelected(false);
				femaleView.setSelected(true);
			}
			birthdayView.setText(currentUser.birthday);
			// Units are appended without a space, e.g. "170cm", unlike the picker confirm, which
			// writes "170 cm".
			heightView.setText(currentUser.height + "cm");
			weightView.setText(currentUser.weight + "kg");
			
			String[] relations = getResources().getStringArray(R.array.pick_relation_values);
			// relation is 1-based: relation 2 shows array entry 1, and values below 1 leave the
			// field empty.
			if (currentUser.relation >= 1) {
				relationView.setText(relations[currentUser.relation - 1]);
			}
		}
	}

	/**
	 * Builds all three wheel menus up front and routes each confirm button through the shared
	 * click listener. Unlike the avatar and birthday menus, these are not created lazily.
	 */
	public void initWheels() {
		heightMenu = getInflater().inflate(R.layout.view_height_wheel, null);
		heightWheel = (AbstractWheel) heightMenu.findViewById(R.id.height_wheel);
		heightConfirm = (TextView) heightMenu.findViewById(R.id.height_confirm);
		heightConfirm.setOnClickListener(clickListener);
		heightAdapter = new WheelValueAdapter(this, 2);
		heightWheel.setViewAdapter(heightAdapter);
		
		weightMenu = getInflater().inflate(R.layout.view_weight_wheel, null);
		weightWheel = (AbstractWheel) weightMenu.findViewById(R.id.weight_wheel);
		weightConfirm = (TextView) weightMenu.findViewById(R.id.weight_confirm);
		weightConfirm.setOnClickListener(clickListener);
		weightAdapter = new WheelValueAdapter(this, 3);
		weightWheel.setViewAdapter(weightAdapter);
		
		relationMenu = getInflater().inflate(R.layout.view_relation_wheel, null);
		relationWheel = (AbstractWheel) relationMenu.findViewById(R.id.relation_wheel);
		relationConfirm = (TextView) relationMenu.findViewById(R.id.relation_confirm);
		relationConfirm.setOnClickListener(clickListener);
		relationAdapter = new WheelValueAdapter(this, 1);
		relationWheel.setViewAdapter(relationAdapter);
		
		// With currentUser set, the height and weight wheels start at the user's stored values,
		// and the relation wheel starts at relation minus one, which undoes the plus one applied
		// on save.
		if (currentUser != null) {
			int index = heightAdapter.indexOf(currentUser.height);
			heightWheel.setCurrentItem(index);
			index = weightAdapter.indexOf(currentUser.weight);
			weightWheel.setCurrentItem(index);
			relationWheel.setCurrentItem(currentUser.relation - 1);
		}

	}

	/**
	 * Checks name, birthday and relation text in that order and stops at the first empty one; all
	 * three errors anchor at the nickname icon.
	 */
	public void submitInfo() {
		String name = getTrimmedText(nameInput);
		String birthday = getTrimmedText(birthdayView);
		String relation = getTrimmedText(relationView);
		if (TextUtils.isEmpty(name)) {
			showErrorToast(getString(R.string.notice_empty_nickname),
					R.id.user_info_nickname_ic);
		} else if (TextUtils.isEmpty(birthday)) {
			showErrorToast(getString(R.string.notice_empty_birthday),
					R.id.user_info_nickname_ic);
		} else if (TextUtils.isEmpty(relation)) {
			showErrorToast(getString(R.string.notice_empty_relation),
					R.id.user_info_nickname_ic);
		} else {
			saveUserInfo(name, birthday, relation);
		}
	}

	/**
	 * Sends the avatar bitmap with currentUser's id through updateCallback. Because currentUser is
	 * set only in edit mode, this needs type 0.
	 */
	public void uploadAvatar() {
		Bitmap avatar = ((BitmapDrawable) avatarView.getDrawable()).getBitmap();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("UserId", currentUser.userId);
		params.put("img", ChartHelper.encodeBitmap(avatar));
		registerCallback(ApiRequests.photoUploadRequest(this, params, updateCallback));
	}

	public void showAvatarMenu() {
		// The menu is inflated and wired once, then reused on later taps.
		if (avatarMenu == null) {
			avatarMenu = getInflater().inflate(R.layout.view_avatar_gallery, null);
			takePhotoView = (TextView) avatarMenu.findViewById(R.id.avatar_take_photo);
			pickPhotoView = (TextView) avatarMenu.findViewById(R.id.avatar_pick_photo);
			cancelAvatarView = (TextView) avatarMenu.findViewById(R.id.avatar_cancel);
			takePhotoView.setOnClickListener(clickListener);
			pickPhotoView.setOnClickListener(clickListener);
			cancelAvatarView.setOnClickListener(clickListener);
		}
		showMenuDialog(avatarMenu);
	}

	public void showBirthdayMenu() {
		if (birthdayMenu == null) {
			birthdayMenu = getInflater().inflate(R.layout.view_birthday_picker, null);
			birthdayPicker = (DatePicker) birthdayMenu.findViewById(R.id.birthday_picker);
			birthdayCancel = (TextView) birthdayMenu.findViewById(R.id.birthday_cancel);
			birthdayConfirm = (TextView) birthdayMenu.findViewById(R.id.birthday_confirm);
			birthdayCancel.setOnClickListener(clickListener);
			birthdayConfirm.setOnClickListener(clickListener);
		}
		// An existing birthday presets the picker: "1990-5-3" gives updateDate(1990, 4, 3). The
		// text must have three numeric parts separated by dashes, or parsing throws.
		if (!TextUtils.isEmpty(birthdayView.getText().toString())) {
			String[] date = birthdayView.getText().toString().split("-");
			int y = Integer.valueOf(date[0]);
			int m = Integer.valueOf(date[1]);
			int d = Integer.valueOf(date[2]);
			// 文本中的月份从1开始，DatePicker的月份从0开始
			birthdayPicker.updateDate(y, m - 1, d);
		}
		
		showMenuDialog(birthdayMenu);
	}
	
	/**
	 * 显示跳过/绑定百度帐号菜单
	 */
	public void showBindBaiduMenu() {
		// Built once on first use from view_gender_dialog; its skip and bind items are handled in
		// onViewClicked.
		if (bindBaiduMenu == null) {
			bindBaiduMenu = getInflater().inflate(R.layout.view_gender_dialog, null);
			skipView = (TextView) bindBaiduMenu.findViewById(R.id.gender_skip);
			bindBaiduView = (TextView) bindBaiduMenu.findViewById(R.id.gender_bind_baidu);
			skipView.setOnClickListener(clickListener);
			bindBaiduView.setOnClickListener(clickListener);
		}
		showMenuDialog(bindBaiduMenu);
	}
	
	/**
	 * The month is moved back to 1-based and no zero padding is added: picker values (1990, 4, 3)
	 * give "1990-5-3", the form that showBirthdayMenu parses.
	 */
	public void setBirthdayFromPicker() {
		int year = birthdayPicker.getYear();
		int month = birthdayPicker.getMonth() + 1;
		int day = birthdayPicker.getDayOfMonth();
		String birthday = year + "-" + month + "-" + day;
		birthdayView.setText(birthday);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results with one of the three listed request codes reach the picker's
		// listener; all other results are dropped.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 256:
				photoPicker.resultListener.onActivityResult(requestCode, data);
				break;
			case 257:
				photoPicker.resultListener.onActivityResult(requestCode, data);
				break;
			case 258:
				photoPicker.resultListener.onActivityResult(requestCode, data);
				break;
			}
		}
	}

}
