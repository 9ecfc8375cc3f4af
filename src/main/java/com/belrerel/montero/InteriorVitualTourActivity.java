/*
 * Shows the interior pages in a vertical pager with a circle indicator, plus back and reserve
 * buttons. onCreate finds the views, attaches the click handlers and then starts
 * LoadInteriorContent. That task shows a loader dialog and runs the interior REST client's POST
 * request in the background. It then reads every Interior from InteriorDao and finally builds the
 * fragment adapter for the pager and indicator. The task writes the activity's mInteriorDAO and
 * mList fields, and onDestroy cancels it and closes its dialog.
 */
package com.belrerel.montero;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belrerel.montero.adapter.InteriorActivityAdapter;
import com.belrerel.montero.constant.RequestMethod;
import com.belrerel.montero.db.dao.InteriorDao;
import com.belrerel.montero.db.entity.Interior;
import com.belrerel.montero.notify.ActivityTransition;
import com.belrerel.montero.rest.InteriorRestClient;
import com.belrerel.montero.view.MonteroTextView;
import com.belrerel.montero.view.VerticalViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class InteriorVitualTourActivity extends FragmentActivity {
	
	private View mButtonReservation, mButtonBack;
	private MonteroTextView mTitle;	
	private VerticalViewPager mPager;
	private CirclePageIndicator mIndicator;
	private InteriorActivityAdapter mAdapter;
	/**
	 * Replaced twice by the task: with an empty list in onPreExecute, then with the DAO result in
	 * the background.
	 */
	private List<Interior> mList;
	private InteriorDao mInteriorDAO;
	/**
	 * Set in onCreate before onDestroy can run; onDestroy reads it without a null check.
	 */
	private LoadInteriorContent mLoadTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interior_vitual_tour);
		initComponents();
		// Must follow initComponents, because it uses the views found there.
		componentsAction();
		loadInteriorContent();
	}

	private void initComponents(){
		mButtonReservation = findViewById(R.id.btn_tv_reserve_now);
		mButtonBack = findViewById(R.id.btn_back_feature);
		mPager = (VerticalViewPager) findViewById(R.id.interior_view_pager);
		mIndicator = (CirclePageIndicator) findViewById(R.id.interior_indicator);
		
		mTitle = (MonteroTextView) findViewById(R.id.feature_page_title);
	}
	
	private void componentsAction(){
		mTitle.setText("INTERIOR");
		
		mButtonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				ActivityTransition.close(InteriorVitualTourActivity.this);
			}
		});
		
		mButtonReservation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startReservationIntent();
			}
		});
	}
	
	private void startReservationIntent(){
		Intent reservation = new Intent(this, ReservationActivity.class);
		startActivity(reservation);
		ActivityTransition.openFrom(this);
	}
	
	private void loadInteriorContent(){
		mLoadTask = new LoadInteriorContent(this, mPager, mIndicator);
		mLoadTask.execute();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A load still running must not fill a screen that is gone: it is cancelled, so
		// onPostExecute does not run, and its loader closes with the screen.
		mLoadTask.cancel(false);
		mLoadTask.dialog.dismiss();
	}
	
	
	class LoadInteriorContent extends AsyncTask<Void, Void, Void> {
		
		private ViewPager mViewPager;
		private InteriorRestClient mRestClient;
		private ProgressDialog dialog;
		private CirclePageIndicator mIndicator;
		private Context mContext;
		
		public LoadInteriorContent(Activity context, ViewPager viewpager, CirclePageIndicator indicator){
			mContext = context;
			mViewPager = viewpager;
			mIndicator = indicator;
		}
		
		@Override
		protected void onPreExecute() {
			mRestClient = new InteriorRestClient(mContext);
			mInteriorDAO = new InteriorDao(mContext);
			// The dialog is indeterminate and not cancelable, so Back cannot close it. Its content
			// is then replaced by the custom loader layout.
			dialog = ProgressDialog.show(InteriorVitualTourActivity.this, null, null, true, false);
			dialog.setContentView(R.layout.loader_screen_layout);
			// Starts empty, so if loading fails the adapter gets an empty list and the pager shows
			// no pages.
			mList = new ArrayList<Interior>();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {	
				// The DAO read follows the request in the same try block, so if the request
				// throws, the read is skipped and mList stays empty.
				mRestClient.execute(RequestMethod.POST);
				mList = mInteriorDAO.findAll();
			} catch (Exception e) {	
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			// The check keeps this from closing a dialog that has already been dismissed.
			if (dialog.isShowing())
				dialog.dismiss();
			
			// The support fragment manager comes from FragmentActivity, which the fragment-based
			// adapter needs.
			mAdapter = new InteriorActivityAdapter(getSupportFragmentManager(), mList);
			mViewPager.setAdapter(mAdapter);
			// setViewPager needs the pager to have an adapter already, so the indicator is bound
			// last and counts the adapter's pages.
			mIndicator.setViewPager(mViewPager);
		}
	}
}
