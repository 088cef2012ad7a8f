// Stand-in for the charting library's chart base type (obfuscated org.a.*). Serializable, because a
// chart travels in an Intent extra (HeightChartBuilder -> HeightChartActivity).
package org.a.a;

import java.io.Serializable;

public abstract class a implements Serializable {
}
