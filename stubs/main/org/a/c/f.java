// Stand-in for the charting library's per-series XY renderer (obfuscated org.a.*): line and point style.
package org.a.c;

import android.graphics.Paint;

public class f extends c {

	private org.a.a.e pointStyle = org.a.a.e.CIRCLE;

	private boolean fillPoints;

	private a stroke = a.a;

	private float lineWidth = 1f;

	private boolean displayValues;

	private float valuesTextSize = 10f;

	private Paint.Align valuesAlign = Paint.Align.CENTER;

	private float valuesSpacing = 5f;

	public void a(org.a.a.e style) {
		pointStyle = style;
	}

	public void b(boolean fill) {
		fillPoints = fill;
	}

	public void a(a stroke) {
		this.stroke = stroke;
	}

	public void c(float width) {
		lineWidth = width;
	}

	/** Whether each point's y value is written beside it. */
	public void a(boolean display) {
		displayValues = display;
	}

	public void a(float size) {
		valuesTextSize = size;
	}

	public void a(Paint.Align align) {
		valuesAlign = align;
	}

	public void b(float spacing) {
		valuesSpacing = spacing;
	}
}
