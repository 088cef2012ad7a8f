/*
 * Sport analysis screen. loadData requests the selected week or day, and SportDataCallback fills
 * sportCache by date. refreshFragment redraws the week chart or the day summary from that cache
 * only. initView hands the title-bar and tab listeners to the shared date views.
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
import th.landenia.callback.TitleBarListener;
import th.landenia.helper.ApiRequests;
import th.landenia.model.DayRecordInfo;
import th.landenia.ui.activity.base.BaseAnalysisActivity;
import th.landenia.ui.fragment.SportDayFragment;
import th.landenia.ui.fragment.SportWeekFragment;
import th.landenia.util.DateUtils;

/**
 * 运动分析: by week (chart) or by day (summary); records are cached by date (yyyy-MM-dd).
 */
public class SportAnalysisActivity extends BaseAnalysisActivity {

	Map<String, DayRecordInfo> sportCache = new HashMap<String, DayRecordInfo>();

	SportWeekFragment weekFragment;
	SportDayFragment dayFragment;

	// callbacks
	TitleBarListener titleBarListener = new SportBackListener(this);
	CompoundButton.OnCheckedChangeListener tabListener = new SportTabListener(this);
	ResultCallback<List<DayRecordInfo>> sportDataCallback = new SportDataCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sport_analysis);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		initDateViews(titleBarListener, tabListener);

		weekFragment = new SportWeekFragment(this, R.id.sport_content);
		FragmentTransaction ft = beginFragmentTransaction(false);
		ft.add(R.id.sport_fragment, weekFragment);
		// Allowing state loss means the add is dropped silently, instead of throwing, if the state
		// is already saved.
		ft.commitAllowingStateLoss();
	}

	/**
	 * 请求当前周（或当天）的运动数据，结果由SportDataCallback写入缓存
	 */
	@Override
	public void loadData() {
		registerCallback(ApiRequests.childActiveByDateRequest(this, dateRangeParams(), sportDataCallback));
	}

	/**
	 * 用缓存数据刷新当前页（不发请求）
	 */
	public void refreshFragment(int tab) {
		selectedTab = tab;
		if (tab == 0) {
			List<DayRecordInfo> weekData = new ArrayList<DayRecordInfo>();
			// Always seven entries, one per day from weekStartTime in steps of 86400000 ms; a day
			// missing from the cache adds null. For example, i = 6 is the last day of the week.
			for (int i = 0; i < 7; i++) {
				weekData.add(sportCache.get(DateUtils.formatDate(weekStartTime + i * 86400000L)));
			}
			weekFragment.showWeekData(weekData, weekStartTime);
		} else {
			// Gets null for a day that is not in the cache.
			dayFragment.showSportData(sportCache.get(DateUtils.formatDate(dayTime)));
		}
	}
}
