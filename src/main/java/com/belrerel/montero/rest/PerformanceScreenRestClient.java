/*
 * Requests the "performance_app" page only to record its "lock" value under "performancekey" in
 * the "screensaver" preferences, storing "nodatafound" when the body lacks "lock". A non-200
 * status also stores "nodatafound", but only if no Performance rows exist; otherwise the key keeps
 * its earlier value.
 */
package com.belrerel.montero.rest;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrerel.montero.constant.RequestMethod;
import com.belrerel.montero.db.dao.PerformanceDao;
import com.belrerel.montero.db.entity.Performance;

import java.util.List;

import org.json.JSONObject;

public class PerformanceScreenRestClient extends RestClient {

	private PerformanceDao performanceDao;
	private String error = "";
	private SharedPreferences sharePref;
	private Context context;

	public PerformanceScreenRestClient(Context ctx) {
		super("http://www.showroom-app.example/admin/rest/singlePage2");
		performanceDao = new PerformanceDao(ctx);
		this.addHeader("Accept", "application/json");
		this.addParam("name", "performance_app");
		context = ctx;
	}

	@Override
	public void execute(RequestMethod method) throws Exception {
		super.execute(method);
		sharePref = context.getSharedPreferences("screensaver", 0);
		SharedPreferences.Editor editor = sharePref.edit();
		int httpCode = this.getResponseCode();
		if (200 == httpCode) {
			try {
				JSONObject json = new JSONObject(this.getResponse());
				if (json.has("lock")) {
					editor.putString("performancekey",
							json.getString("lock"));
					editor.apply();
				} else {
					editor.putString("performancekey", "nodatafound");
					editor.apply();
				}
			} catch (Exception e) {
				// A body that is not JSON leaves performancekey unchanged and is reported through
				// getErrorMessage.
				error = String.valueOf(e);
			}
		} else {
			// Only an empty table marks performance as lacking data when the status is not 200.
			List<Performance> alist = performanceDao.findAll();
			if (alist.size() < 1) {
				editor.putString("performancekey", "nodatafound");
				editor.apply();
			}
		}

	}

	@Override
	public String getErrorMessage() {
		return error;
	}

}
