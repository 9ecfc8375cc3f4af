/*
 * Safety screen that asks SafetyScreenRestClient whether the feature is locked and shows a lock
 * screen, the safety content, or a connection error layout accordingly. LoadScreenView runs the
 * POST on a worker thread behind a non-cancelable loader. It reads the result from the
 * "screensaver" preferences and calls displayView from onPostExecute. onDestroy cancels the task
 * and dismisses its loader. Back finishes with a close transition, and reserve opens
 * ReservationActivity.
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

import com.belrerel.montero.constant.RequestMethod;
import com.belrerel.montero.db.dao.SafetyDao;
import com.belrerel.montero.fragment.LoaderDataErrorConnectionLayout;
import com.belrerel.montero.fragment.LockFeatureFragment;
import com.belrerel.montero.fragment.SafetyContentFragment;
import com.belrerel.montero.notify.ActivityTransition;
import com.belrerel.montero.rest.SafetyScreenRestClient;

import java.util.ArrayList;
import java.util.List;

/**
 * @category Safety Activity
 * 
 * */
public class SafetyActivity extends FragmentActivity {
	
	private ImageView mBack;
	private View mReserveNow;
	private Fragment mViewContainer;
	private Context context;
	private SafetyDao safetyDao;
	private List<Fragment> mContentFragment;
	/**
	 * Set by loadScreenView during onCreate and read by onDestroy to cancel the check and dismiss
	 * its loader.
	 */
	private LoadScreenView mLoadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safety);
		initializeSafetyComponents();
		loadScreenView();
	}
	
	/**
	 * The index follows initializeView: 0 lock screen, 1 safety content, 2 error layout.
	 */
	private void displayView(int view) {
		mViewContainer = mContentFragment.get(view);
		if (mViewContainer != null) {
			FragmentManager manager = getSupportFragmentManager();
			manager.beginTransaction().replace(R.id.safety_container, mViewContainer).commit();
		}
	}
	
	private void initializeSafetyComponents() {
		context = this;
		safetyDao = new SafetyDao(this);
		mBack = (ImageView) findViewById(R.id.btn_back_safety);
		mReserveNow = findViewById(R.id.btn_reserve_now_safety);
		initializeView();
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				ActivityTransition.close(SafetyActivity.this);
			}
		});
		
		mReserveNow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startReserveNowIntent();
			}
		});
	}
	
	private void startReserveNowIntent() {
		Intent intent = new Intent(SafetyActivity.this,ReservationActivity.class);
		startActivity(intent);
		ActivityTransition.openFrom(this);
	}
	
	/**
	 * LoadScreenView selects fragments by these positions, so this order must match the indices in
	 * its onPostExecute.
	 */
	private void initializeView() {
		mContentFragment = new ArrayList<Fragment>();
		mContentFragment.add(LockFeatureFragment.newInstance());
		mContentFragment.add(SafetyContentFragment.newInstance());
		mContentFragment.add(LoaderDataErrorConnectionLayout.newInstance());
	}
	
	/**
	 *
	 *Get Data for screen if it's locked or not
	 *
	 */
	public void loadScreenView() {
		// Each call starts a new task and overwrites mLoadTask, so onDestroy only reaches the
		// latest one.
		mLoadTask = new LoadScreenView();
		mLoadTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A check still running must not change a screen that is gone: it is cancelled, so
		// onPostExecute does not run, and its loader closes with the screen.
		mLoadTask.cancel(false);
		mLoadTask.dialog.dismiss();
	}
	
	/**
	 *
	 *Get Data for screen if it's locked or not
	 *Then set it to view
	 *
	 */
	class LoadScreenView extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dialog;
		private SafetyScreenRestClient safetyScreenRestClient;
		private SharedPreferences prefs;
		private String isLock;
				
		/*
		*Unhandled
		*Initialization -> onPreExecute
		*/
		@Override
		protected void onPreExecute() {
			safetyScreenRestClient = new SafetyScreenRestClient(context);
			// Indeterminate and non-cancelable, so the user cannot close it. loader_screen_layout
			// then replaces its default content.
			dialog = ProgressDialog.show(context, null, null, true, false);
			dialog.setContentView(R.layout.loader_screen_layout);
			prefs = getSharedPreferences("screensaver", Context.MODE_PRIVATE);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				safetyScreenRestClient.execute(RequestMethod.POST);
				// Read under "safetykey" after the POST. An exception in this block shows the
				// error layout.
				isLock = prefs.getString("safetykey", "").toString();
				
			} catch (Exception e) {
				// With this fallback, isLock is set on both paths, so onPostExecute can call
				// isEmpty on it. No stack trace is printed here.
				isLock = "nodatafound";
			}
			return null;
		}
		
		/*
		*Success or Handled
		*Set View -> onPostExecute
		*/
		@Override
		protected void onPostExecute(Void result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			} 
			
			// Traced: "false" in any case shows content (1); "nodatafound" shows the error layout
			// (2); "", "true" or any other text shows the lock screen (0).
			if (!isLock.isEmpty() && isLock.equalsIgnoreCase("false") ){
				displayView(1);
			} else if (isLock.equalsIgnoreCase("nodatafound") ){
				displayView(2);
			} else {
				displayView(0);
			}
		}
	}

	
}
