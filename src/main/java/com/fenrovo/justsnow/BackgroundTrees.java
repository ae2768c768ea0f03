/*
 * Places and draws the background plane. Each draw re-runs init, so depth, size and height follow
 * the current settings, and then fills the plane with the flower color.
 */
package com.fenrovo.justsnow;

import com.fenrovo.flowers.Background;

import javax.microedition.khronos.opengles.GL10;

public class BackgroundTrees extends Background{
	@Override
	public void draw(GL10 gl){
		if(e.s.showBackground){
			init();		
			plane.setColor(e.flowerColor);
			e.fillDraw(gl, this);
		} 
	}
	
	@Override
	public void init(){
		z = -e.startZ - Math.abs(e.plantMaxDistance);
		// A backgroundDistance of 100 keeps the plane at z, and 0 pushes it 50 units farther back.
		float backgroundDepth = z - ((1.0f - e.s.backgroundDistance / 100.0f) * 50.0f);
		
		plane.setSize(Math.abs(backgroundDepth) * e.aspect * 0.415f * 2.0f * image.width, Math.abs(backgroundDepth) * e.aspect * 0.415f * 2.0f * image.height);
		z = backgroundDepth;
		
		y = e.getY(e.horizonLevel, z, plane);
		
		if(e.farthestPlant != null)
			y += offset * e.farthestPlant.plane.height;
	}
}
