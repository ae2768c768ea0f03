package com.fenrovo.opengl;

public class Vector3d{
	public float x, y, z;
	
	public Vector3d(){}
	
	public Vector3d(float x, float y, float z){
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	/**
	 * The unit vector pointing from one point to the other; zero where they meet.
	 */
	public static Vector3d getVector(Point3d from, Point3d to){
		Vector3d v = new Vector3d(to.x - from.x, to.y - from.y, to.z - from.z);
		float length = (float) Math.sqrt(v.x * v.x + v.y * v.y + v.z * v.z);
		if(length > 0){
			v.x /= length;
			v.y /= length;
			v.z /= length;
		}
		return v;
	}
	
	/**
	 * Moves this vector the given fraction of the way to target.
	 */
	public void approach(Vector3d target, float amount){
		x += (target.x - x) * amount;
		y += (target.y - y) * amount;
		z += (target.z - z) * amount;
	}
}
