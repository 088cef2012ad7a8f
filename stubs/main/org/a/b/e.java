// Stand-in for the charting library's XY dataset (obfuscated org.a.*): an ordered list of XY series.
package org.a.b;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class e implements Serializable {

	private final List<f> series = new ArrayList<f>();

	public void a(f s) {
		series.add(s);
	}

	public int getSeriesCount() {
		return series.size();
	}

	public f getSeriesAt(int index) {
		return series.get(index);
	}
}
