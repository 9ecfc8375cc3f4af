/*
 * Requests the "interior_app" page only to record its "lock" value under "interiorkey" in the
 * "screensaver" preferences, writing "nodatafound" when the body lacks "lock". Unlike the
 * exterior, gallery and performance screen clients, a non-200 status writes nothing, whatever
 * Interior rows exist.
 */
package com.belrerel.montero.rest;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrerel.montero.constant.RequestMethod;
import com.belrerel.montero.db.dao.InteriorDao;

import org.json.JSONObject;

public class InteriorScreenRestClient extends RestClient {

	private InteriorDao interiorDAO;
	private String error = "";
	private SharedPreferences sharePref;
	private Context context;

	public InteriorScreenRestClient(Context ctx) {
		super("http://www.showroom-app.example/admin/rest/singlePage2");
		interiorDAO = new InteriorDao(ctx);
		this.addHeader("Accept", "application/json");
		this.addParam("name", "interior_app");
		context = ctx;
	}

	@Override
	public void execute(RequestMethod method) throws Exception {
		super.execute(method);
		int httpCode = this.getResponseCode();
		if (200 == httpCode) {
			try {
				// Preferences are opened only for a 200 response, so the field stays null after
				// any other status.
				sharePref = context.getSharedPreferences("screensaver", 0);
				SharedPreferences.Editor editor = sharePref.edit();
				JSONObject json = new JSONObject(this.getResponse());
				if (json.has("lock")) {
					editor.putString("interiorkey", json.getString("lock"));
					editor.apply();
				} else {
					editor.putString("interiorkey", "nodatafound");
					editor.apply();
				}
			} catch (Exception e) {
				// A body that is not JSON leaves interiorkey unchanged and is reported through
				// getErrorMessage.
				error = String.valueOf(e);
			}
		}

	}

	@Override
	public String getErrorMessage() {
		return error;
	}

}
