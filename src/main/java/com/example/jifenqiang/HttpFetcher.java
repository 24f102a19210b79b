/*
 * Sends a POST request with the fixed form-encoded body "a=a" to the given URL and returns the
 * response body as a string. A 200 status returns the body, any other status returns an empty
 * string, and any exception returns null. The call blocks, so it runs on FetchAppsThread, not on
 * the UI thread. Each call builds its own client and shuts down that client's connection manager
 * afterwards.
 */
package com.example.jifenqiang;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpFetcher {

	private String url;

	public HttpFetcher(String url) {
		this.url = url;
	}

	/**
	 * @Description 通过Post方式提取数据
	 */

	public String postAndRead() {
		// Starting from an empty string means a non-200 reply returns "", so only null signals a
		// failed request.
		String ret = new String();
		HttpParams httpParameters = new BasicHttpParams();
		// Both timeouts are in milliseconds, which is 50 seconds each.
		int timeoutSocket = 50000;
		int timeoutConnection = 50000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		HttpConnectionParams.setStaleCheckingEnabled(httpParameters, true);

		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost request = new HttpPost(url);
		// These parameters replace the client's default parameters as a whole.
		httpClient.setParams(httpParameters);

		try {
			String contents = "a=a";

			byte[] send = contents.getBytes();
			ByteArrayEntity requestEntity = new ByteArrayEntity(send);
			request.setHeader("Content-Type",
					"application/x-www-form-urlencoded");
			request.setEntity(requestEntity);

			HttpResponse httpResponse = httpClient.execute(request);

			// Check if server response is valid
			StatusLine status = httpResponse.getStatusLine();

			// Only status 200 reads the body; other codes, including other 2xx codes, leave ret
			// empty.
			if (status.getStatusCode() == 200) {
				HttpEntity entity = httpResponse.getEntity();
				ret = EntityUtils.toString(entity);
			}

		} catch (ClientProtocolException cpe) {
			ret = null;
		} catch (IOException ioe) {
			ret = null;
		} catch (Exception e) {
			ret = null;
		}
		// Exceptions are all caught above, so this shutdown runs on both success and failure.
		httpClient.getConnectionManager().shutdown();
		return ret;
	}
}
