/*
 * Polls the "push" page and stores its title and content in the "notificationkey" preferences,
 * where NotificationBroadcastReceiver reads them. Both branches also stamp today's date under
 * "notificationkeydate" and update the "notificationkeynetry" flag by comparing against the date
 * stamped on the previous call; a non-200 status only skips title and content. Exceptions from the
 * request or a non-JSON 200 body propagate, and then nothing is applied.
 */
package com.belrerel.montero.rest;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrerel.montero.constant.RequestMethod;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class PushNotificationRestClient extends RestClient {

	private static final String TITLE = "title";
	private static final String CONTENT = "content";
	private Context context;
	private SharedPreferences pref;
	/**
	 * Same preferences file as pref; reads through it see only values applied by earlier calls,
	 * not this call's pending edits.
	 */
	private SharedPreferences prefData;

	public PushNotificationRestClient(Context ctx) {
		super("http://www.showroom-app.example/admin/rest/singlePage2");
		this.addHeader("Accept", "application/json");
		this.addParam("name", "push");
		context = ctx;
		prefData = context.getSharedPreferences("notificationkey", Context.MODE_PRIVATE);
	}

	/**
	 * Month first, so a stored date splits on "-" into month, day and year in that order.
	 */
	SimpleDateFormat formatDate = new SimpleDateFormat("MM-dd-yyyy");

	@Override
	public void execute(RequestMethod method) throws Exception {
		super.execute(method);
		if (HttpURLConnection.HTTP_OK == this.getResponseCode()) {
			pref = context.getSharedPreferences("notificationkey", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			JSONObject json = new JSONObject(this.getResponse());
			if (json.has(TITLE)) {
				String title = json.getString(TITLE);
				editor.putString("notificationkeytitle", title);
			}
			if (json.has(CONTENT)) {
				String content = json.getString(CONTENT);
				editor.putString("notificationkeycontent", content);
			}
			// Read before apply, so date is the previous call's stamp, not the one written just
			// below.
			String keyEntry = prefData.getString("notificationkeynetry", "");
			String date = prefData.getString("notificationkeydate", "");

			Calendar calendar = Calendar.getInstance();
			String nowData = formatDate.format(calendar.getTime());
			editor.putString("notificationkeydate", nowData);

			Calendar cal = Calendar.getInstance();

			// An empty or "notset" flag becomes "dataset"; the same-day check below writes to the
			// same editor later, so its "notset" overrides this.
			if ((keyEntry.length() <= 0) || keyEntry.equalsIgnoreCase("notset")
					|| keyEntry == null || keyEntry.isEmpty()) {
				editor.putString("notificationkeynetry", "dataset");
			}

			if (!(date.length() <= 0) && !(date == "")) {
				// A stored value without three numeric parts throws here, and none of this call's
				// edits are applied.
				String[] a = date.split("-");
				String month = a[0]; // 10 -- > value should be 09
				// Calendar.MONTH is zero-based, so the stored one-based month drops by one before
				// cal.set.
				month = String.valueOf(Integer.parseInt(month) - 01);
				String day = a[1];
				String year = a[2];

				cal.set(Calendar.MONTH, Integer.parseInt(month));
				cal.set(Calendar.DATE, Integer.parseInt(day));
				cal.set(Calendar.YEAR, Integer.parseInt(year));

				// Same day as the stored date, whatever the time
				if (formatDate.format(cal.getTime()).equals(nowData)) {
					// Net effect: the first call on a new day turns an empty or "notset" flag into
					// "dataset", a "dataset" flag stays, and any later call on the same day sets
					// "notset".
					editor.putString("notificationkeynetry", "notset");
				}
			}

			// One apply commits title, content, date and flag together.
			editor.apply();
		} else {
			// Same date and flag bookkeeping as the 200 branch, without title and content, so the
			// flag still advances when the status is not 200.
			pref = context.getSharedPreferences("notificationkey", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			String keyEntry = prefData.getString("notificationkeynetry", "");
			String date = prefData.getString("notificationkeydate", "");

			Calendar calendar = Calendar.getInstance();
			String nowData = formatDate.format(calendar.getTime());
			editor.putString("notificationkeydate", nowData);

			Calendar cal = Calendar.getInstance();

			if ((keyEntry.length() <= 0) || keyEntry.equalsIgnoreCase("notset")
					|| keyEntry == null || keyEntry.isEmpty()) {
				editor.putString("notificationkeynetry", "dataset");
			}

			if (!(date.length() <= 0) && !(date == "")) {
				String[] a = date.split("-");
				String month = a[0]; // 10 -- > value should be 09
				month = String.valueOf(Integer.parseInt(month) - 01);
				String day = a[1];
				String year = a[2];

				cal.set(Calendar.MONTH, Integer.parseInt(month));
				cal.set(Calendar.DATE, Integer.parseInt(day));
				cal.set(Calendar.YEAR, Integer.parseInt(year));

				// Same day as the stored date, whatever the time
				if (formatDate.format(cal.getTime()).equals(nowData)) {
					editor.putString("notificationkeynetry", "notset");
				}
			}
			editor.apply();
		}

	}

}
