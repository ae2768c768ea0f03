package com.fenrovo.opengl;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * A bitmap uploaded as a GL texture. The rows are flipped so that t = 0 is the bitmap's bottom,
 * as it is for what a frame buffer renders into a texture.
 */
public class Texture{
	public int textureId;
	
	public Texture(GL10 gl, Bitmap bitmap, boolean smooth){
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		textureId = ids[0];
		
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		int filter = smooth ? GL10.GL_LINEAR : GL10.GL_NEAREST;
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, filter);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, filter);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
		
		Matrix flip = new Matrix();
		flip.preScale(1.0f, -1.0f);
		Bitmap flipped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), flip, false);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, flipped, 0);
		flipped.recycle();
	}
}
