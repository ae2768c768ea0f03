/*
 * Sets serviceClass to LWPService before super.onCreate, so the inherited GLActivity setup can use
 * it.
 */
package com.fenrovo.justsnowfree;

import android.os.Bundle;

import com.fenrovo.justsnow.GLActivity;

public class LWPActivity extends GLActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		serviceClass = LWPService.class;
		super.onCreate(savedInstanceState);
	}
}
