/*
 * Performance screen that first asks a screen client whether the feature is locked, then shows a
 * lock screen, the performance content, or a connection error layout. LoadScreenPerformanceContent
 * runs the check on a worker thread behind a non-cancelable loader and calls displayView from
 * onPostExecute. onDestroy cancels that task and dismisses its loader. LoadPerformanceContent
 * separately posts for the content and reports a non-empty client error. Back finishes with a
 * close transition, and reserve opens ReservationActivity.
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
import com.belrerel.montero.db.dao.PerformanceDao;
import com.belrerel.montero.fragment.LoaderDataErrorConnectionLayout;
import com.belrerel.montero.fragment.LockFeatureFragment;
import com.belrerel.montero.fragment.PerformanceContentFragment;
import com.belrerel.montero.notify.ActivityTransition;
import com.belrerel.montero.notify.Message;
import com.belrerel.montero.rest.PerformanceRestClient;
import com.belrerel.montero.rest.PerformanceScreenRestClient;

import java.util.ArrayList;
import java.util.List;

/**
 * @category Performance Activity
 * 
 * */
public class PerformanceActivity extends FragmentActivity implements View.OnClickListener {
	
	private Context context;
	private ImageView mBack;
	private View mReserveNow;
	private Fragment mPerformanceContent;
	private List<Fragment> mListContent;
	private PerformanceDao performanceDao;
	/**
	 * Set by loadScreenView during onCreate and read by onDestroy to cancel the lock check and
	 * dismiss its loader.
	 */
	private LoadScreenPerformanceContent mLoadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_performance);
		initPerformanceComponents();
		loadScreenView();
	}
	
	/**
	 * Swaps the fragment at this index into performance_container. Indices follow initializeView:
	 * 0 lock, 1 content, 2 error.
	 */
	private void displayView(int location) {
		mPerformanceContent = mListContent.get(location);
		if (mPerformanceContent != null) {
			final FragmentManager manager = getSupportFragmentManager();
			manager.beginTransaction().replace(R.id.performance_container, mPerformanceContent).commit();
		}
	}
	
	private void initPerformanceComponents() {
		context = this;
		mBack = (ImageView) findViewById(R.id.btn_back_performance);
		mReserveNow = findViewById(R.id.btn_reserve_now_performance);
		initializeView();
		mBack.setOnClickListener(this);
		mReserveNow.setOnClickListener(this);
	}
	
	private void initializeView() {
		// The order is fixed because LoadScreenPerformanceContent picks fragments by these
		// positions; inserting or reordering entries changes which screen each lock result shows.
		mListContent = new ArrayList<Fragment>();
		mListContent.add(LockFeatureFragment.newInstance());
		mListContent.add(PerformanceContentFragment.newInstance());
		mListContent.add(LoaderDataErrorConnectionLayout.newInstance());
	}
	
	@Override
	public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back_performance:
				finish();
				ActivityTransition.close(this);
				break;
			case R.id.btn_reserve_now_performance:
				startReserveNowIntent();
				break;

			default:
				break;
			}
	}
	
	private void startReserveNowIntent() {
		Intent intent = new Intent(PerformanceActivity.this,ReservationActivity.class);
		startActivity(intent);
		ActivityTransition.openFrom(this);
	}
	
	/**
	 *
	 *Get Data for Performance
	 * 
	 */
	public void loadContent() {
		// Each call starts a new task with its own dialog and client; nothing keeps a reference to
		// it.
		new LoadPerformanceContent().execute();
	}
	
	/**
	 *
	 *Get Data for screen if it's locked or not
	 *
	 */
	public void loadScreenView() {
		// Each call starts a new task and overwrites mLoadTask, so onDestroy only reaches the
		// latest one.
		mLoadTask = new LoadScreenPerformanceContent();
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
	 *Get Data for performance content
	 *
	 */
	class LoadPerformanceContent extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dialog;
		private PerformanceRestClient performanceRestClient;
		String json;
		
		/*
		*Unhandled
		*Initialization -> onPreExecute
		*/
		@Override
		protected void onPreExecute() {
			performanceRestClient = new PerformanceRestClient(context);
			// Unlike the lock check's loader, this dialog keeps the default layout and shows a
			// text message.
			dialog = ProgressDialog.show(context, null, "Loading content .....");
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// A failure is only printed; onPostExecute still runs and relies on the client's
				// error message to report it.
				performanceRestClient.execute(RequestMethod.POST);
			} catch (Exception e) {
				e.printStackTrace();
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
			
			// Shows "Error loading content" through Message.message only when getErrorMessage
			// returns a non-empty string.
			if (!performanceRestClient.getErrorMessage().isEmpty() &&
					!performanceRestClient.getErrorMessage().equals("")) {
				Message.message(context, "Error loading content");
			}
		}
	}
	
	/**
	 *
	 *Get Data for screen if it's locked or not
	 *Then set it to view
	 *
	 */
	class LoadScreenPerformanceContent extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dialog;
		private PerformanceScreenRestClient screenClient;
		private SharedPreferences prefs;
		private String isLock;
		
		/*
		*Unhandled
		*Initialization -> onPreExecute
		*/
		@Override
		protected void onPreExecute() {
			screenClient = new PerformanceScreenRestClient(context);
			// Indeterminate and non-cancelable, so the user cannot dismiss the loader. Its content
			// is then replaced with loader_screen_layout.
			dialog = ProgressDialog.show(context, null, null, true, false);
			dialog.setContentView(R.layout.loader_screen_layout);
			prefs = getSharedPreferences("screensaver", Context.MODE_PRIVATE);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				screenClient.execute(RequestMethod.POST);
				// The lock flag is read from the "screensaver" preferences under "performancekey"
				// once the POST returns.
				isLock = prefs.getString("performancekey", "").toString();
			} catch (Exception e) {
				e.printStackTrace();
				// A failed check shows the error layout.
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
			// Worked cases: "false" or "FALSE" shows content (1); "nodatafound" shows the error
			// layout (2); "", "true" or any other value shows the lock screen (0). doInBackground
			// assigns isLock on both its success and failure paths.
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
