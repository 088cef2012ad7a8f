// Stand-in for the charting library's line stroke (obfuscated org.a.*): a = solid, c = dotted.
package org.a.c;

public enum a {
	a, c
}
