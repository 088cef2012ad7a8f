// Stand-in for the charting library's chart view (obfuscated org.a.*): a View holding its chart (it draws nothing).
package org.a;

import android.content.Context;
import android.view.View;

public class b_2 extends View {

	private final org.a.a.a chart;

	public b_2(Context context, org.a.a.a chart) {
		super(context);
		this.chart = chart;
	}

	public org.a.a.a getChart() {
		return chart;
	}
}
