// Stand-in for the charting library's base renderer (obfuscated org.a.*): chart-wide settings and the
// per-series renderers, in the order they were added.
package org.a.c;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class b implements Serializable {

	private final List<c> renderers = new ArrayList<c>();

	private float labelsTextSize = 10f;

	private float legendTextSize = 12f;

	private int[] margins = new int[] { 20, 30, 10, 20 };

	private boolean applyBackground;

	private int backgroundColor;

	private int labelsColor = 0xFF888888;

	private float scale = 1f;

	private boolean showAxes = true;

	/** Adds a series renderer. */
	public void a(c renderer) {
		renderers.add(renderer);
	}

	/** The series renderer added at index, the same instance. */
	public c a(int index) {
		return renderers.get(index);
	}

	/** Number of series renderers. */
	public int c() {
		return renderers.size();
	}

	/** Labels text size. */
	public void b(float size) {
		labelsTextSize = size;
	}

	/** Legend text size. */
	public void c(float size) {
		legendTextSize = size;
	}

	/** Margins: top, left, bottom, right. */
	public void a(int[] margins) {
		this.margins = margins;
	}

	/** Whether the background colour is painted. */
	public void a(boolean apply) {
		applyBackground = apply;
	}

	/** Background colour. */
	public void b(int color) {
		backgroundColor = color;
	}

	/** Labels colour. */
	public void d(int color) {
		labelsColor = color;
	}

	public void d(float scale) {
		this.scale = scale;
	}

	/** Whether the axes are shown. */
	public void d(boolean show) {
		showAxes = show;
	}
}
