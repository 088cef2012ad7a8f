// Stand-in for the charting library's doughnut chart (obfuscated org.a.*): one ring per category of the
// dataset, slice i sized by its share of the ring's values and coloured by series renderer i.
package org.a.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class b extends a {

	private final org.a.b.b dataset;

	private final org.a.c.b renderer;

	public b(org.a.b.b dataset, org.a.c.b renderer) {
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public org.a.b.b getDataset() {
		return dataset;
	}

	public org.a.c.b getRenderer() {
		return renderer;
	}

	@Override
	public void draw(Canvas canvas, int width, int height, Paint paint) {
		org.a.c.b r = renderer;
		if (r.isApplyBackground()) {
			canvas.drawColor(r.getBackgroundColor());
		}
		int[] m = r.getMargins();
		float size = Math.min(width - m[1] - m[3], height - m[0] - m[2]);
		int rings = dataset.getCategoriesCount();
		if (size <= 0 || rings == 0) {
			return;
		}
		float cx = m[1] + (width - m[1] - m[3]) / 2f, cy = m[0] + (height - m[0] - m[2]) / 2f;
		// The rings together take the outer half of the radius.
		float thickness = size / 4 / rings;
		paint.setTextSize(r.getLabelsTextSize());
		paint.setTextAlign(Paint.Align.CENTER);
		for (int k = 0; k < rings; k++) {
			String[] titles = dataset.getTitles(k);
			double[] values = dataset.getValues(k);
			double sum = 0;
			for (double v : values) {
				sum += v;
			}
			if (sum <= 0) {
				continue;
			}
			float radius = size / 2 - thickness * (k + 0.5f);
			RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
			float start = -90;
			for (int i = 0; i < values.length; i++) {
				float sweep = (float) (values[i] / sum * 360);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(thickness);
				paint.setColor(i < r.c() ? r.a(i).getColor() : 0xFF888888);
				canvas.drawArc(oval, start, sweep, false, paint);
				if (sweep > 0 && i < titles.length) {
					double mid = Math.toRadians(start + sweep / 2);
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(r.getLabelsColor());
					canvas.drawText(titles[i], cx + (float) (Math.cos(mid) * radius),
							cy + (float) (Math.sin(mid) * radius) + r.getLabelsTextSize() / 3, paint);
				}
				start += sweep;
			}
		}
	}
}
