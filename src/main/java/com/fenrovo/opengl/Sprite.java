package com.fenrovo.opengl;

import javax.microedition.khronos.opengles.GL10;

/**
 * Something the engine moves each frame (tick) and draws, far to near by z.
 */
public abstract class Sprite{
	public OpenGLEngine e;
	public float x, y, z;
	public Plane plane;
	
	public void registerEngine(OpenGLEngine e){
		this.e = e;
	}
	
	public void tick(){}
	
	public abstract void draw(GL10 gl);
}
