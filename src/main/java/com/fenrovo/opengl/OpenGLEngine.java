package com.fenrovo.opengl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLU;
import android.os.SystemClock;

import com.fenrovo.glwallpaper.GLWallpaperEngine;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * A 45 degree perspective camera at the origin looking down -z, and the sprites it moves and
 * draws. At depth z half the view is |z| * 0.415 high and |z| * aspect * 0.415 wide.
 */
public abstract class OpenGLEngine extends GLWallpaperEngine{
	public Random rand = new Random();
	// Frame time factor: 1 at 60 frames a second.
	public float tf;
	// Milliseconds since the first frame, and frames drawn.
	public long millis, counter;
	public float aspect = 1.0f;
	// Distance of the nearest full plane; fog starts here.
	public float startZ = 10.0f;
	// Eases toward offsetX each frame.
	public float realOffsetX;
	public boolean initialized;
	public final List<Sprite> sprites = new ArrayList<Sprite>();
	public final Drawables drawables = new Drawables();
	public IntBuffer myFBO;
	public boolean frameBufferOES;
	private long startTime, lastTime;
	
	private static final Comparator<Sprite> FAR_TO_NEAR = new Comparator<Sprite>(){
		@Override
		public int compare(Sprite a, Sprite b){
			return Float.compare(a.z, b.z);
		}
	};
	
	@Override
	public void setSize(GL10 gl, int width, int height){
		this.width = width;
		this.height = height;
		aspect = (float) width / height;
		
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		GLU.gluPerspective(gl, 45.0f, aspect, 0.1f, 1000.0f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}
	
	@Override
	public void init(GL10 gl){
		// No depth test: sprites are blended far to near.
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_ALPHA_TEST);
		gl.glAlphaFunc(GL10.GL_ALWAYS, 0.0f);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		initialized = true;
	}
	
	@Override
	public void draw(GL10 gl){
		long now = SystemClock.uptimeMillis();
		if(counter == 0) startTime = lastTime = now;
		tf = (now - lastTime) / (1000.0f / 60.0f);
		lastTime = now;
		millis = now - startTime;
		counter++;
		
		realOffsetX += (offsetX - realOffsetX) * Math.min(1.0f, 0.1f * tf);
		
		synchronized(this){
			for(Sprite sprite : sprites) sprite.tick();
		}
	}
	
	public void drawInit(GL10 gl){
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}
	
	public synchronized void drawSprites(GL10 gl){
		// A sorted copy: the order of sprites itself means something to subclasses.
		List<Sprite> ordered = new ArrayList<Sprite>(sprites);
		Collections.sort(ordered, FAR_TO_NEAR);
		for(Sprite sprite : ordered) sprite.draw(gl);
	}
	
	public synchronized void removeSprites(Class<?> spriteClass){
		for(int i = sprites.size() - 1; i >= 0; i--){
			if(spriteClass.isInstance(sprites.get(i))) sprites.remove(i);
		}
	}
	
	public Bitmap loadBitmap(int resId, int sampleSize, Bitmap.Config config){
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Values below 1 decode at full size.
		options.inSampleSize = sampleSize;
		options.inPreferredConfig = config;
		return BitmapFactory.decodeResource(context.getResources(), resId, options);
	}
	
	/**
	 * World x at that fraction of the view's width at depth z; size pushes 0 and 1 out by half of it.
	 */
	public float getX(float percent, float z, float size){
		float half = Math.abs(z) * aspect * 0.415f + size * 0.5f;
		return -half + percent * 2.0f * half;
	}
	
	public float getY(float percent, float z, float size){
		float half = Math.abs(z) * 0.415f + size * 0.5f;
		return -half + percent * 2.0f * half;
	}
	
	/**
	 * x is in world space: the scroll (realOffsetX) is taken off here.
	 */
	public boolean isVisible(float x, float y, float z, float width, float height){
		return z < 0 && Math.abs(x - realOffsetX) < getX(1, z, width) && Math.abs(y) < getY(1, z, height);
	}
	
	public boolean isVisible(Sprite sprite){
		return isVisible(sprite.x, sprite.y, sprite.z, sprite.plane.width, sprite.plane.height);
	}
}
