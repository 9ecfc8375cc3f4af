/*
 * Fetches a lock value from a remote page and caches it in the "screensaver" preferences under
 * "safetykey". The constructor adds a JSON Accept header and a fixed name parameter for the
 * inherited request. After that request runs, execute checks the response code. On success it
 * stores the "lock" field, or "nodatafound" when the field is absent. On any other status it
 * stores "nodatafound" only if the local Safety table is empty, and otherwise leaves the previous
 * key in place.
 */
package com.belrerel.montero.rest;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrerel.montero.constant.RequestMethod;
import com.belrerel.montero.db.dao.SafetyDao;
import com.belrerel.montero.db.entity.Safety;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONObject;

public class SafetyScreenRestClient extends RestClient {
	private SharedPreferences sharePref;

	private String error = "";

	private SafetyDao safetyDao;
	
	private Context context;

	public SafetyScreenRestClient(Context context) {
		super("http://www.dealer-app.example/admin/rest/singlePage2");
		safetyDao = new SafetyDao(context);
		this.addHeader("Accept", "application/json");
		this.addParam("name", "safety_app");
		
		this.context = context;

	}

	@Override
	public void execute(RequestMethod method) throws Exception {
		super.execute(method);
		String cal = "";
		sharePref = context.getSharedPreferences("screensaver", 0);

		SharedPreferences.Editor editor = sharePref.edit();

		if (HttpURLConnection.HTTP_OK == this.getResponseCode()) {
			try {				

				JSONObject json = new JSONObject(this.getResponse());
				
				if(json.has("lock")){
					cal = json.getString("lock");

					editor.putString("safetykey", cal);					
					editor.apply();
				}else{
					cal = "nodatafound";
					editor.putString("safetykey", cal);
					editor.apply();
				}

			} catch (Exception e) {
				// Parse failures are kept as text in error rather than rethrown, so the previously
				// stored key stays unchanged.
				error = String.valueOf(e);
			}
		} else {
			List<Safety> safDb = safetyDao.findAll();
			if (safDb.size() < 1) {
				cal = "nodatafound";
				editor.putString("safetykey", cal);
				editor.apply();
			}
		}

	}

}
