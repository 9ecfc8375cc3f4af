package com.belrerel.montero.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;

public class Font extends Activity {
	// Assets can be read only once the activity has its context, so the font is loaded in onCreate.
	public Typeface bold;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bold = Typeface.createFromAsset(getAssets(), "fonts/ZonaPro-Bold.ttf");
	}
}
