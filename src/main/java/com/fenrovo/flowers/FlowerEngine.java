/*
 * Each frame, draw advances the base engine's clock and sprites. When the particle model, count or
 * size differs from what was last loaded, it rebuilds the particle planes and emits new particles.
 * It then sets the sky colors from the hour of the clock. start loads settings from the
 * FlowerSettings given to registerSettings, so that call must come first, and the helper must be
 * registered before the first frame for the particle images. Particle planes are kept in drawables
 * under particleClass, where Particle.generateRandomPlane picks from them; drawSky, drawSun and
 * fillDraw are drawing steps for subclasses to call.
 */
package com.fenrovo.flowers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.fenrovo.opengl.Image;
import com.fenrovo.opengl.OpenGLEngine;
import com.fenrovo.opengl.Plane;
import com.fenrovo.opengl.Sprite;
import com.zenmevia.game.Util;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * A sky whose colors follow the hour, a sun, and particles of the chosen model. Subclasses
 * plant the flowers, grass, ground, clouds and background.
 */
public abstract class FlowerEngine extends OpenGLEngine{
	/**
	 * Clip-space corners in triangle-strip order, bottom pair first; drawn with identity matrices
	 * they cover the screen.
	 */
	private static final FloatBuffer SCREEN = Plane.floats(-1, -1, 1, -1, -1, 1, 1, 1);
	
	public FlowerSettings s;
	public FlowerHelper helper;
	public Class<? extends Particle> particleClass;
	public boolean particlesInitialized;
	/**
	 * The settings the current particles were built from; draw compares them with s to notice a
	 * change.
	 */
	private int loadedModels, loadedCount, loadedSize;
	
	/**
	 * Night and day colors for the bottom edge of the sky; skyFaderHigh holds those of the top
	 * edge.
	 */
	public SkyFader skyFaderLow = new SkyFader(0xff1a2a55, 0xffb0d4ff);
	public SkyFader skyFaderHigh = new SkyFader(0xff02040f, 0xff3a78d0);
	// 0 at night, 1 by day.
	private float daylight;
	private Plane sun;
	
	public int flowerColor, groundColor;
	public boolean enableFlowerDraw = true;
	public float plantMaxDistance, grassXDistance, maxHorizonLevel, horizonLevel;
	public Class<? extends Background> backgroundClass;
	public Sprite farthestPlant;
	
	public void registerHelper(FlowerHelper helper){
		this.helper = helper;
	}
	
	public void registerSettings(FlowerSettings s){
		this.s = s;
	}
	
	@Override
	public void start(Context context){
		super.start(context);
		// s must already be registered, and the context is set by super.start before the load.
		s.load();
	}
	
	@Override
	public void init(GL10 gl){
		super.init(gl);
		
		Bitmap image = loadBitmap(R.drawable.sunshine, 1, Bitmap.Config.ARGB_8888);
		// A 12 by 12 quad; the bitmap can be recycled right away because Texture uploads its own
		// flipped copy.
		sun = new Plane(gl, image, 12.0f, 12.0f, true);
		image.recycle();
	}
	
	/**
	 * The frame's step; loads the particles first, and again once their model, count or size changed.
	 */
	@Override
	public void draw(GL10 gl){
		super.draw(gl);
		
		if(!particlesInitialized || loadedModels != s.particleModels || loadedCount != s.particleCount || loadedSize != s.particleSize)
			loadParticles(gl);
		
		// Full day from 8 to 16 o'clock, night from 20 to 4, fading between.
		Calendar now = Calendar.getInstance();
		float hour = now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60.0f;
		// Example: at 10:30, |10.5 - 12| = 1.5 is below 4 and clamps to 0, so daylight is 1; at
		// 18:00, 6 gives (6 - 4) / 4 = 0.5, so 0.5; at 22:00, 10 clamps to 1, so 0.
		daylight = Util.invertedRangePercent(Math.abs(hour - 12.0f), 4.0f, 8.0f);
		skyFaderLow.fade(daylight);
		skyFaderHigh.fade(daylight);
		
		initFlowerDraw();
	}
	
	public void initFlowerDraw(){
		flowerColor = s.silhouette ? Color.BLACK : skyFaderLow.color;
	}
	
	public void loadParticles(GL10 gl){
		loadedModels = s.particleModels;
		loadedCount = s.particleCount;
		loadedSize = s.particleSize;
		
		// particleSize 0 gives half the image size, 50 the image size, 100 one and a half times.
		float scale = 0.5f + s.particleSize / 100.0f;
		List<Plane> planes = new ArrayList<Plane>();
		for(Image image : helper.getParticleImages(s.particleModels)){
			Bitmap bitmap = loadBitmap(image.resId, 1, image.config);
			planes.add(new Plane(gl, bitmap, image.width * scale, image.height * scale, image.smooth));
			bitmap.recycle();
		}
		// Replaces any list stored earlier under particleClass.
		drawables.put(particleClass, planes);
		particlesInitialized = true;
		
		emitParticles();
	}
	
	public void emitParticles(){
		// Holds the same monitor as the tick loop in OpenGLEngine.draw and the synchronized
		// drawSprites, so sprites never changes while another thread walks it.
		synchronized(this){
			for(int i = 0; i < s.particleCount; i++){
				Particle particle;
				try{
					particle = particleClass.newInstance();
				}catch(ReflectiveOperationException ex){
					throw new IllegalStateException(ex);
				}
				// The engine comes before init because init can read it; generateRandomPlane, for
				// one, reads e.drawables and e.rand.
				particle.registerEngine(this);
				particle.init();
				particle.offset();
				sprites.add(particle);
			}
		}
	}
	
	/**
	 * The whole screen, shaded from skyFaderLow at the bottom to skyFaderHigh at the top.
	 */
	public void drawSky(GL10 gl){
		// Vertex colors shade an untextured quad here; both switches are undone at the end, since
		// the rest of the drawing expects textures on and no color array.
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		// Both matrices are pushed and reset so that SCREEN's ±1 corners land on the screen edges;
		// they are popped in reverse order below.
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, SCREEN);
		// The first two vertices are the bottom ones and take the low color, the top two take the
		// high color, and GL blends a vertical gradient between them; the buffer is rebuilt each
		// frame because the colors change.
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, Plane.floats(
				skyFaderLow.r(), skyFaderLow.g(), skyFaderLow.b(), 1, skyFaderLow.r(), skyFaderLow.g(), skyFaderLow.b(), 1,
				skyFaderHigh.r(), skyFaderHigh.g(), skyFaderHigh.b(), 1, skyFaderHigh.r(), skyFaderHigh.g(), skyFaderHigh.b(), 1));
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}
	
	/**
	 * A glow high in the sky that fades out at night.
	 */
	public void drawSun(GL10 gl){
		gl.glPushMatrix();
		// Example: with aspect 0.5, half the width at depth 100 is 100 * 0.5 * 0.415 = 20.75, so x
		// = -20.75 + 0.75 * 41.5 = 10.375.
		gl.glTranslatef(getX(0.75f, -100.0f, 0), getY(0.8f, -100.0f, 0), -100.0f);
		// Alpha follows daylight, and Plane premultiplies, so at night the glow adds nothing.
		sun.setColor(1.0f, 0.95f, 0.8f, daylight);
		sun.draw(gl);
		gl.glPopMatrix();
	}
	
	public void rearrangeFlowers(){
		plantFlowers();
		plantGrass();
	}
	
	public float getY(float percent, float z, Plane plane){
		return getY(percent, z, plane.height);
	}
	
	/**
	 * Plants stand on the horizon.
	 */
	public float getPlantY(Sprite plant){
		// horizonLevel is a fraction of the view's height at the plant's depth, stretched by half
		// the plant's height at each end.
		return getY(horizonLevel, plant.z, plant.plane);
	}
	
	public void fillDraw(GL10 gl, Background background){
		gl.glPushMatrix();
		// Backgrounds are centered at x 0; only their height and depth vary.
		gl.glTranslatef(0, background.y, background.z);
		background.plane.draw(gl);
		gl.glPopMatrix();
	}
	
	public abstract void drawClouds(GL10 gl);
	
	public abstract void drawGround(GL10 gl);
	
	public abstract void setOffset(float x, float y);
	
	public abstract void plantFlowers();
	
	public abstract void plantGrass();
	
	public abstract void loadBackground(GL10 gl);
	
	public abstract void setFlowerSize();
}
