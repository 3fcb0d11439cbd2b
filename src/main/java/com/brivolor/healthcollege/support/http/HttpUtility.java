/*
 * Form-encodes the parameter map, posts it with a 15-second connect and read timeout, and returns
 * the UTF-8 response body. The single shared instance holds no per-request state, so concurrent
 * calls do not share data.
 */
package com.brivolor.healthcollege.support.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求：以表单方式提交参数并返回响应正文，请求失败时抛出异常。
 * 走 HttpURLConnection，JVM 的 http.proxyHost/http.proxyPort 设置对所有地址生效。
 */
public class HttpUtility {

	private static final int TIMEOUT = 15000;

	private static HttpUtility httpUtility = new HttpUtility();

	private HttpUtility() {
	}

	public static HttpUtility getInstance() {
		return httpUtility;
	}

	/**
	 * Entries with a null value are left out, and a null map sends an empty body; for example
	 * {a=1, c=x y} becomes a=1&c=x+y, with pairs in the map's iteration order.
	 */
	public String executeNormalTask(HttpMethod httpMethod, String url,
			Map<String, String> param) throws Exception {
		StringBuilder body = new StringBuilder();
		if (param != null) {
			for (Map.Entry<String, String> entry : param.entrySet()) {
				if (entry.getValue() == null) {
					continue;
				}
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		try {
			// The body must be written before getResponseCode, which sends the request and waits
			// for the reply.
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] bytes = new byte[4096];
			int read;
			while ((read = in.read(bytes)) != -1) {
				buffer.write(bytes, 0, read);
			}
			in.close();
			return buffer.toString("UTF-8");
		} finally {
			// Runs on success and on every exception, releasing the connection.
			conn.disconnect();
		}
	}
}
