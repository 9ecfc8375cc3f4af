/*
 * Requests the same page as ExteriorRestClient but only records its "lock" value under
 * "exteriorkey" in the "screensaver" preferences, leaving Exterior rows untouched. When the status
 * is not 200, it writes "nodatafound" only if no Exterior rows are stored, so cached data keeps
 * the earlier key value.
 */
package com.belrerel.montero.rest;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrerel.montero.constant.RequestMethod;
import com.belrerel.montero.db.dao.ExteriorDao;
import com.belrerel.montero.db.entity.Exterior;

import java.util.List;

import org.json.JSONObject;

public class ExteriorScreenRestClient extends RestClient {

	private ExteriorDao exteriorDAO;
	private String error = "";
	private SharedPreferences sharePref;
	private Context context;

	public ExteriorScreenRestClient(Context ctx) {
		super("http://www.showroom-app.example/admin/rest/multiPage");
		exteriorDAO = new ExteriorDao(ctx);
		this.addHeader("Accept", "application/json");
		this.addParam("name", "Exterior Virtual Tour");
		context = ctx;
	}

	@Override
	public void execute(RequestMethod method) throws Exception {
		super.execute(method);
		// Mode 0 is MODE_PRIVATE.
		sharePref = context.getSharedPreferences("screensaver", 0);
		SharedPreferences.Editor editor = sharePref.edit();
		int httpCode = this.getResponseCode();
		if (200 == httpCode) {
			try {
				JSONObject json = new JSONObject(this.getResponse());
				if (json.has("lock")) {
					editor.putString("exteriorkey", json.getString("lock"));
					editor.apply();
				} else {
					// Unlike the gallery, interior and performance screen clients, a body without
					// "lock" stores "false" here rather than "nodatafound".
					editor.putString("exteriorkey", "false");
					editor.apply();
				}
			} catch (Exception e) {
				// A body that is not JSON writes nothing, leaving exteriorkey as it was.
				error = String.valueOf(e);
			}
		} else {
			List<Exterior> alist = exteriorDAO.findAll();
			if (alist.size() < 1) {
				editor.putString("exteriorkey", "nodatafound");
				editor.apply();
			}
		}
	}

	@Override
	public String getErrorMessage() {
		return error;
	}

}
