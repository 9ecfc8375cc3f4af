/*
 * Fetches the dealer list as JSON and, on HTTP 200, replaces every stored BranchLocation row with
 * one per element of the "MonteroDealer" array. Exceptions from the base execute reach the caller,
 * while parse or storage failures after it become the text returned by getErrorMessage. Callers
 * run execute first, then read getErrorMessage and getJsonStr.
 */
package com.belrerel.montero.rest;

import android.content.Context;

import com.belrerel.montero.constant.RequestMethod;
import com.belrerel.montero.db.dao.BranchLocationDao;
import com.belrerel.montero.db.entity.BranchLocation;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BranchLocationRestClient extends RestClient {

	private BranchLocationDao branchDao;
	/**
	 * Stays "branch" until a 200 response with a "MonteroDealer" array is parsed, then holds the
	 * raw body.
	 */
	private String jsonStr = "branch";
	private String error = "";

	public BranchLocationRestClient(Context ctx) {
		super("http://www.showroom-app.example/admin/rest/monteroDealer/getAll");
		branchDao = new BranchLocationDao(ctx);
		super.addHeader("Accept", "application/json");
	}

	@Override
	public void execute(RequestMethod method) throws Exception {
		super.execute(method);
		int httpCode = this.getResponseCode();
		try {
			if (HttpURLConnection.HTTP_OK == httpCode) {
				JSONObject json = new JSONObject(this.getResponse());
				JSONArray dealers = json.getJSONArray("MonteroDealer");
				jsonStr = this.getResponse();
				// Rows are cleared only after the array lookup succeeds, so a body without it
				// keeps the old rows; an insert failure leaves only the rows inserted before it.
				List<BranchLocation> alist = branchDao.findAll();
				for (BranchLocation branch : alist) {
					branchDao.delete(branch);
				}
				for (int i = 0; i < dealers.length(); i++) {
					branchDao.insert(new BranchLocation(dealers
							.getJSONObject(i)));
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
