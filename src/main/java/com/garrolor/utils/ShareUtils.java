/*
 * Shows a share panel and sends a web link card, with the app logo as thumbnail, to QQ, WeChat or
 * WeChat Moments through ShareAction. showShareWindow stores the title, message and context in
 * static fields, then builds or re-shows one shared PopupWindow. initView wires the panel's
 * buttons, and each button calls shared with a platform code and then closeShare. shared reads
 * those static fields when the button is tapped, and results come back to the static
 * umShareListener, which logs a success and toasts a failure. Because all of this state is static,
 * a later showShareWindow call replaces the title, message and context that an open panel will
 * send.
 */
package com.garrolor.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.garrolor.R;

public class ShareUtils {
    /**
     * Only one share window exists at a time; the context of its content view decides whether a
     * later call may reuse it.
     */
    private static PopupWindow sharePopWindow;
    private static Context mContext;
    private static String mtitle;
    private static String mmessage;
    /**
     * The arguments are stored before the reuse check, so tapping a window that is already built
     * still shares the newest title and message.
     */
    public static void showShareWindow(String title, String message, Context context, View downview) {
        ShareUtils.mContext=context;
        ShareUtils.mtitle=title;
        ShareUtils.mmessage=message;
        // The window and its click listeners are built on the first call from a context; later calls
        // from it just re-show it, a call from another context closes it and builds anew.
        if (sharePopWindow == null || sharePopWindow.getContentView().getContext() != context) {
            closeShare();
            View shareView = LayoutInflater.from(context).inflate(R.layout.item_sharewindow, null);


            // The inflated panel is wrapped in a LinearLayout that fills the window, so
            // Gravity.BOTTOM pins the panel to the bottom while the rest of the wrapper shows the
            // dimmed backdrop.
            LinearLayout popView = new LinearLayout(context);

             LinearLayout.LayoutParams match = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            shareView.setLayoutParams(match);
            popView.addView(shareView);
            popView.setGravity(Gravity.BOTTOM);
            // An alpha of 60 out of 255 over black gives a backdrop that is roughly a quarter
            // opaque.
            popView.setBackgroundColor(Color.argb(60,0,0,0));
            sharePopWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            sharePopWindow.setBackgroundDrawable(new BitmapDrawable());
            sharePopWindow.setOutsideTouchable(false);
            sharePopWindow.setFocusable(false);
            sharePopWindow.showAsDropDown(downview);
            // Listeners are attached once per built window, to its inflated view; they read the
            // static title and message at click time.
            initView(shareView);
            sharePopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // The animation style is set after showAsDropDown, so it applies from the next showing
            // onward, not to this first one.
            sharePopWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        } else if (sharePopWindow.isShowing() == false) {
            {
                sharePopWindow.showAsDropDown(downview);
            }
        }

    }

    /**
     * Each option shares first and then closes the panel. The codes passed here map through
     * shared's switch as 3 to WeChat, 4 to Moments and 1 to QQ.
     */
    public static void initView(View shareView) {
        shareView.findViewById(R.id.tv_cancleShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeShare();
            }
        });

        shareView.findViewById(R.id.ll_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                shared(mtitle,mmessage,3);
                closeShare();
            }
        });
        shareView.findViewById(R.id.ll_wxq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shared(mtitle,mmessage,4);
                closeShare();
            }
        });
        shareView.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shared(mtitle,mmessage,1);
                closeShare();
            }
        });
    }

    public static void closeShare() {
        {
            if (sharePopWindow != null && sharePopWindow.isShowing() == true) {
                sharePopWindow.dismiss();

            }
        }
    }

    /**
     * type selects the platform: 1 is QQ, 2 is QZONE, 3 is WEIXIN and 4 is WEIXIN_CIRCLE. Any
     * other value builds the link card but shares nothing.
     */
    private static void shared(String titile, String content, int type) {

        UMImage image = new UMImage(mContext, R.mipmap.logo);
        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，适合普通很大的图


        UMWeb web = new UMWeb("http://203.0.113.10:8081/download.html");
        web.setTitle(titile);//标题
        web.setThumb(image);  //缩略图
        // Concatenating with an empty string turns a null content into the text "null" instead of
        // passing null.
        web.setDescription("" + content);//描述

        switch (type) {
            case 1:
                // mContext must be an Activity, because this cast throws a ClassCastException for
                // any other context.
                new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                break;
            case 2:
                new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.QZONE)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                break;

            case 3:

                new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                break;
            case 4:
                new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                break;
            default:
                break;
        }
    }

    /**
     * One listener serves every share. onError builds its toast from mContext, which is the
     * context of the latest showShareWindow call.
     */
    private static UMShareListener umShareListener = new UMShareListener() {

        @Override

        public void onStart(SHARE_MEDIA platform) {

//分享开始的回调

        }



        @Override

        public void onResult(SHARE_MEDIA platform) {
            Log.i("分享", "platform" + platform);

        }





        @Override

        public void onError(SHARE_MEDIA platform, Throwable t) {

            Toast.makeText(mContext, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();

            if (t != null) {

                Log.i("分享失败啦", "throw:" + t.getMessage());

            }

        }



        @Override

        public void onCancel(SHARE_MEDIA platform) {


        }

    };

}
