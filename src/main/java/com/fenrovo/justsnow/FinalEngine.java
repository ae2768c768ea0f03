/*
 * Turns the flower engine into a snow scene. start registers the helper and settings, and init
 * sets scene values and probes for framebuffer support. Each draw picks a sky or color background,
 * then draws the particles either directly or through two offscreen trail buffers that swap roles
 * every frame. A tap emits flakes at the touch point by reusing free or offscreen snowflakes. The
 * magnetic option stores the touch point in tap until release. Tap emission and tap reservation
 * lock on the engine while they change flakes.
 */
package com.fenrovo.justsnow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.fenrovo.flowers.Flower;
import com.fenrovo.flowers.FlowerEngine;
import com.fenrovo.opengl.Plane;
import com.fenrovo.opengl.Point3d;
import com.fenrovo.opengl.Sprite;
import com.zenmevia.game.Util;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

public class FinalEngine extends FlowerEngine{
	/**
	 * Assigned in start, so start must run before init, draw or touch handling, which all read it.
	 */
	public FinalSettings s;
	public int treeModel = -1;
	/**
	 * buff1 and buff2 are the offscreen trail textures, rebuilt in setSize. light is the glow
	 * plane that drawBg draws twice per frame.
	 */
	public Plane buff1, buff2, light;
	/**
	 * Side of the square trail textures: 1024 when either screen side exceeds 512, otherwise 512.
	 */
	public int bufferSize;
	/**
	 * Flips every trail frame to choose which buffer is rendered into and which one holds the
	 * previous frame.
	 */
	public boolean second;
	/**
	 * Magnetic touch point. (-1000, -1000) marks no touch; init sets it and up restores it.
	 */
	public Point3d tap;
	
	@Override
	public void start(Context context){
		registerHelper(new FinalHelper(context));
		registerSettings(s = new FinalSettings(context));
		
		super.start(context);
	}
	
	/**
	 * In silhouette mode the color from super is kept unchanged.
	 */
	@Override
	public void initFlowerDraw(){
		super.initFlowerDraw();
			
		//make flower color a shade lighter
		if(!s.silhouette){
			flowerColor = Util.colorTransition(flowerColor, Color.WHITE, 0.5f);
		}
	}
	
	public Tree tree;
	@Override
	public void init(GL10 gl){
		// Repeated calls do nothing once the engine is initialized.
		if(initialized) return;
		
		super.init(gl);
		
		tap = new Point3d(-1000.0f, -1000.0f, 0.0f);
				
		// These are set after super.init: fixed sway and spacing, snowflake particles, a white
		// ground and the tree background.
		plantMaxDistance = 100.0f;	
		s.swayLevel = 8;
		grassXDistance = 0.7f;
		maxHorizonLevel = 0.0f;
		particleClass = SnowFlake.class;
		groundColor = Color.WHITE;
		backgroundClass = BackgroundTrees.class;
		
		// The light plane is built from the sunshine bitmap, which is recycled once the plane
		// exists.
		Bitmap image = loadBitmap(R.drawable.sunshine, -2, Bitmap.Config.ARGB_8888);
		light = new Plane(gl, image, 2.0f, 2.0f, true);
		image.recycle();
		
		// Trails need framebuffer objects. Support is read from the extension string, and any
		// exception while generating the framebuffer name, such as a GL object that is not a
		// GL11ExtensionPack, turns trails off.
		frameBufferOES = gl.glGetString(GL10.GL_EXTENSIONS).contains("GL_OES_framebuffer_object");
		if(frameBufferOES){
			try{
				myFBO = IntBuffer.allocate(1);
				((GL11ExtensionPack) gl).glGenFramebuffersOES(1, myFBO);
			}catch(Exception ex){
				frameBufferOES = false;
			}
		}
		
		//no framebuffer support: nothing is shown yet
		if(!frameBufferOES && context instanceof GLActivity) ((GLActivity) context).handler.post(new Runnable(){
			@Override
			public void run(){
			}
		});	
	}
	
	@Override
	public void doubleTap(float x, float y){
		rearrangeFlowers();
	}
	
	@Override
	public void down(float x, float y) {	
		super.down(x, y);
		
		// The touch is projected onto the plane z = -15. 1 - y flips the vertical axis.
		if(s.magnetic){
			tap.z = -15.0f;
			tap.x = getX(x, tap.z, 0);
			tap.y = getY(1 - y, tap.z, 0);
		}
		
		if(s.snowFlakeTapEmitCount > 0){
			// The emit setting is read as a part of 100, scaled to at most 17. For example, 40
			// gives (int) 6.8 = 6.
			int numParticles = (int)(s.snowFlakeTapEmitCount / 100.0f * 17f);
			// The floor of 2 also keeps the nextInt bound below positive, which nextInt requires.
			if(numParticles < 2) numParticles = 2;
			
			synchronized(this){
				// With n = 6 this is nextInt(6) + min(1, 3), so 1 to 6 flakes.
				int count = rand.nextInt(numParticles) + Math.min(numParticles/5, 3);
				for(int a=0; a < count; a++){
					// Returns null only if no snowflakes exist. A flake that is still visible may
					// be returned and gets restarted here.
					SnowFlake sprite = findFree();
					
					if(sprite != null){
						sprite.init();	
						
						// Each flake starts 15 to 20 units deep, at the touch point projected to
						// that depth.
						sprite.pos.z = -15.0f - rand.nextFloat() * 5.0f;
						sprite.pos.x = getX(x, sprite.pos.z, 0);
						sprite.pos.y = getY(1 - y, sprite.pos.z, 0);	
					}
				}
			}
		}
	}
	
	@Override
	public void up(float x, float y) {
		super.up(x, y);
		
		// Restores the sentinel so that no touch point remains after release.
		tap.x = -1000.0f;
		tap.y = -1000.0f;
	}
	
	@Override
	public void draw(GL10 gl) {	
		// Zeroed every frame before super.draw, whatever the stored settings hold.
		s.flowerCount = 0;
		s.grassRowCount = 0;
		enableFlowerDraw = false;
		super.draw(gl);

		// Reserves tap flakes again only once particles exist and the setting has changed since
		// the last pass.
		if(particlesInitialized && snowFlakeTapCount != s.snowFlakeTapCount) setSnowFlakeTapCount();
		
		// In color modes bgColor1 is the clear color; under the sky it is black.
		if(s.colorMode != Const.COLORMODE_SKY) gl.glClearColor(Color.red(s.bgColor1) / 255.0f, Color.green(s.bgColor1) / 255.0f, Color.blue(s.bgColor1) / 255.0f, 1.0f);
		else gl.glClearColor(0, 0, 0, 1.0f);
		
		drawInit(gl);	
		
		// Sky mode draws sky, sun and clouds, with drawClouds empty here. The other modes draw the
		// two moving lights.
		if(s.colorMode == Const.COLORMODE_SKY){	
			drawSky(gl);
			drawSun(gl);
			drawClouds(gl);
		} else {
			drawBg(gl);
		}
		
		// A trail length above 5 switches to the buffered trail path.
		if(s.trailLength > 5) drawTrails(gl);	
		else drawSprites(gl);
	}
	
	/**
	 * In random mode the three colors come from the frame counter at different speeds and offsets,
	 * so they drift apart; fog follows bgColor1 and flakes turn white.
	 */
	public void drawBg(GL10 gl){
		gl.glDisable(GL10.GL_FOG);
		if(s.colorMode == Const.COLORMODE_RANDOM) {		
			s.bgColor1 = getColor(counter); 
			s.bgColor2 = getColor((int)(counter * 0.9f) + 1234567);
			s.bgColor3 = getColor((int)(counter * 1.1f) + 9876543);
			
			s.fogColor = s.bgColor1;
			s.snowFlakeColor = Color.WHITE;
		}
		
		// The first light blends bgColor2 into bgColor3 by |sin| of the counter, wanders at depth
		// -200, and pulses in alpha and in size between 170 and 380.
		int color = Util.colorTransition(s.bgColor2, s.bgColor3, (float)Math.abs(Math.sin(counter * 0.01)));
		float size = (float)Math.abs(Math.sin(counter * 0.005)) * 210f + 170f;	
		gl.glPushMatrix();
		gl.glTranslatef((float)Math.sin(counter * 0.001) * 200.0f * aspect * 0.415f * 2.0f, (float)-Math.cos(counter * 0.005) * 200.0f * 0.415f * 2.0f, -200f);
		light.setSize(size, size);
		light.setColor(color);
		light.alpha = (float)Math.abs(Math.sin(counter * 0.007));		
		light.draw(gl);
		gl.glPopMatrix();
		
		// The shifted counter and different rates keep the second light out of step with the
		// first; its size runs from 210 to 460.
		long mod = counter + 12345678L;
		color = Util.colorTransition(s.bgColor3, s.bgColor2, (float)Math.abs(Math.sin(mod * 0.004)));
		size = (float)Math.abs(Math.sin(mod * 0.0009)) * 250f + 210f;	
		gl.glPushMatrix();
		gl.glTranslatef((float)Math.sin(mod * 0.0015) * 200.0f * aspect * 0.415f * 2.0f, (float)Math.cos(mod * 0.0026) * 200.0f * 0.415f * 2.0f, -200f);
		light.setSize(size, size);
		light.setColor(color);
		light.alpha = (float)Math.abs(Math.sin(mod * 0.0015));		
		light.draw(gl);
		gl.glPopMatrix();
	}
	
	public int snowFlakeTapCount;
	public void setSnowFlakeTapCount(){
		snowFlakeTapCount = s.snowFlakeTapCount;
		//the first snowflakes are reserved for tap
		synchronized(this){
			// This local counter counts only snowflakes. For example, a tap count of 300 with 500
			// flakes leaves 200 falling, and the 300 inactive ones are what findFree hands to taps
			// first.
			int counter = 0;
			for(Sprite sprite : sprites){
				if(!(sprite instanceof SnowFlake)) continue;
				
				SnowFlake flake = (SnowFlake) sprite;
				if(counter < snowFlakeTapCount){
					flake.reservedForTap = true;
					flake.active = false;
				} else {
					flake.reservedForTap = false;
					flake.active = true;
				}
				
				counter++;
			}
		}
	}
	
	@Override
	public void setSize(GL10 gl, int w, int h){
		super.setSize(gl, w, h);
		
		if(frameBufferOES){
			// A 480x800 screen gives 1024, and a 320x480 screen gives 512.
			bufferSize = Math.max(w, h) > 512 ? 1024 : 512;
			
			// The buffers of the last size are released before new ones are made.
			if(buff1 != null) gl.glDeleteTextures(2, new int[]{buff1.texture.textureId, buff2.texture.textureId}, 0);
			
			Bitmap image = Bitmap.createBitmap(bufferSize, bufferSize, Bitmap.Config.ARGB_8888);
			// 8.3 equals 10 * 0.415 * 2, the view height at distance 10 by the factor used
			// elsewhere in this file; the result is drawn at depth -10.
			buff1 = new Plane(gl, image, aspect * 8.3f, 8.3f, 1, 1, false);
			image.recycle();

			image = Bitmap.createBitmap(bufferSize, bufferSize, Bitmap.Config.ARGB_8888);
			buff2 = new Plane(gl, image, aspect * 8.3f, 8.3f, 1, 1, false);
			image.recycle();
		}
	}
	
	public void drawTrails(GL10 gl){
		// Without frame buffers there are no trails: the flakes are drawn directly.
		if(!frameBufferOES || buff1 == null || buff2 == null){
			drawSprites(gl);
			return;
		}
		
		GL11ExtensionPack gl11 = (GL11ExtensionPack) gl;
		gl11.glBindFramebufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, myFBO.get(0));

		// When second is false, buff1 is the target: buff2, last frame's result, is copied into it
		// faded, second flips, and buff1 is shown. The next frame swaps the roles.
		if(second){
			gl11.glFramebufferTexture2DOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, GL11ExtensionPack.GL_COLOR_ATTACHMENT0_OES, GL10.GL_TEXTURE_2D, buff2.texture.textureId, 0);
		}
		else {
			gl11.glFramebufferTexture2DOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, GL11ExtensionPack.GL_COLOR_ATTACHMENT0_OES, GL10.GL_TEXTURE_2D, buff1.texture.textureId, 0);
		}
		
		// The viewport matches the square texture while rendering offscreen, and is set back to
		// the screen size after unbinding.
		gl.glViewport(0, 0, bufferSize, bufferSize); 
		// A transparent clear means only drawn content carries into the next frame.
		gl.glClearColor(0, 0, 0, 0);
		
		gl.glClear(GL10.GL_DEPTH_BUFFER_BIT | GL10.GL_COLOR_BUFFER_BIT);
		
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		gl.glPushMatrix();	
		gl.glTranslatef(0.0f, 0.0f, -10.02f);
				
		// The old frame's alpha is 0.6 plus up to 0.372. trailLength 50 gives 0.8, and anything
		// over 93 counts as 93, so the alpha stays below 1.
		float percent = 0.4f * (Math.min(s.trailLength, 93) / 100.0f);
		
		// With alpha testing on, fragments of alpha 0.1 or less are discarded, so faint trail
		// remnants end. The function is set back to always pass after the copy.
		gl.glAlphaFunc(GL10.GL_GREATER, 0.1f);
		if(second) {
			buff1.setColor(1.0f, 1.0f, 1.0f, 0.6f + percent);
			buff1.draw(gl);
			second = false;
		} else {
			buff2.setColor(1.0f, 1.0f, 1.0f, 0.6f + percent);
			buff2.draw(gl);
			second = true;
		}		
		gl.glAlphaFunc(GL10.GL_ALWAYS, 0.0f);
				
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		synchronized(this){
			drawSprites(gl);
		}
		
		gl.glPopMatrix();
		
		// Rebinds the default framebuffer so the finished buffer is drawn full screen.
		gl11.glBindFramebufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, 0); 
		gl.glViewport(0, 0, width, height); 
		
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		gl.glPushMatrix();	
		gl.glTranslatef(0.0f, 0.0f, -10.0f);
		(second ? buff1 : buff2).draw(gl);
		gl.glPopMatrix();
	}
	
	@Override
	public void drawSprites(GL10 gl){
		// Linear fog is used only when thickness is above 0. Sky mode takes the low sky fader
		// color, and the other modes take fogColor.
		if(s.fogThickness > 0){
			gl.glFogf(GL10.GL_FOG_MODE, GL10.GL_LINEAR);
			setFogThickness(gl);
			if(s.colorMode != Const.COLORMODE_SKY) gl.glFogfv(GL10.GL_FOG_COLOR, new float[]{Color.red(s.fogColor) / 255.0f, Color.green(s.fogColor) / 255.0f, Color.blue(s.fogColor) / 255.0f, 1.0f}, 0);
			else gl.glFogfv(GL10.GL_FOG_COLOR, new float[]{skyFaderLow.r(), skyFaderLow.g(), skyFaderLow.b(), 1.0f}, 0);
			gl.glEnable(GL10.GL_FOG);
		} else gl.glDisable(GL10.GL_FOG);
		
		// Flakes blend by source alpha. Fog and the premultiplied blend are restored after the
		// base draw.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				
		super.drawSprites(gl);
		
		gl.glDisable(GL10.GL_FOG);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	/**
	 * These overrides, along with loadBackground, make clouds, ground, scroll offset and the
	 * planting of flowers and grass no-ops in this scene.
	 */
	@Override
	public void drawClouds(GL10 gl){}
	
	@Override
	public void drawGround(GL10 gl){}

	@Override
	public void setOffset(float x, float y){}
	
	@Override
	public void plantFlowers(){}
	
	@Override
	public void plantGrass(){}

	/**
	 * Scales from half the original size at flowerSize 0 to 1.5 times at 100; 50 gives exactly the
	 * original size.
	 */
	@Override
	public void setFlowerSize(){
		for(Plane plane : drawables.getPlanes(Flower.class)){
			plane.setSize(plane.origWidth * 0.5f + plane.origWidth * 1f * (s.flowerSize / 100.0f), 
						  plane.origHeight * 0.5f + plane.origHeight * 1f * (s.flowerSize / 100.0f));
		}
	}
	
	public void setFogThickness(GL10 gl){
		// At thickness 0 the fog spans 90 units from startZ, and it shrinks to none at 100; 70
		// gives 27 units.
		gl.glFogf(GL10.GL_FOG_START, startZ);
		gl.glFogf(GL10.GL_FOG_END, startZ + (1.0f - s.fogThickness / 100.0f) * 90.0f);
	}
		
	/**
	 * Sprites of the previous class are removed first. particleModels 2 then chooses Glitter and
	 * any other value chooses SnowFlake before the base loads them.
	 */
	@Override
	public void loadParticles(GL10 gl){
		removeSprites(particleClass);
		if(s.particleModels == 2){
			particleClass = Glitter.class;
		} else {
			particleClass = SnowFlake.class;
		}
		
		super.loadParticles(gl);
	}

	@Override
	public void loadBackground(GL10 gl){}
	
	@Override
	public void emitParticles(){
		// Applies the tap reserve again after the base emission, so the flakes follow it.
		super.emitParticles();
		setSnowFlakeTapCount();
	}
	
	//cycles through Const.colors, blending each color into the next
	public int getColor(long time){
		// With six colors each segment is 500 ticks. Time 1250 gives index 2, blending from
		// colors[1] toward colors[2] by rangePercent of 1250 within 1000 to 1500.
		int position = (int)(time % 3000);
		int length = Const.colors.length;
		int segment = 3000 / length;
		int index = position / segment;
		// The clamp covers the tail left over when 3000 isn't a multiple of the length. Index 0
		// blends from the last color, which closes the loop.
		if(index >= length) index = length - 1;
		
		int color = Const.colors[index];
		int previous = index == 0 ? Const.colors[length - 1] : Const.colors[index - 1];
		
		int start = index * segment;
		return Util.colorTransition(previous, color, Util.rangePercent(position, start, start + segment));
	}
	
	//an inactive or offscreen snowflake, otherwise the one with the highest life
	public SnowFlake findFree(){
		SnowFlake oldest = null;
		for(Sprite sprite : sprites){
			if(!(sprite instanceof SnowFlake)) continue;
			
			SnowFlake flake = (SnowFlake) sprite;
			if(!flake.active) return flake;
			if(!isVisible(flake.pos.x + realOffsetX, flake.pos.y, flake.pos.z, flake.plane.width, flake.plane.height)) return flake;
			
			if(oldest == null) oldest = flake;
			if(flake.life > oldest.life) oldest = flake;
		}
		// Null only when no sprite is a SnowFlake.
		return oldest;
	}

	/**
	 * A sprite that jumps to the far side of the view when it leaves it, and rocks by at most one
	 * degree about its base.
	 */
	public class Tree extends Sprite{
		public Tree(FinalEngine engine){
			registerEngine(engine);
		}
		
		@Override
		public void tick(){
			super.tick();
					
			if(!FinalEngine.this.isVisible(this)){
				// When realOffsetX is below offsetX it is placed just past the right edge,
				// otherwise past the left: half the view width at depth |z| plus half the plane.
				if(FinalEngine.this.realOffsetX < FinalEngine.this.offsetX){
					x = FinalEngine.this.realOffsetX + Math.abs(z) * FinalEngine.this.aspect * 0.415f + plane.width * 0.5f;
				} else {
					x = FinalEngine.this.realOffsetX - Math.abs(z) * FinalEngine.this.aspect * 0.415f - plane.width * 0.5f;
				}
			}
		}
		
		@Override
		public void draw(GL10 gl){
			y = FinalEngine.this.getPlantY(this);
			gl.glPushMatrix();
			// Translate to the base, rotate, then raise by half the height, so the plane pivots at
			// its bottom edge.
			gl.glTranslatef(x - FinalEngine.this.realOffsetX, y - plane.height * 0.5f, z);
			gl.glRotatef(   (float) Math.sin((double) FinalEngine.this.millis * 0.001), 0.0f, 0.0f, 1.0f);
			gl.glTranslatef(0.0f, plane.height * 0.5f, 0.0f);
			
			plane.setColor(FinalEngine.this.flowerColor);
			plane.draw(gl);
			 
			gl.glPopMatrix();
		}
	}
}
