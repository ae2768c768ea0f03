/*
 * Drives the free build's settings screen under Robolectric and checks what each control shows and
 * what it writes to the "settings" preferences. open builds the activity and drains the main
 * looper; loaded reads the preferences back through a fresh FinalSettings, so assertions see what
 * was saved, not the activity's values in memory. drag and select act as a user would, and select
 * advances the clock, which matters for the spinners' 600 ms guard. Values are seeded through
 * WallpaperTest.prefs before an activity opens.
 */
package com.fenrovo.justsnowfree;

import static com.fenrovo.justsnowfree.WallpaperTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenrovo.justsnow.FinalSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest{
	static LWPActivity open(){
		// setup takes the activity through its full startup, and idle runs any work it posted,
		// such as the spinners' first selection callbacks.
		LWPActivity activity = Robolectric.buildActivity(LWPActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}
	
	static SharedPreferences saved(){
		// The same file name FlowerSettings uses.
		return RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
	}
	
	static FinalSettings loaded(){
		// A new instance on each call, so every read comes from the preferences.
		FinalSettings s = new FinalSettings(RuntimeEnvironment.getApplication());
		s.load();
		return s;
	}
	
	static void drag(SeekBar seekBar, int progress){
		// The listener is taken from the shadow, and stop comes after setProgress so the save sees
		// the new value.
		shadowOf(seekBar).getOnSeekBarChangeListener().onStartTrackingTouch(seekBar);
		seekBar.setProgress(progress);
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
	}
	
	static void select(Spinner spinner, int position){
		spinner.setSelection(position);
		// 100 ms lets the spinner's posted selection callback run and also moves the clock toward
		// the 600 ms guard.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
	
	static Button button(LWPActivity activity, int text){
		// Searches only the direct children of llFlowerSettings, by label text, and fails if none
		// matches.
		for(int i = 0; i < activity.llFlowerSettings.getChildCount(); i++){
			View view = activity.llFlowerSettings.getChildAt(i);
			if(view instanceof Button && ((Button) view).getText().equals(activity.getString(text))) return (Button) view;
		}
		throw new AssertionError("no button");
	}
	
	@Test
	public void opensWithTheSavedValues(){
		// Seeded before open so startup loads them; the other expected values below, such as
		// particle size 50, are the defaults.
		prefs().putInt("trail_length", 30).putBoolean("magnetic", true).putInt("color_mode", 2).putInt("particle_models", 1).commit();
		LWPActivity activity = open();
		assertEquals(70, activity.sbFogThickness.getProgress());
		assertEquals("Fog thickness: 70", activity.txtFogThickness.getText().toString());
		assertEquals("Trail length: 30", activity.txtTrailLength.getText().toString());
		assertEquals("Snowflakes reserved for touch: 300", activity.txtSnowFlakeTapCount.getText().toString());
		assertEquals("Particle size: 50", activity.txtParticleSize.getText().toString());
		assertTrue(activity.cbMagnetic.isChecked());
		assertTrue(activity.cbSpinScroll.isChecked());
		assertEquals(2, activity.spnColorMode.getSelectedItemPosition());
		assertEquals(1, activity.spnParticleModels.getSelectedItemPosition());
		// The label at position 1 of the particle model list.
		assertEquals("Confetti", activity.spnParticleModels.getSelectedItem());
		
		View[] top = {activity.txtParticleModels, activity.spnParticleModels, activity.txtParticleSize, activity.sbParticleSize};
		// The four particle controls come first in the layout, in this order.
		for(int i = 0; i < top.length; i++) assertSame(top[i], activity.llFlowerSettings.getChildAt(i));
	}
	
	@Test
	public void slidersLabelWhileDraggedAndSaveOnRelease(){
		LWPActivity activity = open();
		SeekBar[] bars = {activity.sbFogThickness, activity.sbSnowFlakeDensity, activity.sbTrailLength, activity.sbSnowFlakeCount,
				activity.sbSnowFlakeTapCount, activity.sbSnowFlakeTapEmitCount, activity.sbParticleColorRandomness, activity.sbParticleSize};
		TextView[] labels = {activity.txtFogThickness, activity.txtSnowFlakeDensity, activity.txtTrailLength, activity.txtSnowFlakeCount,
				activity.txtSnowFlakeTapCount, activity.txtSnowFlakeTapEmitCount, activity.txtParticleColorRandomness, activity.txtParticleSize};
		String[] names = {"Fog thickness", "Snowflake density", "Trail length", "Snowflake count",
				"Snowflakes reserved for touch", "Snowflakes per touch", "Color randomness", "Particle size"};
		for(int i = 0; i < bars.length; i++){
			// Each bar gets its own value, 17 to 24, so a mixed-up field would fail.
			bars[i].setProgress(17 + i);
			assertEquals(names[i] + ": " + (17 + i), labels[i].getText().toString());
			// setProgress alone only relabels; calling stop is what saves.
			shadowOf(bars[i]).getOnSeekBarChangeListener().onStopTrackingTouch(bars[i]);
		}
		FinalSettings s = loaded();
		int[] values = {s.fogThickness, s.snowFlakeDensity, s.trailLength, s.snowFlakeCount,
				s.snowFlakeTapCount, s.snowFlakeTapEmitCount, s.particleColorRandomness, s.particleSize};
		for(int i = 0; i < values.length; i++) assertEquals(17 + i, values[i]);
		// particleCount is the snowflake count (20) plus those reserved for touch (21).
		assertEquals(20 + 21, s.particleCount);
		
		drag(activity.sbSnowFlakeTapEmitCount, 0);
		// Zero shows the off label and is still saved as 0.
		assertEquals("Touch emitter is off", activity.txtSnowFlakeTapEmitCount.getText().toString());
		assertEquals(0, loaded().snowFlakeTapEmitCount);
	}
	
	@Test
	public void colorModeSpinnerSavesAfterStartAndAdjustsTheLayout(){
		LWPActivity activity = open();
		// Inside the first 600 ms the selection is ignored: nothing set, nothing saved.
		select(activity.spnColorMode, 1);
		assertEquals(0, activity.e.s.colorMode);
		assertFalse(saved().contains("color_mode"));
		
		// With 100 + 600 ms passed the guard is over, so the next selection is saved.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		select(activity.spnColorMode, 2);
		assertEquals(2, loaded().colorMode);
		// Mode 2 shows the fog color button and the randomness bar and hides the info text; mode 0
		// below does the reverse.
		assertEquals(View.VISIBLE, activity.btnFogColor.getVisibility());
		assertEquals(View.GONE, activity.txtColorInfo.getVisibility());
		assertEquals(View.VISIBLE, activity.sbParticleColorRandomness.getVisibility());
		
		select(activity.spnColorMode, 0);
		assertEquals(View.GONE, activity.btnBgColor1.getVisibility());
		assertEquals(View.VISIBLE, activity.txtColorInfo.getVisibility());
		assertEquals(View.GONE, activity.sbParticleColorRandomness.getVisibility());
		
		// The particle model spinner saves too once past the guard.
		select(activity.spnParticleModels, 2);
		assertEquals(2, loaded().particleModels);
	}
	
	@Test
	public void checkBoxesSave(){
		LWPActivity activity = open();
		// One click toggles each box: spin scroll from its default of true to false, magnetic to
		// true.
		activity.cbSpinScroll.performClick();
		activity.cbMagnetic.performClick();
		assertFalse(loaded().spinScroll);
		assertTrue(loaded().magnetic);
	}
	
	@Test
	public void colorButtonsAreLockedInTheFreeBuild(){
		LWPActivity activity = open();
		for(Button button : new Button[]{activity.btnBgColor1, activity.btnBgColor2, activity.btnBgColor3, activity.btnSnowFlakeColor, activity.btnFogColor}){
			button.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Locked buttons only show this toast; no dialog opens and nothing is saved.
			assertEquals("Sorry, colors can only be customized in the full version", ShadowToast.getTextOfLatestToast());
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
		assertTrue(saved().getAll().isEmpty());
	}
	
	@Test
	public void unlockedColorButtonsOpenThePicker() throws Exception{
		LWPActivity activity = open();
		// Set straight on the engine's settings, since it is otherwise read from a resource.
		activity.e.s.unlockSettings = true;
		
		activity.btnFogColor.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Cancel closes the picker and saves nothing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(saved().getAll().isEmpty());
		
		Button[] buttons = {activity.btnBgColor1, activity.btnBgColor2, activity.btnBgColor3, activity.btnSnowFlakeColor, activity.btnFogColor};
		String[] fields = {"bgColor1", "bgColor2", "bgColor3", "snowFlakeColor", "fogColor"};
		for(int i = 0; i < buttons.length; i++){
			java.lang.reflect.Field field = FinalSettings.class.getField(fields[i]);
			int color = field.getInt(activity.e.s);
			buttons[i].performClick();
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
			// The field is zeroed after the picker opens, so the saved value can only be the color
			// the picker holds, which must equal the one read before.
			field.setInt(activity.e.s, 0);
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(color, field.getInt(loaded()));
		}
	}
	
	@Test
	public void particleWarningShowsOverAThousand(){
		LWPActivity activity = open();
		// 801 plus the 300 reserved for touch by default makes 1101, over a thousand; 700 gives
		// exactly 1000, which hides the warning.
		drag(activity.sbSnowFlakeCount, 801);
		assertEquals(View.VISIBLE, activity.txtParticleWarning.getVisibility());
		assertTrue(activity.txtParticleWarning.getText().toString().contains("1101"));
		drag(activity.sbSnowFlakeCount, 700);
		assertEquals(View.GONE, activity.txtParticleWarning.getVisibility());
	}
	
	@Test
	public void baseButtonsOpenTheFullVersionAndSetTheWallpaper(){
		LWPActivity activity = open();
		button(activity, com.fenrovo.justsnow.R.string.fullVersion).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The URL is passed on unchanged as the intent's data.
		assertEquals(activity.fullVersionURL, intent.getDataString());
		
		button(activity, com.fenrovo.justsnow.R.string.setWallpaper).performClick();
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
		// The picker is asked for this build's LWPService.
		assertEquals(new ComponentName(activity, LWPService.class), intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
	}
}
