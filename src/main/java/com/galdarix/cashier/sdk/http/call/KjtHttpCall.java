/*
 * Builds and decodes one POST call to the cashier backend. Either constructor fixes the URL, the
 * tag and one kind of payload. createRequest turns them into a JSON body with device headers,
 * encrypted when CashierConfig enables it. parseResponse unwraps the KjtHttpBaseModel envelope and
 * reports the outcome to the callback. The shared client comes from OkHttpClientHolder.
 */
package com.galdarix.cashier.sdk.http.call;

import android.text.TextUtils;

import cn.zenbedex.android.shell.FMAgent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.galdarix.cashier.sdk.application.ActivityStack;
import com.galdarix.cashier.sdk.application.CashierConfig;
import com.galdarix.cashier.sdk.http.helper.HttpErrorHelper;
import com.galdarix.cashier.sdk.http.helper.KjtHttpBaseModel;
import com.galdarix.cashier.sdk.json.JsonUtils;
import com.galdarix.cashier.sdk.network.HttpClient;
import com.galdarix.cashier.sdk.http.callback.ResultCallback;
import com.galdarix.cashier.sdk.http.client.OkHttpClientHolder;
import com.galdarix.cashier.sdk.utils.DeviceUtils;
import com.galdarix.cashier.sdk.utils.crypto.HybridEncryptor;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class KjtHttpCall implements HttpCall {
	
	private String httpUrl;
	private Map<String, String> params;
	private Object paramObject;
	private Object tag;
	
	/**
	 * Map payload: paramObject stays null, so buildRequest serializes this map.
	 */
	public KjtHttpCall(String httpUrl, Map<String, String> params, Object tag) {
		this.httpUrl = httpUrl;
		this.params = params;
		this.tag = tag;
	}
	
	/**
	 * Object payload: when non-null it wins over params in buildRequest; a null object falls back
	 * to the empty map, giving the body "{}".
	 */
	public KjtHttpCall(String httpUrl, Object paramObject, Object tag) {
		this.httpUrl = httpUrl;
		this.paramObject = paramObject;
		this.tag = tag;
	}
	
	@Override
	public OkHttpClient getHttpClient() {
		return OkHttpClientHolder.getClient();
	}

	@Override
	public Request createRequest() {
		return buildRequest(httpUrl, params, paramObject, tag);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void parseResponse(Response response, Type type, ResultCallback<T> callback) throws IOException {
		// Only HTTP 200 is decoded; any other status goes to onError with the status as the code,
		// e.g. 500 becomes "500".
		if (response.code() == 200) {
			ResponseBody body = response.body();
			if (body != null) {
				try {
					String bodyString = body.string();
					HttpClient.logDebug("tag = " + tag + ", bodyString = " + bodyString);
					// The envelope is parsed with an untyped model first, because the caller's
					// target type is only given as a reflective Type.
					KjtHttpBaseModel<Object> modelWrapper = JsonUtils.fromJson(bodyString, new ResultTypeReference().getType());
					if (modelWrapper.isSuccess()) {
						Object modelObj = modelWrapper.getModel();
						// Nested objects arrive from fastjson as JSON instances and convert
						// straight to the requested type; other values go through TypeUtils.cast.
						if (modelObj instanceof JSON) {
							T model = ((JSON) modelObj).toJavaObject(type);
							callback.onSuccess(model);
						} else {
							try {
								T model = TypeUtils.cast(modelObj, type, ParserConfig.getGlobalInstance());
								callback.onSuccess(model);
							} catch (Exception e) {
								// A failed cast is still reported as success with a null model, so
								// callers must accept null.
								callback.onSuccess(null);
							}
						}
					} else {
						IOException ex = new IOException(tag + " service error");
						// The unity message and code win whenever they are non-empty, each chosen
						// on its own, so the code and message may come from different pairs.
						String message = null;
						if (!TextUtils.isEmpty(modelWrapper.getUnityResultMessage())) {
							message = modelWrapper.getUnityResultMessage();
						} else {
							message = modelWrapper.getResultMessage();
						}
						String code = !TextUtils.isEmpty(modelWrapper.getUnityResultCode()) ? modelWrapper.getUnityResultCode() : modelWrapper.getResultCode();
						callback.onError(ex, code, message);
					}
				} catch (Exception e) {
					// Any exception while reading or parsing the body, or thrown by onSuccess
					// itself, ends here with code "-200" and no message.
					callback.onError(e, "-200", null);
				}
			} else {
				callback.onError(new IOException("response body is null"), "-200", null);
			}
		} else {
			callback.onError(new IOException("response code error"), String.valueOf(response.code()), null);
		}
	}

	@Override
	public String buildErrorMessage(Exception ex, String errCode, String defaultMessage) {
		return HttpErrorHelper.getErrorMessage(ex, errCode, defaultMessage);
	}
	
	private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
	private static Request buildRequest(String httpUrl, Map<String, String> params, Object paramObject, Object tag) {
		Request.Builder builder = new Request.Builder();
		builder.url(httpUrl);
		builder.addHeader("charset", "UTF-8");
		// Each request carries the DeviceUtils device info and the FMAgent.onEvent result as
		// headers, both computed from the ActivityStack context on every build.
		builder.addHeader("terminal-info", DeviceUtils.getDeviceInfo(ActivityStack.getContext()));
		builder.addHeader("sars-token-id", FMAgent.onEvent(ActivityStack.getContext()));
		builder.addHeader("X-KJT-Agent", ";;;;;;;default");
		String json;
		if (paramObject == null) {
			json = buildParamJson(params);
		} else {
			json = JsonUtils.toString(paramObject);
		}
		// When enabled, encryption replaces the whole JSON text, and the body is still sent with
		// the JSON media type.
		if (CashierConfig.getInstance().isEncryptEnabled()) {
			json = HybridEncryptor.encryptWithJniKey(json);
		}
		RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, json);
		builder.post(requestBody);
		builder.tag(tag);
		return builder.build();
	}
	
	/**
	 * Copying into a fresh HashMap lets a null map serialize as "{}" instead of failing.
	 */
	private static String buildParamJson(Map<String, String> params) {
		Map<String, String> map = new HashMap<String, String>();
		if (params != null)
			map.putAll(params);
		return JsonUtils.toString(map);
	}
}
