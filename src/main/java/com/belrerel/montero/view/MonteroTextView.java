package com.belrerel.montero.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView set in the app's bold face, the asset that Font names.
 */
public class MonteroTextView extends TextView {

	public MonteroTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/ZonaPro-Bold.ttf"));
	}
}
