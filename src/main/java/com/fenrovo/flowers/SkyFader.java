/*
 * Holds a night and a day color and the blend of the two that fade sets from a 0..1 daylight
 * value; it starts at night, and r, g and b give the blend's channels as 0..1 floats for GL.
 */
package com.fenrovo.flowers;

import android.graphics.Color;

import com.zenmevia.game.Util;

/**
 * A sky color between its night and day colors.
 */
public class SkyFader{
	public final int night, day;
	public int color;
	
	public SkyFader(int night, int day){
		this.night = night;
		this.day = day;
		color = night;
	}
	
	public void fade(float daylight){
		color = Util.colorTransition(night, day, daylight);
	}
	
	public float r(){
		return Color.red(color) / 255.0f;
	}
	
	public float g(){
		return Color.green(color) / 255.0f;
	}
	
	public float b(){
		return Color.blue(color) / 255.0f;
	}
}
