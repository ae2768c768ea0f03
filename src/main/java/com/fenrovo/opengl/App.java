package com.fenrovo.opengl;

import android.app.Application;
import android.content.Context;

public class App extends Application{
	// Settings read resources through this before any activity or service is at hand.
	public static Context context;
	
	@Override
	public void onCreate(){
		super.onCreate();
		context = this;
	}
}
