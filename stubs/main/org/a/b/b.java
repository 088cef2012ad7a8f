// Stand-in for the charting library's category dataset (obfuscated org.a.*): named categories, each a
// list of labelled values (one ring of a doughnut chart).
package org.a.b;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class b implements Serializable {

	private final String title;

	private final List<String> categories = new ArrayList<String>();

	private final List<String[]> titles = new ArrayList<String[]>();

	private final List<double[]> values = new ArrayList<double[]>();

	public b(String title) {
		this.title = title;
	}

	public void a(String category, String[] titles, double[] values) {
		categories.add(category);
		this.titles.add(titles);
		this.values.add(values);
	}

	public String[] getTitles(int index) {
		return titles.get(index);
	}

	public double[] getValues(int index) {
		return values.get(index);
	}
}
