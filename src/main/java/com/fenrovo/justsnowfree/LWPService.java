/*
 * Selects FinalEngine as the engine class the GLLWPService base uses.
 */
package com.fenrovo.justsnowfree;

import com.fenrovo.glwallpaper.GLLWPService;
import com.fenrovo.justsnow.FinalEngine;

public class LWPService extends GLLWPService
{
	@Override
	public void init()
	{
		engineClass = FinalEngine.class;
	}
}
