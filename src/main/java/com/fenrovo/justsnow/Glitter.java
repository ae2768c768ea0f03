/*
 * Glitter particle that reuses SnowFlake's fields but has its own life cycle. init places it at a
 * random spot and gives it a slow downward drift, tick advances life, size and position each
 * frame, and draw renders it or recycles it. Size comes from Util.rangePercent over the first half
 * of MAX_LIFE and again with reversed bounds over the second half, scaled by 0.3. While a tap is
 * active (e.tap.x above -1000), acceleration rises and dir2 pulls the particle toward the tap;
 * otherwise dir2 eases back to zero.
 */
package com.fenrovo.justsnow;

import com.fenrovo.opengl.OpenGLEngine;
import com.fenrovo.opengl.Point3d;
import com.fenrovo.opengl.Vector3d;
import com.zenmevia.game.Util;

import javax.microedition.khronos.opengles.GL10;

public class Glitter extends SnowFlake {
	public static int MAX_LIFE = 30;
	
	float size;

	
	public void registerEngine (OpenGLEngine curEngine) {
		super.registerEngine(curEngine);
		this.e = (FinalEngine) curEngine;
	}
	
	
	public void tick () {
		
		if(life>MAX_LIFE) {
			init();
		}
		
		// At tf = 1, life passes MAX_LIFE (30) after 35 ticks (35 × 0.87 = 30.45), and the next
		// tick re-initialises the particle.
		life += 0.87f * e.tf;
		// grow during the first half of the life, shrink during the second
		if(life<MAX_LIFE/2)
			size = Util.rangePercent(life, 0, MAX_LIFE/2)*0.3f;
		else
			size = Util.rangePercent(life, MAX_LIFE, MAX_LIFE/2)*0.3f;
		
		rotate();
		adjustDir2();
		
		sway=Math.sin(e.millis*swaySpeed * 0.01);
		
		pos.x += (dir1.x) * e.tf;
		// Only the vertical drift is scaled by density: density 50 gives 1.2 times the speed, and
		// density 0 gives 0.2 times.
		pos.y += (dir1.y) * e.tf * (e.s.snowFlakeDensity/50f+0.2f);
		pos.z += (dir1.z) * e.tf;
		
		pos.x += dir2.x * e.tf;
		pos.y += dir2.y * e.tf;
		pos.z += dir2.z * e.tf;
		
		z = pos.z;
		
		// Acceleration climbs by 1 per tick up to MAX_SPEED while a tap is held, and drops by 3
		// per tick, clamped at 0, after release.
		if(e.tap.x>-1000) {
			if(acceleration<MAX_SPEED) {
				acceleration++;
			}
		} else	{
			if(acceleration>0) {
				acceleration -= 3;
				if(acceleration < 0)
					acceleration=0;
			}
		}
	}
	
	public void offset () {
		// A random starting life keeps the glitters from growing and shrinking in unison.
		life = e.rand.nextInt(MAX_LIFE);
	}
	
	public void init () {
		generateRandomPlane();
		setColor();
		
		active=true;
		still = new Vector3d(0f,0f,0f);
		pos = new Point3d();
		
		life = 0;
		
		type = e.rand.nextInt(2);
		
		if(e.s.spinScroll) {
			float degree = e.rand.nextFloat()*360;
			
			// In spin mode the radius r = -pos.z lies in [0, 15) around the centre z = -15. For
			// example, r = 6 at 90° gives x ≈ 0 and z = -9.
			pos.z = e.rand.nextFloat() * -15f;
			pos.x = (float) (0 + -pos.z * Math.cos(Math.toRadians(degree)));
			pos.z = (float) (-15 + -pos.z * Math.sin(Math.toRadians(degree)));

			pos.y = e.getY(e.rand.nextFloat(), pos.z, 0);
		} else {
			pos.z = (e.rand.nextFloat() * -25f) - 5f;
			pos.x = e.getX(e.rand.nextFloat(), pos.z, 0);
			pos.y = e.getY(e.rand.nextFloat(), pos.z, plane.height);
		}
		
		dir1 = new Vector3d();
		dir2 = new Vector3d();
		
		dir1.x = ((e.rand.nextFloat()*0.01f) - 0.005f) * 0.4f;
		dir1.z = ((e.rand.nextFloat()*0.01f) - 0.005f);
		dir1.y = -0.0137f - (e.rand.nextFloat()*0.0072f);
		
		swayOffset = e.rand.nextInt(1000000);
		swaySpeed = 0.1 + e.rand.nextDouble()*0.1;
	}

	public void draw (GL10 gl) {
		if(active) {
			// Falling below the bottom edge recycles the particle, unless it is reserved for taps,
			// in which case it is deactivated instead.
			if(pos.y < e.getY(0, pos.z, 0)) {
				if(reservedForTap==false) {
					init();
				} else {
					active = false;
				}
			}
			if(e.isVisible(pos.x + e.realOffsetX,pos.y,pos.z, plane.width, plane.height)) {
				gl.glPushMatrix();
				gl.glTranslatef(pos.x, pos.y, pos.z);
				
				// draw the shape
				
				if(e.s.colorMode==Const.COLORMODE_SKY) {
					plane.setColor(e.flowerColor);
				} else {
					plane.setColor(color);

				}
				
				plane.alpha = Util.invertedRangePercent(-pos.z, e.startZ*0.5f, e.startZ*0.3f);
				
				plane.setSize(size, size);
				plane.draw(gl);
				
				gl.glPopMatrix();
			} else if(e.s.spinScroll==false) {
				// wrap around horizontally when leaving the visible area
				if (pos.x > e.getX(1, pos.z, 0)+plane.width*2) {
					pos.x = e.getX(0, pos.z, plane.width) - plane.width*2;
				} else if (pos.x < e.getX(0, pos.z, 0)-plane.width*2) {
					pos.x = e.getX(1, pos.z, plane.width) + plane.width*2;
				}	
			}
		}
	}
	
	
	private void adjustDir2 () {
		if(e.tap.x>-1000)
			dir2.approach(Vector3d.getVector(pos, e.tap), (float)acceleration/MAX_SPEED * 0.005f);
		else 
			dir2.approach(still, 0.1f * ((float) (MAX_SPEED-acceleration)/MAX_SPEED));
	}
	
	private void rotate () {
		// angle is the change since the previous tick, at 7° per unit of realOffsetX;
		// yRot keeps the absolute angle.
		double angle = (e.realOffsetX * 7.0 - yRot) % 360.0;
		yRot = (float) (e.realOffsetX * 7.0);
		
		if(e.s.spinScroll) {
			// rotate around the center at z = -15
			float tempx = pos.x;
			float tempz = pos.z-(-15f);

			pos.x = (float) ((tempx * Math.cos(Math.toRadians(angle))) - (tempz * Math.sin(Math.toRadians(angle))));
			pos.z = (float) ((tempx * Math.sin(Math.toRadians(angle))) + (tempz * Math.cos(Math.toRadians(angle))));
			
			pos.z = pos.z + -15f;
		} else {
			// Without spin, the scroll change only shifts the particle sideways, by 0.12 per
			// degree.
			pos.x = (float) (pos.x -angle*0.12f);
		}
	}
	
}
