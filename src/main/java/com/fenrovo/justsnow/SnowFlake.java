/*
 * Snowflake particle that falls, is pulled toward a tap, and respawns at the top after it sinks
 * below the bottom. Each tick adds two velocities to pos: dir1, the random fall set in init, and
 * dir2, which eases toward the tap while one is active or back to rest otherwise. The acceleration
 * counter sets how strong that pull is. init must run before tick or draw, since it allocates pos,
 * dir1, dir2 and still.
 */
package com.fenrovo.justsnow;

import com.fenrovo.flowers.Particle;
import com.fenrovo.opengl.OpenGLEngine;
import com.fenrovo.opengl.Point3d;
import com.fenrovo.opengl.Vector3d;
import com.zenmevia.game.Util;

import javax.microedition.khronos.opengles.GL10;

public class SnowFlake extends Particle
{
	public static int MAX_SPEED=150;
	FinalEngine e;

    @Override
	public void registerEngine(OpenGLEngine eng)
	{
		super.registerEngine(eng);
		// Keeps the engine cast to FinalEngine so the settings, tap and timing fields can be read
		// directly.
		e=(FinalEngine)eng;
	}
	
	public Vector3d dir1;
	public Vector3d dir2;
	
	public Vector3d still;
	
	public Point3d pos;
	int color;
	float life;
	public boolean reservedForTap;
	int type;
	int acceleration;
	
	@Override
	public void tick()
	{
		life++;
		rotate();

		adjustDir2();

        sway = Math.sin(e.millis * swaySpeed * 0.01);

		pos.x+=dir1.x*e.tf;
		// Fall speed scales with density: a density of 50 gives a factor of 1.2, and 0 gives 0.2.
		pos.y+=dir1.y*e.tf*(e.s.snowFlakeDensity/50f+.2f);
		pos.z+=dir1.z*e.tf;

		pos.x+=dir2.x*e.tf;
		pos.y+=dir2.y*e.tf;
		pos.z+=dir2.z*e.tf;

		z = pos.z;

		// A tap.x above -1000 marks an active tap. acceleration then climbs 1 per tick up to
		// MAX_SPEED, and after release drops 3 per tick, clamped at 0.
		if (e.tap.x > -1000f)
		{
			if (acceleration < MAX_SPEED) acceleration++;
		}
		else
		{
			if (acceleration > 0)
			{
				acceleration -= 3;
				if (acceleration < 0) acceleration =0;
			}
		}


	}

    @Override
    public void offset()
    {
        pos.y = e.getY(e.rand.nextFloat(), pos.z, 0);
    }

	public void setColor()
	{
		if(e.s.colorMode != Const.COLORMODE_SKY)
			color = Util.colorTransition(e.s.snowFlakeColor, Util.getRandomColor(e.rand), e.s.particleColorRandomness/100f);
	}
	
	@Override
	public void init()
	{
		generateRandomPlane();
		setColor();
		
		active = true;

		still = new Vector3d(0,0,0);
		pos = new Point3d();
		life = 0;		
		
		type = e.rand.nextInt(2);

		if (e.s.spinScroll)
		{
			float angle = e.rand.nextFloat() * 360;
			// Spin mode places the flake on a circle around (0, -15) with a random radius of 0 to
			// 15 and a random angle.
			pos.z = e.rand.nextFloat() * -15;
			double angleInRadians = Math.toRadians(angle);

			// X
			pos.x = (float)(0 + (-pos.z * Math.cos(angleInRadians)));
			// Z
			pos.z = (float)(-15 + (-pos.z * Math.sin(angleInRadians)));
			pos.y = e.getY(1.f, pos.z, 0.f);
		}
		else
		{
			pos.z = -5-e.rand.nextFloat()*25;
			pos.x = e.getX(e.rand.nextFloat(), pos.z, 0);
			pos.y = e.getY(1.f, pos.z, plane.height);
		}
		
		dir1 = new Vector3d();
		dir2 = new Vector3d();
		
		dir1.x = e.rand.nextFloat()*.01f-.005f;
		dir1.z = e.rand.nextFloat()*.01f-.005f;
		// Always downward, between -0.0137 and -0.0209 per time unit.
		dir1.y = -.0137f-e.rand.nextFloat()*.0072f;

		swayOffset = e.rand.nextInt(1000000);
		swaySpeed = .1 + e.rand.nextDouble()*.1;
	}
	
	@Override
	public void draw(GL10 gl)
	{
		if(!active) return;
		// A flake below the bottom edge respawns through init, unless it is reserved for a tap, in
		// which case it is switched off.
		if(pos.y < e.getY(0, pos.z, 0))
		{
			if(!reservedForTap)
				init();
			else active = false;
		}
		
		if(e.isVisible(pos.x + e.realOffsetX, pos.y, pos.z, plane.width, plane.height))
		{
			gl.glPushMatrix();
			gl.glTranslatef(pos.x, pos.y, pos.z);
			if(type == 0)
			{
				gl.glRotatef((float)((((e.millis+swayOffset)*swaySpeed))%360), 1, 0, 0);
				gl.glTranslatef(0, 0, -.12f);
				gl.glRotatef((float)((((e.millis+swayOffset)*swaySpeed))%360), 0, .5f, 0);
			}
			else if(type == 1)
			{
				gl.glRotatef((float)(((((e.millis+swayOffset)*swaySpeed)*.4f)%360)), 0, 0, 1);
				
				gl.glTranslatef(-.22f, 0, -.12f);
				gl.glRotatef((float)((((e.millis+swayOffset)*swaySpeed))%360), .5f, .5f, 0);
				
			}
			
			if(e.s.colorMode == Const.COLORMODE_SKY)
				plane.setColor(e.flowerColor);
			else
			{
				plane.setColor(color);
			}
			plane.alpha = Util.invertedRangePercent(-pos.z, e.startZ * .5f, e.startZ * .3f);
			plane.draw(gl);
			gl.glPopMatrix();
		}
		else 
		{
			// Wrap flakes that left the screen horizontally around to the other side
            if(!e.s.spinScroll)
            {

                // A flake more than two plane widths past one edge is moved to the same distance
                // past the other edge.
                if (pos.x > e.getX(1f, pos.z, 0) + plane.width * 2)
                {
                    pos.x = e.getX(0f, pos.z, plane.width) - plane.width * 2;
                } else if (pos.x < e.getX(0f, pos.z, 0) - plane.width * 2)
                {
                    pos.x = e.getX(1f, pos.z, plane.width) + plane.width * 2;
                }
            }
		}
	}

	private void adjustDir2()
	{
		if (e.tap.x > -1000f)
		{
			// The pull grows with acceleration: 0.005 at 150 and 0.0025 at 75.
			dir2.approach(Vector3d.getVector(pos, e.tap), acceleration/(float)MAX_SPEED * .005f);
		}
		else
			dir2.approach(still, (MAX_SPEED-acceleration)/(float)MAX_SPEED * .1f);
	}
	
	private void rotate()
	{
		// Only the change in scroll angle since the last tick is applied (7 degrees per offset
		// unit), because yRot stores the current value.
		double angle =(e.realOffsetX*7 - yRot)%360;
		yRot = (float)(e.realOffsetX*7);

		if (e.s.spinScroll)
		{
            // Turn the flake around the spin center
            float centerX = 0;
            float centerZ = -15;

			double distX = pos.x - centerX;
			double distZ = pos.z - centerZ;
			double angleInRadians = Math.toRadians(angle);
			pos.x = (float) (distX * Math.cos(angleInRadians) - distZ * Math.sin(angleInRadians));
			pos.z = (float) (distX * Math.sin(angleInRadians) + distZ * Math.cos(angleInRadians)) + centerZ;
		}
		else
		{
			// Without spin mode, scrolling shifts x by 0.12 per degree.
			pos.x -=  angle * .12f;
		}
	}
}
