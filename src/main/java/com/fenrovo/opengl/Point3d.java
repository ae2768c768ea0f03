/*
 * A plain mutable point; Vector3d.getVector takes two of them.
 */
package com.fenrovo.opengl;

public class Point3d{
	public float x, y, z;
	
	public Point3d(){}
	
	public Point3d(float x, float y, float z){
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
