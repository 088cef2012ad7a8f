// Stand-in for the charting library's chart base type (obfuscated org.a.*). Serializable, because a
// chart travels in an Intent extra (HeightChartBuilder -> HeightChartActivity).
package org.a.a;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.Serializable;

public abstract class a implements Serializable {

	/** Draws the chart over a width x height area from the top left corner of the canvas. */
	public abstract void draw(Canvas canvas, int width, int height, Paint paint);

	/** A number as label text: whole numbers without decimals, others with one decimal. */
	protected static String format(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.1f", value);
	}
}
