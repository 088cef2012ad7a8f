/*
 * Plots one line of seven daily values for the week beginning at weekStart. Day i sits at
 * weekStart plus i days in milliseconds, and its y value is the record's minValue formatted with
 * the #.# pattern, or 0 for a null record. The y range runs from 0, or 90% of a nonzero minimum,
 * up to 110% of the largest minValue. buildSeriesRenderer and configureRenderer set up the
 * renderer and buildMultiDataset builds the dataset, and both are passed to a_2.a with the "E"
 * argument.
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
import th.landenia.model.DayRecordInfo;
import th.landenia.util.ConvertUtils;
import th.landenia.util.TagLogger;

/**
 * 按照周为单位的运动分析
 *
 */
public class WeeklyExerciseChartBuilder extends ChartBuilder {
	
	/**
	 * 构造图表
	 * 
	 * @param context 上下文实例
	 * @param weekData 值数组
	 * @param weekStart 周时间
	 * @return 图表视图
	 */
	
	public b_2 buildWeeklyExerciseChart(Context context, List<DayRecordInfo> weekData, long weekStart) {
		
		// buildSeriesRenderer indexes styles by each color's position, so colors and styles need
		// equal lengths.
		String[] titles = new String[] {context.getString(R.string.date_brunout_total)};
		int[] colors = new int[] { Color.parseColor("#f77112")};
		org.a.a.e[] styles = new org.a.a.e[] { org.a.a.e.CIRCLE};

		
		double maxYValue = 0.0d;
		double minYValue = 0.0d;
		List<double[]> xValues = new ArrayList<double[]>();
		List<double[]> yValues = new ArrayList<double[]>();
		
		double[] yV = new double[7];
		double[] xV = new double[7];
		
		for(int i = 0; i < 7; i++) {
			
			// weekData needs at least seven elements; null ones are allowed and plot as 0.
			DayRecordInfo record = weekData.get(i);
			if (record == null) {
				yV[i] = 0;
				minYValue = 0;
			} else {
				// The plotted value is the formatted text parsed back, while the range bounds
				// track the unformatted minValue.
				yV[i] = Double.valueOf(ConvertUtils.formatNumber(record.minValue, "#.#"));
				// Both bounds start at 0, so a week with only null records keeps a range from 0 to
				// 0.
				maxYValue = maxYValue < record.minValue ? record.minValue : maxYValue;
				minYValue = minYValue > record.minValue? record.minValue : minYValue;
			}
			
			// 每天一个点，单位为毫秒
			xV[i] = weekStart + i * 86400000L;
			TagLogger.debug("运动按周分析卡路里：" + yV[i]);
		}
		yValues.add(yV);
		

		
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
		// e.g. a largest minValue of 340 gives an upper bound of 374.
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
