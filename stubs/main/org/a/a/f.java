// Stand-in for the charting library's time chart (obfuscated org.a.*): a line chart whose X values are
// epoch milliseconds, labelled with a SimpleDateFormat pattern.
package org.a.a;

import java.text.SimpleDateFormat;
import java.util.Date;

public class f extends d {

	private final String format;

	public f(org.a.b.e dataset, org.a.c.d renderer, String format) {
		super(dataset, renderer);
		this.format = format;
	}

	public String getFormat() {
		return format;
	}

	@Override
	protected String xLabel(double x) {
		return new SimpleDateFormat(format).format(new Date((long) x));
	}
}
