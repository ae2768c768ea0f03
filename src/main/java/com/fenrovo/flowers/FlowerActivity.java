/*
 * Builds the settings screen: onCreate inflates the layout, makes an engine of engineClass by
 * reflection, starts it, keeps it as a FlowerEngine and then wires the controls to it. Each
 * control writes straight into the engine's settings object and saves the whole set to
 * preferences, and the wallpaper service reloads them when it becomes visible again. A class
 * without a public no-argument constructor ends in an IllegalStateException, and an engine that is
 * not a FlowerEngine fails the cast in registerEngine.
 */
package com.fenrovo.flowers;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrovo.glwallpaper.GLWallpaperEngine;

/**
 * The settings screen. Subclasses set engineClass, fullVersionURL and serviceClass before
 * super.onCreate; the engine made here holds the settings the controls change.
 */
public class FlowerActivity extends Activity{
	public Class<? extends GLWallpaperEngine> engineClass;
	public String fullVersionURL;
	public Class<?> serviceClass;
	public Handler handler;
	public long activityStartTime;
	public FlowerEngine e;
	
	public LinearLayout llFlowerSettings;
	public TextView txtParticleModels, txtParticleSize;
	public Spinner spnParticleModels;
	public SeekBar sbParticleSize;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Taken before any control exists, so the spinner listener can measure its 600 ms guard
		// from here.
		activityStartTime = SystemClock.uptimeMillis();
		handler = new Handler();
		setContentView(R.layout.settings);
		
		GLWallpaperEngine engine;
		try{
			engine = engineClass.newInstance();
		}catch(ReflectiveOperationException ex){
			throw new IllegalStateException(ex);
		}
		// start runs before the controls are built: it hands over this activity as the engine's
		// context, and a FlowerEngine loads its saved settings there.
		engine.start(this);
		registerEngine(engine);
		initControls();
	}
	
	public void registerEngine(GLWallpaperEngine engine){
		e = (FlowerEngine) engine;
	}
	
	public void initControls(){
		llFlowerSettings = (LinearLayout) findViewById(R.id.llFlowerSettings);
		txtParticleModels = (TextView) findViewById(R.id.txtParticleModels);
		
		// The null checks keep a spinner a subclass already set up, so its listener is never
		// attached twice.
		if(spnParticleModels == null){
			spnParticleModels = (Spinner) findViewById(R.id.spnParticleModels);
			// The helper's labels fill the list in order, so a spinner position is the
			// particleModels index itself.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_closed_item, e.helper.getParticleStrings());
			adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			spnParticleModels.setAdapter(adapter);
			
			spnParticleModels.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id){
					// ignore the selection the spinner fires right after the activity starts
					if(activityStartTime > SystemClock.uptimeMillis() - 600){
						Log.d("wallpaper", "spinner auto select");
					} else {
						e.s.particleModels = position;
						saveSettings();
					}
				}
				
				public void onNothingSelected(AdapterView<?> arg0){}
			});
		}
		
		txtParticleSize = (TextView) findViewById(R.id.txtParticleSize);
		if(sbParticleSize == null){
			sbParticleSize = (SeekBar) findViewById(R.id.sbParticleSize);
			sbParticleSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
				public void onStopTrackingTouch(SeekBar seekBar){
					// Saving only on release writes preferences once per drag, while
					// onProgressChanged below only relabels.
					e.s.particleSize = seekBar.getProgress();
					saveSettings();
				}
				
				public void onStartTrackingTouch(SeekBar seekBar){}
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
					// This also runs for setProgress calls from code, such as setValues, so the
					// label follows loaded values too.
					txtParticleSize.setText(getString(R.string.particleSize) + ": " + progress);
				}
			});
		}
	}
	
	public void setValues(){
		spnParticleModels.setSelection(e.s.particleModels);
		sbParticleSize.setProgress(e.s.particleSize);
	}
	
	public void saveSettings(){
		// Saves every field saveCustom covers, not just the one that changed.
		e.s.save();
	}
	
	public void toast(String text){
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}
	
	public void btnFullVersionClick(View view){
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fullVersionURL)));
	}
	
	public void btnSetWallpaperClick(View view){
		Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		// Naming the service lets the system's wallpaper picker open on this wallpaper.
		intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, serviceClass));
		startActivity(intent);
	}
}
