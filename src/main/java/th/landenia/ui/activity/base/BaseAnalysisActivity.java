/*
 * Base for analysis screens that page through data by week or by day. initData takes the current
 * user, sets the week to the one containing now and the day to now, draws both labels and calls
 * loadData. Each tap on a previous or next button moves the matching range, redraws its label and
 * calls loadData again. Subclasses call initDateViews from initView and build request parameters
 * with dateRangeParams.
 */
package th.landenia.ui.activity.base;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import th.landenia.R;
import th.landenia.callback.TitleBarListener;
import th.landenia.manager.UserManager;
import th.landenia.model.UserInfo;
import th.landenia.ui.activity.SwipeBackActivity;
import th.landenia.ui.widget.T9TitleBarLayout;
import th.landenia.util.DateUtils;

public abstract class BaseAnalysisActivity extends SwipeBackActivity {

    public LinearLayout weekLayout;
    public T9TitleBarLayout titleBar;
    public LinearLayout dayLayout;
    /**
     * 0 makes dateRangeParams use the week range; any other value uses the single day.
     */
    public int selectedTab = 0;

    protected Switch switchView;
    protected TextView weekLabel;
    protected ImageButton previousButton;
    protected ImageButton nextButton;

    protected TextView dayLabel;
    protected ImageButton dayNextButton;
    protected ImageButton dayPreviousButton;

    protected UserInfo account;

    /**
     * Epoch milliseconds. Once onWeekChanged has run, weekEndTime is always six days after
     * weekStartTime.
     */
    protected long weekStartTime;
    protected long weekEndTime;
    protected long dayTime;

    /**
     * Back handler for the title bar, ready to be passed to initDateViews.
     */
    protected TitleBarListener callback = new BaseAnalysisBackCallback(this);

    /**
     * 请求当前周（或当天）的数据，结果由回调写入缓存
     */
    public abstract void loadData();

    /**
     * 当前周（或当天）的请求参数
     */
    protected Map<String, Object> dateRangeParams() {
        // In day mode start and end are the same instant, so ds and dt hold the same date.
        long start = selectedTab == 0 ? weekStartTime : dayTime;
        long end = selectedTab == 0 ? weekEndTime : dayTime;
        Map<String, Object> params = new HashMap<String, Object>();
        // account is set in initData, so this must run after it; a null account throws here.
        params.put("UserId", account.userId);
        params.put("ds", DateUtils.formatDate(start));
        params.put("dt", DateUtils.formatDate(end));
        return params;
    }

    /**
     * 标题栏、周/日切换和日期翻页（两个分析页共用 layout_analysis_dates）
     */
    protected void initDateViews(TitleBarListener titleBarListener, CompoundButton.OnCheckedChangeListener tabListener) {
        // Every view is looked up in the current layout, so the content view must be set before
        // this call.
        titleBar = (T9TitleBarLayout) findViewById(R.id.analysis_title_bar);
        titleBar.setTitleBarListener(titleBarListener);
        switchView = (Switch) findViewById(R.id.analysis_switch);
        switchView.setOnCheckedChangeListener(tabListener);

        weekLayout = (LinearLayout) findViewById(R.id.analysis_week_layout);
        weekLabel = (TextView) findViewById(R.id.analysis_week_date);
        previousButton = (ImageButton) findViewById(R.id.analysis_week_previous);
        nextButton = (ImageButton) findViewById(R.id.analysis_week_next);
        dayLayout = (LinearLayout) findViewById(R.id.analysis_day_layout);
        dayLabel = (TextView) findViewById(R.id.analysis_day_date);
        dayPreviousButton = (ImageButton) findViewById(R.id.analysis_day_previous);
        dayNextButton = (ImageButton) findViewById(R.id.analysis_day_next);
        previousButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        dayPreviousButton.setOnClickListener(clickListener);
        dayNextButton.setOnClickListener(clickListener);
        // Week mode is shown first, matching the initial selectedTab of 0.
        dayLayout.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        account = UserManager.getInstance().getCurrentUser();
        long now = System.currentTimeMillis();
        weekStartTime = DateUtils.getWeekStart(now);
        // null keeps the start and only sets the end, the label and the next button.
        onWeekChanged(null);
        dayTime = now;
        // null leaves dayTime as it is and only draws its label and sets the next button.
        onDayChanged(null);
        // First request, for whichever range selectedTab picks.
        loadData();
    }

    @Override
    public void onViewClicked(int viewId, View view) {
        // Buttons are matched by reference, not by id. A click on any other view returns without
        // reloading.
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

    protected void onDayChanged(Boolean ifNext) {
        if (ifNext != null && ifNext) {
            // One day is 86400000 ms; a null ifNext skips both branches.
            dayTime += 86400000L;
        }
        else if (ifNext != null && !ifNext) {
            dayTime -= 86400000L;
        }
        String label = DateUtils.formatSlashDate(dayTime);
        dayLabel.setText(label);

        // Next is hidden once one more day would reach now. With dayTime at now it is hidden. One
        // step back, dayTime plus a day equals the earlier now, which is just below the fresh time
        // read here, so next shows again.
        if (dayTime + 86400000L >= System.currentTimeMillis()) {
            dayNextButton.setVisibility(View.INVISIBLE);
        }
        else {
            dayNextButton.setVisibility(View.VISIBLE);
        }
    }

    protected void onWeekChanged(Boolean ifNext) {
        // null keeps the start and shows six days after it
        if (ifNext == null) {
            // 518400000 ms is six days, so the week runs from its start through six days later; a
            // Monday start gives a Sunday end.
            weekEndTime = weekStartTime + 518400000L;
        }
        else if (ifNext) {
            // 604800000 ms is seven days, so each step keeps the start on the same weekday.
            weekStartTime += 604800000L;
            weekEndTime = weekStartTime + 518400000L;
        }
        else {
            weekStartTime -= 604800000L;
            weekEndTime = weekStartTime + 518400000L;
        }
        String start = DateUtils.formatSlashDate(weekStartTime);
        String end = DateUtils.formatSlashDate(weekEndTime);
        String label = start + " - " + end;
        weekLabel.setText(label);

        // Next is hidden while the week's end has not yet passed, which holds for the current
        // week.
        if (weekEndTime >= System.currentTimeMillis()) {
            nextButton.setVisibility(View.INVISIBLE);
        }
        else {
            nextButton.setVisibility(View.VISIBLE);
        }
    }

}
