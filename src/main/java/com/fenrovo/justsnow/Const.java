/*
 * Holds the color mode values that the engine reads, and the palette that random background mode
 * cycles through in order.
 */
package com.fenrovo.justsnow;

import android.graphics.Color;

public class Const{
	public final static int COLORMODE_SKY = 0;
	public final static int COLORMODE_RANDOM = 1;
	public final static int COLORMODE_CUSTOM = 2;
	
	public final static int[] colors = new int[]{
		Color.RED, 
		Color.rgb(0x00, 0x99, 0x00),
		Color.BLUE,
		Color.rgb(0xAA, 0x00, 0x44),
		Color.rgb(0x00, 0xAA, 0xBB), 
		Color.rgb(0x99, 0x00, 0xFF)};		
}
