/*
 * Displays a virtual tour page bundled in the app's assets inside a Crosswalk XWalkView. The app
 * bar is hidden while the window is fullscreen, the back button closes the screen with a
 * transition, and the reserve button opens ReservationActivity on top of it.
 */
package com.belrerel.montero;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.belrerel.montero.notify.ActivityTransition;
import com.belrerel.montero.view.MonteroTextView;

import org.xwalk.core.XWalkView;

public class InteriorVirtualActivity extends Activity {
	

	private View mButtonReservation, mButtonBack;
	private RelativeLayout mAppBar;
	private XWalkView mWebApp;
	private MonteroTextView mTitle;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interior_virtual);
		initComponents();
		
		screenDetector();
	}
	
	
	private void screenDetector(){
	}
	
	private void initComponents(){
		mButtonReservation = findViewById(R.id.btn_tv_reserve_now);
		mButtonBack = findViewById(R.id.btn_back_feature);
		mAppBar = (RelativeLayout) findViewById(R.id.interior_virtual_header);
		mTitle = (MonteroTextView) findViewById(R.id.feature_page_title);
		mWebApp = (XWalkView) findViewById(R.id.webapp);
		
		View decorView = getWindow().getDecorView();
		// The callback fires on each change of the window's system UI flags, so the bar follows
		// every switch into and out of fullscreen.
		decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
		    @Override
		    public void onSystemUiVisibilityChange(int visibility) {
		    	// the app bar is hidden while the system UI is in fullscreen mode
		    	if((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0){
		    		mAppBar.setVisibility(View.VISIBLE);
		    	} else {
		    		mAppBar.setVisibility(View.GONE);
		    	}
		    }
		});
		
		mButtonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The screen finishes first and the transition helper runs right after, the same
				// order the other screens' back buttons use.
				finish();
				ActivityTransition.close(InteriorVirtualActivity.this);
			}
		});
		
		mButtonReservation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startReservationIntent();
			}
		});
		
		mTitle.setText("Virtual Tour");
		setupInteriorVirtualTour();
	}
	
	private void setupInteriorVirtualTour(){
		mWebApp.load("file:///android_asset/interior/tour.html", null);
	}
	
	private void startReservationIntent(){
		// This screen is not finished, so Back from the reservation screen returns to the tour.
		Intent reservation = new Intent(this, ReservationActivity.class);
		startActivity(reservation);
		ActivityTransition.openFrom(this);
	}
}
