/*
 * Shows a week of exercise as one chart built from the day records and the week's start time. The
 * layout is inflated only in onCreateView, which is the only place container is set. showWeekData
 * therefore needs the view to be created first. Each call discards the previous chart and adds a
 * new one that fills the container, less 15 dp margins on the left, right and bottom.
 */
package th.landenia.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

import org.a.b_2;

import th.landenia.R;
import th.landenia.model.BLEValueInfo;
import th.landenia.model.DayRecordInfo;
import th.landenia.ui.activity.base.BaseActivity;
import th.landenia.ui.chart.WeeklyExerciseChartBuilder;
import th.landenia.ui.fragment.base.BaseFragment;

/**
 * 周运动
 * 
 */
public class SportWeekFragment extends BaseFragment {
    private RelativeLayout container;

    private b_2 chart;

    public SportWeekFragment(Context context, int timeoutId) {
        super(context, timeoutId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The field is assigned from the inflated root. The parameter of the same name is the
        // framework's parent and is not used.
        this.container = (RelativeLayout) inflater.inflate(
                R.layout.fragment_sport_week, null);
        return this.container;
    }

    @Override
    public void onConnectResult(boolean connected) {
    }

    public void showWeekData(List<DayRecordInfo> data, long weekStarts) {
        WeeklyExerciseChartBuilder builder = new WeeklyExerciseChartBuilder();
        chart = builder.buildWeeklyExerciseChart(activity, data, weekStarts);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.leftMargin = BaseActivity.dpToPx(activity, 15);
        params.rightMargin = BaseActivity.dpToPx(activity, 15);
        params.bottomMargin = BaseActivity.dpToPx(activity, 15);
        chart.setLayoutParams(params);

        // Clearing first keeps exactly one chart in the container across repeated calls.
        container.removeAllViews();
        container.addView(chart);
    }

    @Override
    public void onBleValue(BLEValueInfo info) {
    }
}
