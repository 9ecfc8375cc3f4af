/*
 * Home screen that, when opened with any extras, shows their notification title and message in a
 * dialog. It also wires buttons to the reservation, virtual tour and menu screens and starts a
 * background push fetch. setupNotification stores default notification text in the
 * "notificationkey" preferences when either stored value is empty. It then sets a daily alarm
 * aimed at NotificationBroadcastReceiver.
 */
package com.belrerel.montero;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.belrerel.montero.constant.RequestMethod;
import com.belrerel.montero.fragment.MenuDialog;
import com.belrerel.montero.notify.ActivityTransition;
import com.belrerel.montero.receiver.NotificationBroadcastReceiver;
import com.belrerel.montero.rest.PushNotificationRestClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * @category Montero Sport Main Activity
 * 
 * */
public class MainActivity extends Activity {
	
	private Button mBtnVirtualTour;
	private ImageView mNavigationDrawer;
	private int mNotificationId = 1;
	private View mReserve;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Any extras at all trigger the dialog, read under the same keys that setupNotification
		// and the push fetch use.
		final Intent intent = getIntent();
		final Bundle extra = intent.getExtras();
		
		if (extra != null) {
			String title = intent.getStringExtra("notificationkeytitle");
			String message = intent.getStringExtra("notificationkeycontent");
			// The only button just cancels the dialog; the activity carries on loading behind it
			// as normal.
			builDialogFromNotification(title,message,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
		}
		
		initializeComponents();
		setupNotification();
		
	}
	
	/**
	 * Stores the default notification text if none is saved
	 * and schedules the daily notification alarm.
	 * @Category Notification
	 * */
	
	private void  setupNotification() {
		SharedPreferences pref = getSharedPreferences("notificationkey",Context.MODE_PRIVATE);
		String title = pref.getString("notificationkeytitle", "");
		String content = pref.getString("notificationkeycontent", "");
		
		// Defaults are written when either stored string is empty, which includes a first run
		// where getString falls back to its "" default.
		if (title.length() <= 0 || content.length() <= 0 || title == null || content == null) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("notificationkeytitle","Montero Sport");
			editor.putString("notificationkeycontent","Experience The all-new MITSUBISHI Montero Sport");
			editor.apply();
		}
		
		// Calendar is lenient by default, so hour 24 rolls over to 00:00:00 of the next day
		// (milliseconds keep their current value). Opened at 15:30, the first alarm falls at the
		// coming midnight, then every INTERVAL_DAY after.
		final Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		c.set(Calendar.HOUR_OF_DAY, 24);
		c.set(Calendar.MINUTE, 00);
		c.set(Calendar.SECOND, 00);
		
		final Intent in = new Intent(this, NotificationBroadcastReceiver.class);
		// FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for this receiver with request
		// code 0 before making a new one, so each onCreate re-registers the alarm with a fresh
		// intent.
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, in, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager myAlarm = (AlarmManager)getSystemService(ALARM_SERVICE);
		// RTC_WAKEUP measures the trigger in wall-clock time and wakes the device when the alarm
		// fires.
		myAlarm.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
	}
	
	private void initializeComponents() {
		initPushNotification();
		mNavigationDrawer = (ImageView) findViewById(R.id.monteroNavigationDrawer);
		mBtnVirtualTour = (Button) findViewById(R.id.btn_virtual_tour);
		mReserve = findViewById(R.id.reserve_now_main);
		
		//Reserve Button
		mReserve.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startReserveNowIntent();
			}
		});
		
		//Navigation Drawer
		mNavigationDrawer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showMenuDialog();	
			}
		});
		
		//Virtual Tour Button
		mBtnVirtualTour.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				virtualTourIntent();
				
			}
		});
	}
	
	/**
	 * Non-cancelable, so back or an outside tap does not close it; only the positive button, whose
	 * listener the caller supplies, does.
	 */
	private void builDialogFromNotification(String title,String message,DialogInterface.OnClickListener btn) {
		final AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
		dialog.setIcon(R.drawable.ic_launcher);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		dialog.setPositiveButton(R.string.close,btn);
		dialog.create();
		dialog.show();
		
	}
	
	/**
	 * Starts the target activity first and then applies the ActivityTransition animation to this
	 * activity; virtualTourIntent follows the same order.
	 */
	private void startReserveNowIntent() {
		Intent intent = new Intent(MainActivity.this,ReservationActivity.class);
		startActivity(intent);
		ActivityTransition.openFrom(this);
	}
	
	public void virtualTourIntent() {
		Intent intent = new Intent(MainActivity.this,VirtualTourActivity.class);
		startActivity(intent);
		ActivityTransition.openFrom(this);
	}
	
	/**
	 * Shows MenuDialog as a fragment under the tag "dialogmenu" through a fresh transaction, then
	 * runs the bottom-entry transition.
	 */
	private void showMenuDialog() {
		final FragmentTransaction ft = getFragmentManager().beginTransaction();
		final MenuDialog menuDialog = MenuDialog.newInstance();
		menuDialog.show(ft, "dialogmenu");
		ActivityTransition.openFromBottom(this);
		
	}
	
	/**
	 * PUSH NOTIFICATION
	 * */
	
	public void initPushNotification() {
		// Runs from initializeComponents, so every time the home screen is created the push data
		// is requested again.
		new GetPushNotification(MainActivity.this).execute();
	}
	
	//PUSH Notification Fetching
	class GetPushNotification extends AsyncTask<Void, Void, Void> {
		private PushNotificationRestClient pushRestClient;
		private SharedPreferences pref,old;
		private SimpleDateFormat formatDate = new SimpleDateFormat("MM-dd-yyyy");
		private String title = "", content = "",date = "", keyEntry = "";
		private Context context;
		
		public GetPushNotification(Activity context) {
			this.context = context;
		}
		
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the client and preferences exist
			// before the worker thread uses them.
			pushRestClient = new PushNotificationRestClient(context);
			pref = getSharedPreferences("notificationkey", MODE_PRIVATE);
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			// Any exception from the POST or the reads is swallowed with no log, leaving the
			// fields at their initial empty values.
			try {
				//All time refetching on MainActivity aka onCreate
				pushRestClient.execute(RequestMethod.POST);
				title = pref.getString("notificationkeytitle", "");
				content = pref.getString("notificationkeycontent", "");
				date = pref.getString("notificationkeydate" , "");
				keyEntry = pref.getString("notificationkeynetry","walang laman");
				
			} catch (Exception e) {

			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {

		}
	}

	
	
}
