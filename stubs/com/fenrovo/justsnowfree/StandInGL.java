package com.fenrovo.justsnowfree;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

/**
 * Stand-in for the device's OpenGL ES driver, which a JVM does not have. It draws nothing: it
 * reports its extensions, hands out ids from glGen*, answers defaults to everything else and
 * keeps a log of the calls it was given.
 */
public class StandInGL implements InvocationHandler{
	public String extensions = "GL_OES_framebuffer_object";
	public final List<String> calls = new ArrayList<String>();
	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[]{GL10.class, GL11ExtensionPack.class}, this);
	private int nextId = 1;
	
	@Override
	public Object invoke(Object proxy, Method method, Object[] args){
		String name = method.getName();
		if(method.getDeclaringClass() == Object.class){
			if(name.equals("equals")) return proxy == args[0];
			return name.equals("hashCode") ? System.identityHashCode(proxy) : "StandInGL";
		}
		calls.add(name + Arrays.deepToString(args));
		
		if(name.equals("glGetString")) return (Integer) args[0] == GL10.GL_EXTENSIONS ? extensions : "";
		if(name.startsWith("glGen")){
			int count = (Integer) args[0];
			for(int i = 0; i < count; i++){
				if(args[1] instanceof IntBuffer) ((IntBuffer) args[1]).put(i, nextId++);
				else ((int[]) args[1])[(Integer) args[2] + i] = nextId++;
			}
		}
		
		Class<?> type = method.getReturnType();
		if(type == boolean.class) return false;
		if(type == int.class) return 0;
		return null;
	}
	
	public int count(String prefix){
		int n = 0;
		for(String call : calls) if(call.startsWith(prefix)) n++;
		return n;
	}
}
