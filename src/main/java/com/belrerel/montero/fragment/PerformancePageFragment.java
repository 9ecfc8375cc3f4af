/*
 * Renders one performance item as a page, taken from the serialized argument. It sets the title,
 * an italic caption that is hidden when empty, and a description that scrolls inside the pager;
 * when the image URL is non-empty, Picasso loads the full image URL. It then picks a panel: the
 * lock panel when the lock flag is "TRUE" in any case and there is no validity date, or the
 * countdown panel when a validity date is present. The two conditions exclude each other, and with
 * neither the layout's default panel stays. The countdown turns the MM-dd-yyyy date into
 * yyyy-MM-dd and uses a Handler runnable to recompute days, hours, minutes and seconds every
 * second. The handler and runnable are kept in fields so that onDestroyView can remove the pending
 * tick.
 */
package com.belrerel.montero.fragment;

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
import com.belrerel.montero.db.entity.Performance;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PerformancePageFragment extends Fragment {

	private TextView mTitle;
	private TextView mCaption;
	private TextView mDescription;
	private ImageView mCarImage;

	private RelativeLayout mLock;
	private ImageView mImageLock;
	private LinearLayout mActive;
	private LinearLayout mCountDownTimer;

	//TextView for countdown
	private TextView txtTimerDay;
	private TextView txtTimerHour;
	private TextView txtTimerMinute;
	private TextView txtTimerSecond;
	private TextView tvEvent;

	private Handler handler;
	private Runnable runnable;
	
	//Save content here
	private Performance  mPerformanceContent = null;

	/**
	 * Content is kept in the arguments, which the system hands back when it recreates the page, so
	 * only this factory leaves the fragment ready; onCreateView dereferences it without a check.
	 */
	public static PerformancePageFragment newInstance(Performance content) {
		PerformancePageFragment fragment = new PerformancePageFragment();
		Bundle args = new Bundle();
		args.putSerializable("performance", content);
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.list_single_feature, container, false);
		mPerformanceContent = (Performance) getArguments().getSerializable("performance");

		mImageLock = (ImageView) view.findViewById(R.id.ic_lock_img);
		txtTimerDay = (TextView) view.findViewById(R.id.txtTimerDay);
		txtTimerHour = (TextView) view.findViewById(R.id.txtTimerHour);
		txtTimerMinute = (TextView) view.findViewById(R.id.txtTimerMinute);
		txtTimerSecond = (TextView) view.findViewById(R.id.txtTimerSecond);

		mTitle = (TextView)view.findViewById(R.id.id_feature_title);
		mCaption = (TextView) view.findViewById(R.id.id_feature_caption);
		mCarImage = (ImageView) view.findViewById(R.id.id_feature_image);
		mDescription = (TextView)view.findViewById(R.id.id_feature_description);
		mActive = (LinearLayout) view.findViewById(R.id.view_active);
		mLock = (RelativeLayout) view.findViewById(R.id.view_lock);

		mCountDownTimer = (LinearLayout) view.findViewById(R.id.view_countdown_time);

		mTitle.setText(mPerformanceContent.getTitle());
		mCaption.setText(mPerformanceContent.getCaption());
		mDescription.setText(mPerformanceContent.getDescription());
		mCaption.setTypeface(null, Typeface.ITALIC);

		// An empty caption is removed with GONE rather than left blank, so it takes up no space in
		// the layout.
		if(mPerformanceContent.getCaption().length() <= 0){
			mCaption.setVisibility(View.GONE);
		}

		if(isViewLock(mPerformanceContent.getLock(),mPerformanceContent.getValidatyDate())){
			showLock();
		}

		if(isCounter(mPerformanceContent.getValidatyDate())){
			showCounter();
		}

		// Stopping the parent from intercepting lets a vertical drag scroll the description
		// instead of flipping the vertical pager. Returning false still passes the event on to the
		// TextView's own scrolling.
		mDescription.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				mDescription.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		mDescription.setMovementMethod(new ScrollingMovementMethod());

		// The check is made on the image URL, but the load uses the full image URL built from the
		// item.
		if(!mPerformanceContent.getImageUrl().isEmpty()){
			Picasso.with(getActivity()).load(mPerformanceContent.getImageFullUrl()).into(mCarImage);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The countdown reposts itself, so it ends with the views it updates. A new view starts
		// it again.
		if (handler != null)
			handler.removeCallbacks(runnable);
	}

	private void showCounter() {
		mActive.setVisibility(View.GONE);
		mLock.setVisibility(View.GONE);
		mCountDownTimer.setVisibility(View.VISIBLE);
		countDownStart(mPerformanceContent.getValidatyDate());
	}

	private boolean isCounter(String dateStr) {
		boolean result = true;
		if(dateStr == null || dateStr.equals("") || dateStr.equals(" "))
			result = false;
		return result;
	}

	private void showLock() {
		// The image fades from 1 to 0 over 300 ms. A repeat count of 5 in REVERSE mode gives six
		// passes, about 1.8 s in total, and the last pass is a reverse one, so the lock ends fully
		// visible.
		AlphaAnimation blinkanimation = new AlphaAnimation(1.0f,0.0f);
		blinkanimation.setDuration(300);
		blinkanimation.setInterpolator(new LinearInterpolator());
		blinkanimation.setRepeatCount(5);
		blinkanimation.setRepeatMode(Animation.REVERSE);
		mImageLock.startAnimation(blinkanimation);

		mActive.setVisibility(View.GONE);
		mLock.setVisibility(View.VISIBLE);
		mCountDownTimer.setVisibility(View.GONE);
	}

	/**
	 * The lock needs both a flag equal to "true" ignoring case and a blank date, where blank means
	 * null, "" or a single space. For example, "True" with "" locks, while "TRUE" with any real
	 * date does not lock and the countdown is chosen instead.
	 */
	private boolean isViewLock(String lock, String dateValidaty) {
		boolean indicator = false;
		if(lock != null && lock.equalsIgnoreCase("TRUE")
				&& !lock.equals("")){
			if(dateValidaty == null || dateValidaty.equals("") || dateValidaty.equals(" ")){
				indicator = true;
			}else indicator = false;
		}
		return indicator;
	}

	public void countDownStart(final String date) {
		final String event = formatDate(date);
		handler = new Handler();
		runnable = new Runnable() {
			@Override
			public void run() {
				// The runnable reposts itself before doing any work, so it ticks every second even
				// after a parse failure or after the date has passed, until onDestroyView removes it.
				handler.postDelayed(this, 1000);
				try {
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
					// Event date as yyyy-MM-dd
					Date futureDate = dateFormat.parse(event);
					Date currentDate = new Date();
					// Because the test is "not after", the event moment itself still counts and
					// shows all zeros. The parsed date is midnight at the start of the event day
					// in local time, so that is when the count reaches zero.
					if (!currentDate.after(futureDate)) {
						long diff = futureDate.getTime()
								- currentDate.getTime();
						// Each unit is taken off before the next smaller one is computed. For
						// example, a diff of 90,061,000 ms gives 1 day, leaving 3,661,000, then 1
						// hour, leaving 61,000, then 1 minute and 1 second, shown as 01 01 01 01.
						long days = diff / (24 * 60 * 60 * 1000);
						diff -= days * (24 * 60 * 60 * 1000);
						long hours = diff / (60 * 60 * 1000);
						diff -= hours * (60 * 60 * 1000);
						long minutes = diff / (60 * 1000);
						diff -= minutes * (60 * 1000);
						long seconds = diff / 1000;

						txtTimerDay.setText("" + String.format("%02d", days));
						txtTimerHour.setText(""
								+ String.format("%02d", hours));
						txtTimerMinute.setText(""
								+ String.format("%02d", minutes));
						txtTimerSecond.setText(""
								+ String.format("%02d", seconds));
					} else {
						textViewGone();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// The first tick comes one second after the page is created, so until then the digit views
		// show their layout text.
		handler.postDelayed(runnable, 1 * 1000);
	}

	protected void textViewGone() {}
	// Converts MM-dd-yyyy into yyyy-MM-dd
	private String formatDate(String date){
		// The three dash-separated parts are reordered from month, day, year to year-month-day,
		// and any parts beyond three are dropped. With fewer than three parts the result is "",
		// which fails to parse on every tick and is only logged.
		String[] dateSplit = date.split("-");
		String newDate = "";
		if(dateSplit.length > 2){
			newDate = dateSplit[2]+"-"+dateSplit[0]+"-"+dateSplit[1];
		}
		return newDate;
	}
}
