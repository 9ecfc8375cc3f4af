/*
 * A full-screen navigation menu shown as a dialog. onCreate picks a titleless dialog theme,
 * onCreateView inflates the menu layout, and initialize routes every button to this fragment's
 * onClick. onActivityCreated then gives the window a translucent black background stretched across
 * the screen. onClick dispatches on the clicked view's id: home and close dismiss the dialog, two
 * buttons open external web pages through ACTION_VIEW, and the rest launch app activities followed
 * by ActivityTransition.openFrom on the host activity. Gallery, about, contact, privacy and legal
 * all go through startIntent, which opens one content activity and tells the screens apart only by
 * a "fragmentName" extra.
 */
package com.belrerel.montero.fragment;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;

import com.belrerel.montero.FeaturesActivity;
import com.belrerel.montero.FindDealerActivity;
import com.belrerel.montero.MonteroContentActivity;
import com.belrerel.montero.R;
import com.belrerel.montero.ReservationActivity;
import com.belrerel.montero.VirtualTourActivity;
import com.belrerel.montero.notify.ActivityTransition;

public class MenuDialog extends DialogFragment implements View.OnClickListener {

	private ImageView mCloseDialog;

	private View mHome;
	private View mFeature;
	private View mGallery;
	private View mVirtualTour;
	private View mFindDealer;
	private View mReserveNow;

	private View mAbout;
	private View mContact;
	private View mPrivacy;
	private View mLegal;

	private View mBtnToFb;
	private View mBtnTomitsubishi;

	/**
	 * No arguments are set, so the fragment holds no state, and a system recreation through the
	 * no-arg constructor yields the same menu.
	 */
	public static final MenuDialog newInstance() {
		MenuDialog menu = new MenuDialog();
		return menu;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle only takes effect before the dialog is built, which is why it runs here in
		// onCreate: STYLE_NO_TITLE drops the dialog title and the theme removes the action bar.
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dialog_menu, container, false);
		initialize(view);
		return view;
	}

	private void initialize(View view) {
		// Only the close control is cast to ImageView; the other buttons are held as plain View
		// because they need nothing beyond a click listener.
		mCloseDialog  = (ImageView) view.findViewById(R.id.btn_close_menu_dialog_fragment);

		mHome  			 	 = view.findViewById(R.id.btn_home);
		mVirtualTour  	 	 = view.findViewById(R.id.btn_virtualtour);
		mFeature  		 	 = view.findViewById(R.id.btn_features);
		mFindDealer  	 	 = view.findViewById(R.id.btn_finddealer);
		mAbout  		 	 = view.findViewById(R.id.btn_about);
		mContact  		  	 = view.findViewById(R.id.btn_contact);
		mPrivacy  		  	 = view.findViewById(R.id.btn_privacy);
		mLegal	  		  	 = view.findViewById(R.id.btn_legal);
		mGallery  		  	 = view.findViewById(R.id.btn_gallery);
		mReserveNow  		 = view.findViewById(R.id.btn_reservenow);

		mBtnToFb  		 	= view.findViewById(R.id.sns_fb);
		mBtnTomitsubishi	= view.findViewById(R.id.sns_mitsubishi);

		// onClick tells the buttons apart by id alone, so a button needs both a listener here and
		// a case in the switch; either one alone does nothing.
		mHome.setOnClickListener(this);
		mVirtualTour.setOnClickListener(this);
		mFeature.setOnClickListener(this);
		mFindDealer.setOnClickListener(this);
		mCloseDialog.setOnClickListener(this);
		mAbout.setOnClickListener(this);
		mContact.setOnClickListener(this);
		mPrivacy.setOnClickListener(this);
		mLegal.setOnClickListener(this);
		mGallery.setOnClickListener(this);
		mReserveNow.setOnClickListener(this);
		mBtnToFb.setOnClickListener(this);
		mBtnTomitsubishi.setOnClickListener(this);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);	
		Window window = getDialog().getWindow();

		// An alpha of 150 out of 255 gives roughly 59% opaque black, so the host screen stays
		// faintly visible behind the menu.
		Drawable d = new ColorDrawable(Color.BLACK);
		d.setAlpha(150);
		window.setBackgroundDrawable(d);
		// MATCH_PARENT in both directions replaces the dialog theme's wrap-content window size, so
		// the menu covers the whole screen.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
	
	@Override
	public void onClick(View v) {
		// Ids without a case fall through the switch and are ignored.
		switch(v.getId()){
			case R.id.btn_home :
				// Home only closes the menu and leaves the user on the activity that hosts it,
				// with no transition.
				dismiss();
				break;
			case R.id.btn_close_menu_dialog_fragment :
				dismiss();
				// Close also plays the closing transition on the host activity after the dialog is
				// dismissed.
				ActivityTransition.closeFromBottom(getActivity());
				break;
			case R.id.btn_virtualtour :
				startVirtualTourIntent();
				break;
			case R.id.btn_features :
				startFeatureIntent();
				break;
			case R.id.btn_gallery :
				// The string is passed unchanged as the "fragmentName" extra, so it has to match
				// whatever name the content activity looks for.
				startIntent("GALLERY");
				break;
			case R.id.btn_finddealer :
				startFindDealerIntent();
				break;
			case R.id.btn_reservenow :
				startReserveNowIntent();
				break;
			case R.id.sns_mitsubishi :
				startMitsubishiURLIntent();
				break;
			case R.id.sns_fb :
				startFbIntent();
				break;
			case R.id.btn_about :
				startIntent("ABOUT");
				break;
			case R.id.btn_contact :
				startIntent("CONTACT");
				break;
			case R.id.btn_privacy :
				startIntent("PRIVACY");
				break;
			case R.id.btn_legal :
				startIntent("LEGAL");
				break;
		}
	}

	private void startFbIntent() {
		Intent fbIntent = new Intent(Intent.ACTION_VIEW);
		// This uses an implicit ACTION_VIEW intent, so whichever installed app handles the URI
		// opens it. startActivity throws ActivityNotFoundException if no app can.
		fbIntent.setData(Uri.parse("https://m.facebook.com/example.dealer.page"));
		startActivity(fbIntent);
	}

	private void startMitsubishiURLIntent(){
		Intent mitsubishiIntent = new Intent(Intent.ACTION_VIEW);
		mitsubishiIntent.setData(Uri.parse("http://www.carmaker.example"));
		startActivity(mitsubishiIntent);
	}

    private void startFindDealerIntent() {
        // The menu is not dismissed before the new screen opens, so it is still showing over the
        // host when the user comes back.
        Intent findDealerIntent = new Intent(getActivity(), FindDealerActivity.class);
        startActivity(findDealerIntent);
        ActivityTransition.openFrom(getActivity());
    }

	private void startReserveNowIntent() {
		Intent intent = new Intent(getActivity(), ReservationActivity.class);
		startActivity(intent);
		ActivityTransition.openFrom(getActivity());
	}

	private void startVirtualTourIntent() {
		Intent vitualTourIntent = new Intent(getActivity(), VirtualTourActivity.class);
		startActivity(vitualTourIntent);
		ActivityTransition.openFrom(getActivity());
	}

	private void startFeatureIntent() {
		Intent featureIntent = new Intent(getActivity(), FeaturesActivity.class);
		startActivity(featureIntent);
		ActivityTransition.openFrom(getActivity());
	}

	public void startIntent(String fragmentName){
		Intent i = new Intent(getActivity(), MonteroContentActivity.class);
		i.putExtra("fragmentName", fragmentName);
		startActivity(i);
		ActivityTransition.openFrom(getActivity());
	}
}
