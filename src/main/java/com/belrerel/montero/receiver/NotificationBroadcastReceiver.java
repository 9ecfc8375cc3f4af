/*
 * On each broadcast, reads a title and content from the "notificationkey" preferences and posts a
 * notification that opens MainActivity with both as extras. The values are whatever last wrote
 * those keys, such as PushNotificationRestClient, and missing keys give empty strings.
 */
package com.belrerel.montero.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import com.belrerel.montero.MainActivity;
import com.belrerel.montero.R;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

	private String title = "";
	private String content = "";

	private NotificationManager mNotificationManager;
	private SharedPreferences mSharePref;
	private Intent mToIntent;

	@Override
	public void onReceive(Context context, Intent intent) {
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mSharePref = context.getSharedPreferences("notificationkey", Context.MODE_PRIVATE);

		mToIntent = new Intent(context, MainActivity.class);
		content = mSharePref.getString("notificationkeycontent", "");
		title = mSharePref.getString("notificationkeytitle", "");

		mToIntent.putExtra("notificationkeytitle", title);
		mToIntent.putExtra("notificationkeycontent", content);
		// CLEAR_TOP finishes any activities above an existing MainActivity in the task instead of
		// stacking a new one on top.
		mToIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(
				context);
		mNotificationBuilder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title).setContentText(content)
				.setAutoCancel(true);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
		// extras, so a tap carries the latest title and content.
		PendingIntent pi = PendingIntent.getActivity(context, 0, mToIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mNotificationBuilder.setContentIntent(pi);

		// The fixed id 0 makes each broadcast replace the previous notification instead of adding
		// another.
		mNotificationManager.notify(0, mNotificationBuilder.build());
	}

}
