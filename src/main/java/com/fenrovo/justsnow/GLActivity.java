/*
 * Settings screen for the snow wallpaper, built on FlowerActivity. onCreate sets engineClass and
 * fullVersionURL, and registerEngine keeps the engine as FinalEngine so every handler can reach
 * its settings object e.s. initControls looks up the views, wires each listener once, moves the
 * inherited particle controls to the top and then calls setValues to copy e.s into the widgets.
 * Each handler writes one field of e.s and calls saveSettings, which derives particleCount,
 * toggles the warning, defers to the superclass and reapplies adjustLayout. initControls and every
 * handler dereference e, so registerEngine has to run before them.
 */
package com.fenrovo.justsnow;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenrovo.flowers.FlowerActivity;
import com.fenrovo.glwallpaper.GLWallpaperEngine;
import yuku.ambilwarna.AmbilWarnaDialog;

public class GLActivity extends FlowerActivity {
	public CheckBox cbMagnetic, cbSpinScroll;
	public Spinner spnColorMode;
	public TextView txtFogThickness,txtSnowFlakeCount,txtSnowFlakeDensity;
	public TextView txtParticleColorRandomness,txtParticleWarning,txtSnowFlakeTapCount,txtSnowFlakeTapEmitCount;
	public SeekBar sbFogThickness,sbSnowFlakeCount;
	public SeekBar sbSnowFlakeDensity,sbTrailLength;
	public SeekBar sbSnowFlakeTapCount,sbSnowFlakeTapEmitCount,sbParticleColorRandomness;
	public Button btnBgColor1,btnBgColor2,btnBgColor3;
	public Button btnSnowFlakeColor,btnFogColor;
	public TextView txtColorInfo,txtTrailLength;
	/**
	 * Engine set by registerEngine; its s field holds the settings that every control here reads
	 * and writes.
	 */
	public FinalEngine e;
	
	
	public void onCreate(Bundle savedInstanceState) {
		// Both fields are assigned ahead of super.onCreate, so they are already set while the
		// superclass runs its own creation.
		engineClass=FinalEngine.class;
		fullVersionURL="https://play.google.com/store/apps/details?id=" + "com.fenrovo.justsnowfull"+
				"&referrer=utm_source%3Dwallpaper%26utm_medium%3Dfull_version_button%26utm_campaign%3Dfull_version_click";
		
		super.onCreate(savedInstanceState);
	}

	
	public void registerEngine (GLWallpaperEngine curEngine) {
		super.registerEngine(curEngine);
		// The cast throws ClassCastException if any other engine type is registered.
		this.e = (FinalEngine) curEngine;
	}
	

	public void initControls () {
		super.initControls();

    	btnBgColor1 = (Button) this.findViewById(R.id.btnBgColor1);
    	btnBgColor2 = (Button) this.findViewById(R.id.btnBgColor2);
    	btnBgColor3 = (Button) this.findViewById(R.id.btnBgColor3);
    	btnSnowFlakeColor = (Button) this.findViewById(R.id.btnSnowFlakeColor);
    	btnFogColor = (Button) this.findViewById(R.id.btnFogColor);
    	cbSpinScroll =  (CheckBox) this.findViewById(R.id.cbSpinScroll);
    	cbMagnetic =  (CheckBox) this.findViewById(R.id.cbMagnetic);
    	txtParticleWarning = (TextView) this.findViewById(R.id.txtParticleWarning);
    	txtColorInfo = (TextView) this.findViewById(R.id.txtColorInfo);
		
		// The null check runs the spinner setup only once per activity instance, so a repeated
		// initControls keeps the existing adapter and listener.
		if(spnColorMode == null) {
			spnColorMode = (Spinner) this.findViewById(R.id.spnColorMode);
			spnColorMode.setPrompt("Select Colors");
			// The selected position is stored directly as colorMode, so this array's order and the
			// Const.COLORMODE_ values tested in adjustLayout have to agree.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_closed_item, new String[] {"Cloudless Sky","Random Colors" ,"Customize"});                     
			adapter.setDropDownViewResource(com.fenrovo.flowers.R.layout.spinner_dropdown_item);
		    spnColorMode.setAdapter(adapter);
		    
		    spnColorMode.setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?>adapterView, View view, int position, long id) {
						// ignore the selection the spinner fires right after the activity starts
						if(activityStartTime > SystemClock.uptimeMillis() - 600) {
							Log.d("wallpaper","spinner auto select");
						} else {
							// Reached only once uptime is at least 600 ms past activityStartTime:
							// with a start at 10000, a selection at 10400 is skipped and one at
							// 10700 is stored.
							e.s.colorMode=position;
							saveSettings();
						}
					}

					public void onNothingSelected(AdapterView<?> arg0) {}
				}
		    );
		}
		
	    // Label lookups sit outside the null guards, and the listeners read these fields when they
	    // fire, so they always write into the latest lookup.
	    txtFogThickness = (TextView) this.findViewById(R.id.txtFogThickness);
		// Every seek bar here uses the same split: onProgressChanged only refreshes the label, and
		// onStopTrackingTouch writes e.s and saves once per drag instead of on every step.
		if(sbFogThickness == null) {
			sbFogThickness = (SeekBar) this.findViewById(R.id.sbFogThickness);
	    	sbFogThickness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	    		public void onStopTrackingTouch(SeekBar seekBar) {
	    			e.s.fogThickness = seekBar.getProgress();
	    			saveSettings();
	    		}
	    		
	    		public void onStartTrackingTouch(SeekBar seekBar) {}
	    		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	    			txtFogThickness.setText(getString(R.string.fogThickness) + ": " + progress);
	    		}
	    	});
		}
    	
	    txtSnowFlakeDensity = (TextView) this.findViewById(R.id.txtSnowFlakeDensity);
		if(sbSnowFlakeDensity == null) {
			sbSnowFlakeDensity = (SeekBar) this.findViewById(R.id.sbSnowFlakeDensity);
	    	sbSnowFlakeDensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	    		public void onStopTrackingTouch(SeekBar seekBar) {
	    			e.s.snowFlakeDensity = seekBar.getProgress();
	    			saveSettings();
	    		}
	    		
	    		public void onStartTrackingTouch(SeekBar seekBar) {}
	    		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	    			txtSnowFlakeDensity.setText(getString(R.string.snowFlakeDensity) + ": " + progress);
	    		}
	    	});
		}
		
	    txtTrailLength = (TextView) this.findViewById(R.id.txtTrailLength);
		if(sbTrailLength == null) {
			sbTrailLength = (SeekBar) this.findViewById(R.id.sbTrailLength);
			sbTrailLength.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	    		public void onStopTrackingTouch(SeekBar seekBar) {
	    			e.s.trailLength = seekBar.getProgress();
	    			saveSettings();
	    		}
	    		
	    		public void onStartTrackingTouch(SeekBar seekBar) {}
	    		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	    			txtTrailLength.setText(getString(R.string.trailLength) + ": " + progress);
	    		}
	    	});
		}
		
	    txtSnowFlakeCount = (TextView) this.findViewById(R.id.txtSnowFlakeCount);
		if(sbSnowFlakeCount == null) {
			sbSnowFlakeCount = (SeekBar) this.findViewById(R.id.sbSnowFlakeCount);
	    	sbSnowFlakeCount.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	    		public void onStopTrackingTouch(SeekBar seekBar) {
	    			e.s.snowFlakeCount = seekBar.getProgress();
	    			saveSettings();
	    		}
	    		
	    		public void onStartTrackingTouch(SeekBar seekBar) {}
	    		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	    			txtSnowFlakeCount.setText(getString(R.string.particleCount) + ": " + progress);
	    		}
	    	});
		}

	    txtSnowFlakeTapCount = (TextView) this.findViewById(R.id.txtSnowFlakeTapCount);
		if(sbSnowFlakeTapCount == null) {
			sbSnowFlakeTapCount = (SeekBar) this.findViewById(R.id.sbSnowFlakeTapCount);
	    	sbSnowFlakeTapCount.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	    		public void onStopTrackingTouch(SeekBar seekBar) {
	    			e.s.snowFlakeTapCount = seekBar.getProgress();
	    			saveSettings();
	    		}
	    		
	    		public void onStartTrackingTouch(SeekBar seekBar) {}
	    		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	    			txtSnowFlakeTapCount.setText(getString(R.string.snowFlakeTapCount) + ": " + progress);
	    		}
	    	});
		}
	    txtSnowFlakeTapEmitCount = (TextView) this.findViewById(R.id.txtSnowFlakeTapEmitCount);
		if(sbSnowFlakeTapEmitCount == null) {
			sbSnowFlakeTapEmitCount = (SeekBar) this.findViewById(R.id.sbSnowFlakeTapEmitCount);
	    	sbSnowFlakeTapEmitCount.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	    		public void onStopTrackingTouch(SeekBar seekBar) {
	    			e.s.snowFlakeTapEmitCount = seekBar.getProgress();
	    			saveSettings();
	    		}
	    		
	    		public void onStartTrackingTouch(SeekBar seekBar) {}
	    		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	    			// Zero switches the label to an off message: progress 0 shows "Touch emitter
	    			// is off", while 5 shows the label followed by ": 5".
	    			if(progress>0)
	    				txtSnowFlakeTapEmitCount.setText(getString(R.string.snowFlakeTapEmitCount) + ": " + progress);
	    			else
	    				txtSnowFlakeTapEmitCount.setText("Touch emitter is off");
	    		}
	    	});
		}
		
		txtParticleColorRandomness = (TextView) this.findViewById(R.id.txtParticleColorRandomness);
		if(sbParticleColorRandomness == null) {
			sbParticleColorRandomness = (SeekBar) this.findViewById(R.id.sbParticleColorRandomness);
	    	sbParticleColorRandomness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	    		public void onStopTrackingTouch(SeekBar seekBar) {
	    			e.s.particleColorRandomness = seekBar.getProgress();
	    			saveSettings();
	    		}
	    		
	    		public void onStartTrackingTouch(SeekBar seekBar) {}
	    		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	    			txtParticleColorRandomness.setText(getString(R.string.particleColorRandomness) + ": " + progress);
	    		}
	    	});
		}
		
		
		
		
		// Each view is removed first because addView throws if the child already has a parent.
		llFlowerSettings.removeView(txtParticleSize);
		llFlowerSettings.removeView(sbParticleSize);
		llFlowerSettings.removeView(txtParticleModels);
		llFlowerSettings.removeView(spnParticleModels);
		
		// Inserting each view at index 0 in reverse order leaves the top of the list as
		// txtParticleModels, spnParticleModels, txtParticleSize, sbParticleSize.
		llFlowerSettings.addView(sbParticleSize,0);
		llFlowerSettings.addView(txtParticleSize,0);
		llFlowerSettings.addView(spnParticleModels,0);
		llFlowerSettings.addView(txtParticleModels,0);

		
		// Runs after the listeners are attached, so any setProgress that changes a value also
		// refreshes that bar's label through onProgressChanged.
		setValues();
	}
	

	public void cbSpinScrollClick(View view) {
		// Reads the box's state after the click and saves it at once.
		e.s.spinScroll = cbSpinScroll.isChecked();
		saveSettings();
	}

	public void cbMagneticClick(View view) {
		e.s.magnetic = cbMagnetic.isChecked();
		saveSettings();
	}
	
	
	
	public void btnBgColor1Click(View view) {
    	// The picker opens only when unlockSettings is true. It starts at the current color; onOk
    	// stores the chosen color int and saves, and cancel leaves e.s unchanged.
    	if(e.s.unlockSettings) {
			new AmbilWarnaDialog(this, e.s.bgColor1, new AmbilWarnaDialog.OnAmbilWarnaListener() {
	    		public void onOk(AmbilWarnaDialog dialog, int color) {
	    			e.s.bgColor1=color;
	    			saveSettings();
	    		}
	            public void onCancel(AmbilWarnaDialog dialog) {}
	        }).show();
    	} else {
    		toast("Sorry, colors can only be customized in the full version");
    	}
    }

	
	/**
	 * Same picker flow as btnBgColor1Click, targeting bgColor2.
	 */
	public void btnBgColor2Click(View view) {
    	if(e.s.unlockSettings) {
			new AmbilWarnaDialog(this, e.s.bgColor2, new AmbilWarnaDialog.OnAmbilWarnaListener() {
	    		public void onOk(AmbilWarnaDialog dialog, int color) {
	    			e.s.bgColor2=color;
	    			saveSettings();
	    		}
	            public void onCancel(AmbilWarnaDialog dialog) {}
	        }).show();
    	} else {
    		toast("Sorry, colors can only be customized in the full version");
    	}
    }

	
	/**
	 * Same picker flow, targeting bgColor3.
	 */
	public void btnBgColor3Click(View view) {
    	if(e.s.unlockSettings) {
			new AmbilWarnaDialog(this, e.s.bgColor3, new AmbilWarnaDialog.OnAmbilWarnaListener() {
	    		public void onOk(AmbilWarnaDialog dialog, int color) {
	    			e.s.bgColor3=color;
	    			saveSettings();
	    		}
	            public void onCancel(AmbilWarnaDialog dialog) {}
	        }).show();
    	} else {
    		toast("Sorry, colors can only be customized in the full version");
    	}
    }

	
	/**
	 * Same picker flow, targeting the flake color used by the non-sky modes.
	 */
	public void btnSnowFlakeColorClick(View view) {
    	if(e.s.unlockSettings) {
			new AmbilWarnaDialog(this, e.s.snowFlakeColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
	    		public void onOk(AmbilWarnaDialog dialog, int color) {
	    			e.s.snowFlakeColor=color;
	    			saveSettings();
	    		}
	            public void onCancel(AmbilWarnaDialog dialog) {}
	        }).show();
    	} else {
    		toast("Sorry, colors can only be customized in the full version");
    	}
    }

	
	/**
	 * Same picker flow, targeting fogColor.
	 */
	public void btnFogColorClick(View view) {
    	if(e.s.unlockSettings) {
			new AmbilWarnaDialog(this, e.s.fogColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
	    		public void onOk(AmbilWarnaDialog dialog, int color) {
	    			e.s.fogColor=color;
	    			saveSettings();
	    		}
	            public void onCancel(AmbilWarnaDialog dialog) {}
	        }).show();
    	} else {
    		toast("Sorry, colors can only be customized in the full version");
    	}
    }

	
	/**
	 * Copies e.s into every widget, so initControls must already have looked them up. The
	 * selection event that setSelection can cause at startup is what the time guard in the spinner
	 * listener ignores.
	 */
	public void setValues() {
		super.setValues();

		spnColorMode.setSelection(e.s.colorMode);
		sbFogThickness.setProgress(e.s.fogThickness);
		sbSnowFlakeDensity.setProgress(e.s.snowFlakeDensity);
		sbTrailLength.setProgress(e.s.trailLength);
		sbSnowFlakeCount.setProgress(e.s.snowFlakeCount);
		sbSnowFlakeTapCount.setProgress(e.s.snowFlakeTapCount);
		sbSnowFlakeTapEmitCount.setProgress(e.s.snowFlakeTapEmitCount);
		sbParticleColorRandomness.setProgress(e.s.particleColorRandomness);
		cbSpinScroll.setChecked(e.s.spinScroll);
		cbMagnetic.setChecked(e.s.magnetic);
		
		// Keeps visibility in step with the loaded colorMode without saving anything.
		adjustLayout();
	}

	public void saveSettings() {
		// particleCount is derived rather than set by a control. For example, 800 tap flakes plus
		// 300 steady flakes gives 1100, which is above 1000 and shows the warning, while 600 + 400
		// = 1000 hides it. It is computed before super.saveSettings runs.
		e.s.particleCount = e.s.snowFlakeTapCount + e.s.snowFlakeCount;
		
		if(e.s.particleCount>1000) {
			txtParticleWarning.setText("The maximum amount of particles is now: " + 
					e.s.particleCount + ". "+
					"Your system may slow down when using too many particles. "+
					"But of course you decide! :)");
			txtParticleWarning.setTextColor(0xFFFF3300);
			txtParticleWarning.setVisibility(View.VISIBLE);
		} else {
			txtParticleWarning.setVisibility(View.GONE);
		}
		
		super.saveSettings();
		// Reapplied after every save, so a colorMode change from the spinner shows or hides the
		// color buttons at once.
		adjustLayout();
	}
	
	/**
	 * In custom mode all five color buttons are shown. Sky mode shows txtColorInfo and hides the
	 * randomness bar and its label. Any other mode hides the buttons and the info text but shows
	 * the randomness bar.
	 */
	public void adjustLayout() {
		// {"Cloudless Sky","Random Colors","Customize"}
		if(e.s.colorMode==Const.COLORMODE_CUSTOM) {
        	btnBgColor1.setVisibility(View.VISIBLE);
        	btnBgColor2.setVisibility(View.VISIBLE);
        	btnBgColor3.setVisibility(View.VISIBLE);
        	btnSnowFlakeColor.setVisibility(View.VISIBLE);
        	btnFogColor.setVisibility(View.VISIBLE);
        } else {
        	btnBgColor1.setVisibility(View.GONE);
        	btnBgColor2.setVisibility(View.GONE);
        	btnBgColor3.setVisibility(View.GONE);
        	btnSnowFlakeColor.setVisibility(View.GONE);
        	btnFogColor.setVisibility(View.GONE);
        }
		
		if(e.s.colorMode==Const.COLORMODE_SKY) {
			txtColorInfo.setVisibility(View.VISIBLE);
			txtParticleColorRandomness.setVisibility(View.GONE);
			sbParticleColorRandomness.setVisibility(View.GONE);
		} else {
			txtColorInfo.setVisibility(View.GONE);
			txtParticleColorRandomness.setVisibility(View.VISIBLE);
			sbParticleColorRandomness.setVisibility(View.VISIBLE);
		}
	}
	
}
