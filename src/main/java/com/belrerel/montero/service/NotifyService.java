/*
 * Builds and posts a notification from a title and text passed as intent extras, with each intent
 * handled on the IntentService worker thread. Tapping the notification opens MainActivity with the
 * same extras, clearing any activities above an existing instance.
 */
package com.belrerel.montero.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import com.belrerel.montero.MainActivity;
import com.belrerel.montero.R;

import java.util.Calendar;

public class NotifyService extends IntentService {

    public NotifyService() {
        super("NotificationService");
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
    	String titleTxt = intent.getStringExtra("notificationkeytitle");
    	String contentTxt = intent.getStringExtra("notificationkeycontent");
    	
    	SharedPreferences prefs = getSharedPreferences("notificationkey", MODE_PRIVATE);
    	String date = prefs.getString("notificationkeydate", "");
    	
    	Calendar cal = Calendar.getInstance();

    	// stored date is formatted as month-day-year
    	String[] strDate = date.split("-");

    	// Calendar months are zero-based, so a stored month of 3 becomes index 2, which is March.
    	cal.set(Calendar.MONTH, Integer.parseInt(strDate[0]) - 1);
    	cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(strDate[1]));
    	cal.set(Calendar.YEAR, Integer.parseInt(strDate[2]));


    	Intent resultIntent = new Intent(this, MainActivity.class);
    	resultIntent.putExtra("notificationkeytitle", titleTxt);
    	resultIntent.putExtra("notificationkeycontent", contentTxt);
    	resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	
    	
    	NotificationCompat.Builder mBuilder =
    	        new NotificationCompat.Builder(this)
    	        .setSmallIcon(R.drawable.ic_launcher)    	        
    	        .setContentTitle(titleTxt)    	        
    	        .setContentText(contentTxt);
    	

    	NotificationManager mNotifyMgr = 
    	        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    	
    	// Request code 1 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for this
    	// activity intent and creates a new one, so a tap delivers the newest title and content.
    	PendingIntent resultPendingIntent =
    		    PendingIntent.getActivity(
    		    this, 
    		    1,
    		    resultIntent,
    		    PendingIntent.FLAG_CANCEL_CURRENT
    		);

    	// Auto-cancel removes the notification once the user taps it.
    	mBuilder.setAutoCancel(true);
    	mBuilder.setContentIntent(resultPendingIntent);
    	// With the fixed id 1, each new notification replaces the one already shown instead of
    	// stacking.
    	mNotifyMgr.notify(1, mBuilder.build());  
    }
}
