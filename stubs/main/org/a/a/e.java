// Stand-in for the charting library's point style (obfuscated org.a.*).
package org.a.a;

public enum e {
	CIRCLE
}
