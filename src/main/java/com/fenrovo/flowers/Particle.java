package com.fenrovo.flowers;

import com.fenrovo.opengl.Plane;
import com.fenrovo.opengl.Sprite;

import java.util.List;

/**
 * One of the engine's particleCount particles: init places it, offset spreads the first ones.
 */
public abstract class Particle extends Sprite{
	public boolean active;
	public double sway, swaySpeed;
	public int swayOffset;
	public float yRot;
	
	public abstract void init();
	
	public abstract void offset();
	
	/**
	 * One of the planes loaded for this particle class, at random.
	 */
	public void generateRandomPlane(){
		List<Plane> planes = e.drawables.getPlanes(getClass());
		plane = planes.get(e.rand.nextInt(planes.size()));
	}
}
