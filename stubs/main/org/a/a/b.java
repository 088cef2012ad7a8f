// Stand-in for the charting library's doughnut chart (obfuscated org.a.*): keeps its dataset and renderer.
package org.a.a;

public class b extends a {

	private final org.a.b.b dataset;

	private final org.a.c.b renderer;

	public b(org.a.b.b dataset, org.a.c.b renderer) {
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public org.a.b.b getDataset() {
		return dataset;
	}
}
