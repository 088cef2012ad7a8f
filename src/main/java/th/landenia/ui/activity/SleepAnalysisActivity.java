/*
 * Sleep analysis screen. loadData asks the server for the selected week or day, and
 * SleepDataCallback stores the replies in sleepCache by date. refreshFragment then draws the week
 * chart or the day summary from that cache alone. The week fragment is added at start-up.
 */
package th.landenia.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import th.landenia.R;
import th.landenia.callback.ResultCallback;
import th.landenia.helper.ApiRequests;
import th.landenia.model.SleepInfo;
import th.landenia.ui.activity.base.BaseAnalysisActivity;
import th.landenia.ui.fragment.SleepDayFragment;
import th.landenia.ui.fragment.SleepWeekFragment;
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
		initDateViews(callback, tabListener);

		weekFragment = new SleepWeekFragment(this, R.id.sleep_content);
		FragmentTransaction ft = beginFragmentTransaction(false);
		ft.add(R.id.sleep_fragment, weekFragment);
		// Allowing state loss means the add is dropped silently, instead of throwing, if the state
		// is already saved.
		ft.commitAllowingStateLoss();
	}

	/**
	 * 请求当前周（或当天）的睡眠数据，结果由SleepDataCallback写入缓存
	 */
	@Override
	public void loadData() {
		registerCallback(ApiRequests.sleepTimeByTypeRequest(this, dateRangeParams(), sleepDataCallback));
	}

	/**
	 * 用缓存数据刷新当前页（不发请求）
	 */
	public void refreshFragment(int tab) {
		selectedTab = tab;
		if (tab == 0) {
			List<SleepInfo[]> weekData = new ArrayList<SleepInfo[]>();
			// Always seven entries, one per day from weekStartTime in steps of 86400000 ms; days
			// not in the cache are null. For example, i = 3 looks up the date three days after the
			// week start.
			for (int i = 0; i < 7; i++) {
				weekData.add(sleepCache.get(DateUtils.formatDate(weekStartTime + i * 86400000L)));
			}
			weekFragment.showWeekChart(weekData, weekStartTime);
		} else {
			// Gets null for a day that is not in the cache.
			dayFragment.showSleepData(sleepCache.get(DateUtils.formatDate(dayTime)));
		}
	}
}
