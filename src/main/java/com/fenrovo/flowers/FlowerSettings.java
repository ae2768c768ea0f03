/*
 * Both load and save go through loadCustom and saveCustom, which subclasses can extend with their
 * own keys, and both use the one "settings" preferences file. Missing keys fall back to model 0
 * and size 50. unlockSettings comes from a resource, not from the preferences, so save never
 * writes it.
 */
package com.fenrovo.flowers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings the wallpaper and its settings screen share, in one preferences file.
 */
public class FlowerSettings{
	public int particleCount, particleModels, particleSize;
	public boolean unlockSettings;
	public boolean silhouette, showBackground;
	public int swayLevel, flowerCount, grassRowCount, flowerSize, backgroundDistance;
	private final SharedPreferences prefs;
	
	public FlowerSettings(Context context){
		prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		unlockSettings = context.getResources().getBoolean(com.fenrovo.opengl.R.bool.UnlockSettings);
	}
	
	public void load(){
		loadCustom(prefs);
	}
	
	public void save(){
		SharedPreferences.Editor editor = prefs.edit();
		saveCustom(editor);
		// apply updates the in-memory preferences at once and writes to disk later, so a load
		// straight after already sees the new values.
		editor.apply();
	}
	
	public void loadCustom(SharedPreferences prefs){
		particleModels = prefs.getInt("particle_models", 0);
		particleSize = prefs.getInt("particle_size", 50);
	}
	
	public void saveCustom(SharedPreferences.Editor editor){
		editor.putInt("particle_models", particleModels);
		editor.putInt("particle_size", particleSize);
	}
}
