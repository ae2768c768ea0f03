package com.fenrovo.flowers;

import com.fenrovo.opengl.Image;
import com.fenrovo.opengl.Plane;

import javax.microedition.khronos.opengles.GL10;

/**
 * A picture behind the plants, placed by init and drawn through FlowerEngine.fillDraw.
 */
public abstract class Background{
	public FlowerEngine e;
	public Image image;
	public Plane plane;
	public float y, z;
	// Shifts the picture up by this many heights of the farthest plant.
	public float offset;
	
	public abstract void draw(GL10 gl);
	
	public abstract void init();
}
