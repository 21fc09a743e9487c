package com.ixnevio.gamecenter.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.util.Log;

public class HttpConnect {
	private static final String TAG = "HttpConnect";

	/** Posts to url (its query already holds the parameters) on a thread of its own and hands the body to cb there. */
	public void post(final String url, final CallBack cb) {
		new Thread() {
			public void run() {
				String body = "";
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod("POST");
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setDoOutput(true);
					conn.getOutputStream().close();
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream is = conn.getInputStream();
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						byte[] buf = new byte[4096];
						int n;
						while ((n = is.read(buf)) != -1) {
							out.write(buf, 0, n);
						}
						is.close();
						body = out.toString("UTF-8");
					}
					conn.disconnect();
				} catch (Exception e) {
					Log.w(TAG, "post " + url + " failed: " + e);
				}
				cb.callBack(body);
			}
		}.start();
	}
}
