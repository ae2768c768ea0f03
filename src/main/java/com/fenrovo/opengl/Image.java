package com.fenrovo.opengl;

import android.graphics.Bitmap;

/**
 * A drawable to load as a plane: its world size, the bitmap config and the texture filtering.
 */
public class Image{
	public int resId;
	public float width, height;
	public Bitmap.Config config;
	public boolean smooth;
	
	public Image(int resId, float width, float height, Bitmap.Config config, boolean smooth){
		this.resId = resId;
		this.width = width;
		this.height = height;
		this.config = config;
		this.smooth = smooth;
	}
}
