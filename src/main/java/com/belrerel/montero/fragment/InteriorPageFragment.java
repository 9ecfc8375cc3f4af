/*
 * Renders one interior row as a page: title, caption, a scrollable description and an image loaded
 * with Picasso, then one of three panels (active, lock or countdown). The row arrives serialized
 * in the arguments. A row whose lock is "TRUE" and whose validity date is blank shows the lock
 * panel with a blinking icon. Any non-blank validity date shows the countdown panel and starts a
 * Handler loop that recomputes the time left every second. handler and runnable are shared between
 * countDownStart and onDestroyView, which stops that loop.
 */
package com.belrerel.montero.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.montero.R;
import com.belrerel.montero.db.entity.Interior;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InteriorPageFragment extends Fragment {

    /**
     * Set only by countDownStart, so both stay null on pages without a countdown.
     */
    private Handler handler;
    private Runnable runnable;
    private ImageView mImageLock;
    private TextView mDescription;
    private TextView mCaption;
    private ImageView mCarImage;
    private TextView mTitle;
    private LinearLayout mActive;
    private RelativeLayout mLock;
    private Interior mInterior = null;
    private LinearLayout mCountDownTimer;

    //count down timer
    private TextView txtTimerDay ,txtTimerHour, txtTimerMinute, txtTimerSecond;
    private TextView tvEvent;

    /**
     * The row is kept in the arguments, which the system hands back when it recreates the page, and
     * onCreateView reads it from there, so pages must be created through this factory.
     */
    public static  InteriorPageFragment newInstance(Interior model){
        InteriorPageFragment fragment = new InteriorPageFragment();
        Bundle args = new Bundle();
        args.putSerializable("interior", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_single_feature,container,false);
        mInterior = (Interior) getArguments().getSerializable("interior");

        mImageLock = (ImageView)rootView.findViewById(R.id.ic_lock_img);
        txtTimerDay = (TextView)rootView.findViewById(R.id.txtTimerDay);
        txtTimerHour = (TextView)rootView.findViewById(R.id.txtTimerHour);
        txtTimerMinute = (TextView)rootView.findViewById(R.id.txtTimerMinute);
        txtTimerSecond = (TextView)rootView.findViewById(R.id.txtTimerSecond);
        mTitle = (TextView)rootView.findViewById(R.id.id_feature_title);
        mCaption = (TextView)rootView.findViewById(R.id.id_feature_caption);
        mCarImage = (ImageView)rootView.findViewById(R.id.id_feature_image);
        mDescription = (TextView)rootView.findViewById(R.id.id_feature_description);

        mActive = (LinearLayout)rootView.findViewById(R.id.view_active);
        mLock = (RelativeLayout)rootView.findViewById(R.id.view_lock);
        mCountDownTimer =(LinearLayout)rootView.findViewById(R.id.view_countdown_time);

        //view populate
        mTitle.setText(mInterior.getName());
        mCaption.setText(mInterior.getTitle());
        mDescription.setText(mInterior.getContent());
        mCaption.setTypeface(null, Typeface.ITALIC);

        // An empty title hides the caption line altogether instead of leaving a blank italic row.
        if(mInterior.getTitle().length()<=0){
            mCaption.setVisibility(View.GONE);
        }
        mCaption.setGravity(Gravity.START);

        // isViewLock needs a blank date and isCounter a non-blank one, so at most one of these
        // branches runs. With neither, the active panel from the layout stays visible.
        if(isViewLock(mInterior.getLock(), mInterior.getValidityDate())){
            showLock();
        }

        if(isCounter(mInterior.getValidityDate())){
            showCounter();
        }



        // Asking the parent not to intercept lets the description scroll inside a swiping
        // container for the rest of the gesture. Returning false still hands the event to the
        // TextView's own scrolling.
        mDescription.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mDescription.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        mDescription.setMovementMethod(new ScrollingMovementMethod());

        // The check uses getImageUrl but the load uses getImageFullUrl, so a row with an empty
        // image URL keeps the layout's default image.
        if (!mInterior.getImageUrl().isEmpty()) {
            Picasso.with(getActivity()).load(mInterior.getImageFullUrl()).into(mCarImage);
        }

        return rootView;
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
        //countdownstart
        countDownStart(mInterior.getValidityDate());
    }

    /**
     * Only the exact strings "" and " " count as no date; anything else, such as two spaces,
     * starts a countdown.
     */
    private boolean isCounter(String date) {
        boolean indicator = false;
        if(!date.equals("") && !date.equals(" ") && date !=null){
            indicator = true;
        }else{
            indicator = false;
        }
        return indicator;
    }

    private void showLock() {
        AlphaAnimation blinkanimation= new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
        blinkanimation.setDuration(300); // duration in milliseconds
        blinkanimation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
        blinkanimation.setRepeatCount(5); // Repeat animation five times
        blinkanimation.setRepeatMode(AlphaAnimation.REVERSE);  // Reverse animation at the end so the image fades back in
        // Repeat count 5 with REVERSE gives six passes of 300 ms, about 1.8 s, alternating fade
        // out and fade in, and it ends fully visible.
        mImageLock.startAnimation(blinkanimation);

        mActive.setVisibility(View.GONE);
        mLock.setVisibility(View.VISIBLE);
        mCountDownTimer.setVisibility(View.GONE);

    }

    /**
     * The lock flag must be "true" in any letter case. A non-blank validity date overrides it, so
     * that row gets the countdown instead of the lock.
     */
    private boolean isViewLock(String lock, String dateValidaty) {
        boolean indicator = false;
        if(lock.equalsIgnoreCase("TRUE") && !lock.equals("") && lock!=null){
            if(dateValidaty.equals("") || dateValidaty.equals(" ") || dateValidaty==null){
                indicator = true;
            }else{
                indicator = false;
            }
        }
        return indicator;
    }

    //countdowntimer
    public void countDownStart(String date) {

        // The date is reordered once, outside the loop; every tick parses the same "yyyy-MM-dd"
        // string.
        final String event = formatDate(date);
        // Created on the calling thread, the main thread here, so each run may update the timer
        // views directly.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Reposted before the work runs, so ticking continues after the date passes or a
                // parse fails, until onDestroyView removes it.
                handler.postDelayed(this, 1000);
                try {

                    // String format even date
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date futureDate = dateFormat.parse(event);
                    Date currentDate = new Date();

                    // The parsed date has no time part, so the count runs to midnight at its start
                    // and stops once the current time passes it.
                    if (!currentDate.after(futureDate)) {
                        long diff = futureDate.getTime()
                                - currentDate.getTime();
                        // Each unit is taken off before the next is computed: 90,061,000 ms left
                        // gives 1 day, 1 hour, 1 minute and 1 second.
                        long days = diff / (24 * 60 * 60 * 1000);
                        diff -= days * (24 * 60 * 60 * 1000);
                        long hours = diff / (60 * 60 * 1000);
                        diff -= hours * (60 * 60 * 1000);
                        long minutes = diff / (60 * 1000);
                        diff -= minutes * (60 * 1000);
                        long seconds = diff / 1000;


                        // "%02d" pads to two digits but does not cap, so 120 days shows as 120.
                        txtTimerDay.setText("" + String.format("%02d", days));
                        txtTimerHour.setText("" + String.format("%02d", hours));
                        txtTimerMinute.setText(""
                                + String.format("%02d", minutes));
                        txtTimerSecond.setText(""
                                + String.format("%02d", seconds));
                    } else {
                        // textViewGone does nothing in this class, so after the date passes the
                        // digits keep their last values.
                        textViewGone();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        handler.postDelayed(runnable, 1000);

    }

    protected void textViewGone() {
    }

    // Reorders a "MM-dd-yyyy" date into "yyyy-MM-dd"
    private String formatDate(String value) {
        // Expects "MM-dd-yyyy". A value with fewer than two dashes throws at str[2], because split
        // always returns at least one element. That call comes from onCreateView, outside the
        // runnable's try block.
        String[] str =value.split("-");
        String date = "";
        if(str.length>0){
            date =str[2] + "-"+str[0]+"-"+str[1];
        }
        return date;
    }
}
