/*
 * Contract for running one HTTP call: an implementation supplies the client and builds the
 * request. It then turns the response into a typed result or error on a ResultCallback, and can
 * map a failure to a message.
 */
package com.galdarix.cashier.sdk.http.call;

import java.io.IOException;
import java.lang.reflect.Type;

import com.galdarix.cashier.sdk.http.callback.ResultCallback;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public interface HttpCall {
	
	OkHttpClient getHttpClient();
	
	Request createRequest();
	
	<T> void parseResponse(Response response, Type type, ResultCallback<T> callback) throws IOException;
	
	String buildErrorMessage(Exception ex, String errCode, String defaultMessage);
}
