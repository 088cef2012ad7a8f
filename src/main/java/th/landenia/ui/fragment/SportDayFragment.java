/*
 * Shows one day's exercise: hours, count, kcal, percent of the current user's target, a progress
 * bar, a rating and a level label. Views are inflated and bound in the constructor, and
 * onCreateView returns that same root. showSportData fills the views from a DayRecordInfo, or with
 * zeros when it is null. It then picks the level from the whole-number percent.
 */
package th.landenia.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import th.landenia.R;
import th.landenia.manager.UserManager;
import th.landenia.model.BLEValueInfo;
import th.landenia.model.DayRecordInfo;
import th.landenia.ui.fragment.base.BaseFragment;
import th.landenia.util.ConvertUtils;

/**
 * 日运动
 * 
 */
public class SportDayFragment extends BaseFragment {
    private View rootView;

    private SeekBar progressBar;

    private RatingBar ratingBar;

    private TextView kcalText;

    private TextView durationText;

    private TextView percentText;

    private TextView countText;

    private TextView levelText;

    public SportDayFragment(Context context, int timeoutId) {
        super(context, timeoutId);
        rootView = LayoutInflater.from(context).inflate(
                R.layout.fragment_sport_day, null);

        //绑定视图
        bindViews(rootView);
    }
    
    /**
     * 绑定视图
     * @param view
     */
    public void bindViews(View view) {
        durationText = (TextView) view.findViewById(R.id.day_duration);
        countText = (TextView) view.findViewById(R.id.day_count);
        kcalText = (TextView) view.findViewById(R.id.day_kcal);
        percentText = (TextView) view.findViewById(R.id.target_percent);
        progressBar = (SeekBar) view.findViewById(R.id.day_progress);
        // The bar is disabled so it only displays progress and does not respond to the user's
        // touch.
        progressBar.setEnabled(false);
        ratingBar = (RatingBar) view.findViewById(R.id.day_ratingBar);
        levelText = (TextView) view.findViewById(R.id.level_text);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return rootView;
    }

    @Override
    public void onConnectResult(boolean connected) {
    }

    @Override
    public void onBleValue(BLEValueInfo info) {

    }

    public void showSportData(DayRecordInfo data) {
    	
    	int percent = 0;
    	
        if (data != null) {
            String duration = ConvertUtils.formatNumber(data.exerciseHours, "#.#");
            // The day's sport kcal is minValue ("carl"), as in the week chart; maxValue is the sleep estimate.
            String kcal = ConvertUtils.formatNumber(data.minValue, "#.#");

            kcalText.setText(kcal + "　kcal");
            durationText.setText(duration + "　h");
            countText.setText(String.valueOf(data.count));

            // The target is held as a string on the current user and parsed here. It is the
            // divisor for the day's kcal.
            float kcals = Float.valueOf(UserManager.getInstance().getCurrentUser().target);
            // For example, minValue 300 and target "500" give value 0.6, percent 60, progress 60,
            // rating 3.0 and the mid level.
            float value = data.minValue / kcals;
            String t_percent = ConvertUtils.formatNumber(
                    (int) (value * 100), "#.#");
            percent = Integer.valueOf(t_percent);
            percentText.setText(t_percent + "%");
            progressBar.setProgress(percent);
            ratingBar.setRating(value * 5);
        } else {
            durationText.setText("0　h");
            countText.setText("0");
            kcalText.setText("0.0　kcal");
            percentText.setText("0");
            progressBar.setProgress(0);
            ratingBar.setRating(0.0f);
        }
        
        String level;
        // Below 60 is low, 60 to 79 is mid, and 80 or more is high.
        if (percent < 60) {
        	level = activity.getString(R.string.sport_level_low);
        } else if (percent < 80) {
        	level = activity.getString(R.string.sport_level_mid);
        } else {
        	level = activity.getString(R.string.sport_level_high);
        }
        
        levelText.setText(level);

    }

}
