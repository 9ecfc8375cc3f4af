package com.belrerel.montero.view;

import android.app.Activity;
import android.graphics.Typeface;

public class Font extends Activity {
	public Typeface bold = Typeface.createFromAsset(getAssets(), "fonts/ZonaPro-Bold.ttf");
}
