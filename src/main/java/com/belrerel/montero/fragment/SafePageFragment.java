/*
 * Shows one Safety item as a pager page, with its title, italic caption, scrollable description
 * and an optional image loaded by Picasso. The item's lock flag and validity date decide whether
 * the lock layout or the countdown layout replaces the active one. The countdown runs on a Handler
 * that reposts a Runnable every second, and onDestroyView removes that Runnable. newInstance must
 * build the fragment, because onCreateView reads the Safety from the arguments it stores.
 */
package com.belrerel.montero.fragment;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.montero.R;
import com.belrerel.montero.db.entity.Safety;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SafePageFragment extends Fragment{
	
	/**
	 * Set from the arguments in onCreateView; showCounter reads the validity date from it again to
	 * start the countdown.
	 */
	private Safety mSafetContent = null;
	private TextView mTitle, mCaption, mDescription;
	private LinearLayout mActive , mCountDownTimer;
	private ImageView mImageLock;
	private RelativeLayout mLock;
	private TextView  txtTimerDay,txtTimerHour, txtTimerMinute, txtTimerSecond;
	/**
	 * Handler and runnable are both assigned only in countDownStart, so they stay null on pages
	 * without a countdown; onDestroyView checks for that.
	 */
	private Handler handler;
	private Runnable runnable;
	private ImageView mCarImage; 
	private TextView tvEvent;
	
	public static SafePageFragment newInstance(Safety content){
		SafePageFragment fragment = new SafePageFragment();
		// onCreateView reads the Safety from the arguments, which the system hands back when it
		// recreates the page, so the fragment must be built here with a non-null Safety.
		Bundle args = new Bundle();
		args.putSerializable("safety", content);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, 
				@Nullable Bundle savedInstanceState) {
		
		View mContentView = inflater.inflate(R.layout.list_single_feature, container, false);
		// The cast depends on newInstance having stored a Safety under the same "safety" key.
		mSafetContent = (Safety) getArguments().getSerializable("safety");
		
		//IMAGE LOCK
		mImageLock = (ImageView) mContentView.findViewById(R.id.ic_lock_img);
		//COUNTDOWN TIMER FIELDS
		txtTimerDay = (TextView) mContentView.findViewById(R.id.txtTimerDay);
		txtTimerHour = (TextView) mContentView.findViewById(R.id.txtTimerHour);
		txtTimerMinute = (TextView) mContentView.findViewById(R.id.txtTimerMinute);
		txtTimerSecond = (TextView) mContentView.findViewById(R.id.txtTimerSecond);
		mTitle = (TextView) mContentView.findViewById(R.id.id_feature_title);
		mCaption = (TextView) mContentView.findViewById(R.id.id_feature_caption);
		mCarImage = (ImageView) mContentView.findViewById(R.id.id_feature_image);
		mDescription = (TextView) mContentView.findViewById(R.id.id_feature_description);
		
		//IMAGE LAYOUT
		mActive = (LinearLayout) mContentView.findViewById(R.id.view_active);
		mLock = (RelativeLayout) mContentView.findViewById(R.id.view_lock);
		mCountDownTimer = (LinearLayout) mContentView.findViewById(R.id.view_countdown_time);
	
		//TEXT VIEWS
		mTitle.setText(mSafetContent.getTitle());
		mCaption.setText(mSafetContent.getCaption());
		mDescription.setText(mSafetContent.getDescription());
		mCaption.setTypeface(null,Typeface.ITALIC);
		
		//Hide Caption TextView if content is empty
		if(mSafetContent.getCaption().length() <= 0){
			mCaption.setVisibility(View.GONE);
		}
		
		// Validating image need to show Lock
		if(isViewLock(mSafetContent.getLock(),mSafetContent.getValidatyDate())) showLock();
		// Count Down Date
		if(isCounter(mSafetContent.getValidatyDate())) showCounter();
		
	   
		mDescription.setOnTouchListener(new View.OnTouchListener() {

	            @Override
	            public boolean onTouch(View v, MotionEvent event) {
	                    // Stopping the parent from intercepting lets the description scroll its
	                    // own text instead of the pager taking the drag; returning false still
	                    // lets the TextView handle the event.
	                    v.getParent().requestDisallowInterceptTouchEvent(true);
	                    return false;
	            }

	    });
	    
		// Text Scrolling
        mDescription.setMovementMethod(new ScrollingMovementMethod());
        
        
		//IMAGES
		if(!mSafetContent.getImageUrl().isEmpty()){
		  Picasso.with(getActivity()).load(mSafetContent.getImageFullUrl()).into(mCarImage);
		}
        
		return mContentView;
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The countdown reposts itself, so it ends with the views it updates. A new view starts
		// it again.
		if (handler != null)
			handler.removeCallbacks(runnable);
	}
	
	protected void textViewGone() {
	}
	
	private boolean isCounter(String dateStr) {
		boolean in = false;
		// A date of a single space counts as blank here, just as it does in isViewLock.
		if (dateStr != null && !dateStr.equals("") && !dateStr.equals(" ")) {
			in = true;
		}
		return in;
	}

	private void showLock(){
	    AlphaAnimation blinkanimation= new AlphaAnimation(1, 0);
	    blinkanimation.setDuration(300);
	    blinkanimation.setInterpolator(new LinearInterpolator());
	    // Five repeats give six 300 ms passes, about 1.8 s, that alternate fading out and in and
	    // end on a reverse pass at full opacity.
	    blinkanimation.setRepeatCount(5);
	    blinkanimation.setRepeatMode(Animation.REVERSE);

	    mImageLock.startAnimation(blinkanimation);
	   //CHANGE LAYOUT
	   mActive.setVisibility(View.GONE);
	   mLock.setVisibility(View.VISIBLE);
	   mCountDownTimer.setVisibility(View.GONE);
	}
	private void showCounter(){
	   //CHANGE LAYOUT
	   mActive.setVisibility(View.GONE);
	   mLock.setVisibility(View.GONE);
	   mCountDownTimer.setVisibility(View.VISIBLE);
	   
	   countDownStart(mSafetContent.getValidatyDate());
	}
	
	private boolean isViewLock(String lock,String dateValidaty) {
		boolean indicator = false;

		if (lock != null && lock.equalsIgnoreCase("TRUE") && !lock.equals("")) {
			if (dateValidaty == null || dateValidaty.equals("") || dateValidaty.equals(" ")) {
				indicator = true;
			} else {
				indicator = false;
			}
		}
		return indicator;
	}
	
	public void countDownStart(String date) {
		
		final String event = formatDate(date); //"<<YYYY-MM-DD>>"
		// Each call replaces the handler and runnable fields, so onDestroyView can only remove the
		// latest runnable.
		handler = new Handler();
		
		runnable = new Runnable() {
			@SuppressLint("SimpleDateFormat")
			public void run() {
				// Reposting first keeps the ticks going every second even when parsing fails,
				// until onDestroyView removes it.
				handler.postDelayed(this, 1000);
				try {

					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"yyyy-MM-dd");

					Date futureDate = dateFormat.parse(event);
					Date currentDate = new Date();
					// Once the target date has passed, ticks still run but leave the last shown
					// numbers in place.
					if (!currentDate.after(futureDate)) {
						long diff = futureDate.getTime()
								- currentDate.getTime();
						// The target is midnight at the start of the parsed day in the device time
						// zone. For example, a diff of 90,061,000 ms gives 1 day, then 3,661,000
						// ms left gives 1 hour, then 61,000 ms gives 1 minute, and the 1,000 ms
						// left gives 1 second, shown as 01 01 01 01.
						long days = diff / (24 * 60 * 60 * 1000);
						diff -= days * (24 * 60 * 60 * 1000);
						long hours = diff / (60 * 60 * 1000);
						diff -= hours * (60 * 60 * 1000);
						long minutes = diff / (60 * 1000);
						diff -= minutes * (60 * 1000);
						long seconds = diff / 1000;
					
						
						txtTimerDay.setText("" + String.format("%02d", days));
						txtTimerHour.setText("" + String.format("%02d", hours));
						txtTimerMinute.setText(""+ String.format("%02d", minutes));
						txtTimerSecond.setText(""+ String.format("%02d", seconds));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// The first tick comes after one second, so until then the timer fields show their layout
		// text.
		handler.postDelayed(runnable, 1000);
	}
	
	//REORDERS MM-DD-YYYY INTO YYYY-MM-DD
	private String formatDate(String date){
		// This reorders month-day-year parts into the year-month-day form the tick parses. Input
		// with fewer than three dash-separated parts yields an empty string, which makes every
		// parse in the tick throw, so the fields are never updated.
		String[] dateSplit = date.split("-");
		String newDate = "";
		if(dateSplit.length > 2){
			newDate = dateSplit[2]+"-"+dateSplit[0]+"-"+dateSplit[1];
		}
		return newDate;
	}

}
