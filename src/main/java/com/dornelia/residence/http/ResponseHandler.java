/*
 * Default loopj text handler for the API calls. It parses each successful response body into a
 * BaseBean and treats a non-zero code as an error. When toasts are on, it shows the server message
 * and logs the user out on code 401.
 */
package com.dornelia.residence.http;

import android.content.Context;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.http.Beans.base.BaseBean;
import com.dornelia.residence.myUtils.AppOperator;
import com.dornelia.residence.view.login.LoginActivity;
import com.garrolor.weight.AppToast;

import cz.msebera.android.httpclient.Header;

public class ResponseHandler extends TextHttpResponseHandler {
    private Context mContext;
    private boolean mshowToast;
     /**
      * Holds the parsed envelope so callers can read it after onSuccess; null until a response has
      * been parsed.
      */
     public BaseBean baseBean = null;


    public ResponseHandler(Context mContext, boolean showToast) {
        this.mContext = mContext;
        this.mshowToast=showToast;

    }

    /**
     * Leaves mContext null and toasts off, so onSuccess then only parses.
     */
    public ResponseHandler() {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {



    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        try {

              baseBean = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseBean>() {
                }.getType()) ;



            if (baseBean.getCode() != 0) {
                if(mshowToast) {
                    AppToast.showToast(mContext, "", baseBean.getMsg());

                    // 登录失效，跳转登录页并清除本地登录信息
                    if(baseBean.getCode()==401){
                        if(mshowToast) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                            // Clears the token and user info in the cache and on the client, so
                            // later posts send an empty token header instead of the old one.
                            AppContext.setToken("");
                            AppContext.setUserInfoBean("");
                            ApiHttpClient.cleanToken();
                        }
                    }
                }

            }
        } catch (Exception e) {

            e.printStackTrace();

        }


    }






}
