package com.belrerel.montero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view that shows the 360 frames of the virtual tour.
 */
public class MonteroWebView extends WebView {

	public MonteroWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
