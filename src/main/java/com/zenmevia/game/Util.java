package com.zenmevia.game;

import android.graphics.Color;

import java.util.Random;

public class Util{
	/**
	 * Blends each channel, alpha included, from one color to the other.
	 */
	public static int colorTransition(int from, int to, float percent){
		return Color.argb(
				blend(Color.alpha(from), Color.alpha(to), percent),
				blend(Color.red(from), Color.red(to), percent),
				blend(Color.green(from), Color.green(to), percent),
				blend(Color.blue(from), Color.blue(to), percent));
	}
	
	private static int blend(int from, int to, float percent){
		return Math.round(from + (to - from) * percent);
	}
	
	/**
	 * Where value lies between min (0) and max (1), clamped to 0..1. min may be above max.
	 */
	public static float rangePercent(float value, float min, float max){
		float percent = (value - min) / (max - min);
		return Math.max(0.0f, Math.min(1.0f, percent));
	}
	
	public static float invertedRangePercent(float value, float a, float b){
		return 1.0f - rangePercent(value, a, b);
	}
	
	public static int getRandomColor(Random rand){
		return Color.rgb(rand.nextInt(256), rand.nextInt(256), rand.nextInt(256));
	}
}
