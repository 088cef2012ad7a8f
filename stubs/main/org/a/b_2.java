// Stand-in for the charting library's chart view (obfuscated org.a.*): a View that draws the chart it holds.
package org.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class b_2 extends View {

	private final org.a.a.a chart;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public b_2(Context context, org.a.a.a chart) {
		super(context);
		this.chart = chart;
	}

	public org.a.a.a getChart() {
		return chart;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (chart != null) {
			paint.reset();
			paint.setAntiAlias(true);
			chart.draw(canvas, getWidth(), getHeight(), paint);
		}
	}
}
