/*
 * Maps each server operation to one static call that hands a request to ApiHttpClient and returns
 * at once; the result arrives later through the ResponseHandler given. Most methods take a JSON
 * string built by the caller and post it as the request body to a path relative to the configured
 * host, which ApiHttpClient completes and tags with the stored token. A few build their own
 * request instead: getCode makes a JSON body, checkCode sends a GET with query parameters, and
 * uploadFile sends a compressed image as multipart form data. No method keeps state between calls.
 */
package com.dornelia.residence.http;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.loopj.android.http.RequestParams;
import com.dornelia.residence.myUtils.BitmapUtil;
import com.dornelia.residence.myUtils.WLogger;
import com.garrolor.AppConfig;
import com.garrolor.utils.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class Api {


    /**
     * Sends {"mobile": phone, "type": type}; a JSONException is only printed, so the body may then
     * lack a field. The URL already includes AppConfig.HOST, and when that host begins with http:
     * or https: ApiHttpClient uses it unchanged.
     */
    public static void getCode(Context mContext, ResponseHandler mhandle, String phone, int type) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("mobile",phone);
            jsonObject.put("type",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiHttpClient.post(mContext,AppConfig.HOST+"/fastdfs/getCode",jsonObject.toString(),mhandle);
    }

    /**
     * Goes through ApiHttpClient.get, which adds no token, version or platform header; phone and
     * code travel as query parameters and mContext is not used.
     */
    public static void checkCode(Context mContext, ResponseHandler mhandle, String phone, String code) {
        RequestParams params = new RequestParams();
        params.put("mobile",phone);
       params.put("code",code);
        ApiHttpClient.get(AppConfig.HOST+"/fastdfs/checkCode",params,mhandle);
    }


    /**
     * The body is posted as given, so the caller must pass well-formed JSON; a null body fails
     * inside ApiHttpClient.post before any request is made.
     */
    public static void login(Context mContext, ResponseHandler mhandle, String body) {

        ApiHttpClient.post(mContext,"/login",body,mhandle);

    }


    /**
     * Same relative-path post as login, with the caller's JSON as the body.
     */
    public static void quickLoginByPhone(Context mContext, ResponseHandler mhandle, String userJson) {
         ApiHttpClient.post(mContext,"/loginForMobile",userJson,mhandle);
    }



    public static void getUserInfo(Context mContext, ResponseHandler mhandle, String body) {
        ApiHttpClient.post(mContext,"/fastdfs/findAllInformation",body,mhandle);
    }



    public static void updateUserInfo(Context mContext, ResponseHandler mhandle, String data) {
        ApiHttpClient.post(mContext,"/forgetPassword/materials",data,mhandle);
    }


    public static void getyunyingwei(Context mContext, ResponseHandler mhandle,String data) {
        ApiHttpClient.post(mContext,"/fastdfs/findAllOfInformation",data,mhandle);
    }



    public static void getBannerData(Context mContext, ResponseHandler mhandle, String data) {
        ApiHttpClient.post(mContext,"/fastdfs/findAllOfcBanner",data,mhandle);
    }


    /**
     * Before a token is stored, this post goes out with no token, version or platform header.
     */
    public static void regit(Context mContext, ResponseHandler mhandle, String body) {
        ApiHttpClient.post(mContext,"/fastdfs/register",body,mhandle);
    }

    public static void forgetPass(Context mContext, ResponseHandler mHandler, String body) {
        ApiHttpClient.post(mContext,"/forgetPassword/loginForget",body,mHandler);
    }

    /**
     * Multipart upload of one file under the "file" field. With no file to send (an empty path, or
     * none left after compressing) nothing is sent and the handler hears of the failure.
     */
    public static void uploadFile( ResponseHandler mhandler,String filePath) {
        // loopj RequestParams collects the multipart fields; nothing is sent until
        // ApiHttpClient.post is called below.
        RequestParams params = new RequestParams();

        // Stays null when filePath is empty, which later makes params.put throw and ends the call.
        File f=null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
            if(!StringUtil.isEmpty(filePath)){
                 f = new File(filePath);

                // The compressor's result replaces the File, so the upload sends that returned
                // file rather than the one at filePath.
                f = BitmapUtil.Compressor.compressImage(f, 60000L, 300,1000,1000,null, opts, true);
            }


      // Logs the byte size of what will be uploaded, only when there is a file.
      if(f!=null){  WLogger.log("file大小="+f.length());}
        try {
            params.put("file",f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Status 0 with null headers and body tells the handler no HTTP response exists; the
            // base ResponseHandler's onFailure does nothing with it.
            mhandler.sendFailureMessage(0, null, null, e);
            return;
        }


        // This RequestParams overload of post attaches the stored token but not the version or
        // platform header.
        ApiHttpClient.post(AppConfig.HOST+"/enterprise/uploadFile",params,mhandler);


    }



    /**
     * 用户实名认证信息上传
     */
    public static void authRegist(Context mContext, ResponseHandler mhandle, String body) {
        ApiHttpClient.post(mContext,"/fastdfs/RealName",body,mhandle);
    }


    /**
     * Wallet and payment calls such as this one and recharegeMoney post the caller's JSON
     * unchanged; no amount handling happens on this side.
     */
    public static void getMywallet(Context mContext, ResponseHandler mhandler, String body) {
        ApiHttpClient.post(mContext,"/fastdfs/rechargeMoney",body,mhandler);
    }

    /**
     * 充值
     */
    public static void recharegeMoney(Context mContext, ResponseHandler mhandler, String body) {
        ApiHttpClient.post(mContext,"/fastdfs/WxPay",body,mhandler);
    }

    public static void getMessage(Context mContext, ResponseHandler responseHandler,String body) {
        ApiHttpClient.post(mContext,"/fastdfs/getMsg",body,responseHandler);
    }



    public static void getModel(Context mContext, ResponseHandler mhandle, String body) {
        ApiHttpClient.post(mContext,"/fastdfs/pattern",body,mhandle);
    }
    public static void createAirOrder(Context mContext, ResponseHandler mhandle, String body) {
        ApiHttpClient.post(mContext,"/fastdfs/KTorders",body,mhandle);
    }

    public static void payAirOrder(Context mContext,ResponseHandler mhandle, String body) {
        ApiHttpClient.post(mContext,"/fastdfs/payment",body,mhandle);
    }


    public static void getyanjin(Context mContext, ResponseHandler mhandler, String body) {
        ApiHttpClient.post(mContext,"/fastdfs/deposit",body,mhandler);
    }


    /**
     * Order listing and order detail use separate paths; each request carries only what the caller
     * writes into body.
     */
    public static void getOrderList(Context mContext, ResponseHandler mhandler, String body) {
        ApiHttpClient.post(mContext,"/fastdfs/findAll",body,mhandler);
    }
    public static void getOrderInfo(Context mContext, ResponseHandler mhandler, String body) {

        ApiHttpClient.post(mContext,"/fastdfs/findordersInfo",body,mhandler);

    }

    /**
     * Posts to the same path as getDeviceInfo below, but takes the handler before the body.
     */
    public static void getKailuDeviceInfo(Context mContext, ResponseHandler mhandle, String body) {
        ApiHttpClient.post(mContext,"/fastdfs/deviceInfo",body,mhandle);
    }


    public static void jiHuoKialuDevice(Context mContext, ResponseHandler mhandle, String body) {
        ApiHttpClient.post(mContext,"/fastdfs/updateStutes",body,mhandle);
    }


    public static void createKailuOrder(Context mContext, ResponseHandler mhandler, String body) {
        ApiHttpClient.post(mContext,"/fastdfs/rsOrders",body,mhandler);
    }

    public static void settlementKailuOrder(Context mContext, ResponseHandler mhandler, String body) {
        ApiHttpClient.post(mContext,"/fastdfs/updateRSOrder",body,mhandler);
    }


    public static void getNearByWashingList(Context mContext, ResponseHandler mhandler, String body) {
        ApiHttpClient.post(mContext,"/fastdfs/Washing",body,mhandler);
    }

    public static void getNearByAirblowList(Context mContext, ResponseHandler mhandler, String body) {
        ApiHttpClient.post(mContext,"/fastdfs/airblow",body,mhandler);
    }


    /**
     * Kept under the /forgetPassword prefix along with several calls of other purposes, so the
     * prefix does not group them by use.
     */
    public static void getTranstionList(Context mContext,ResponseHandler mhandler, String body) {
        ApiHttpClient.post(mContext,"/forgetPassword/transaction",body,mhandler);
    }





    /**
     * 修改密码
     */
    public static void updatePassword(Context mContext,ResponseHandler mhandler, String userJson) {
        ApiHttpClient.post(mContext,"/updatePassword",userJson,mhandler);
    }


    public static void createWashingOrder(Context mContext, ResponseHandler mhandler, String body) {
        ApiHttpClient.post(mContext,"/fastdfs/WashingOrder",body,mhandler);
    }


    public static void createAirblowOrders(Context mContext, ResponseHandler mhandler, String body) {
        ApiHttpClient.post(mContext,"/fastdfs/airblowOrder",body,mhandler);
    }

    public static void captureInfo(Context mContext, ResponseHandler mhandler, String body) {
        ApiHttpClient.post(mContext,"/fastdfs/sweep",body,mhandler);
    }

    public static void getMessageList(Context mContext, ResponseHandler mhandler, String body) {
        ApiHttpClient.post(mContext,"/fastdfs/select",body,mhandler);
    }

    public static void deleteMessage(Context mContext, ResponseHandler mhandler, String body) {
        ApiHttpClient.post(mContext,"/fastdfs/updateType",body,mhandler);
    }

    /**
     * Third-party sign-ins, this one and getZfbInfo, post without a token until one has been
     * stored.
     */
    public static void wxLogin(Context mContext, ResponseHandler mhandler, String body) {
        ApiHttpClient.post(mContext,"/wxLogin",body,mhandler);
    }

    public static void wxWidthDraw(Context mContext, ResponseHandler mhandler, String body) {

        ApiHttpClient.post(mContext,"/forgetPassword/refund",body,mhandler);
    }
    /**
     * Paths under /zk are used by getOpenData, checkOrder and sendZkOpenResult.
     */
    public static void getOpenData(Context mContext, ResponseHandler mhandler, String body) {
        ApiHttpClient.post(mContext,"/zk/getSystemData",body,mhandler);
    }
    public static void getAciton(Context mContext, ResponseHandler mhandler, String body) {
        ApiHttpClient.post(mContext,"/forgetPassword/coupon",body,mhandler);
    }

    public static void getCoupon_regit(Context mContext,ResponseHandler mhandler,String body) {
         ApiHttpClient.post(mContext,"/forgetPassword/selectCouponByUser",body,mhandler);
    }

    public static void getCouponList(Context mContext, ResponseHandler mhandler, String body) {
        ApiHttpClient.post(mContext,"/forgetPassword/userCoupon",body,mhandler);
    }

    public static void getZfbInfo(Context mContext,ResponseHandler mhandler,String body) {
        ApiHttpClient.post(mContext,"/ZFBController/zfbLogin",body,mhandler);
    }

    public static void sendZfbCode(Context mContext, ResponseHandler mhandler, String body) {
        ApiHttpClient.post(mContext,"/ZFBController/zhifubao/imf",body,mhandler);
    }

    public static void createClearWatterOrder(Context mContext, ResponseHandler mhandler, String body) {
        ApiHttpClient.post(mContext,"/fastdfs/waterPurifierOrder",body,mhandler);
    }

    public static void payResultToService(Context mContext, ResponseHandler mhandler, String body) {
        ApiHttpClient.post(mContext,"/distributorSubAccount/PaymentResults",body,mhandler);
    }

    /**
     * The only call under /conditioningRefund; wxWidthDraw posts its refund to
     * /forgetPassword/refund instead.
     */
    public static void ktdepositRefund(Context mContext, ResponseHandler mhandler, String body) {
        ApiHttpClient.post(mContext,"/conditioningRefund/KTdepositRefund",body,mhandler);
    }

    /**
     * From here on the parameter order is context, body, handler, unlike the methods above.
     */
    public static void checkVersion(Context mContext, String body, ResponseHandler mhandler) {
        ApiHttpClient.post(mContext,"/app/versionControl","",mhandler);
    }

    public static void checkOrder(Context mContext, String body, ResponseHandler mhandler) {
        ApiHttpClient.post(mContext,"/zk/UnsettledOrders",body,mhandler);

    }

    public static void updateOrderInfo(Context mContext, String body, ResponseHandler mhandler) {
        ApiHttpClient.post(mContext,"/updateInformation/updateOrderInformation",body,mhandler);

    }

    public static void getSchoolList(Context mContext, String body, ResponseHandler mhandler) {
        ApiHttpClient.post(mContext,"/ReturnToSchoolInfo",body,mhandler);
    }

    public static void bindphonLogin(Context mContext, String body, ResponseHandler mhandler) {
        ApiHttpClient.post(mContext,"/ZFBController/getUserinformation",body,mhandler);
    }

    public static void updateOpenTime(Context mContext, String body, ResponseHandler mhandler) {
        ApiHttpClient.post(mContext,"/DepositOpenTime/KLOpenTime",body,mhandler);
    }

    public static void queryOrderStatusByZfb(Context mContext, String body, ResponseHandler mhandler) {
        ApiHttpClient.post(mContext,"/distributorSubAccount/tradeQuery",body,mhandler);
    }

    public static void closeAccount(Context mContext, String body, ResponseHandler mhandler) {
        ApiHttpClient.post(mContext,"/closeAccount",body,mhandler);
    }

    public static void sendZkOpenResult(Context mContext, String body, ResponseHandler mhandler) {
        ApiHttpClient.post(mContext,"/zk/OpeningResult",body,mhandler);
    }

    /**
     * Takes no body and posts an empty string, which ApiHttpClient turns into a zero-length JSON
     * entity.
     */
    public static void getAddedCardList(Context mContext, ResponseHandler mhandler) {
        ApiHttpClient.post(mContext,"/fastdfs/rechargeCards","",mhandler);
    }

    /**
     * Like getAddedCardList, it sends an empty JSON body; only the path differs.
     */
    public static void getUnaddCardList(Context mContext, ResponseHandler mhandler) {
        ApiHttpClient.post(mContext,"/fastdfs/rechargeCardsInSale","",mhandler);
    }

    public static void createOrderForRechargeCard(Context mContext, String body, ResponseHandler mhandler) {
        ApiHttpClient.post(mContext,"/fastdfs/cZOrders",body,mhandler);
    }

    public static void getCleanWatersListInfo(Context mContext, String body, ResponseHandler mhandler) {
        ApiHttpClient.post(mContext,"/fastdfs/cleanWaters",body,mhandler);
    }

    /**
     * Start and stop (see stopWater) go to /device rather than /fastdfs; the device to act on is
     * named only by what the caller puts in body.
     */
    public static void startWater(Context mContext, String body, ResponseHandler mhandler) {
        ApiHttpClient.post(mContext,"/device/start",body,mhandler);
    }

    public static void stopWater(Context mContext, String body, ResponseHandler mhandler) {
        ApiHttpClient.post(mContext,"/device/stop",body,mhandler);
    }

    /**
     * Posts to /fastdfs/deviceInfo, the same endpoint as getKailuDeviceInfo.
     */
    public static void getDeviceInfo(Context mContext, String body, ResponseHandler mhandler) {
        ApiHttpClient.post(mContext,"/fastdfs/deviceInfo",body,mhandler);
    }

    public static void getHotWatersListInfo(Context mContext, String body, ResponseHandler mhandler) {
        ApiHttpClient.post(mContext,"/fastdfs/hotWaters",body,mhandler);
    }

    public static void bindWaterCard(Context mContext, String body, ResponseHandler mhandler) {
        ApiHttpClient.post(mContext,"/fastdfs/bindusekey",body,mhandler);
    }

}
