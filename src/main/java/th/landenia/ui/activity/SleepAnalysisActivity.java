package th.landenia.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import th.landenia.R;
import th.landenia.callback.ResultCallback;
import th.landenia.helper.ApiRequests;
import th.landenia.manager.UserManager;
import th.landenia.model.SleepInfo;
import th.landenia.ui.activity.base.BaseAnalysisActivity;
import th.landenia.ui.fragment.SleepDayFragment;
import th.landenia.ui.fragment.SleepWeekFragment;
import th.landenia.ui.widget.T9TitleBarLayout;
import th.landenia.util.DateUtils;

/**
 * 睡眠分析: by week (chart) or by day (summary); records are cached by date (yyyy-MM-dd).
 */
public class SleepAnalysisActivity extends BaseAnalysisActivity {

	Map<String, SleepInfo[]> sleepCache = new HashMap<String, SleepInfo[]>();

	SleepWeekFragment weekFragment;
	SleepDayFragment dayFragment;

	// callbacks
	CompoundButton.OnCheckedChangeListener tabListener = new SleepTabListener(this);
	ResultCallback<Map<String, SleepInfo[]>> sleepDataCallback = new SleepDataCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sleep_analysis);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		titleBar = (T9TitleBarLayout) findViewById(R.id.sleep_title_bar);
		titleBar.setTitleBarListener(callback);
		switchView = (Switch) findViewById(R.id.sleep_switch);
		switchView.setOnCheckedChangeListener(tabListener);

		weekLayout = (LinearLayout) findViewById(R.id.sleep_week_layout);
		weekLabel = (TextView) findViewById(R.id.sleep_week_date);
		previousButton = (ImageButton) findViewById(R.id.sleep_week_previous);
		nextButton = (ImageButton) findViewById(R.id.sleep_week_next);
		dayLayout = (LinearLayout) findViewById(R.id.sleep_day_layout);
		dayLabel = (TextView) findViewById(R.id.sleep_day_date);
		dayPreviousButton = (ImageButton) findViewById(R.id.sleep_day_previous);
		dayNextButton = (ImageButton) findViewById(R.id.sleep_day_next);
		previousButton.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
		dayPreviousButton.setOnClickListener(clickListener);
		dayNextButton.setOnClickListener(clickListener);
		dayLayout.setVisibility(View.GONE);

		weekFragment = new SleepWeekFragment(this, R.id.sleep_content);
		FragmentTransaction ft = beginFragmentTransaction(false);
		ft.add(R.id.sleep_fragment, weekFragment);
		ft.commitAllowingStateLoss();
	}

	@Override
	public void initData() {
		account = UserManager.getInstance().getCurrentUser();
		long now = System.currentTimeMillis();
		weekStartTime = DateUtils.getWeekStart(now);
		onWeekChanged(null);
		dayTime = now;
		onDayChanged(null);
		loadData();
	}

	@Override
	public void onViewClicked(int viewId, View view) {
		if (view.equals(previousButton)) {
			onWeekChanged(false);
		} else if (view.equals(nextButton)) {
			onWeekChanged(true);
		} else if (view.equals(dayPreviousButton)) {
			onDayChanged(false);
		} else if (view.equals(dayNextButton)) {
			onDayChanged(true);
		} else {
			return;
		}
		loadData();
	}

	/**
	 * 请求当前周（或当天）的睡眠数据，结果由SleepDataCallback写入缓存
	 */
	public void loadData() {
		long start = selectedTab == 0 ? weekStartTime : dayTime;
		long end = selectedTab == 0 ? weekEndTime : dayTime;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("UserId", account.userId);
		params.put("ds", DateUtils.formatDate(start));
		params.put("dt", DateUtils.formatDate(end));
		registerCallback(ApiRequests.sleepTimeByTypeRequest(this, params, sleepDataCallback));
	}

	/**
	 * 用缓存数据刷新当前页（不发请求）
	 */
	public void refreshFragment(int tab) {
		selectedTab = tab;
		if (tab == 0) {
			List<SleepInfo[]> weekData = new ArrayList<SleepInfo[]>();
			for (int i = 0; i < 7; i++) {
				weekData.add(sleepCache.get(DateUtils.formatDate(weekStartTime + i * 86400000L)));
			}
			weekFragment.showWeekChart(weekData, weekStartTime);
		} else {
			dayFragment.showSleepData(sleepCache.get(DateUtils.formatDate(dayTime)));
		}
	}
}
