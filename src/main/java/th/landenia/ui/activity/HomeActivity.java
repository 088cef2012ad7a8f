/*
 * Hosts the main screen after login: a bottom bar of four tabs that swap fragments inside
 * R.id.contents, an arc menu of four buttons that open other activities, and a popup menu shown
 * when the current user's profile differs from values saved in PrefStore. onCreate sets the layout
 * and custom title before super.onCreate, then handles the push_action extra from the launching
 * Intent. Clicks from tabs, arc items and popup items all go through the shared clickListener into
 * onViewClicked, which pairs selectTab (highlight) with showTab (fragment swap). The static
 * currentTab carries the chosen tab so that restoreTab in onResume can apply it again.
 */
package th.landenia.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

import th.landenia.R;
import th.landenia.ble.BleManager;
import th.landenia.callback.TitleBarListener;
import th.landenia.manager.UserManager;
import th.landenia.model.UserInfo;
import th.landenia.ui.fragment.AlarmSetFragment;
import th.landenia.ui.fragment.ConfigSyncFragment;
import th.landenia.ui.fragment.DataSyncFragment;
import th.landenia.ui.fragment.HomeFragment;
import th.landenia.ui.fragment.base.BaseFragment;
import th.landenia.ui.widget.ArcMenu;
import th.landenia.ui.widget.T9TitleBarLayout;
import th.landenia.util.ConvertUtils;
import th.landenia.util.PrefStore;

public class HomeActivity extends SwipeBackActivity {

	// 当前选中的标签
	public static int currentTab = 0;

	private T9TitleBarLayout titleBar;

	// 弧形菜单
	ArcMenu arcMenu;

	// 菜单按钮
	private LinearLayout weightLayout;
	private LinearLayout heightLayout;
	private LinearLayout sportLayout;
	private LinearLayout sleepLayout;

	// 底部标签栏
	private List<TextView> tabViews;
	private TextView homeTab;
	private TextView dataSyncTab;
	private TextView configSyncTab;
	private TextView alarmSetTab;

	// Fragments
	private HomeFragment homeFragment;
	private DataSyncFragment dataSyncFragment;
	private ConfigSyncFragment configSyncFragment;
	private AlarmSetFragment alarmSetFragment;

	// 菜单弹出框
	private View menuView;
	private View menuItemOne;
	private View menuItemTwo;

	// Callbacks
	TitleBarListener titleBarListener = new HomeNavigationCallback(this);

	@Override
	public void initView() {
		// initArcMenu runs first and also starts HomeLayoutTask through loadData; initTabs must
		// come before initHomeFragment, because that method calls homeTab.setSelected and needs
		// homeTab already looked up.
		initArcMenu();
		initTabs();
		initHomeFragment();
	}

	/**
	 * 显示指定的Tab
	 * 
	 * @param position
	 *            Tab序号
	 */
	public void showTab(int position) {
		// Records the tab, then builds one transaction that hides every other fragment and either
		// adds the target on first use or shows it again. Each fragment is therefore created once
		// and keeps its state while it is hidden.
		currentTab = position;
		FragmentTransaction ft = beginFragmentTransaction(true);
		if (position == 1) {
			hideFragment(ft, homeFragment);
			hideFragment(ft, configSyncFragment);
			hideFragment(ft, alarmSetFragment);
			// Lazy creation: the first visit adds the fragment to R.id.contents, and later visits
			// only show it.
			if (dataSyncFragment == null) {
				dataSyncFragment = new DataSyncFragment(this);
				ft.add(R.id.contents, dataSyncFragment);
			} else {
				ft.show(dataSyncFragment);
			}
			// 配置标题栏
			titleBar.setTitleName(getString(R.string.tab_data_sync));
		} else if (position == 2) {
			hideFragment(ft, homeFragment);
			hideFragment(ft, dataSyncFragment);
			hideFragment(ft, alarmSetFragment);
			if (configSyncFragment == null) {
				configSyncFragment = new ConfigSyncFragment(this);
				ft.add(R.id.contents, configSyncFragment);
			} else {
				ft.show(configSyncFragment);
			}
			// 配置标题栏
			titleBar.setTitleName(getString(R.string.tab_config_sync));
		} else if (position == 3) {
			hideFragment(ft, homeFragment);
			hideFragment(ft, dataSyncFragment);
			hideFragment(ft, configSyncFragment);
			if (alarmSetFragment == null) {
				alarmSetFragment = new AlarmSetFragment(this);
				ft.add(R.id.contents, alarmSetFragment);
			} else {
				ft.show(alarmSetFragment);
			}
			// 配置标题栏
			titleBar.setTitleName(getString(R.string.tab_alarm_set));
		} else {
			// home fragment
			hideFragment(ft, dataSyncFragment);
			hideFragment(ft, configSyncFragment);
			hideFragment(ft, alarmSetFragment);
			// homeFragment is never created here; it must already have been added by
			// initHomeFragment. Any position other than 1, 2 or 3, for example 5, lands in this
			// branch.
			ft.show(homeFragment);
			// 配置标题栏
			titleBar.setTitleName(getString(R.string.tab_home));
		}
		// commitAllowingStateLoss lets the switch go through even after the activity state has
		// been saved, for example when it is triggered from handlePushAction or onResume. The cost
		// is that the change can be lost if that saved state is later restored.
		ft.commitAllowingStateLoss();
	}

	/**
	 * 处理界面点击事件
	 * 
	 * @param viewId
	 *            view id
	 * @param view
	 *            点击的控件
	 */
	@Override
	public void onViewClicked(int viewId, View view) {
		// 首页
		if (homeTab.equals(view)) {
			// Each tab click keeps the highlight and the content in step by calling selectTab and
			// then showTab with that tab's index.
			selectTab(homeTab);
			showTab(0);
		}
		// 数据同步
		else if (dataSyncTab.equals(view)) {
			selectTab(dataSyncTab);
			showTab(1);
		}
		// 智能替换
		else if (configSyncTab.equals(view)) {
			selectTab(configSyncTab);
			showTab(2);
		}
		// 闹铃设置
		else if (alarmSetTab.equals(view)) {
			selectTab(alarmSetTab);
			showTab(3);
		}
		// 体重评估
		else if (weightLayout.equals(view)) {
			startActivityWithPush(this, WeightEvaluteActivity.class);
		}
		// 身高预测
		else if (heightLayout.equals(view)) {
			startActivityWithPush(this, HeightPredictActivity.class);
		}
		// 运动分析
		else if (sportLayout.equals(view)) {
			startActivityWithPush(this, SportAnalysisActivity.class);
		}
		// 睡眠分析
		else if (sleepLayout.equals(view)) {
			startActivityWithPush(this, SleepAnalysisActivity.class);
		}
		// 弹出菜单第一项
		else if (menuItemOne.equals(view)) {
			// The first popup item only closes the dialog.
			dismissMenuDialog();
		}
		// 弹出菜单第二项
		else if (menuItemTwo.equals(view)) {
			dismissMenuDialog();
			// If the config sync page is already on screen, it saves at once. Otherwise the tab is
			// switched first, which creates configSyncFragment if it is missing, and the fragment
			// is marked with setPendingSave(true).
			if (configSyncFragment != null && configSyncFragment.isVisible()) {
				configSyncFragment.trySave();
			} else {
				// 切换到智能替换页
				selectTab(configSyncTab);
				showTab(2);
				// showTab(2) has just assigned configSyncFragment if it was null, so the reference
				// is non-null here. The transaction is committed but not necessarily executed yet,
				// so the fragment may not be visible when the flag is set.
				configSyncFragment.setPendingSave(true);
			}
		}
	}

	/**
	 * 隐藏fragment
	 * 
	 * @param ft
	 *            FragmentTransaction
	 * @param fragment
	 *            要隐藏的fragment
	 */
	public void hideFragment(FragmentTransaction ft, BaseFragment fragment) {
		// Tabs that have never been opened still have null fragments, so they are skipped instead
		// of being passed to hide.
		if (fragment != null) {
			ft.hide(fragment);
		}
	}

	/**
	 * 选中底部标签
	 * 
	 * @param tv
	 *            要选中的标签
	 */
	public void selectTab(TextView tv) {
		// Selects only the matching view and clears the rest; a view that is not in tabViews, such
		// as null, leaves all four unselected.
		for (TextView view : tabViews) {
			view.setSelected(view.equals(tv));
		}
	}

	@Override
	public void initData() {
		// The push alias is the current user's id, and push registration is skipped entirely when
		// pushes are disabled in PrefStore. Bluetooth init and scanning start in every case.
		if (PrefStore.isPushEnabled()) {
			// 设置推送别名
			UserInfo userInfo = UserManager.getInstance().getCurrentUser();
			JPushInterface.init(getApplicationContext());
			JPushInterface.setAlias(this, userInfo.userId, null);
		}
		// 初始化并扫描蓝牙
		BleManager.getInstance().init(getApplicationContext()).startScan();
	}

	/**
	 * 初始化底部标签
	 */
	public void initTabs() {
		// The title bar is wired here as well, so the setTitleName calls in showTab depend on
		// initTabs having run.
		titleBar = (T9TitleBarLayout) findViewById(R.id.title_navigation);
		titleBar.setTitleBarListener(titleBarListener);

		// 首页
		homeTab = (TextView) findViewById(R.id.tab_home);
		// 数据同步
		dataSyncTab = (TextView) findViewById(R.id.tab_data_sync);
		// 智能替换
		configSyncTab = (TextView) findViewById(R.id.tab_config_sync);
		// 闹铃设置
		alarmSetTab = (TextView) findViewById(R.id.tab_alarm_set);
		// 绑定点击事件
		homeTab.setOnClickListener(clickListener);
		dataSyncTab.setOnClickListener(clickListener);
		configSyncTab.setOnClickListener(clickListener);
		alarmSetTab.setOnClickListener(clickListener);

		// 初始化
		tabViews = new ArrayList<TextView>();
		tabViews.add(homeTab);
		tabViews.add(dataSyncTab);
		tabViews.add(configSyncTab);
		tabViews.add(alarmSetTab);
	}

	/**
	 * 初始化弧形菜单的四个按钮
	 */
	public void initArcMenu() {
		// The menu starts invisible, and this method leaves it hidden while the four vertical
		// button layouts are built.
		arcMenu = (ArcMenu) findViewById(R.id.arc_menu);
		// 隐藏
		arcMenu.setVisibility(View.INVISIBLE);

		// 体重评估菜单项
		weightLayout = new LinearLayout(this);
		weightLayout.setOrientation(LinearLayout.VERTICAL);
		weightLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// 身高预测菜单项
		heightLayout = new LinearLayout(this);
		heightLayout.setOrientation(LinearLayout.VERTICAL);
		heightLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// 运动分析菜单项
		sportLayout = new LinearLayout(this);
		sportLayout.setOrientation(LinearLayout.VERTICAL);
		sportLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// 睡眠分析菜单项
		sleepLayout = new LinearLayout(this);
		sleepLayout.setOrientation(LinearLayout.VERTICAL);
		sleepLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		// 按钮布局
		LinearLayout[] layoutArr = { weightLayout, heightLayout, sportLayout, sleepLayout };

		// 按钮图标
		int[] iconArr = { R.drawable.button_yunm, R.drawable.button_yzym, R.drawable.button_tizm, R.drawable.button_shuimm };

		// 按钮文字
		String[] labelArr = { resources.getString(R.string.arc_weight), resources.getString(R.string.arc_height),
				resources.getString(R.string.arc_sport), resources.getString(R.string.arc_sleep) };

		// 添加按钮并设置点击事件
		for (int i = 0; i < layoutArr.length; i++) {
			// 添加图片
			ImageView iconView = new ImageView(this);
			// iconArr, labelArr and layoutArr are read with the same i, so their orders must stay
			// aligned: entry 0 pairs weightLayout with the first icon and the arc_weight label.
			iconView.setImageResource(iconArr[i]);
			layoutArr[i].addView(iconView);

			// 添加文字标签
			TextView labelView = new TextView(this);
			labelView.setTextSize(13);
			labelView.setTextColor(resources.getColor(R.color.txt_light));
			labelView.setText(labelArr[i]);
			layoutArr[i].addView(labelView);

			// Every item shares clickListener, so taps arrive in onViewClicked and are matched
			// there against the layout fields.
			arcMenu.addItem(layoutArr[i], clickListener);
		}

		// 启动后台加载任务
		loadData();
	}

	/**
	 * 显示fragment
	 */
	public void initHomeFragment() {
		// Home is the only fragment created eagerly; the home branch of showTab only shows it and
		// never adds it.
		homeFragment = new HomeFragment(this);
		FragmentTransaction ft = beginFragmentTransaction(true);
		ft.add(R.id.contents, homeFragment);
		ft.commitAllowingStateLoss();
		// 选中首页标签
		homeTab.setSelected(true);
	}

	/**
	 * 处理推送动作
	 */
	public void handlePushAction() {
		// 从Intent中获取推送动作
		int action = getIntent().getIntExtra("push_action", 0);

		// push_action defaults to 0, so a launch without the extra falls to default and opens the
		// home tab, as case 1 does. Cases 6 and 9 leave the screen as it is. A tab chosen here,
		// for example 7 setting currentTab to 2, is applied again by restoreTab in onResume.
		switch (action) {
		// 首页
		case 1:
			selectTab(homeTab);
			showTab(0);
			break;
		// 身高预测页
		case 2:
			startActivityWithPush(this, HeightPredictActivity.class);
			break;
		// 亲子游戏页
		case 3:
			startActivityWithPush(this, FamilyGamesActivity.class);
			break;
		// 体重评估页
		case 4:
			startActivityWithPush(this, WeightEvaluteActivity.class);
			break;
		// 体能测试页
		case 5:
			startActivityWithPush(this, PhysicalTestActivity.class);
			break;
		// 不做处理
		case 6:
		case 9:
			break;
		// 智能替换页
		case 7:
			selectTab(configSyncTab);
			showTab(2);
			break;
		// 闹铃设置页
		case 8:
			selectTab(alarmSetTab);
			showTab(3);
			break;
		default:
			selectTab(homeTab);
			showTab(0);
			break;
		}
	}

	/**
	 * 恢复底部标签状态
	 */
	public void restoreTab() {
		// Called from onResume so that the highlighted tab and the visible fragment match
		// currentTab again, for example 3 after the alarm tab was chosen.
		if (currentTab == 0) {
			selectTab(homeTab);
		} else if (currentTab == 1) {
			selectTab(dataSyncTab);
		} else if (currentTab == 2) {
			selectTab(configSyncTab);
		} else if (currentTab == 3) {
			selectTab(alarmSetTab);
		}
		showTab(currentTab);
	}

	/**
	 * 显示弹出菜单
	 */
	public void showUserInfoDialog() {
		// The popup view is inflated once and cached, and later calls reuse it; menuItemOne and
		// menuItemTwo stay null until the first call.
		if (menuView == null) {
			menuView = getInflater().inflate(R.layout.dialog_menu, null);
			menuItemOne = (TextView) menuView.findViewById(R.id.menu_one);
			menuItemTwo = (TextView) menuView.findViewById(R.id.menu_two);
			menuItemOne.setOnClickListener(clickListener);
			menuItemTwo.setOnClickListener(clickListener);
		}
		showMenuDialog(menuView);
	}

	/**
	 * 启动后台加载任务
	 */
	public void loadData() {
		new HomeLayoutTask(this).execute();
	}

	@Override
	public void onBackPressed() {
		// 退到后台
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// Back sends an intent for the home screen instead of calling super, so this activity goes
		// to the background rather than finishing.
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		// requestWindowFeature must come before setContentView, and setFeatureInt after it, for
		// the custom title to apply. super.onCreate runs only once the content view is set, and
		// handlePushAction runs after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_home);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_home_navigation);
		super.onCreate(saveInstanceState);
		// 关闭手势控制
		setGestureEnabled(false);
		// 处理推送动作
		handlePushAction();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// 加载菜单
		getMenuInflater().inflate(R.menu.menu_home, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only menu_exit is handled here; the call still passes to the superclass afterwards.
		if (item.getItemId() == R.id.menu_exit) {
			exitApp();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// restoreTab runs first. Then four profile values are compared with those saved under
		// user_height, user_gender, user_target and user_weight, and any difference opens the
		// popup menu.
		restoreTab();
		// 比较当前用户信息与本地保存的信息
		UserInfo userInfo = UserManager.getInstance().getCurrentUser();
		String oldHeight = (String) PrefStore.getValue("user_height", 0);
		int oldGender = (Integer) PrefStore.getValue("user_gender", 2);
		String oldExpectWeight = (String) PrefStore.getValue("user_target", 0);
		String oldWeight = (String) PrefStore.getValue("user_weight", 0);

		String tmpOldWeight = "";
		// Both target weights go through the same ConvertUtils.formatNumber with "#", so they are
		// compared in the same format rather than as raw strings. An empty saved target stays ""
		// and so differs from any formatted current target.
		if (!TextUtils.isEmpty(oldExpectWeight)) {
			tmpOldWeight = ConvertUtils.formatNumber(Float.valueOf(oldExpectWeight), "#");
		}
		String newExpectWeight = ConvertUtils.formatNumber(Float.valueOf(userInfo.target), "#");

		// 若信息有更改，则显示弹出框
		if (!userInfo.height.equals(oldHeight) || userInfo.gender != oldGender || !tmpOldWeight.equals(newExpectWeight)
				|| !userInfo.weight.equals(oldWeight)) {
			showUserInfoDialog();
		}
	}

}
