/*
 * Plain holder for minimum and maximum X and Y values, plus a label and unit.
 */
package th.landenia.model;

public class StatInfo {

	public float minX;
	public float minY;
	public float maxX;
	public float maxY;
	
	public String label;
	
	public String unit;
}
