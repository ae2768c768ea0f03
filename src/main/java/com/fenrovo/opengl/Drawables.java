package com.fenrovo.opengl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The loaded planes, by the sprite class that draws them.
 */
public class Drawables extends HashMap<Class<?>, List<Plane>>{
	public List<Plane> getPlanes(Class<?> spriteClass){
		List<Plane> planes = get(spriteClass);
		return planes != null ? planes : new ArrayList<Plane>();
	}
}
