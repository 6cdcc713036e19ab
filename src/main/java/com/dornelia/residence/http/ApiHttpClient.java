/*
 * Wraps one shared loopj AsyncHttpClient that every request in the app goes through. init builds
 * the client at startup, and until then CLIENT is null, so get or post would fail. Relative paths
 * are completed against the host captured when the class loads. Before sending, each post copies
 * the stored token into a header that stays on the shared client for later requests, when a token
 * exists; JSON posts add the version and platform headers the same way.
 */
package com.dornelia.residence.http;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.myUtils.WLogger;
import com.garrolor.AppConfig;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicHeader;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.UnsupportedEncodingException;

public class ApiHttpClient  {
    /**
     * Read once at class load. MyApplication.onCreate replaces AppConfig.HOST from the cache
     * before calling init, so the chosen address applies only if this class is not touched
     * earlier.
     */
    public static String HOST = AppConfig.HOST ;
    /**
     * Format pattern where %s takes the relative path; for example "/login" becomes HOST +
     * "/login".
     */
    private static String API_URL = HOST+"%s";
    private static AsyncHttpClient CLIENT;



    // 初始化
    public static void init( Application context) {

        CLIENT = null;

        AsyncHttpClient httpClient = new AsyncHttpClient() {
            // Each request keeps its own context over the client's shared one. Requests that run at
            // once (the home page starts three) would otherwise read each other's connection from it,
            // and one that finished first fails the other ("Connection has been shut down").
            @Override
            protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                                           String contentType, ResponseHandlerInterface responseHandler, Context context) {
                return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
            }
        };
        // 30000 ms, that is 30 seconds, for both the connect and the response timeout.
        httpClient.setTimeout(30000);
        setHttpClient(httpClient, context);
    }

    /**
     * 设置http客户端
     */
    public static void setHttpClient(AsyncHttpClient client,
                                     Application context) {
        CLIENT = client;

        initSSL(CLIENT);
    }

    private static void initSSL(AsyncHttpClient client) {
    }



    /**
     *  处理cookie的信息
     */
    private static void setCookieHeader(String cookie) {
        if (!TextUtils.isEmpty(cookie)) {
            CLIENT.addHeader("Cookie", cookie);
        }
        WLogger.log(  "Cookie:"+cookie);
    }




    public static String getAbsoluteApiUrl(String partUrl) {
        String url =partUrl;

        // Full URLs pass through untouched, so Api.getCode can send AppConfig.HOST plus its path
        // without the host being added twice.
        if (!partUrl.startsWith("http:")&&!partUrl.startsWith("https:")) {
            url = String.format(API_URL, partUrl);
        }
        return url;
    }

    /**
     * 发送get请求
     */
    public static void get(String partUrl,
            RequestParams params, AsyncHttpResponseHandler handler) {
        CLIENT.get(getAbsoluteApiUrl(partUrl), params, handler);
            WLogger.log ( "GET" +partUrl+"?"+ params);
    }

    /**
     * 发送post请求
     */
    public static void post(String  partUrl,
                            RequestParams params, AsyncHttpResponseHandler mhandler) {

        // addHeader stores a client-wide header that stays on later requests; a later call with
        // the same name replaces it.
        if(! TextUtils.isEmpty(AppContext.getToken())){
            CLIENT.addHeader("token", AppContext.getToken());
        }
        CLIENT.post(getAbsoluteApiUrl(partUrl), params, mhandler);
        WLogger.log ( "POST:" +getAbsoluteApiUrl(partUrl)+ "?"+params);
    }

    /**
     * 发送post请求，body以JSON形式提交
     */
    public static void post(Context context,String  partUrl,
                            String body, AsyncHttpResponseHandler mhandler) {
        // With no stored token none of the three headers is added, so headers set by an earlier
        // call stay as they were.
        if(! TextUtils.isEmpty(AppContext.getToken())){
            CLIENT.addHeader("token", AppContext.getToken());

            CLIENT.addHeader("version", ""+AppContext.getVersionName());
            CLIENT.addHeader("platform", "0");
        }
        ByteArrayEntity entity=null;
        try {
             // body must not be null, and an empty string yields an empty entity. UTF-8 is always
             // supported, so the catch path is not expected to run.
             entity = new ByteArrayEntity(body.getBytes("UTF-8"));
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // The context lets loopj group this request for cancelRequests(context).
        CLIENT.post(context,getAbsoluteApiUrl(partUrl),entity,"application/json",mhandler);
        WLogger.log ( "POST:" +getAbsoluteApiUrl(partUrl) );
    }


    public static  void cleanToken(){
        if (CLIENT!=null){


            // Overwrites the token header with an empty value rather than removing it;
            // ResponseHandler calls this on a 401 response.
            CLIENT.addHeader("token", "");
        }
    }



}
