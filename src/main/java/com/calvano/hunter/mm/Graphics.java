/*
 * Names six byte position constants: left, top, horizontal and vertical center, right, bottom.
 */
package com.calvano.hunter.mm;

public class Graphics {
	public static final byte HCENTER = 2;

	public static final byte VCENTER = 4;

	public static final byte RIGHT = 5;

	public static final byte TOP = 1;

	public static final byte LEFT = 0;

	public static final byte BOTTOM = 3;
}
