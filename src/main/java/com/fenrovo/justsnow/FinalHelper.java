/*
 * Supplies the menu labels for the particle and background choices and the textures for each
 * particle type. Types 0 and 1 match the first two labels, and any other value gets the single
 * star image.
 */
package com.fenrovo.justsnow;

import android.content.Context;
import android.graphics.Bitmap;

import com.fenrovo.flowers.FlowerHelper;
import com.fenrovo.opengl.Image;

public class FinalHelper extends FlowerHelper{
	public FinalHelper(Context context){
		super(context);
	}
	
	@Override
	public String[] getParticleStrings(){
		return new String[]{"Snowflakes", "Confetti", "Glitter"};
	}
	
	@Override
	public String[] getBackgroundStrings(){
		return new String[]{"Snowy Forest", "Mountains"};
	}
	
	@Override
	public Image[] getParticleImages(int type){
		// Snowflakes use four textures, each with the value pair 0.25, 0.25. Confetti reuses the
		// square texture with five value pairs, from 0.125 by 0.25 to 0.25 by 0.15.
		if(type == 0)
			return new Image[]{
				new Image(R.drawable.snowflake1, 0.25f, 0.25f, Bitmap.Config.ARGB_4444, false),
				new Image(R.drawable.snowflake2, 0.25f, 0.25f, Bitmap.Config.ARGB_4444, false),
				new Image(R.drawable.snowflake3, 0.25f, 0.25f, Bitmap.Config.ARGB_4444, false),
				new Image(R.drawable.snowflake4, 0.25f, 0.25f, Bitmap.Config.ARGB_4444, false)};
		
		else if(type == 1)
			return new Image[]{
				new Image(R.drawable.square, 0.125f, 0.25f, Bitmap.Config.ARGB_4444, false), 
				new Image(R.drawable.square, 0.25f, 0.25f, Bitmap.Config.ARGB_4444, false),
				new Image(R.drawable.square, 0.25f, 0.15f, Bitmap.Config.ARGB_4444, false),
				new Image(R.drawable.square, 0.25f, 0.2f, Bitmap.Config.ARGB_4444, false),
				new Image(R.drawable.square, 0.2f, 0.25f, Bitmap.Config.ARGB_4444, false)};
		
		else return new Image[]{new Image(R.drawable.star, 0.25f, 0.25f, Bitmap.Config.ARGB_4444, false)};
	}
}
