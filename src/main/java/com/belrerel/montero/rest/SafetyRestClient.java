/*
 * Loads the "safety_app" page and, on HTTP 200, replaces all stored Safety rows with the entries
 * of its "images" array, keeping no copy of the response body. Failures after the base request
 * become the text returned by getErrorMessage; a non-200 status changes nothing.
 */
package com.belrerel.montero.rest;

import android.content.Context;

import com.belrerel.montero.constant.RequestMethod;
import com.belrerel.montero.db.dao.SafetyDao;
import com.belrerel.montero.db.entity.Safety;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SafetyRestClient extends RestClient {

	private SafetyDao safetyDao;
	private String error = "";

	public SafetyRestClient(Context ctx) {
		super("http://www.showroom-app.example/admin/rest/singlePage2");
		safetyDao = new SafetyDao(ctx);
		this.addHeader("Accept", "application/json");
		this.addParam("name", "safety_app");
	}

	@Override
	public void execute(RequestMethod method) throws Exception {
		super.execute(method);
		int httpCode = this.getResponseCode();
		try {
			if (HttpURLConnection.HTTP_OK == httpCode) {
				JSONObject json = new JSONObject(this.getResponse());
				JSONArray items = json.getJSONArray("images");
				// Rows are cleared only after the array lookup succeeds; an insert failure leaves
				// only the rows inserted before it.
				List<Safety> alist = safetyDao.findAll();
				for (Safety model : alist) {
					safetyDao.delete(model);
				}
				for (int i = 0; i < items.length(); i++) {
					safetyDao.insert(new Safety(items.getJSONObject(i)));
				}
			}
		} catch (Exception e) {
			error = String.valueOf(e);
		}
	}

	@Override
	public String getErrorMessage() {
		return error;
	}
}
