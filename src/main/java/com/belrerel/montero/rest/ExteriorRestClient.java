/*
 * Loads the "Exterior Virtual Tour" page and, on HTTP 200, swaps all stored Exterior rows for the
 * entries of its "items" array. isSuccess turns true only after every insert finishes. Any failure
 * after the base request is stored as text for getErrorMessage, while exceptions from the base
 * execute propagate.
 */
package com.belrerel.montero.rest;

import android.content.Context;

import com.belrerel.montero.constant.RequestMethod;
import com.belrerel.montero.db.dao.ExteriorDao;
import com.belrerel.montero.db.entity.Exterior;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExteriorRestClient extends RestClient {

	private ExteriorDao exteriorDAO;
	private String error = "";
	private boolean success = false;

	private String jstring = "";

	public ExteriorRestClient(Context ctx) {
		super("http://www.showroom-app.example/admin/rest/multiPage");
		exteriorDAO = new ExteriorDao(ctx);
		this.addHeader("Accept", "application/json");
		this.addParam("name", "Exterior Virtual Tour");
	}

	@Override
	public void execute(RequestMethod method) throws Exception {
		super.execute(method);
		int httpCode = this.getResponseCode();
		try {
			if (HttpURLConnection.HTTP_OK == httpCode) {
				JSONObject json = new JSONObject(this.getResponse());
				// Stored before the "items" lookup, so getJstring returns the body even when that
				// key is missing and success stays false.
				this.jstring = this.getResponse();
				JSONArray items = json.getJSONArray("items");
				// Existing rows are removed only once the array is found; an insert failure leaves
				// only the rows inserted before it.
				List<Exterior> items_list = exteriorDAO.findAll();
				for (Exterior ext : items_list) {
					exteriorDAO.delete(ext);
				}
				for (int i = 0; i < items.length(); i++) {
					exteriorDAO.insert(new Exterior(items.getJSONObject(i)));
				}
				success = true;
			}
		} catch (Exception e) {
			error = String.valueOf(e);
		}
	}

	@Override
	public String getErrorMessage() {
		return error;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getJstring() {
		return jstring;
	}

}
