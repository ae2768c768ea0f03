/*
 * Test-side host that binds the wallpaper service, feeds the renderer StandInGL and steps the
 * Robolectric main looper 16 ms before each frame.
 */
package com.fenrovo.justsnowfree;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenrovo.glwallpaper.GLLWPService;
import com.fenrovo.glwallpaper.GLWallpaperEngine;
import com.fenrovo.justsnow.FinalEngine;
import com.fenrovo.justsnow.SnowFlake;
import com.fenrovo.opengl.Sprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Stand-in for the Android wallpaper host and launcher, with Robolectric as the device: it binds
 * the wallpaper, hands its renderer the GL stand-in as the GL thread would, scrolls, touches,
 * shows it again, then opens the settings screen and saves it as target/settings.png.
 * Run it with: mvn -B -ntp test -Dtest=WallpaperHost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperHost{
	public static final int WIDTH = 720, HEIGHT = 1280;
	
	/** The system binds the service, makes an engine on its surface and shows it. */
	public static GLLWPService.GLEngine showWallpaper(){
		LWPService service = Robolectric.setupService(LWPService.class);
		GLLWPService.GLEngine engine = (GLLWPService.GLEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		return engine;
	}
	
	/** The GL thread: the surface is there, then frames about 60 a second. */
	public static void surface(GLWallpaperEngine renderer, StandInGL gl){
		// Passes null for the EGLConfig, where Android's GLSurfaceView passes the config it chose.
		renderer.onSurfaceCreated(gl.gl, null);
		renderer.onSurfaceChanged(gl.gl, WIDTH, HEIGHT);
	}
	
	public static void frames(GLWallpaperEngine renderer, StandInGL gl, int count){
		for(int i = 0; i < count; i++){
			// Frames run on the test thread after the looper clock moves, not on a separate GL
			// thread.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			renderer.onDrawFrame(gl.gl);
		}
	}
	
	public static MotionEvent touch(int action, float x, float y){
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}
	
	static String flakes(FinalEngine e){
		int count = 0, active = 0, reserved = 0;
		synchronized(e){
			for(Sprite sprite : e.sprites){
				if(!(sprite instanceof SnowFlake)) continue;
				count++;
				if(((SnowFlake) sprite).active) active++;
				if(((SnowFlake) sprite).reservedForTap) reserved++;
			}
		}
		return count + " particles, " + active + " active, " + reserved + " reserved for touch";
	}
	
	@Test
	public void run() throws Exception{
		GLLWPService.GLEngine engine = showWallpaper();
		FinalEngine e = (FinalEngine) engine.renderer;
		System.out.println("host: bound LWPService, engine " + e.getClass().getSimpleName() + " on the wallpaper surface");
		
		StandInGL gl = new StandInGL();
		surface(e, gl);
		frames(e, gl, 60);
		System.out.println("host: surface " + WIDTH + "x" + HEIGHT + ", " + e.counter + " frames drawn, " + flakes(e));
		
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, WIDTH / 2, 0);
		frames(e, gl, 30);
		System.out.println("host: scrolled to the middle page: offsetX " + e.offsetX + ", realOffsetX after 30 frames " + e.realOffsetX);
		
		engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN, WIDTH / 2, HEIGHT / 2));
		engine.onTouchEvent(touch(MotionEvent.ACTION_UP, WIDTH / 2, HEIGHT / 2));
		System.out.println("host: touched the middle: " + flakes(e));
		
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		frames(e, gl, 10);
		System.out.println("host: shown again, " + e.counter + " frames drawn, " + flakes(e));
		
		LWPActivity activity = Robolectric.buildActivity(LWPActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/settings.png");
		try(FileOutputStream out = new FileOutputStream(png)){
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("host: settings screen " + screen.getWidth() + "x" + screen.getHeight() + " saved as " + png.getAbsolutePath());
	}
}
