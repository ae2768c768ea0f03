package com.fenrovo.glwallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * What a GL wallpaper or its settings screen runs: the renderer's callbacks become init, setSize
 * and draw; the wallpaper hands on scrolls (offsetX) and touches, x and y as fractions of the
 * surface with y from the top.
 */
public abstract class GLWallpaperEngine implements GLSurfaceView.Renderer{
	public Context context;
	public int width, height;
	public float offsetX;
	
	public void start(Context context){
		this.context = context;
	}
	
	public abstract void init(GL10 gl);
	
	public abstract void setSize(GL10 gl, int width, int height);
	
	public abstract void draw(GL10 gl);
	
	public void down(float x, float y){}
	
	public void up(float x, float y){}
	
	public void doubleTap(float x, float y){}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config){
		init(gl);
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height){
		setSize(gl, width, height);
	}
	
	@Override
	public void onDrawFrame(GL10 gl){
		draw(gl);
	}
}
