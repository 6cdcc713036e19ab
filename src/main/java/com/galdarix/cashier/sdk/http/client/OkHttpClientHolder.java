/*
 * Lazily creates a single OkHttpClient on the first getClient call, using double-checked locking
 * on the OkHttpClient class. The client has 10 s read, 5 s write and 8 s connect timeouts, and
 * retries on connection failure and follows redirects.
 */
package com.galdarix.cashier.sdk.http.client;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpClientHolder {

	private static OkHttpClient client;

	public static OkHttpClient getClient() {
		if (client == null) {
			synchronized (OkHttpClient.class) {
				if (client == null) {
					client = createClient();
				}
			}
		}
		return client;
	}

	private static OkHttpClient createClient() {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.readTimeout(10, TimeUnit.SECONDS);
		builder.writeTimeout(5, TimeUnit.SECONDS);
		builder.connectTimeout(8, TimeUnit.SECONDS);
		builder.retryOnConnectionFailure(true);
		builder.followRedirects(true);
		return builder.build();
	}
}
