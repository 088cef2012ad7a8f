// Stand-in for the charting library's XY line chart (obfuscated org.a.*): keeps its dataset and renderer.
package org.a.a;

public class d extends a {

	private final org.a.b.e dataset;

	private final org.a.c.d renderer;

	public d(org.a.b.e dataset, org.a.c.d renderer) {
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public org.a.b.e getDataset() {
		return dataset;
	}
}
