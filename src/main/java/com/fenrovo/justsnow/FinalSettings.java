/*
 * Adds the snow scene options to the base settings and persists them in shared preferences.
 * loadCustom and saveCustom use the same keys, so a saved value is read back under the same name,
 * and a missing key falls back to the default given in loadCustom. Both call the base first, so
 * the base options load and save alongside.
 */
package com.fenrovo.justsnow;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.fenrovo.flowers.FlowerSettings;
import com.fenrovo.opengl.App;

public class FinalSettings extends FlowerSettings{
	public int treeModel;
	/**
	 * The engine reads fogThickness, trailLength and snowFlakeTapEmitCount as parts of 100.
	 */
	public int fogThickness;
	public int snowFlakeDensity;
	public int trailLength;
	public int particleColorRandomness;
	public int snowFlakeCount;
	public int snowFlakeTapCount;
	public int snowFlakeTapEmitCount;
	/**
	 * One of the Const.COLORMODE values; defaults to sky.
	 */
	public int colorMode;
	public int snowFlakeColor;
	public int fogColor;
	/**
	 * bgColor1 is the clear color; bgColor2 and bgColor3 feed the two lights. In random mode the
	 * engine overwrites all three every frame.
	 */
	public int bgColor1, bgColor2, bgColor3;
	public boolean spinScroll;
	public boolean magnetic;
	
	public FinalSettings(Context context){
		super(context);
	}
	
	@Override
	public void loadCustom(SharedPreferences prefs){
		super.loadCustom(prefs);
		
		treeModel = prefs.getInt("tree_model", 0);
		fogThickness = prefs.getInt("fog_thickness", 70);
		snowFlakeDensity = prefs.getInt("snowflake_density", 50);
		trailLength = prefs.getInt("trail_length", 0);
		// particleCount is the base field. Its default comes from a resource integer through
		// App.context, which must therefore be set before loading.
		particleCount = prefs.getInt("particle_count", App.context.getResources().getInteger(R.integer.ParticleCountDefault));
		particleColorRandomness = prefs.getInt("particle_color_randomness", 10);
		snowFlakeCount = prefs.getInt("snowflake_count", 100);
		snowFlakeTapCount = prefs.getInt("snowflake_tap_count", 300);
		snowFlakeTapEmitCount = prefs.getInt("snowflake_tap_emit_count", 40);
		colorMode = prefs.getInt("color_mode", Const.COLORMODE_SKY);
		snowFlakeColor = prefs.getInt("snow_flake_color", Color.WHITE);
		fogColor = prefs.getInt("fog_color", 0xff4477ff);
		bgColor1 = prefs.getInt("bg_color_1", 0xff5511ff);
		bgColor2 = prefs.getInt("bg_color_2", 0xff4477ff);
		bgColor3 = prefs.getInt("bg_color_3", 0xff4499ff);
		spinScroll = prefs.getBoolean("spin_scroll", true);
		magnetic = prefs.getBoolean("magnetic", false);
	}
	
	@Override
	public void saveCustom(SharedPreferences.Editor editor){
		super.saveCustom(editor);
		
		editor.putInt("tree_model", treeModel);
		editor.putInt("fog_thickness", fogThickness);
		editor.putInt("snowflake_density", snowFlakeDensity);
		editor.putInt("trail_length", trailLength);
		editor.putInt("particle_count", particleCount);
		editor.putInt("particle_color_randomness", particleColorRandomness);
		editor.putInt("snowflake_count", snowFlakeCount);
		editor.putInt("snowflake_tap_count", snowFlakeTapCount);
		editor.putInt("snowflake_tap_emit_count", snowFlakeTapEmitCount);
		editor.putInt("color_mode", colorMode);
		editor.putInt("snow_flake_color", snowFlakeColor);
		editor.putInt("fog_color", fogColor);
		editor.putInt("bg_color_1", bgColor1);
		editor.putInt("bg_color_2", bgColor2);
		editor.putInt("bg_color_3", bgColor3);
		editor.putBoolean("spin_scroll", spinScroll);
		editor.putBoolean("magnetic", magnetic);
	}
}
