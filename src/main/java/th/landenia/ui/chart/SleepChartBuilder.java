/*
 * Draws one day's sleep as three values, taken from sleepType entries 0 to 2 and colored clear,
 * light and deep in that order. Each label is the duration followed by an hour suffix. The dataset
 * and renderer come from buildLineDataset and buildRenderer and are passed together to a_2.a,
 * whose result is returned.
 */
package th.landenia.ui.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.a.a_2;
import org.a.b_2;

import th.landenia.R;
import th.landenia.model.SleepInfo;

/**
 * 按天睡眠分析图表构造器
 * 
 */
public class SleepChartBuilder extends ChartBuilder {

	public b_2 buildSleepChart(Context context, SleepInfo[] sleepType) {
		Resources r = context.getResources();

		List<String[]> xValues = new ArrayList<String[]>();
		List<double[]> yValues = new ArrayList<double[]>();

		int[] colors = new int[] { r.getColor(R.color.chart_sleep_clear_color),
				r.getColor(R.color.chart_sleep_light_color),
				r.getColor(R.color.chart_sleep_deep_color) };

		double[] yVs = new double[3];
		String[] xVs = new String[3];
		int sum = 0;
		for (int i = 0; i < 3; i++) {
			// sleepType may be null; otherwise it needs at least three elements. A null entry
			// keeps the value 0 and gets the label 0小时.
			if (sleepType != null && sleepType[i] != null) {
				float durationHour = sleepType[i].sleepDuration;
				yVs[i] = sleepType[i].sleepDuration;
				
				xVs[i] = sleepType[i].sleepDuration + "小时";
				
				// sum counts the entries with a positive duration, e.g. {0, 2.5, 0} gives 1, so
				// the real values are drawn.
				if (durationHour > 0) {
					sum += 1;
				}
			} else {
				xVs[i] = "0小时";
			}
		}
		// 没有任何睡眠数据时，三段等分并显示为灰色
		if (sum == 0) {
			// Only the values and colors change here; the labels keep their 0小时 texts.
			yVs = new double[] { 1, 1, 1 };
			int color = Color.parseColor("#e0dede");
			colors = new int[] { color, color, color };
		}
		xValues.add(xVs);
		yValues.add(yVs);

		// buildLineDataset adds one entry per element of yValues, so this yields a single entry
		// keyed "0".
		org.a.b.b dataset = buildLineDataset("", xValues, yValues);

		org.a.c.b renderer = buildRenderer(colors);
		
		renderer.a(true);
		renderer.b(Color.WHITE);
		renderer.b(35f);
		renderer.d(r.getColor(R.color.chart_sleep_dis_value));
		renderer.d(1f);
		// 显示坐标轴
		renderer.d(false);
		return a_2.a(context, dataset, renderer);
	}

}
