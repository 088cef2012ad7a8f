// Stand-in for the charting library's time chart (obfuscated org.a.*): a line chart whose X values are
// epoch milliseconds; it keeps the SimpleDateFormat pattern of its X labels.
package org.a.a;

public class f extends d {

	private final String format;

	public f(org.a.b.e dataset, org.a.c.d renderer, String format) {
		super(dataset, renderer);
		this.format = format;
	}
}
