// Stand-in for the charting library's per-series renderer (obfuscated org.a.*): the series colour.
package org.a.c;

import java.io.Serializable;

public class c implements Serializable {

	private int color = 0xFF0000FF;

	/** Series colour. */
	public void a(int color) {
		this.color = color;
	}
}
