/*
 * Turns the height data held in the map into an Intent that opens HeightChartActivity with a
 * three-line chart. The arrays under height_low, height_current and height_high become one series
 * each, and all three share the height_age array as their x values. The renderer is built by
 * buildSeriesRenderer, then given per-series settings and shaped by configureRenderer, while
 * buildMultiDataset builds the dataset. The suggestion and harm texts from the map are added as
 * extras beside the chart.
 */
package th.landenia.ui.chart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.a.c.f;

import th.landenia.R;
import th.landenia.ui.activity.HeightChartActivity;
import th.landenia.util.ConvertUtils;

/**
 * 身高标准显示图表生成器
 *
 */
public class HeightChartBuilder extends ChartBuilder {

	/**
	 * Read only inside createIntent, whose casts need double[] or String values; a missing
	 * height_age key fails with a NullPointerException when the x range is read.
	 */
	private Map<String, Object> healthData;
	
	public HeightChartBuilder(Map<String, Object> healthData) {
		this.healthData = healthData;
	}
	
	/**
	 * 生成身高图表
	 * 
	 * @param context
	 * @return Intent
	 */

	public Intent createIntent(Context context) {

		// Titles, colors and y arrays share one order: index 0 is low, 1 is current and 2 is high.
		String[] titles = new String[]{context.getString(R.string.chart_lower_line), context.getString(R.string.chart_middle_line), 
				context.getString(R.string.chart_high_line) };
			
		int[] colors = new int[] { Color.parseColor("#13bfff"), Color.parseColor("#0cd146"), Color.parseColor("#f77112") };
		org.a.a.e[] styles = new org.a.a.e[] { org.a.a.e.CIRCLE,
				org.a.a.e.CIRCLE, org.a.a.e.CIRCLE };
		
		List<double[]> xValues = new ArrayList<double[]>();
		// fillDataset reads as many points as the x array holds, so each y array needs at least
		// that many entries.
		for(int i = 0; i < 3; i++){
			xValues.add((double[]) healthData.get("height_age"));
		}
		
		List<double[]> yValues = new ArrayList<double[]>();
		yValues.add((double[]) healthData.get("height_low"));
		yValues.add((double[]) healthData.get("height_current"));
		yValues.add((double[]) healthData.get("height_high"));
		
		org.a.c.d renderer = buildSeriesRenderer(colors, styles);

		for (int i = 0; i < renderer.c(); i++) {
			f seriesRenderer = (f) renderer.a(i);
			seriesRenderer.b(true);
			// The middle series gets a different constant from the two outer ones.
			seriesRenderer.a(i == 0 ? org.a.c.a.c : (i == 1 ? org.a.c.a.a : org.a.c.a.c));
			seriesRenderer.c(5f);
			seriesRenderer.a(org.a.a.e.CIRCLE);
			seriesRenderer.a(true);
			seriesRenderer.a(30f);
			seriesRenderer.a(Paint.Align.RIGHT);
			seriesRenderer.b(5f);
		}

		double maxY = ConvertUtils.max(yValues);
		double minY = ConvertUtils.min(yValues);
		// The y range pads the extremes by 10 on both sides, e.g. values from 50 to 120 give 40 to
		// 130. The x range ends one past the last age, e.g. ages 0 to 18 give 0 to 19.
		configureRenderer(renderer, "", "", "", xValues.get(0)[0], xValues.get(0)[xValues.get(0).length - 1] + 1, minY - 10, maxY + 10, Color.RED, Color.LTGRAY);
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
		
		Intent intent = new Intent(context,	HeightChartActivity.class);
		intent.putExtra("chart", new org.a.a.d(buildMultiDataset(titles, xValues, yValues), renderer));
		intent.putExtra("title", "d");
		
		// Both texts are cast to String and put as extras unchanged, so a missing key travels as a
		// null extra.
		String suggestion = (String) healthData.get("height_suggestion");
		String harm = (String) healthData.get("height_harm");

		intent.putExtra("height_suggestion", suggestion);
		intent.putExtra("height_harm", harm);
		
		return intent;
	}

}
