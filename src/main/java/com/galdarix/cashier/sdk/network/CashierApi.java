/*
 * Defines the cashier's server endpoints. Each method joins ApiConfig.baseUrl with a fixed path,
 * fills either a string map or a KjtPayApplyModel, and hands it to HttpClient through a
 * KjtHttpCall. The full URL doubles as the request tag, so two requests to the same endpoint carry
 * equal tags. The base URL is read at call time, so setEnvironment, run by CashierConfig.init,
 * must come before the first request, or requests go out with an empty base. getCashierPage and
 * getPaymentResult read the tokens from CashierConfig, so they depend on Builder.start having
 * stored them for the current run. Every call returns at once, and the outcome arrives later
 * through the ResponseCallback, whose type parameter sets the expected response model.
 */
package com.galdarix.cashier.sdk.network;

import android.support.v4.util.ArrayMap;

import com.galdarix.cashier.sdk.application.CashierConfig;
import com.galdarix.cashier.sdk.http.call.KjtHttpCall;
import com.galdarix.cashier.sdk.http.callback.ResponseCallback;
import com.galdarix.cashier.sdk.module.bankcard.model.KjtPayApplyModel;
import com.galdarix.cashier.sdk.module.cashier.model.KjtCardCheckModel;
import com.galdarix.cashier.sdk.module.cashier.model.KjtCashierModel;
import com.galdarix.cashier.sdk.module.result.model.KjtResultModel;

import java.util.Map;

/**
 * 收银台接口
 */
public class CashierApi {
    /**
     * 收银台页面接口
     */
    public static void getCashierPage(final ResponseCallback<KjtCashierModel> callback) {
        // The server receives the bind token under the parameter name partnerUserId.
        String httpUrl = ApiConfig.baseUrl + "payment/getCashierPageNoLogin";
        final ArrayMap<String, String> reqMap = new ArrayMap<>();
        reqMap.put("tradeToken", CashierConfig.getInstance().getTradeToken());
        reqMap.put("partnerUserId", CashierConfig.getInstance().getBindToken());
        CashierApi.<KjtCashierModel>postForm(httpUrl, reqMap, httpUrl, callback);
    }

    /**
     * 银行卡校验接口
     */
    public static void checkCard(String bankCardNo, String productCode, String merchantId, String partnerId, final ResponseCallback<KjtCardCheckModel> callback) {
        String httpUrl = ApiConfig.baseUrl + "anonymous/card/sign/cardCheck";
        final ArrayMap<String, String> reqMap = new ArrayMap<>();
        reqMap.put("bankCardNo", bankCardNo);
        reqMap.put("bizProductCode", productCode);
        // cashierType is always the literal SDK for requests from this class.
        reqMap.put("cashierType", "SDK");
        reqMap.put("merchantId", merchantId);
        reqMap.put("partnerId", partnerId);
        CashierApi.<KjtCardCheckModel>postForm(httpUrl, reqMap, httpUrl, callback);
    }

    /**
     * 删除卡绑定信息接口
     */
    public static void removeCardToken(String tokenId, final ResponseCallback<String> callback) {
        String httpUrl = ApiConfig.baseUrl + "anonymous/card/sign/removeCardToken";
        final ArrayMap<String, String> reqMap = new ArrayMap<>();
        // The token id is sent unchanged, and null is passed on to the map as it is.
        reqMap.put("tokenId", tokenId);
        CashierApi.<String>postForm(httpUrl, reqMap, httpUrl, callback);
    }

    /**
     * 查询支付结果接口
     */
    public static void getPaymentResult(String paymentVoucherNo, final ResponseCallback<KjtResultModel> callback) {
        String httpUrl = ApiConfig.baseUrl + "payment/getPaymentResult";
        final ArrayMap<String, String> reqMap = new ArrayMap<>();
        reqMap.put("paymentVoucherNo", paymentVoucherNo);
        // The trade token comes from the current run, so the result query belongs to the payment
        // started most recently.
        reqMap.put("tradeToken", CashierConfig.getInstance().getTradeToken());
        CashierApi.<KjtResultModel>postForm(httpUrl, reqMap, httpUrl, callback);
    }

    /**
     * 支付确认接口
     */
    public static void confirmPay(String payToken, String authCode, final ResponseCallback<KjtResultModel> callback) {
        String httpUrl = ApiConfig.baseUrl + "payment/payConfirm";
        final ArrayMap<String, String> reqMap = new ArrayMap<>();
        // checkType is the fixed literal 2, and checkVal carries the authCode given by the caller.
        reqMap.put("checkType", "2");
        reqMap.put("checkVal", authCode);
        reqMap.put("payToken", payToken);//支付令牌
        CashierApi.<KjtResultModel>postForm(httpUrl, reqMap, httpUrl, callback);
    }

    /**
     * 申请付款接口
     */
    public static void applyPay(String tokenId, String dbcr, boolean isSecond, final ResponseCallback<KjtResultModel> callback) {
        String httpUrl = ApiConfig.baseUrl + "payment/payApply";
        // Builds the JSON body from the arguments. applyPayByModel takes a model the caller has
        // already built and posts to the same path.
        final KjtPayApplyModel applyModel = new KjtPayApplyModel(tokenId, isSecond, dbcr);
        CashierApi.postJson(httpUrl, applyModel, httpUrl, callback);
    }

    public static void applyPayByModel(KjtPayApplyModel model, final ResponseCallback<KjtResultModel> callback) {
        String httpUrl = ApiConfig.baseUrl + "payment/payApply";
        CashierApi.postJson(httpUrl, model, httpUrl, callback);
    }

    /**
     * 基于OkHttp模块，访问方式为表单形式
     *
     * @param httpUrl   接口路径
     * @param paramMap  表单数据
     * @param tag       网络请求标记
     * @param <T>       返回数据类型
     */
    public static <T> void postForm(String httpUrl, Map<String, String> paramMap, Object tag, final ResponseCallback<T> callback) {
        // The map goes to the KjtHttpCall constructor that takes a map, so the request is sent as
        // a form, as described above.
        HttpClient.execute(new KjtHttpCall(httpUrl, paramMap, tag), callback);
    }

    /**
     * 基于OkHttp模块，以对象作为请求参数
     *
     * @param httpUrl   接口路径
     * @param paramObject  请求数据
     * @param tag       网络请求标记
     * @param <T>       返回数据类型
     */
    public static <T> void postJson(String httpUrl, Object paramObject, Object tag, final ResponseCallback<T> callback) {
        // The object goes to the KjtHttpCall constructor that takes an Object, so the request body
        // is built from the object.
        HttpClient.execute(new KjtHttpCall(httpUrl, paramObject, tag), callback);
    }
}
