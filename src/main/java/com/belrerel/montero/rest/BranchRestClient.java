/*
 * Fetches categories, filtered by the fixed request parameters set below, and on HTTP 200 replaces
 * every stored Branch row with one per element of the "Category" array. Exceptions from the base
 * execute reach the caller; parse or storage failures are kept as text for getErrorMessage. A
 * non-200 status changes nothing and records no error.
 */
package com.belrerel.montero.rest;

import android.content.Context;

import com.belrerel.montero.constant.RequestMethod;
import com.belrerel.montero.db.dao.BranchDao;
import com.belrerel.montero.db.entity.Branch;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BranchRestClient extends RestClient {

	private BranchDao branchDao;
	/**
	 * Keeps the default "branch" unless a 200 body with a "Category" array is parsed.
	 */
	private String jsonStr = "branch";
	private String error = "";

	public BranchRestClient(Context ctx) {
		super("http://www.showroom-app.example/admin/rest/category/getAll");
		branchDao = new BranchDao(ctx);
		super.addHeader("Accept", "application/json");
		super.addParam("parentId", "0");
		super.addParam("groupId", "566");
		super.addParam("showAll", "true");
	}

	@Override
	public void execute(RequestMethod method) throws Exception {
		super.execute(method);
		int httpCode = this.getResponseCode();
		try {
			if (HttpURLConnection.HTTP_OK == httpCode) {
				JSONObject json = new JSONObject(this.getResponse());
				JSONArray category = json.getJSONArray("Category");
				jsonStr = this.getResponse();
				// The delete-all runs only after the array lookup succeeds, so a body without
				// "Category" keeps the old rows.
				List<Branch> alist = branchDao.findAll();
				for (Branch branch : alist) {
					branchDao.delete(branch);
				}
				for (int i = 0; i < category.length(); i++) {
					branchDao.insert(new Branch(category.getJSONObject(i)));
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
