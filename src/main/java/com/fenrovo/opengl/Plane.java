/*
 * Draws a unit quad scaled to width by height around the current origin, textured with the bitmap
 * given at construction, so callers translate before calling draw. The quad's corners are shared
 * by every plane, while each plane keeps its own texture coordinates so the texture can tile,
 * which works because Texture sets repeat wrapping. origWidth and origHeight keep the
 * constructor's size while setSize changes width and height.
 */
package com.fenrovo.opengl;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured quad of width x height, centred on the origin, tinted by its color and alpha.
 */
public class Plane{
	/**
	 * Bottom-left, bottom-right, top-left, top-right: triangle-strip order.
	 */
	private static final FloatBuffer QUAD = floats(-0.5f, -0.5f, 0.5f, -0.5f, -0.5f, 0.5f, 0.5f, 0.5f);
	
	public float width, height, origWidth, origHeight;
	public float red = 1.0f, green = 1.0f, blue = 1.0f, alpha = 1.0f;
	public Texture texture;
	private final FloatBuffer texCoords;
	
	public Plane(GL10 gl, Bitmap bitmap, float width, float height, boolean smooth){
		this(gl, bitmap, width, height, 1, 1, smooth);
	}
	
	/**
	 * repeatX and repeatY: how many times the texture repeats across the quad.
	 */
	public Plane(GL10 gl, Bitmap bitmap, float width, float height, int repeatX, int repeatY, boolean smooth){
		texture = new Texture(gl, bitmap, smooth);
		// Example: repeatX 3 runs s from 0 to 3, tiling the texture three times across.
		texCoords = floats(0, 0, repeatX, 0, 0, repeatY, repeatX, repeatY);
		origWidth = width;
		origHeight = height;
		setSize(width, height);
	}
	
	public static FloatBuffer floats(float... values){
		// GL needs a direct buffer in native byte order, four bytes per float; the position goes
		// back to 0 so GL reads from the start.
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}
	
	public void setSize(float width, float height){
		this.width = width;
		this.height = height;
	}
	
	public void setColor(int color){
		// Leaves alpha as it was.
		red = Color.red(color) / 255.0f;
		green = Color.green(color) / 255.0f;
		blue = Color.blue(color) / 255.0f;
	}
	
	public void setColor(float red, float green, float blue, float alpha){
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}
	
	public void draw(GL10 gl){
		gl.glPushMatrix();
		// The scale stays inside this push and pop, so the caller's matrix is untouched.
		gl.glScalef(width, height, 1.0f);
		// Premultiplied, like the textures: alpha fades the color too.
		gl.glColor4f(red * alpha, green * alpha, blue * alpha, alpha);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, QUAD);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
	}
}
