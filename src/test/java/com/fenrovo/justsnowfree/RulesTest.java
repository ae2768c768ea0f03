package com.fenrovo.justsnowfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.fenrovo.justsnow.Const;
import com.fenrovo.justsnow.FinalEngine;
import com.zenmevia.game.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest{
	@Test
	public void rangesClampAndMayRunBackwards(){
		assertEquals(0.25f, Util.rangePercent(5, 0, 20), 1e-6);
		assertEquals(1.0f, Util.rangePercent(30, 0, 20), 0);
		assertEquals(0.0f, Util.rangePercent(-1, 0, 20), 0);
		// Glitter shrinks over the second half of its life: min above max
		assertEquals(0.8f, Util.rangePercent(18, 30, 15), 1e-6);
		// flakes are gone nearer than 0.3 of the start depth and whole beyond half of it
		assertEquals(0.0f, Util.invertedRangePercent(2, 5, 3), 0);
		assertEquals(1.0f, Util.invertedRangePercent(6, 5, 3), 0);
	}
	
	@Test
	public void colorsBlendPerChannel(){
		assertEquals(Color.argb(255, 128, 64, 0), Util.colorTransition(Color.argb(255, 255, 0, 0), Color.argb(255, 0, 128, 0), 0.5f));
		
		FinalEngine e = new FinalEngine();
		// each color of the cycle is reached at the end of its segment, the cycle wraps every 3000
		assertEquals(Const.colors[Const.colors.length - 1], e.getColor(0));
		for(int i = 1; i < Const.colors.length; i++) assertEquals(Const.colors[i - 1], e.getColor(3000 + i * 500));
	}
	
	@Test
	public void cameraSeesA45DegreeViewAroundTheScroll(){
		FinalEngine e = new FinalEngine();
		e.aspect = 0.5f;
		assertEquals(4.15f, e.getY(1, -10, 0), 1e-5);
		assertEquals(-4.15f - 0.5f, e.getY(0, -10, 1), 1e-5);
		assertEquals(2.075f, e.getX(1, -10, 0), 1e-5);
		assertEquals(0, e.getX(0.5f, -10, 3), 1e-5);
		
		e.realOffsetX = 3;
		assertTrue(e.isVisible(3 + 2.0f, 0, -10, 0, 0));
		assertFalse(e.isVisible(2.0f, 4.2f, -10, 0, 0));
		assertFalse(e.isVisible(3, 0, 1, 0, 0));
	}
}
