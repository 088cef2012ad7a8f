// Stand-in for the charting library's XY series (obfuscated org.a.*): a title and points in insertion order.
package org.a.b;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class f implements Serializable {

	private final String title;

	private final int scale;

	private final List<double[]> points = new ArrayList<double[]>();

	public f(String title, int scale) {
		this.title = title;
		this.scale = scale;
	}

	public void a(double x, double y) {
		points.add(new double[] { x, y });
	}

	public String getTitle() {
		return title;
	}

	public int getItemCount() {
		return points.size();
	}

	public double getX(int index) {
		return points.get(index)[0];
	}

	public double getY(int index) {
		return points.get(index)[1];
	}
}
