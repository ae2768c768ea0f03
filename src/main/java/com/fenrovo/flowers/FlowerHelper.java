package com.fenrovo.flowers;

import android.content.Context;

import com.fenrovo.opengl.Image;

/**
 * What a wallpaper offers: the names of its particle models and backgrounds, and each model's images.
 */
public abstract class FlowerHelper{
	public Context context;
	
	public FlowerHelper(Context context){
		this.context = context;
	}
	
	public abstract String[] getParticleStrings();
	
	public abstract String[] getBackgroundStrings();
	
	public abstract Image[] getParticleImages(int type);
}
