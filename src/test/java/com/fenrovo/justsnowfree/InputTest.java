package com.fenrovo.justsnowfree;

import static com.fenrovo.justsnowfree.WallpaperHost.HEIGHT;
import static com.fenrovo.justsnowfree.WallpaperHost.WIDTH;
import static com.fenrovo.justsnowfree.WallpaperHost.frames;
import static com.fenrovo.justsnowfree.WallpaperHost.touch;
import static com.fenrovo.justsnowfree.WallpaperTest.flakes;
import static com.fenrovo.justsnowfree.WallpaperTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import com.fenrovo.glwallpaper.GLLWPService;
import com.fenrovo.justsnow.FinalEngine;
import com.fenrovo.justsnow.SnowFlake;
import com.fenrovo.opengl.Vector3d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InputTest{
	final StandInGL gl = new StandInGL();
	GLLWPService.GLEngine engine;
	
	FinalEngine show(){
		engine = WallpaperHost.showWallpaper();
		FinalEngine e = (FinalEngine) engine.renderer;
		WallpaperHost.surface(e, gl);
		frames(e, gl, 1);
		return e;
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
		engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN, WIDTH * 0.25f, HEIGHT * 0.5f));
		List<SnowFlake> emitted = active(e);
		emitted.removeAll(before);
		assertTrue(emitted.size() >= 1 && emitted.size() <= 6);
		for(SnowFlake flake : emitted){
			assertTrue(flake.reservedForTap);
			assertTrue(flake.pos.z <= -15 && flake.pos.z >= -20);
			assertEquals(e.getX(0.25f, flake.pos.z, 0), flake.pos.x, 1e-4);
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
		prefs().putBoolean("magnetic", true).putInt("snowflake_tap_emit_count", 0).commit();
		FinalEngine e = show();
		engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN, WIDTH * 0.25f, HEIGHT * 0.25f));
		assertEquals(-15, e.tap.z, 0);
		assertEquals(e.getX(0.25f, -15, 0), e.tap.x, 1e-4);
		assertEquals(e.getY(0.75f, -15, 0), e.tap.y, 1e-4);
		
		frames(e, gl, 60);
		for(SnowFlake flake : active(e)){
			Vector3d toTap = Vector3d.getVector(flake.pos, e.tap);
			assertTrue(flake.dir2.x * toTap.x + flake.dir2.y * toTap.y + flake.dir2.z * toTap.z > 0);
		}
		
		engine.onTouchEvent(touch(MotionEvent.ACTION_UP, WIDTH * 0.25f, HEIGHT * 0.25f));
		assertEquals(-1000, e.tap.x, 0);
		assertEquals(-1000, e.tap.y, 0);
	}
	
	@Test
	public void doubleTapReachesTheEngine(){
		show();
		final int[] doubleTaps = {0};
		FinalEngine recording = new FinalEngine(){
			@Override
			public void doubleTap(float x, float y){
				super.doubleTap(x, y);
				doubleTaps[0]++;
			}
		};
		recording.start(RuntimeEnvironment.getApplication());
		WallpaperHost.surface(recording, gl);
		engine.renderer = recording;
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
		flake.dir1 = new Vector3d();
		float radius = (float) Math.hypot(flake.pos.x, flake.pos.z + 15);
		double angle = Math.atan2(flake.pos.z + 15, flake.pos.x);
		
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, WIDTH / 2, 0);
		assertEquals(5.0f, e.offsetX, 0);
		frames(e, gl, 1);
		assertTrue(e.realOffsetX > 0 && e.realOffsetX < 5);
		
		// a long frame: realOffsetX reaches offsetX at once
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		flake.dir1 = new Vector3d();
		e.onDrawFrame(gl.gl);
		assertEquals(5.0f, e.realOffsetX, 1e-4);
		assertEquals(radius, Math.hypot(flake.pos.x, flake.pos.z + 15), 1e-3);
		double turned = Math.toDegrees(Math.atan2(flake.pos.z + 15, flake.pos.x) - angle);
		assertEquals(35.0, (turned + 360) % 360, 0.01);
	}
	
	@Test
	public void scrollWithoutSpinShiftsFlakesSideways(){
		prefs().putBoolean("spin_scroll", false).commit();
		FinalEngine e = show();
		SnowFlake flake = active(e).get(0);
		float z = flake.pos.z = -25, x = flake.pos.x = e.getX(0.9f, z, 0);
		flake.pos.y = 0;
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, WIDTH / 2, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		flake.dir1 = new Vector3d();
		e.onDrawFrame(gl.gl);
		assertEquals(x - 35 * 0.12f, flake.pos.x, 1e-3);
		assertEquals(z, flake.pos.z, 1e-4);
	}
}
