// Stand-in for the charting library's XY line chart (obfuscated org.a.*): draws each series of the dataset
// as a line with point markers, inside axes scaled to the renderer's X and Y ranges.
package org.a.a;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

public class d extends a {

	private final org.a.b.e dataset;

	private final org.a.c.d renderer;

	public d(org.a.b.e dataset, org.a.c.d renderer) {
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public org.a.b.e getDataset() {
		return dataset;
	}

	public org.a.c.d getRenderer() {
		return renderer;
	}

	/** Text of the X label at x. */
	protected String xLabel(double x) {
		return format(x);
	}

	@Override
	public void draw(Canvas canvas, int width, int height, Paint paint) {
		org.a.c.d r = renderer;
		float textSize = r.getLabelsTextSize();
		int[] m = r.getMargins();
		// Room for the Y labels on the left and the X labels below the plot area.
		float left = m[1] + textSize * 3, top = m[0];
		float right = width - m[3], bottom = height - m[2] - textSize * 2;
		if (right <= left || bottom <= top) {
			return;
		}
		double xMin = r.getXMin(), yMin = r.getYMin();
		double xSpan = r.getXMax() - xMin, ySpan = r.getYMax() - yMin;
		if (xSpan <= 0) {
			xSpan = 1;
		}
		if (ySpan <= 0) {
			ySpan = 1;
		}
		float xScale = (float) ((right - left) / xSpan), yScale = (float) ((bottom - top) / ySpan);

		paint.setStyle(Paint.Style.FILL);
		if (r.getMarginsColor() != 0) {
			paint.setColor(r.getMarginsColor());
			canvas.drawRect(0, 0, width, top, paint);
			canvas.drawRect(0, bottom, width, height, paint);
			canvas.drawRect(0, top, left, bottom, paint);
			canvas.drawRect(right, top, width, bottom, paint);
		}

		paint.setTextSize(textSize);
		paint.setStrokeWidth(1f);
		int yCount = Math.max(2, r.getYLabels());
		for (int i = 0; i < yCount; i++) {
			double v = yMin + i * ySpan / (yCount - 1);
			float py = bottom - (float) ((v - yMin) * yScale);
			if (r.isShowGrid()) {
				paint.setColor(r.getAxesColor());
				canvas.drawLine(left, py, right, py, paint);
			}
			paint.setColor(r.getLabelsColor());
			paint.setTextAlign(r.getYLabelsAlign());
			canvas.drawText(format(v), left - 4, py + textSize / 3, paint);
		}
		if (dataset.getSeriesCount() > 0) {
			org.a.b.f first = dataset.getSeriesAt(0);
			int n = first.getItemCount();
			int step = Math.max(1, (int) Math.ceil(n / (double) Math.max(1, r.getXLabels())));
			for (int k = 0; k < n; k += step) {
				float px = left + (float) ((first.getX(k) - xMin) * xScale);
				if (r.isShowGrid()) {
					paint.setColor(r.getAxesColor());
					canvas.drawLine(px, top, px, bottom, paint);
				}
				paint.setColor(r.getLabelsColor());
				paint.setTextAlign(r.getXLabelsAlign());
				canvas.drawText(xLabel(first.getX(k)), px, bottom + textSize + 4, paint);
			}
		}

		paint.setColor(r.getAxesColor());
		paint.setStrokeWidth(r.getAxisLineWidth());
		canvas.drawLine(left, top, left, bottom, paint);
		canvas.drawLine(left, bottom, right, bottom, paint);

		int count = Math.min(dataset.getSeriesCount(), r.c());
		for (int i = 0; i < count; i++) {
			org.a.b.f series = dataset.getSeriesAt(i);
			org.a.c.f sr = (org.a.c.f) r.a(i);
			int n = series.getItemCount();
			float[] xs = new float[n], ys = new float[n];
			Path path = new Path();
			for (int k = 0; k < n; k++) {
				xs[k] = left + (float) ((series.getX(k) - xMin) * xScale);
				ys[k] = bottom - (float) ((series.getY(k) - yMin) * yScale);
				if (k == 0) {
					path.moveTo(xs[k], ys[k]);
				} else {
					path.lineTo(xs[k], ys[k]);
				}
			}
			paint.setColor(sr.getColor());
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(sr.getLineWidth());
			float[] intervals = sr.getStroke().getIntervals();
			paint.setPathEffect(intervals == null ? null : new DashPathEffect(intervals, 0));
			canvas.drawPath(path, paint);
			paint.setPathEffect(null);
			paint.setStyle(sr.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
			for (int k = 0; k < n; k++) {
				canvas.drawCircle(xs[k], ys[k], r.getPointSize(), paint);
			}
			if (sr.isDisplayValues()) {
				paint.setStyle(Paint.Style.FILL);
				paint.setTextSize(sr.getValuesTextSize());
				paint.setTextAlign(sr.getValuesAlign());
				for (int k = 0; k < n; k++) {
					canvas.drawText(format(series.getY(k)), xs[k], ys[k] - sr.getValuesSpacing(), paint);
				}
			}
		}
	}
}
