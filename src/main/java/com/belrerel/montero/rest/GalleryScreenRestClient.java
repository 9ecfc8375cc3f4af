/*
 * Requests the "Gallery" page only to record its "lock" value under "gallerykey" in the
 * "screensaver" preferences. A body without "lock" stores "nodatafound"; a non-200 status stores
 * it too, but only when no Gallery rows exist, otherwise the key keeps its earlier value. Gallery
 * rows are only read.
 */
package com.belrerel.montero.rest;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrerel.montero.constant.RequestMethod;
import com.belrerel.montero.db.dao.GalleryDao;
import com.belrerel.montero.db.entity.Gallery;

import java.util.List;

import org.json.JSONObject;

public class GalleryScreenRestClient extends RestClient {

	private GalleryDao galleryDao;
	private String error = "";
	private SharedPreferences sharePref;
	private Context context;

	public GalleryScreenRestClient(Context ctx) {
		super("http://www.showroom-app.example/admin/rest/singlePage2");
		galleryDao = new GalleryDao(ctx);
		this.addHeader("Accept", "application/json");
		this.addParam("name", "Gallery");
		context = ctx;
	}

	@Override
	public void execute(RequestMethod method) throws Exception {
		super.execute(method);
		sharePref = context.getSharedPreferences("screensaver", 0);
		SharedPreferences.Editor editor = sharePref.edit();
		JSONObject json = null;
		int httpCode = this.getResponseCode();
		if (200 == httpCode) {
			try {
				json = new JSONObject(this.getResponse());
				if (json.has("lock")) {
					editor.putString("gallerykey", json.getString("lock"));
					editor.apply();
				} else {
					editor.putString("gallerykey", "nodatafound");
					editor.apply();
				}
			} catch (Exception e) {
				// A body that is not JSON leaves gallerykey unchanged.
				error = String.valueOf(e);
			}
		} else {
			// Only an empty table marks the gallery as lacking data when the status is not 200.
			List<Gallery> alist = galleryDao.findAll();
			if (alist.size() < 1) {
				editor.putString("gallerykey", "nodatafound");
				editor.apply();
			}
		}

	}

}
