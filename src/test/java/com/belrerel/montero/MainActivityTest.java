/*
 * Checks the home screen's buttons and its notification plumbing. A launch fetches push text from
 * the server into the "notificationkey" preferences, falling back to built-in text when the server
 * is stopped. The launch also schedules a daily alarm at the next midnight; its intent reaches
 * NotificationBroadcastReceiver, which posts the stored message. Launching with notification
 * extras shows them in a dialog, and NotifyService posts its extras as a notification. Alarms,
 * notifications and started intents are read back through Robolectric shadows rather than waited
 * for.
 */
package com.belrerel.montero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerel.montero.receiver.NotificationBroadcastReceiver;
import com.belrerel.montero.service.NotifyService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

public class MainActivityTest extends ShowroomTest {

    @Test
    public void homeScreenShowsItsViewsLive() {
        MainActivity main = launch(MainActivity.class);
        ImageView drawer = main.findViewById(R.id.monteroNavigationDrawer);
        Button tour = main.findViewById(R.id.btn_virtual_tour);
        // Only the listener is checked here; what the drawer opens is covered by the menu tests.
        assertTrue(drawer.hasOnClickListeners());
        assertEquals("Virtual Tour", tour.getText().toString());

        tour.performClick();
        // Each getNextStartedActivity pops one intent, so each click is checked against its own
        // start.
        assertEquals(VirtualTourActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.reserve_now_main).performClick();
        assertEquals(ReservationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launchStoresTheServersPushTextOrTheDefaultWhenItIsDown() {
        MainActivity main = launch(MainActivity.class);
        SharedPreferences pref = main.getSharedPreferences("notificationkey", Context.MODE_PRIVATE);
        assertEquals("Weekend test drive", pref.getString("notificationkeytitle", ""));
        assertEquals("Book a Montero Sport test drive at your dealer this weekend.", pref.getString("notificationkeycontent", ""));
        // The first launch sets this flag to "dataset"; a second launch with the same preferences
        // turns it into "notset".
        assertEquals("dataset", pref.getString("notificationkeynetry", ""));
        // Two digits, two digits and a four-digit year, joined by dashes.
        assertTrue(pref.getString("notificationkeydate", "").matches("\\d\\d-\\d\\d-\\d{4}"));
        launch(MainActivity.class);
        assertEquals("notset", pref.getString("notificationkeynetry", ""));

        // With preferences cleared and the server stopped, the fetch fails and the app stores its
        // default title and content.
        pref.edit().clear().commit();
        server.stop();
        launch(MainActivity.class);
        assertEquals("Montero Sport", pref.getString("notificationkeytitle", ""));
        assertEquals("Experience The all-new MITSUBISHI Montero Sport", pref.getString("notificationkeycontent", ""));
    }

    @Test
    public void dailyAlarmPostsTheStoredMessageThatOpensTheHomeScreen() throws Exception {
        MainActivity main = launch(MainActivity.class);
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // Tomorrow at 00:00:00 local time. Milliseconds stay as they were, which is why the
        // trigger is compared in whole seconds.
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DATE, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(midnight.getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);
        // 24 × 60 × 60 × 1000 = 86,400,000 ms, so the alarm repeats once a day.
        assertEquals(24L * 60 * 60 * 1000, alarm.getIntervalMs());

        // The alarm's PendingIntent is read and the receiver is called by hand, instead of letting
        // time pass.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationBroadcastReceiver.class.getName(), fired.getComponent().getClassName());
        new NotificationBroadcastReceiver().onReceive(main, fired);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver posts with id 0. Its content intent reopens MainActivity with the stored
        // content as an extra.
        Notification notification = shadowOf(notifications).getNotification(0);
        assertEquals("Weekend test drive", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Book a Montero Sport test drive at your dealer this weekend.", open.getStringExtra("notificationkeycontent"));
    }

    @Test
    public void notificationExtrasOpenTheMessageDialog() {
        Intent intent = new Intent().putExtra("notificationkeytitle", "Hello").putExtra("notificationkeycontent", "A new color");
        // With both extras present, the launch shows an AlertDialog titled and worded from them.
        launch(MainActivity.class, intent);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Hello", shadowOf(dialog).getTitle().toString());
        assertEquals("A new color", shadowOf(dialog).getMessage().toString());
        Button close = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Close", close.getText().toString());
        close.performClick();
        // Lets the dismissal run on the main looper before isShowing is checked.
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void notifyServicePostsANotificationThatOpensTheHomeScreen() {
        MainActivity main = launch(MainActivity.class);
        Intent intent = new Intent(main, NotifyService.class)
                .putExtra("notificationkeytitle", "Service title").putExtra("notificationkeycontent", "Service text");
        // Flags 0 and start id 1; the service's work is queued rather than run at once.
        Robolectric.buildIntentService(NotifyService.class, intent).create().startCommand(0, 1);
        // IntentService handles intents on its own worker looper, so every looper is idled, not
        // only the main one.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1, distinct from the receiver's id 0 notification.
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("Service title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Service text", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The content intent carries the title back under the same key that makes the home screen
        // show its message dialog.
        assertEquals("Service title", open.getStringExtra("notificationkeytitle"));
    }
}
