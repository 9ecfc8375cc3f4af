/*
 * Loads the "Gallery" page and, on HTTP 200, replaces all stored Gallery rows with the entries of
 * its "images" value, accepting either an array or a single object. A non-200 status does nothing;
 * parse failures are kept as text for getErrorMessage.
 */
package com.belrerel.montero.rest;

import android.content.Context;

import com.belrerel.montero.constant.RequestMethod;
import com.belrerel.montero.db.dao.GalleryDao;
import com.belrerel.montero.db.entity.Gallery;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GalleryRestClient extends RestClient {

	private GalleryDao galleryDao;
	private String error = "";
	String jsonStr = "";

	public GalleryRestClient(Context ctx) {
		super("http://www.showroom-app.example/admin/rest/singlePage2");
		galleryDao = new GalleryDao(ctx);
		this.addHeader("Accept", "application/json");
		this.addParam("name", "Gallery");
	}

	@Override
	public void execute(RequestMethod method) throws Exception {
		super.execute(method);
		JSONObject json = null;
		int httpCode = this.getResponseCode();
		if (HttpURLConnection.HTTP_OK == httpCode) {
			try {
				json = new JSONObject(this.getResponse());
				JSONArray items = json.getJSONArray("images");
				// Set only on the array path, so the single-object fallback leaves jsonStr at its
				// previous value.
				jsonStr = this.getResponse();
				List<Gallery> gals = galleryDao.findAll();
				for (Gallery gal : gals) {
					galleryDao.delete(gal);
				}
				for (int i = 0; i < items.length(); i++) {
					galleryDao.insert(new Gallery(items.getJSONObject(i)));
				}
			} catch (Exception e) {
				// "images" may come as a single object instead of an array; a body that is not
				// JSON, or has no such object, is an error
				JSONObject images = json == null ? null : json.optJSONObject("images");
				// Also reached when an insert in the loop fails: json is set and "images" is an
				// array, so optJSONObject gives null and the error is recorded.
				if (images == null) {
					error = String.valueOf(e);
					return;
				}
				List<Gallery> gals = galleryDao.findAll();
				for (Gallery gal : gals) {
					galleryDao.delete(gal);
				}
				// The fallback stores exactly one row; an exception here is outside any try and
				// leaves execute.
				galleryDao.insert(new Gallery(images));
			}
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
