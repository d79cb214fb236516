/*
 * Fetches one URL with a blocking GET and returns the response body as text. Only the URL is kept
 * between calls, and each call to request() opens its own connection, so one client can be used
 * for repeated requests.
 */
package com.app.httpclient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A blocking GET of one URL; call request() off the main thread.
 */
public class CustomHttpClient {
	private String url;

	public CustomHttpClient(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Returns the body as UTF-8 text, and throws on a failed connection or a status other than
	 * 2xx.
	 */
	public String request() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			int code = connection.getResponseCode();
			// Integer division keeps only the status class: 204 / 100 is 2 and passes, while 304 /
			// 100 is 3 and throws.
			if (code / 100 != 2) {
				throw new IOException("HTTP " + code + " from " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// write uses n rather than the buffer length, because the last read usually fills only
			// part of the 4096-byte buffer.
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			// Runs whether the body was read or an exception was thrown, including the status
			// check's own.
			connection.disconnect();
		}
	}
}
