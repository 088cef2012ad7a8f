/*
 * Plots the calories burned in sleep on each of seven days, starting from start. The SleepInfo
 * durations for each day are summed and turned into calories by ConvertUtils.computeSleepCalories,
 * using the gender and weight from the profile captured at construction. The result is formatted
 * with ##0.0 and placed at start plus i days in milliseconds. The y range is then found from these
 * formatted values and padded as in the weekly exercise chart. buildSeriesRenderer,
 * configureRenderer and buildMultiDataset then supply the renderer and dataset passed to a_2.a.
 */
package th.landenia.ui.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import org.a.a_2;
import org.a.b_2;
import org.a.c.f;

import th.landenia.R;
import th.landenia.manager.UserManager;
import th.landenia.model.SleepInfo;
import th.landenia.model.UserInfo;
import th.landenia.util.ConvertUtils;
import th.landenia.util.TagLogger;

/**
 * 以周为单位的睡眠分析
 *
 */
public class WeeklySleepChartBuilder extends ChartBuilder {

	/**
	 * Filled by the instance initializer. buildWeeklySleepChart dereferences it, so the current
	 * user must be non-null when this builder is created.
	 */
	private UserInfo profile;
	
	{
		// The profile is read once, when the object is built. Later changes to the user's weight or
		// gender are not seen by this builder.
		profile = UserManager.getInstance().getCurrentUser();
	}
	
	/**
	 * 构造一周的睡眠图表
	 * 
	 * @param weekdata sleep info with 2-dimension value(Array<SleepInfo[]>)
	 * @return 图表视图
	 */
	public b_2 buildWeeklySleepChart(Context context, List<SleepInfo[]> weekdata, long start) {
		
		String[] titles = new String[] {context.getString(R.string.date_sleep_total)};
		int[] colors = new int[] { Color.parseColor("#f77112")};
		org.a.a.e[] styles = new org.a.a.e[] { org.a.a.e.CIRCLE};

		double minYValue = 0.0;
		double maxYValue = 0.0d;
		List<double[]> xValues = new ArrayList<double[]>();
		List<double[]> yValues = new ArrayList<double[]>();
		
		double[] yV = new double[7];
		double[] xV = new double[7];
		
		// Weight and gender are read once and used for all seven days.
		int weight = Integer.valueOf(profile.weight);
		int gender = profile.gender;
		
		for(int i = 0; i < 7; i++) {
			// weekdata needs at least seven elements; a null day skips the calorie computation and
			// stays at 0.
			SleepInfo[] sleeps = weekdata.get(i);
			if (sleeps != null) {
				float tempValue = 0.0f;
				// Null entries are skipped, e.g. durations 1.5, null and 6.0 sum to 7.5.
				for (int j = 0; j < sleeps.length; j++) {
					if (sleeps[j] != null) {
						tempValue += sleeps[j].sleepDuration;
					}
				}
				
				float rightV = ConvertUtils.computeSleepCalories(gender, weight, tempValue);
				// Each index is visited once on a zeroed array, so += acts as an assignment.
				yV[i] += Double.valueOf(ConvertUtils.formatNumber(rightV, "##0.0"));
			}
			
			// 每天一个点，单位为毫秒
			xV[i] = start + i * 86400000L;
			TagLogger.debug("睡眠按周分析卡路里：" + yV[i]);
		}
		yValues.add(yV);
		
		// Both bounds start at 0, so maxYValue is never below 0 and minYValue never above 0; e.g.
		// {0, 80.5, 120} gives 0 and 120.
		for (int k = 0; k < yV.length; k++) {
			maxYValue = maxYValue < yV[k] ? yV[k] : maxYValue;
			minYValue = minYValue > yV[k] ? yV[k] : minYValue;
		}
		
		xValues.add(xV);
		
		org.a.c.d renderer = buildSeriesRenderer(colors, styles);
		
		for (int i = 0; i < 1; i++) {
			f seriesRenderer = (f) renderer.a(i);
			seriesRenderer.b(true);
			seriesRenderer.a(org.a.c.a.a);
			seriesRenderer.c(5f);
			seriesRenderer.a(org.a.a.e.CIRCLE);
			seriesRenderer.a(true);
			seriesRenderer.a(30f);
			seriesRenderer.a(Paint.Align.RIGHT);
			seriesRenderer.b(5f);
		}
		
		// 有偏差,下偏离10%，上偏离10%
		if (minYValue == 0.0D) {
			minYValue = 0;
		} else {
			minYValue = minYValue * 0.9D;
		}
		// e.g. a maximum of 120 becomes 132, while a minimum of 0 stays 0.
		maxYValue = maxYValue * 1.1d;
		// 偏移一格用于显示最后一次的日期
		configureRenderer(renderer, "", "", "", xValues.get(0)[0], xValues.get(0)[xValues.get(0).length - 1] + 1, minYValue, maxYValue, Color.RED, Color.LTGRAY);
		// 是否显示坐标轴原点
		renderer.b(true);
		// 控制标注值是否可见
		renderer.c(false);
		renderer.u(Color.parseColor("#f0f0f0"));
		renderer.a(Paint.Align.CENTER);
		renderer.b(Paint.Align.RIGHT);
		renderer.q(xValues.get(0).length);
		renderer.s(yValues.get(0).length);
		renderer.b(20f);
		renderer.d(Color.BLACK);
		renderer.f(true);
		renderer.e(2f);
		renderer.g(10f);
		renderer.c(Color.parseColor("#a1a1a1"));
		renderer.e(false);
		renderer.c(25f);
		renderer.e(60);
		
		return a_2.a(context, buildMultiDataset(titles, xValues, yValues), renderer, "E");
	}

}
