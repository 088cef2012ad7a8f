/*
 * Shows one day's sleep as a chart and a short text verdict. The layout is inflated and bound in
 * the constructor, so the views exist from construction, and onCreateView returns the same root on
 * every call. showSleepData rebuilds the chart from the SleepInfo array and replaces the
 * container's contents. It then compares the summed sleep hours with an age-based standard to
 * choose the summary text.
 */
package th.landenia.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.a.b_2;

import th.landenia.R;
import th.landenia.model.BLEValueInfo;
import th.landenia.model.SleepInfo;
import th.landenia.ui.activity.base.BaseActivity;
import th.landenia.ui.chart.SleepChartBuilder;
import th.landenia.ui.fragment.base.BaseFragment;
import th.landenia.ui.widget.T9ScrollView;
import th.landenia.util.DateUtils;

/**
 * 日睡眠
 * 
 */
public class SleepDayFragment extends BaseFragment {
    private T9ScrollView rootView;

    private LinearLayout chartContainer;

    private b_2 chart;

    private TextView summaryText;

    public SleepDayFragment(Context context, int timeoutId) {
        super(context, timeoutId);

        // The layout is inflated with no parent, so it stays detached until onCreateView hands it
        // to the framework.
        rootView =
            (T9ScrollView) LayoutInflater.from(context).inflate(
                    R.layout.fragment_sleep_day, null);

        chartContainer = (LinearLayout) rootView
                .findViewById(R.id.fragment_sleep_day_chart_container);

        //绑定视图
        bindViews(rootView);
    }
    
    /**
     * 绑定视图
     * @param view
     */
    public void bindViews(View view) {
        summaryText = (TextView) view
                .findViewById(R.id.fragment_sleep_day_summary);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        return rootView;
    }

    @Override
    public void onConnectResult(boolean connected) {
    }

    /**
     * Each call builds a new chart, 250 dp tall with 15 dp left, right and bottom margins.
     */
    public void showSleepData(SleepInfo[] data) {        
        SleepChartBuilder builder = new SleepChartBuilder();
        chart = builder.buildSleepChart(activity, data);
        int chartHeight = BaseActivity.dpToPx(activity, 250);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, chartHeight);
        params.leftMargin = BaseActivity.dpToPx(activity, 15);
        params.rightMargin = BaseActivity.dpToPx(activity, 15);
        params.bottomMargin = BaseActivity.dpToPx(activity, 15);
        chart.setLayoutParams(params);

        // Clearing first keeps exactly one chart in the container across repeated calls.
        chartContainer.removeAllViews();
        chartContainer.addView(chart);
        
        // A null array or null entries add nothing, so empty data totals 0 and lands in the "less"
        // branch at every age.
        float total = 0.0f;
        if (data != null) {        	
	        for (int i = 0; i < data.length; i++) {
	        	if (data[i] != null) {
	        		total += data[i].sleepDuration;
	        	}
	        }
        }
        
        StringBuilder sb = new StringBuilder();
        
        int age = DateUtils.getAge(profile.birthday);
        // The standard in hours depends on the age derived from profile.birthday: 12 up to age 7,
        // 10 from 8 to 12, and 9 above that.
        int sleep_stand;
        if (age <= 7) {
        	sleep_stand = 12;
        } else if (age <= 12) {
        	sleep_stand = 10;
        } else {
        	sleep_stand = 9;
        }
        
        // Anything within 2 hours either side of the standard counts as normal. For a 10-year-old
        // (standard 10), under 8 hours is "less", 8 to under 12 is "normal", and 12 or more is
        // "more".
        if (total < sleep_stand - 2) {
        	sb.append(activity.getString(R.string.sleep_summary_less));
        	sb.append(sleep_stand + activity.getString(R.string.sleep_summary_stand) + "。\n");
        	sb.append(activity.getString(R.string.sleep_summary_less_advice));
        } else if (total < sleep_stand + 2) {
        	sb.append(activity.getString(R.string.sleep_summary_normal));
        } else {
        	sb.append(activity.getString(R.string.sleep_summary_more));
        	sb.append(sleep_stand + activity.getString(R.string.sleep_summary_stand) + "。\n");
        	sb.append(activity.getString(R.string.sleep_summary_more_advice));
        }
        
        summaryText.setText(sb.toString());
        
    }

    @Override
    public void onBleValue(BLEValueInfo info) {
    }
}
