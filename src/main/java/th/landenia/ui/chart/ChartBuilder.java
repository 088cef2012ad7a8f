package th.landenia.ui.chart;

import java.util.List;

import org.a.b.f;

/**
 * 图表生成的抽象父类，里面提供一些常用图表工具方法
 *
 */
public abstract class ChartBuilder {
	
	/**
	 * 生成数据集
	 * 
	 * @param title 曲线标题
	 * @param xValues 曲线X坐标值
	 * @param yValues 曲线Y坐标值
	 * @return 数据集
	 */
	protected org.a.b.b buildLineDataset(String title, List<String[]> xValues, List<double[]> yValues) {
		org.a.b.b dataset = new org.a.b.b(title);
		// The loop runs over yValues, so xValues must hold at least as many arrays. Series keys
		// are the indexes as text: "0", "1", and so on.
		int length = yValues.size();
		for (int i = 0; i < length; i++) {
			dataset.a(i + "", xValues.get(i), yValues.get(i));
		}
		return dataset;
	}
	
	
	/**
	 * 生成数据集
	 * 
	 * @param titles 曲线标题
	 * @param xValues 曲线X坐标值
	 * @param yValues 曲线Y坐标值
	 * @return 数据集
	 */
	protected org.a.b.e buildMultiDataset(String[] titles, List<double[]> xValues, List<double[]> yValues) {
		org.a.b.e dataset = new org.a.b.e();
		// Type 0 is passed for every series built here.
		fillDataset(dataset, titles, xValues, yValues, 0);
		return dataset;
	}

	/**
	 * 生成图表渲染器
	 * 
	 * @param colors 曲线颜色
	 * @return 渲染器
	 */
	protected org.a.c.b buildRenderer(int[] colors) {
		org.a.c.b renderer = new org.a.c.b();
		renderer.b(15f);
		renderer.c(15f);
		renderer.a(new int[] { 20, 30, 15, 0 });
		// One entry is added per color, in array order. An empty array adds none.
		int length = colors.length;
		for (int i = 0; i < length; i++) {
			org.a.c.c r = new org.a.c.c();
			r.a(colors[i]);
			renderer.a(r);
		}
		return renderer;
	}

	/**
	 * 生成图表渲染器
	 * 
	 * @param colors 曲线颜色
	 * @return 渲染器
	 */
	protected org.a.c.d buildSeriesRenderer(int[] colors, org.a.a.e[] styles) {
		org.a.c.d renderer = new org.a.c.d();
		configureSeries(renderer, colors, styles);
		return renderer;
	}
	
	public void fillDataset(org.a.b.e dataset,
			String[] titles, List<double[]> xValues, List<double[]> yValues, int type) {

		// The number of titles sets the number of series, so both lists need at least that many
		// arrays. Each series takes its point count from its x array. Its y array must be at least
		// that long, and extra y values are ignored.
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			f filler = new f(titles[i], type);
			double[] xV = xValues.get(i);
			double[] yV = yValues.get(i);
			int seriesLength = xV.length;
			for (int k = 0; k < seriesLength; k++) {
				filler.a(xV[k], yV[k]);
			}
			dataset.a(filler);
		}

	}
	
	/**
	 * 为传递进来的图表渲染器，进行相应的配置，这里采用了多种参数的原因是不同的图表对于渲染器的配置要求不一样。
	 * 
	 * @param renderer 渲染器
	 * @param title 标题
	 * @param xTitle X轴标题
	 * @param yTitle Y轴标题
	 * @param xMinValue X其实数值
	 * @param xMaxValue X最终数值
	 * @param yMinValue Y其实数值
	 * @param yMaxValue Y最终数值
	 * @param axesColor 轴（显示值的轴）的颜色
	 * @param labelsColor 标题的颜色
	 */
	protected void configureRenderer(org.a.c.d renderer, String title, String xTitle,
			String yTitle, double xMinValue, double xMaxValue,
			double yMinValue, double yMaxValue, int axesColor, int labelsColor) {
		renderer.a(title);
		renderer.b(xTitle);
		renderer.c(yTitle);
		renderer.a(xMinValue);
		renderer.b(xMaxValue);
		renderer.c(yMinValue);
		renderer.d(yMaxValue);
		renderer.c(axesColor);
		renderer.d(labelsColor);
	}
	
	/**
	 * 序列（图形较粗）渲染器配置
	 * 
	 * @param renderer 渲染器 
	 * @param colors	 颜色
	 * @param styles	 点的样式
	 */
	protected void configureSeries(org.a.c.d renderer, int[] colors, org.a.a.e[] styles) {
		renderer.f(16f);
		renderer.a(20f);
		renderer.b(15f);
		renderer.c(15f);
		renderer.g(5f);
		renderer.a(new int[] { 20, 30, 15,20 });
		
		// styles must be at least as long as colors, because color i and style i go to the same
		// entry.
		int length = colors.length;
		for (int i = 0; i < length; i++) {
			org.a.c.f r = new org.a.c.f();
			r.a(colors[i]);
			r.a(styles[i]);
			renderer.a(r);
		}
	}
	
}
