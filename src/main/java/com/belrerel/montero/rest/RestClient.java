/*
 * Sends a form-encoded request to one URL and keeps the outcome. Callers add headers and params,
 * call execute once, and then read the response code, body and error message. Each call to execute
 * overwrites all three.
 */
package com.belrerel.montero.rest;

import com.belrerel.montero.constant.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * One HTTP exchange with the content server. The params go out form-encoded with the headers; the
 * status code and body are kept for the subclasses. A request that cannot reach the server does
 * not throw: it ends with response code 0 and the reason as the error message.
 */
public class RestClient {

	/**
	 * The time in milliseconds allowed both for connecting and for each read. Because it applies
	 * per read, it does not cap the total.
	 */
	private static final int TIMEOUT = 15000;

	private final String url;
	private final List<String[]> headers = new ArrayList<String[]>();
	private final List<String[]> params = new ArrayList<String[]>();

	private int responseCode;
	private String response = "";
	private String errorMessage = "";

	public RestClient(String url) {
		this.url = url;
	}

	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	public void addParam(String name, String value) {
		params.add(new String[] { name, value });
	}

	public void execute(RequestMethod method) throws Exception {
		// The body is built before connecting. An encoding failure here propagates from execute
		// instead of setting code 0. For example, the params a=1 and b=x y encode to a=1&b=x+y.
		StringBuilder body = new StringBuilder();
		for (String[] param : params) {
			if (body.length() > 0)
				body.append('&');
			body.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
					.append(URLEncoder.encode(param[1], "UTF-8"));
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod(method.name());
			for (String[] header : headers) {
				connection.setRequestProperty(header[0], header[1]);
			}
			connection.setDoOutput(true);
			// This is set after the caller's headers, so it replaces any Content-Type the caller
			// gave.
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();

			responseCode = connection.getResponseCode();
			// Codes of 400 and above have their body in the error stream, which can be null; in
			// that case the response stays "".
			InputStream in = responseCode < 400 ? connection.getInputStream() : connection.getErrorStream();
			response = in == null ? "" : read(in);
			// Only 200 clears the message. Other success codes, such as 204, still report "HTTP
			// 204".
			errorMessage = responseCode == HttpURLConnection.HTTP_OK ? "" : "HTTP " + responseCode;
		} catch (IOException e) {
			responseCode = 0;
			response = "";
			// Any IOException, including a timeout or a malformed URL, becomes code 0 with the
			// exception's text. Other exceptions propagate.
			errorMessage = String.valueOf(e);
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Bytes are collected first and decoded once. That way, a UTF-8 character split across two
		// 4096-byte reads is not broken.
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}

	public int getResponseCode() {
		return responseCode;
	}

	public String getResponse() {
		return response;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
