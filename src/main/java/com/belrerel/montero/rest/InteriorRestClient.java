/*
 * Loads the "interior_app" page and, on HTTP 200, replaces all stored Interior rows with the
 * entries of its "images" array. Failures after the base request are stored as text for
 * getErrorMessage, while a non-200 status leaves rows and error unchanged.
 */
package com.belrerel.montero.rest;

import android.content.Context;

import com.belrerel.montero.constant.RequestMethod;
import com.belrerel.montero.db.dao.InteriorDao;
import com.belrerel.montero.db.entity.Interior;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InteriorRestClient extends RestClient {

	private InteriorDao interiorDAO;
	private String error = "";
	/**
	 * Holds "interior" until a 200 body with an "images" array is parsed.
	 */
	String jsonStr = "interior";

	public InteriorRestClient(Context ctx) {
		super("http://www.showroom-app.example/admin/rest/singlePage2");
		interiorDAO = new InteriorDao(ctx);
		this.addHeader("Accept", "application/json");
		this.addParam("name", "interior_app");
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
				// Deletion follows the array lookup, so a body without "images" keeps the old
				// rows; an insert failure leaves only the rows inserted before it.
				List<Interior> items_list = interiorDAO.findAll();
				for (Interior item : items_list) {
					interiorDAO.delete(item);
				}
				for (int i = 0; i < items.length(); i++) {
					interiorDAO.insert(new Interior(items.getJSONObject(i)));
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
