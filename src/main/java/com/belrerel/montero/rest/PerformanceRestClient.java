/*
 * Loads the "performance_app" page and, on HTTP 200, replaces all stored Performance rows with the
 * entries of its "images" array. Failures after the base request become the text returned by
 * getErrorMessage; exceptions from the base execute propagate, and a non-200 status changes
 * nothing.
 */
package com.belrerel.montero.rest;

import android.content.Context;

import com.belrerel.montero.constant.RequestMethod;
import com.belrerel.montero.db.dao.PerformanceDao;
import com.belrerel.montero.db.entity.Performance;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PerformanceRestClient extends RestClient {

	private PerformanceDao performanceDao;
	private String error = "";
	/**
	 * Holds "performance" until a 200 body with an "images" array is parsed.
	 */
	String jsonStr = "performance";

	public PerformanceRestClient(Context ctx) {
		super("http://www.showroom-app.example/admin/rest/singlePage2");
		performanceDao = new PerformanceDao(ctx);
		this.addHeader("Accept", "application/json");
		this.addParam("name", "performance_app");
	}

	@Override
	public void execute(RequestMethod method) throws Exception {
		super.execute(method);
		int httpCode = this.getResponseCode();
		try {
			if (HttpURLConnection.HTTP_OK == httpCode) {
				JSONObject json = new JSONObject(this.getResponse());
				JSONArray items = json.getJSONArray("images");
				jsonStr = this.getResponse();
				// Rows are cleared only after the array lookup succeeds; an insert failure leaves
				// only the rows inserted before it.
				List<Performance> items_list = performanceDao.findAll();
				for (Performance item : items_list) {
					performanceDao.delete(item);
				}
				for (int i = 0; i < items.length(); i++) {
					performanceDao.insert(new Performance(items.getJSONObject(i)));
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

	public String getJsonStr() {
		return jsonStr;
	}

}
