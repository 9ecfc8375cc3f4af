/*
 * Hosts a content area that is swapped between five fragments kept in a list and chosen by index.
 * Buttons open the interior, 360-degree interior and reservation screens, close this one, or start
 * a background task. That task sends two POST requests and then reads the "exteriorkey"
 * preference. Its result decides whether the exterior, lock or connection-error fragment fills the
 * content area.
 */
package com.belrerel.montero;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerel.montero.constant.RequestMethod;
import com.belrerel.montero.db.dao.ExteriorDao;
import com.belrerel.montero.fragment.ExteriorFragment;
import com.belrerel.montero.fragment.InteriorFragment;
import com.belrerel.montero.fragment.LoaderDataErrorConnectionLayout;
import com.belrerel.montero.fragment.LockFeatureFragment;
import com.belrerel.montero.fragment.VirtualTourContentFragment;
import com.belrerel.montero.notify.ActivityTransition;
import com.belrerel.montero.rest.ExteriorRestClient;
import com.belrerel.montero.rest.ExteriorScreenRestClient;

import java.util.ArrayList;
import java.util.List;

public class VirtualTourActivity extends FragmentActivity implements
		View.OnClickListener {

	private View mInterior360, mInterior, mExterior;
	private ImageView mBackMain;
	private TextView mBtnReserve;
	private Context context;
	/**
	 * Index order matters to displayView callers: 0 tour content, 1 interior, 2 exterior, 3 lock
	 * feature, 4 connection error.
	 */
	private List<Fragment> mFragmentList;
	/**
	 * Only the most recent task is kept here, so onDestroy can cancel just that one.
	 */
	private LoadExteriorVirtualContent mLoadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_virtual_tour);

		// This must run before displayView, which indexes the list built in initViewFragment.
		initializeComponents();

		// Only on first creation; after a recreation the fragment manager restores the fragment
		// that was shown.
		if (savedInstanceState == null) {
			displayView(0);
		}
	}

	private void initializeComponents() {

		context = this;
		mBackMain = (ImageView) findViewById(R.id.btn_back_virtualtour);
		mBtnReserve = (TextView) findViewById(R.id.btn_virtualtour_reserve_now);
		mInterior = findViewById(R.id.btn_interior);
		mExterior = findViewById(R.id.btn_exterior);
		mInterior360 = findViewById(R.id.btn_interior_360);
	

		mInterior.setOnClickListener(this);
		mInterior360.setOnClickListener(this);
		mExterior.setOnClickListener(this);
		mBackMain.setOnClickListener(this);
		mBtnReserve.setOnClickListener(this);
		
		initViewFragment();

	}

	/**
	 * The index must be 0 to 4, or the list lookup throws. replace removes whatever fragment is in
	 * the container before adding the new one.
	 */
	public void displayView(int view) {
		 Fragment fragment = mFragmentList.get(view);

		if (fragment != null) {
			FragmentManager manager = getSupportFragmentManager();
			manager.beginTransaction()
					.replace(R.id.virtual_content, fragment).commit();

		}
	}
	
	public  void initViewFragment(){
		mFragmentList = new ArrayList<Fragment>();
		mFragmentList.add(VirtualTourContentFragment.newInstance());
		mFragmentList.add(InteriorFragment.newInstance());
		mFragmentList.add(ExteriorFragment.newInstance());
		mFragmentList.add(LockFeatureFragment.newInstance());
		mFragmentList.add(LoaderDataErrorConnectionLayout.newInstance());
	}

	private void startReserveNowIntent() {
		Intent intent = new Intent(this, ReservationActivity.class);
		startActivity(intent);
		ActivityTransition.openFrom(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_interior_360:
			startInteriorIntent360();
			break;
		case R.id.btn_interior:
			startInteriorIntent();
			break;
		case R.id.btn_exterior:
			loadExteriorScreen();
			break;
		case R.id.btn_back_virtualtour:
			finish();
			ActivityTransition.close(this);
			break;
		case R.id.btn_virtualtour_reserve_now:
			// As the last case it needs no break.
			startReserveNowIntent();
		}

	}

	private void startInteriorIntent360() {

		Intent interiorIntent = new Intent(this, InteriorVirtualActivity.class);
		startActivity(interiorIntent);
		ActivityTransition.openFrom(this);

	}

	private void startInteriorIntent() {
		Intent interiorIntent = new Intent(this,
				InteriorVitualTourActivity.class);
		startActivity(interiorIntent);
		ActivityTransition.openFrom(this);

	}

	public void loadExteriorScreen() {
		// A new task is made on each tap, because an AsyncTask can be executed only once.
		mLoadTask = new LoadExteriorVirtualContent();
		mLoadTask.execute();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A check still running must not change a screen that is gone: it is cancelled, so
		// onPostExecute does not run, and its loader closes with the screen.
		if (mLoadTask != null) {
			mLoadTask.cancel(false);
			mLoadTask.dialog.dismiss();
		}
	}

	class LoadExteriorVirtualContent extends AsyncTask<Void, Void, Void> {

		private ProgressDialog dialog;
		private SharedPreferences prefs;
		private String isLock;

		private ExteriorScreenRestClient screenClient;
		private ExteriorRestClient exteriorRestClient;
		private ExteriorDao exDAO;

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the clients, DAO and dialog exist
			// before the worker uses them.
			screenClient = new ExteriorScreenRestClient(context);
			exteriorRestClient = new ExteriorRestClient(context);
			exDAO = new ExteriorDao(context);

			// The loader is indeterminate and not cancellable, so Back cannot hide it while the
			// requests run. Its content is replaced by the custom loader layout.
			dialog = ProgressDialog.show(context, null, null, true, false);
			dialog.setContentView(R.layout.loader_screen_layout);

			prefs = getSharedPreferences("screensaver", Context.MODE_PRIVATE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// Both requests run in turn on the worker thread. An exception from either one
				// skips the remaining steps, including the preference read, is printed and shows
				// the error layout.
				screenClient.execute(RequestMethod.POST);
				exteriorRestClient.execute(RequestMethod.POST);
				// A missing key yields "", which later leads to the lock fragment.
				isLock = prefs.getString("exteriorkey", "").toString();

			} catch (Exception e) {

				e.printStackTrace();
				isLock = "nodatafound";

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The dialog may already be gone, so dismissal is guarded.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			// The stored value is compared ignoring case. For example, "FALSE" shows index 2
			// (exterior), and "nodatafound", set when a request throws, shows index 4 (error).
			// Anything else, such as "" or "true", shows index 3 (lock).
			if (isLock.isEmpty() == false
					&& isLock.equalsIgnoreCase("false")) {

				displayView(2);
				
			}else if( isLock.equalsIgnoreCase("nodatafound")){
				
				displayView(4);
			}
			
			else {
				
				displayView(3);
			}
		}
	}

}
