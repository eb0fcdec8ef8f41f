/*
 * Wraps one Apache HttpClient, made per instance and reused for every post, to send form-encoded
 * POSTs with five-second connection and socket timeouts. It also turns a symbol and descriptor
 * list into report text through ReportFormatter, using the stored context.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

final class HttpSender {
	private Context context;
	private HttpClient httpClient;

	HttpSender(Context context) {
		this.context = context;
		this.httpClient = new DefaultHttpClient();
		// Both values are milliseconds, so a stalled connect or read fails after 5 seconds with an
		// IOException thrown out of buildMessage.
		this.httpClient.getParams().setParameter("http.connection.timeout", 5000);
		this.httpClient.getParams().setParameter("http.socket.timeout", 5000);
	}

	// POSTs the params form-encoded to url and returns the response body.
	final String buildMessage(String url, List<NameValuePair> params) throws IOException {
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(params));
		return EntityUtils.toString(this.httpClient.execute(post).getEntity());
	}

	// Returns null if formatting fails for any reason.
	final CharSequence format(CharSequence symbol, ArrayList descriptors) {
		String raw = null;
		try {
			// toString is called on symbol, so a null symbol also ends in the caught exception and
			// a null result.
			raw = ReportFormatter.format(this.context, symbol.toString(), descriptors);
		} catch (Exception | Error e) {}
		return raw;
	}
}
