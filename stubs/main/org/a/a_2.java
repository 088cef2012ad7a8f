// Stand-in for the charting library's chart factory (obfuscated org.a.*, used by th.landenia.ui.chart).
package org.a;

import android.content.Context;

public class a_2 {

	/** Doughnut chart, one ring per category of the dataset. */
	public static b_2 a(Context context, org.a.b.b dataset, org.a.c.b renderer) {
		return new b_2(context, new org.a.a.b(dataset, renderer));
	}

	/** Line chart whose X values are epoch milliseconds, labelled with new SimpleDateFormat(format). */
	public static b_2 a(Context context, org.a.b.e dataset, org.a.c.d renderer, String format) {
		return new b_2(context, new org.a.a.f(dataset, renderer, format));
	}
}
