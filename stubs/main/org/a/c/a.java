// Stand-in for the charting library's line stroke (obfuscated org.a.*): a = solid, b = dashed, c = dotted.
package org.a.c;

public enum a {
	a(null), b(new float[] { 12, 8 }), c(new float[] { 3, 6 });

	private final float[] intervals;

	a(float[] intervals) {
		this.intervals = intervals;
	}

	/** Dash intervals for a DashPathEffect, or null for a solid line. */
	public float[] getIntervals() {
		return intervals;
	}
}
