/*
 * Builds list rows for daily exercise records, alternating two layouts. getView inflates the left
 * layout for even positions and the right one for odd positions, then fills a holder with that
 * layout's views. It writes the day's label, an average percentage on the button and a detail
 * sentence joined from the formatted figures. A null item gets a fixed no-data sentence instead.
 */
package th.landenia.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import th.landenia.R;
import th.landenia.model.DayRecordInfo;
import th.landenia.ui.adapter.base.BaseListAdapter;
import th.landenia.util.ConvertUtils;

public class ExerciseRecordAdapter extends BaseListAdapter<DayRecordInfo> {
	public ExerciseRecordAdapter(Context context, List<DayRecordInfo> items) {
		super(context, items);
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder and a new row are made on every call; the convertView passed in is
		// replaced, not reused.
		ExerciseViewHolder holder = new ExerciseViewHolder(this);
		
		// Positions 0 and 2 take the left layout, 1 and 3 the right, each layout with its own view
		// ids.
		if ((position % 2) == 0) {
			convertView = inflater.inflate(R.layout.list_item_exercise_left, null);
				
			holder.actionButton = (Button) convertView.findViewById(R.id.btnHrmAction);
			holder.detailText = (TextView) convertView.findViewById(R.id.twHrmDetail);
			holder.titleText = (TextView) convertView.findViewById(R.id.twHrmTitle);
			
		} else {
			convertView = inflater.inflate(R.layout.list_item_exercise_right, null);
			
			holder.actionButton = (Button) convertView.findViewById(R.id.btnBloodAction);
			holder.detailText = (TextView) convertView.findViewById(R.id.twBloodDetail);
			holder.titleText = (TextView) convertView.findViewById(R.id.twBloodTitle);
		}
		
		final DayRecordInfo info = getItem(position);
		
		// getItem returns the list element, so a null entry lands in the else branch, where the
		// title and button keep their inflated text.
		if (info != null) {
			holder.titleText.setText(info.label);
			
			//当天运动总数据
			String exAverage = ConvertUtils.formatNumber(info.average, "#.#");
			String exHour = ConvertUtils.formatNumber(info.exerciseHours, "#.##");
			String exDistance = ConvertUtils.formatNumber(info.distance, "#.#");
			String exKcLow = ConvertUtils.formatNumber(info.minValue, "#.#");
			String exSleepHour = ConvertUtils.formatNumber(info.sleepHours, "#.#");
			String exKcHigh = ConvertUtils.formatNumber(info.maxValue, "#.#");
			
			// The average uses a one-decimal pattern and is shown as a percentage on the button.
			holder.actionButton.setText(exAverage + "%");
			
			String exStepsText = info.count + "步,耗时";
			String exHoursText = exHour + "小时,距离为";
			String exDisText = exDistance + "公里,消耗了";
			
			String exKcLowText = exKcLow + "大卡能量；睡眠了";
			String exSleepText = exSleepHour + "小时，消耗了";
			String exKcHighText = exKcHigh + "大卡能量";
			
			holder.detailText.setText("　　运动了" + exStepsText + exHoursText + exDisText + exKcLowText + exSleepText + exKcHighText);
		} else {
			holder.detailText.setText("　　您当天没有上传数据哦！");
		}

        return convertView;
    }
	
}
