/*
 * Exercises the live wallpaper end to end through WallpaperHost. Each test may first commit values
 * to the "settings" SharedPreferences, then calls show(), which binds the service, hands the
 * renderer the StandInGL proxy and draws one frame. The test then drives frames, touches, scroll
 * offsets or visibility changes and checks FinalEngine's fields and the GL call log. Tests that
 * call engine or gl.calls depend on show() having run first, and a test clears gl.calls just
 * before the frames whose calls it counts.
 */
package com.fenrovo.justsnowfree;

import static com.fenrovo.justsnowfree.WallpaperHost.HEIGHT;
import static com.fenrovo.justsnowfree.WallpaperHost.WIDTH;
import static com.fenrovo.justsnowfree.WallpaperHost.frames;
import static com.fenrovo.justsnowfree.WallpaperHost.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.fenrovo.glwallpaper.GLLWPService;
import com.fenrovo.justsnow.FinalEngine;
import com.fenrovo.justsnow.Glitter;
import com.fenrovo.justsnow.SnowFlake;
import com.fenrovo.opengl.Plane;
import com.fenrovo.opengl.Sprite;
import com.fenrovo.opengl.Vector3d;
import com.zenmevia.game.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The wallpaper's jobs, run from LWPService as the host runs it. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest{
	/**
	 * JUnit builds a new instance for each test, so each test gets its own call log and extensions
	 * string.
	 */
	final StandInGL gl = new StandInGL();
	/**
	 * Set by show(); it stays null until then.
	 */
	GLLWPService.GLEngine engine;
	
	/**
	 * Callers must commit(), and must do it before show() for the values to be in place when the
	 * engine starts.
	 */
	static SharedPreferences.Editor prefs(){
		return RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
	}
	
	/**
	 * Casts every sprite, so this throws ClassCastException once particle model 2 has replaced the
	 * flakes with Glitter.
	 */
	static List<SnowFlake> flakes(FinalEngine e){
		List<SnowFlake> flakes = new ArrayList<SnowFlake>();
		for(Sprite sprite : e.sprites) flakes.add((SnowFlake) sprite);
		return flakes;
	}
	
	/** The wallpaper as the host shows it, one frame drawn. */
	FinalEngine show(){
		engine = WallpaperHost.showWallpaper();
		FinalEngine e = (FinalEngine) engine.renderer;
		// Surface creation comes before any frame, in the order a GL thread uses.
		WallpaperHost.surface(e, gl);
		frames(e, gl, 1);
		return e;
	}
	
	/**
	 * With the default split, where the first 300 flakes are reserved, this returns index 300; it
	 * throws if every flake is reserved.
	 */
	static SnowFlake firstFree(FinalEngine e){
		for(SnowFlake flake : flakes(e)) if(!flake.reservedForTap) return flake;
		throw new AssertionError("no free flake");
	}
	
	/** Sky and sun, then each active flake in view. */
	static int directDraws(FinalEngine e){
		// Sky and sun are the two fixed draws; each flake that is active and inside the view adds
		// one. For example, three visible active flakes give 5.
		int draws = 2;
		// The x position is shifted by realOffsetX, so scrolling changes which flakes count.
		for(SnowFlake f : flakes(e)) if(f.active && e.isVisible(f.pos.x + e.realOffsetX, f.pos.y, f.pos.z, f.plane.width, f.plane.height)) draws++;
		return draws;
	}
	
	@Test
	public void particlesLoadPerModelAndReloadOnChange(){
		FinalEngine e = show();
		List<SnowFlake> flakes = flakes(e);
		assertEquals(RuntimeEnvironment.getApplication().getResources().getInteger(com.fenrovo.justsnow.R.integer.ParticleCountDefault), flakes.size());
		// The expected split is that the first 300 flakes wait for touches inactive, and the rest
		// fall.
		for(int i = 0; i < flakes.size(); i++){
			assertEquals(i < 300, flakes.get(i).reservedForTap);
			assertEquals(i >= 300, flakes.get(i).active);
		}
		assertEquals(4, e.drawables.getPlanes(SnowFlake.class).size());
		
		// A model change is expected to take effect on the next frame: model 1 gives five
		// SnowFlake planes in place of four.
		e.s.particleModels = 1;
		frames(e, gl, 1);
		assertEquals(5, e.drawables.getPlanes(SnowFlake.class).size());
		
		e.s.particleModels = 2;
		e.s.particleCount = 150;
		e.s.particleSize = 100;
		frames(e, gl, 1);
		assertEquals(150, e.sprites.size());
		for(Sprite sprite : e.sprites) assertTrue(sprite instanceof Glitter);
		assertEquals(1, e.drawables.getPlanes(Glitter.class).size());
		// Particle size 100 is expected to give 0.25 × 1.5 = 0.375.
		assertEquals(0.25f * 1.5f, e.drawables.getPlanes(Glitter.class).get(0).origWidth, 1e-6);
		
		// Lowering the tap count to 100 moves the split, so index 99 is the last reserved flake
		// and index 100 the first falling one.
		e.s.snowFlakeTapCount = 100;
		frames(e, gl, 1);
		flakes = flakes(e);
		assertTrue(flakes.get(99).reservedForTap && !flakes.get(99).active);
		assertTrue(!flakes.get(100).reservedForTap && flakes.get(100).active);
	}
	
	@Test
	public void glitterSwellsOverItsLife(){
		prefs().putInt("particle_models", 2).putInt("particle_count", 1).putInt("snowflake_tap_count", 0).putBoolean("spin_scroll", false).commit();
		FinalEngine e = show();
		Plane star = e.drawables.getPlanes(Glitter.class).get(0);
		java.util.Set<Float> sizes = new java.util.HashSet<Float>();
		for(int i = 0; i < 5; i++){
			frames(e, gl, 1);
			sizes.add(star.width);
		}
		// Five distinct widths in five frames means the star's width changes on every frame.
		assertEquals(5, sizes.size());
	}
	
	@Test
	public void cloudlessSkyTintsFlakesAndFogWithTheSky(){
		FinalEngine e = show();
		// The random colour mode expects none of these calls.
		assertEquals(1, gl.count("glColorPointer"));
		// StandInGL logs each call as its name followed by Arrays.deepToString of the arguments.
		// This call is the sun placed at screen fraction (0.75, 0.8) and depth -100.
		assertTrue(gl.calls.contains("glTranslatef[" + e.getX(0.75f, -100, 0) + ", " + e.getY(0.8f, -100, 0) + ", -100.0]"));
		// The flake colour is expected halfway between the low sky colour and white, and a flake's
		// red channel is that colour's red byte / 255.
		assertEquals(Util.colorTransition(e.skyFaderLow.color, Color.WHITE, 0.5f), e.flowerColor);
		assertEquals(Color.red(e.flowerColor) / 255f, firstFree(e).plane.red, 1e-6);
		// 2918 is GL_FOG_COLOR; the fog takes the low sky colour with alpha 1.
		assertTrue(gl.calls.contains("glFogfv[2918, [" + e.skyFaderLow.r() + ", " + e.skyFaderLow.g() + ", " + e.skyFaderLow.b() + ", 1.0], 0]"));
	}
	
	@Test
	public void randomColorsCycleTheBackground(){
		prefs().putInt("color_mode", 1).commit();
		FinalEngine e = show();
		int first = e.s.bgColor1;
		// The first background colour must be getColor at the current frame counter.
		assertEquals(e.getColor(e.counter), first);
		frames(e, gl, 100);
		assertNotEquals(first, e.s.bgColor1);
		assertEquals(e.s.bgColor1, e.s.fogColor);
		assertEquals(0, gl.count("glColorPointer"));
	}
	
	@Test
	public void customizeUsesTheSavedColors(){
		prefs().putInt("color_mode", 2).putInt("bg_color_1", 0xff336699).putInt("fog_color", 0xff00ff00)
				.putInt("snow_flake_color", 0xffff0000).putInt("particle_color_randomness", 0).commit();
		FinalEngine e = show();
		frames(e, gl, 10);
		assertEquals(0xff336699, e.s.bgColor1);
		// The channels of 0x336699 divided by 255 give the clear colour.
		assertTrue(gl.calls.contains("glClearColor[" + 0x33 / 255f + ", " + 0x66 / 255f + ", " + 0x99 / 255f + ", 1.0]"));
		assertTrue(gl.calls.contains("glFogfv[2918, [0.0, 1.0, 0.0, 1.0], 0]"));
		// A colour randomness of 0 leaves the flakes exactly at the saved red.
		assertEquals(1.0f, firstFree(e).plane.red, 1e-6);
		assertEquals(0.0f, firstFree(e).plane.green, 1e-6);
	}
	
	@Test
	public void flakesFallFasterWithDensityAndRespawnAtTheTop(){
		prefs().putBoolean("spin_scroll", false).putInt("snowflake_density", 0).commit();
		FinalEngine e = show();
		SnowFlake flake = firstFree(e);
		// The flake starts at 90% height so that ten frames of falling keep it on screen.
		flake.pos.y = e.getY(0.9f, flake.pos.z, 0);
		float y = flake.pos.y;
		frames(e, gl, 5);
		float slowDrop = y - flake.pos.y;
		// Density 100 must make the flake fall more than five times as fast as density 0 over the
		// same five frames.
		e.s.snowFlakeDensity = 100;
		y = flake.pos.y;
		frames(e, gl, 5);
		assertTrue(slowDrop > 0);
		assertTrue(y - flake.pos.y > 5 * slowDrop);
		
		// One unit below the bottom edge, a free flake must respawn above 90% height, while a
		// reserved flake must go inactive.
		flake.pos.y = e.getY(0, flake.pos.z, 0) - 1;
		SnowFlake reserved = flakes(e).get(0);
		reserved.active = true;
		reserved.pos.y = e.getY(0, reserved.pos.z, 0) - 1;
		frames(e, gl, 1);
		assertTrue(flake.active);
		assertTrue(flake.pos.y > e.getY(0.9f, flake.pos.z, 0));
		assertTrue(!reserved.active);
	}
	
	@Test
	public void longTrailsRenderThroughTheTwoFrameBuffers(){
		prefs().putInt("trail_length", 50).commit();
		FinalEngine e = show();
		gl.calls.clear();
		frames(e, gl, 1);
		// 36160, 36064 and 3553 are GL_FRAMEBUFFER_OES, GL_COLOR_ATTACHMENT0_OES and
		// GL_TEXTURE_2D. This frame renders into buff2's texture.
		assertTrue(gl.calls.contains("glFramebufferTexture2DOES[36160, 36064, 3553, " + e.buff2.texture.textureId + ", 0]"));
		// the other buffer faded in, the flakes on top, then this buffer on the screen
		assertEquals(directDraws(e) + 2, gl.count("glDrawArrays"));
		// The next frame targets buff1, so the two buffers alternate from frame to frame.
		frames(e, gl, 1);
		assertTrue(gl.calls.contains("glFramebufferTexture2DOES[36160, 36064, 3553, " + e.buff1.texture.textureId + ", 0]"));
		
		// A short trail of 5 turns the buffers off, leaving only the direct draws.
		e.s.trailLength = 5;
		gl.calls.clear();
		frames(e, gl, 1);
		assertEquals(0, gl.count("glBindFramebufferOES"));
		assertEquals(directDraws(e), gl.count("glDrawArrays"));
	}
	
	@Test
	public void withoutFrameBuffersLongTrailsDrawTheFlakesDirectly(){
		prefs().putInt("trail_length", 50).commit();
		// Set before show(), so StandInGL reports no framebuffer extension when the surface is
		// created.
		gl.extensions = "";
		FinalEngine e = show();
		gl.calls.clear();
		frames(e, gl, 1);
		assertEquals(0, gl.count("glBindFramebufferOES"));
		// This check makes sure at least one flake is drawn, so that the equality below tests
		// something.
		assertTrue(directDraws(e) > 2);
		assertEquals(directDraws(e), gl.count("glDrawArrays"));
	}
	
	@Test
	public void whatTheSettingsScreenSavedIsInForceOnceShownAgain(){
		FinalEngine e = show();
		LWPActivity activity = Robolectric.buildActivity(LWPActivity.class).setup().get();
		activity.sbTrailLength.setProgress(40);
		// setProgress alone does not fire onStopTrackingTouch, so the test calls the listener as
		// lifting a finger would.
		shadowOf(activity.sbTrailLength).getOnSeekBarChangeListener().onStopTrackingTouch(activity.sbTrailLength);
		SeekBar count = activity.sbSnowFlakeCount;
		count.setProgress(50);
		shadowOf(count).getOnSeekBarChangeListener().onStopTrackingTouch(count);
		
		// Hiding and then showing the wallpaper is when the saved settings are expected to apply.
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		gl.calls.clear();
		frames(e, gl, 1);
		assertEquals(40, e.s.trailLength);
		assertTrue(gl.count("glBindFramebufferOES") > 0);
		assertEquals(350, e.sprites.size());
	}

	static List<SnowFlake> active(FinalEngine e){
		List<SnowFlake> active = new ArrayList<SnowFlake>();
		for(SnowFlake flake : flakes(e)) if(flake.active) active.add(flake);
		return active;
	}
	
	@Test
	public void touchEmitsReservedFlakesAtThePoint(){
		FinalEngine e = show();
		List<SnowFlake> before = active(e);
		// Touches at a quarter of the width and half of the height.
		engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN, WIDTH * 0.25f, HEIGHT * 0.5f));
		List<SnowFlake> emitted = active(e);
		// What remains are the flakes that the touch turned active.
		emitted.removeAll(before);
		assertTrue(emitted.size() >= 1 && emitted.size() <= 6);
		for(SnowFlake flake : emitted){
			assertTrue(flake.reservedForTap);
			assertTrue(flake.pos.z <= -15 && flake.pos.z >= -20);
			assertEquals(e.getX(0.25f, flake.pos.z, 0), flake.pos.x, 1e-4);
			// Half of the screen height is expected to map to y 0.
			assertEquals(0, flake.pos.y, 1e-4);
		}
	}
	
	@Test
	public void touchEmitterOffEmitsNothing(){
		prefs().putInt("snowflake_tap_emit_count", 0).commit();
		FinalEngine e = show();
		int before = active(e).size();
		engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN, WIDTH / 2, HEIGHT / 2));
		assertEquals(before, active(e).size());
	}
	
	@Test
	public void magneticFlakesArePulledTowardTheTouchUntilRelease(){
		// The emitter is off so that no new flakes join the ones being checked.
		prefs().putBoolean("magnetic", true).putInt("snowflake_tap_emit_count", 0).commit();
		FinalEngine e = show();
		engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN, WIDTH * 0.25f, HEIGHT * 0.25f));
		assertEquals(-15, e.tap.z, 0);
		assertEquals(e.getX(0.25f, -15, 0), e.tap.x, 1e-4);
		// Screen y counts from the top, so a touch at 25% of the height maps to getY(0.75).
		assertEquals(e.getY(0.75f, -15, 0), e.tap.y, 1e-4);
		
		frames(e, gl, 60);
		List<SnowFlake> flakes = active(e);
		// A positive dot product of dir2 with the vector to the tap means the flake is heading
		// toward it; more than nine in ten flakes must be.
		int toward = 0;
		for(SnowFlake flake : flakes){
			Vector3d toTap = Vector3d.getVector(flake.pos, e.tap);
			if(flake.dir2.x * toTap.x + flake.dir2.y * toTap.y + flake.dir2.z * toTap.z > 0) toward++;
		}
		// a flake that just passed the touch or respawned need not point back to it yet
		assertTrue(toward > flakes.size() * 9 / 10);
		
		engine.onTouchEvent(touch(MotionEvent.ACTION_UP, WIDTH * 0.25f, HEIGHT * 0.25f));
		// Release is expected to park the tap point at -1000.
		assertEquals(-1000, e.tap.x, 0);
		assertEquals(-1000, e.tap.y, 0);
	}
	
	@Test
	public void doubleTapReachesTheEngine(){
		show();
		final int[] doubleTaps = {0};
		// Counts the calls that reach doubleTap and still runs the engine's own handling.
		FinalEngine recording = new FinalEngine(){
			@Override
			public void doubleTap(float x, float y){
				super.doubleTap(x, y);
				doubleTaps[0]++;
			}
		};
		recording.start(RuntimeEnvironment.getApplication());
		WallpaperHost.surface(recording, gl);
		// Swapping the renderer routes the engine's touch events to the recording engine.
		engine.renderer = recording;
		// Two down/up pairs, 50 ms apart, with the looper idled so that gesture timing advances;
		// exactly one double tap is expected.
		for(int i = 0; i < 2; i++){
			engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			engine.onTouchEvent(touch(MotionEvent.ACTION_UP, 100, 100));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertEquals(1, doubleTaps[0]);
		frames(recording, gl, 1);
	}
	
	@Test
	public void scrollTurnsFlakesAroundTheCentre(){
		FinalEngine e = show();
		SnowFlake flake = active(e).get(0);
		// With no drift of its own, only the turn moves the flake, so its radius must hold.
		flake.dir1 = new Vector3d();
		// mid-height stays above the floor at any depth the turn brings it to
		flake.pos.y = 0;
		// Radius and angle are measured in the x-z plane around the point (0, -15).
		float radius = (float) Math.hypot(flake.pos.x, flake.pos.z + 15);
		double angle = Math.atan2(flake.pos.z + 15, flake.pos.x);
		
		// An x offset of 0.5 with step 0.25 is expected to give an offsetX of 5.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, WIDTH / 2, 0);
		assertEquals(5.0f, e.offsetX, 0);
		// After one 16 ms frame, realOffsetX is only part of the way to 5.
		frames(e, gl, 1);
		assertTrue(e.realOffsetX > 0 && e.realOffsetX < 5);
		
		// a long frame: realOffsetX reaches offsetX at once
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		flake.dir1 = new Vector3d();
		e.onDrawFrame(gl.gl);
		assertEquals(5.0f, e.realOffsetX, 1e-4);
		assertEquals(radius, Math.hypot(flake.pos.x, flake.pos.z + 15), 1e-3);
		double turned = Math.toDegrees(Math.atan2(flake.pos.z + 15, flake.pos.x) - angle);
		// The turn is normalised into [0, 360) before it is compared with 35 degrees.
		assertEquals(35.0, (turned + 360) % 360, 0.01);
	}
	
	@Test
	public void scrollWithoutSpinShiftsFlakesSideways(){
		prefs().putBoolean("spin_scroll", false).commit();
		FinalEngine e = show();
		SnowFlake flake = active(e).get(0);
		// The flake is placed at depth -25 and 90% of the width.
		float z = flake.pos.z = -25, x = flake.pos.x = e.getX(0.9f, z, 0);
		flake.pos.y = 0;
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, WIDTH / 2, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		flake.dir1 = new Vector3d();
		e.onDrawFrame(gl.gl);
		// Without spin the flake shifts 35 × 0.12 = 4.2 units left, and its depth stays the same.
		assertEquals(x - 35 * 0.12f, flake.pos.x, 1e-3);
		assertEquals(z, flake.pos.z, 1e-4);
	}
}
