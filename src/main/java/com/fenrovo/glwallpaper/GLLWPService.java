/*
 * Each wallpaper engine the system asks for gets a fresh renderer of engineClass, which init must
 * set first, started with this service as its context. A GLSurfaceView made to use the wallpaper's
 * own surface holder renders through that renderer. Horizontal scroll offsets go to the renderer's
 * offsetX, and touches go to it as fractions of the surface size, with double taps found by a
 * GestureDetector.
 */
package com.fenrovo.glwallpaper;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * A live wallpaper drawn by an engine of engineClass, which init() sets.
 */
public abstract class GLLWPService extends WallpaperService{
	public Class<? extends GLWallpaperEngine> engineClass;
	
	public abstract void init();
	
	@Override
	public Engine onCreateEngine(){
		init();
		return new GLEngine();
	}
	
	public class GLEngine extends Engine{
		public GLWallpaperEngine renderer;
		private GLSurfaceView view;
		private GestureDetector gestures;
		
		@Override
		public void onCreate(SurfaceHolder surfaceHolder){
			super.onCreate(surfaceHolder);
			try{
				renderer = engineClass.newInstance();
			}catch(ReflectiveOperationException ex){
				throw new IllegalStateException(ex);
			}
			// Started before setRenderer, so settings are loaded before GL calls init.
			renderer.start(GLLWPService.this);
			
			// The view renders on the wallpaper's own surface.
			view = new GLSurfaceView(GLLWPService.this){
				@Override
				public SurfaceHolder getHolder(){
					return GLEngine.this.getSurfaceHolder();
				}
			};
			// The engine sets itself up once, so its textures must outlive a pause.
			view.setPreserveEGLContextOnPause(true);
			view.setRenderer(renderer);
			
			gestures = new GestureDetector(GLLWPService.this, new GestureDetector.SimpleOnGestureListener(){
				@Override
				public boolean onDoubleTap(MotionEvent event){
					renderer.doubleTap(event.getX() / renderer.width, event.getY() / renderer.height);
					return true;
				}
			});
			setTouchEventsEnabled(true);
		}
		
		@Override
		public void onVisibilityChanged(boolean visible){
			super.onVisibilityChanged(visible);
			// Paused on every change and resumed only when visible, so a hidden wallpaper draws no
			// frames.
			view.onPause();
			if(visible){
				// Settings saved meanwhile are loaded while no frame is drawn.
				renderer.start(GLLWPService.this);
				view.onResume();
			}
		}
		
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset){
			// The system's xOffset runs from 0 to 1 across the home pages, giving offsetX 0 to 10
			// world units (0.5 gives 5), which the engine eases realOffsetX toward.
			renderer.offsetX = xOffset * 10.0f;
		}
		
		@Override
		public void onTouchEvent(MotionEvent event){
			// Every event reaches the detector first for double taps, and downs and ups are still
			// passed on as well.
			gestures.onTouchEvent(event);
			float x = event.getX() / renderer.width;
			float y = event.getY() / renderer.height;
			if(event.getAction() == MotionEvent.ACTION_DOWN) renderer.down(x, y);
			else if(event.getAction() == MotionEvent.ACTION_UP) renderer.up(x, y);
		}
	}
}
