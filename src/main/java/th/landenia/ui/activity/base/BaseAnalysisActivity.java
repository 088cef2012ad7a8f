package th.landenia.ui.activity.base;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import th.landenia.callback.TitleBarListener;
import th.landenia.model.UserInfo;
import th.landenia.ui.activity.SwipeBackActivity;
import th.landenia.ui.widget.T9TitleBarLayout;
import th.landenia.util.DateUtils;

public abstract class BaseAnalysisActivity extends SwipeBackActivity {

    public LinearLayout weekLayout;
    public T9TitleBarLayout titleBar;
    public LinearLayout dayLayout;
    public int selectedTab = 0;

    protected Switch switchView;
    protected TextView weekLabel;
    protected ImageButton previousButton;
    protected ImageButton nextButton;

    protected TextView dayLabel;
    protected ImageButton dayNextButton;
    protected ImageButton dayPreviousButton;

    protected UserInfo account;

    protected long weekStartTime;
    protected long weekEndTime;
    protected long dayTime;

    protected TitleBarListener callback = new BaseAnalysisBackCallback(this);

    protected void onDayChanged(Boolean ifNext) {
        if (ifNext != null && ifNext) {
            dayTime += 86400000L;
        }
        else if (ifNext != null && !ifNext) {
            dayTime -= 86400000L;
        }
        String label = DateUtils.formatSlashDate(dayTime);
        dayLabel.setText(label);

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
            weekEndTime = weekStartTime + 518400000L;
        }
        else if (ifNext) {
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

        if (weekEndTime >= System.currentTimeMillis()) {
            nextButton.setVisibility(View.INVISIBLE);
        }
        else {
            nextButton.setVisibility(View.VISIBLE);
        }
    }

}
