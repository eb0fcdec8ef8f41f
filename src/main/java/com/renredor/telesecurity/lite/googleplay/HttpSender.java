package com.renredor.telesecurity.lite.googleplay;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

final class HttpSender {
	private Context context;
	private HttpClient httpClient;

	HttpSender(Context context) {
		this.context = context;
		this.httpClient = new DefaultHttpClient();
		// Both values are milliseconds: five seconds to connect and five seconds of socket
		// inactivity.
		this.httpClient.getParams().setParameter("http.connection.timeout", 5000);
		this.httpClient.getParams().setParameter("http.socket.timeout", 5000);
	}

	// Returns null if formatting fails for any reason.
	final CharSequence format(CharSequence symbol, ArrayList descriptors) {
		String raw = null;
		try {
			raw = ReportFormatter.format(this.context, symbol.toString(), descriptors);
		} catch (Exception | Error e) {}
		return raw;
	}
}
