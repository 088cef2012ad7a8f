// Stand-in for the charting library's XY renderer (obfuscated org.a.*): axes, ranges, labels and titles.
package org.a.c;

import android.graphics.Paint;

public class d extends b {

	private float chartTitleTextSize = 15f;

	private float axisTitleTextSize = 12f;

	private float pointSize = 3f;

	private String chartTitle = "";

	private String xTitle = "";

	private String yTitle = "";

	private double xMin;

	private double xMax = 1;

	private double yMin;

	private double yMax = 1;

	private int axesColor = 0xFF888888;

	private boolean showOrigin;

	private boolean showAnnotations = true;

	private int marginsColor;

	private Paint.Align xLabelsAlign = Paint.Align.CENTER;

	private Paint.Align yLabelsAlign = Paint.Align.RIGHT;

	private int xLabels = 5;

	private int yLabels = 5;

	private boolean showGrid;

	private float axisLineWidth = 1f;

	private boolean zoomEnabled = true;

	private int legendHeight;

	public void a(float size) {
		chartTitleTextSize = size;
	}

	public void f(float size) {
		axisTitleTextSize = size;
	}

	public void g(float size) {
		pointSize = size;
	}

	public void a(String title) {
		chartTitle = title;
	}

	public void b(String title) {
		xTitle = title;
	}

	public void c(String title) {
		yTitle = title;
	}

	public void a(double min) {
		xMin = min;
	}

	public void b(double max) {
		xMax = max;
	}

	public void c(double min) {
		yMin = min;
	}

	public void d(double max) {
		yMax = max;
	}

	public void c(int color) {
		axesColor = color;
	}

	/** Whether the axes origin is shown. */
	public void b(boolean show) {
		showOrigin = show;
	}

	/** Whether annotation values are shown. */
	public void c(boolean show) {
		showAnnotations = show;
	}

	/** Colour of the margins around the plot area. */
	public void u(int color) {
		marginsColor = color;
	}

	public void a(Paint.Align align) {
		xLabelsAlign = align;
	}

	public void b(Paint.Align align) {
		yLabelsAlign = align;
	}

	/** Number of X labels. */
	public void q(int count) {
		xLabels = count;
	}

	/** Number of Y labels. */
	public void s(int count) {
		yLabels = count;
	}

	/** Whether grid lines are drawn at the labels. */
	public void f(boolean show) {
		showGrid = show;
	}

	public void e(float width) {
		axisLineWidth = width;
	}

	public void e(boolean enabled) {
		zoomEnabled = enabled;
	}

	public void e(int height) {
		legendHeight = height;
	}
}
