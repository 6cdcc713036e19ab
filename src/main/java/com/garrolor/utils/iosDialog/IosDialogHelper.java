/*
 * Static shortcuts that each create, configure and show a common dialog in a single call. They
 * cover AlertDialog message boxes with one or two buttons, ActionSheetDialog menus for photo
 * source, share target, gender or any list of strings or school names, and LoadingDialog progress
 * boxes. No state is kept between calls, and every call creates a new dialog. Only the
 * four-argument showTwoButtonDialog and the three showLoadingDialog overloads return their dialog,
 * so those are the ones a caller can dismiss later. Listeners passed in are attached as given.
 */
package com.garrolor.utils.iosDialog;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.jph.takephoto.app.TakePhoto;

import java.io.File;
import java.util.List;

public class IosDialogHelper {
    /**
     * 按钮只有一个的dialog
     *
     * @param context  上下文
     * @param msg      消息内容
     * @param listener 确定按钮监听（可以进行相关操作）
     * @param title    标题
     */
    public static void showOneButton(Context context, String msg, View.OnClickListener listener, String title) {
        // The only button goes in the negative slot with a fixed "确定" label. setCancelable is not
        // called here, unlike in showOneButtonNoCancle.
        new AlertDialog(context).builder().setMsg(msg)
                .setTitle(title)
                .setNegativeButton("确定", listener).show();
    }


    /**
     * 按钮只有一个的dialog
     *
     * @param context  上下文
     * @param msg      消息内容
     * @param listener 确定按钮监听（可以进行相关操作）
     * @param title    标题
     */
    public static void showOneButtonNoCancle(Context context, String msg, View.OnClickListener listener, String title) {
        // setCancelable(false) is the only difference from the listener form of showOneButton.
        new AlertDialog(context).builder().setMsg(msg)
                .setTitle(title).setCancelable(false)
                .setNegativeButton("确定", listener).show();
    }

    /**
     * 按钮只有一个的dialog
     *
     * @param context 上下文
     * @param msg     消息内容
     * @param title   标题
     */
    public static void showOneButton(Context context, String msg, String title) {
        // The button gets an empty listener, so tapping it runs no code of the caller's.
        new AlertDialog(context).builder().setMsg(msg)
                .setTitle(title)
                .setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).show();
    }

    /**
     * 按钮只有一个的dialog，按钮文字可自定义（按钮没有监听事件）
     *
     * @param context   上下文
     * @param msg       消息内容
     * @param title     标题
     * @param butString 按钮上的字样
     */
    public static void showOneButton(Context context, String msg, String title, String butString) {
        // The same as the three-argument form, except the button's label comes from butString.
        new AlertDialog(context).builder().setMsg(msg)
                .setTitle(title)
                .setNegativeButton(butString, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).show();
    }


    /**
     * 确定和取消按钮（只响应确定按钮）
     *
     * @param context  上下文
     * @param title    标题
     * @param msg      消息内容
     * @param listener 确定按钮的监听事件
     * @return
     */
    public static AlertDialog showTwoButtonDialog(Context context, String title, String msg, View.OnClickListener listener) {
        // The dialog is built and shown in separate steps so that its reference can be returned.
        // The cancel button gets an empty listener, so only the positive button reaches caller
        // code.
        AlertDialog alertDialog = new AlertDialog(context).builder().setTitle(title)
                .setMsg(msg).setCancelable(false)
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
        alertDialog.show();
        return alertDialog;
    }


    /**
     * 确定和取消按钮 （响应确定和取消按钮）
     *
     * @param context        上下文
     * @param title          标题
     * @param msg            消息内容
     * @param listener       确定按钮的监听事件
     * @param cancleListener 取消按钮的监听
     * @param sureMsg        按钮上的字
     * @param cancleMsg
     */
    public static void showTwoButtonDialog(Context context, String title, String msg, View.OnClickListener listener, View.OnClickListener cancleListener, String sureMsg, String cancleMsg) {
        // Both button labels and both listeners come from the caller. Nothing is returned, so the
        // caller cannot dismiss this dialog later.
        new AlertDialog(context).builder().setTitle(title)
                .setMsg(msg).setCancelable(false)
                .setPositiveButton(sureMsg, listener)
                .setNegativeButton(cancleMsg, cancleListener).show();

    }

    /**
     * 选择照片来源dialog
     *
     * @param context
     */
    public static void showSelectPhotoDialog(Context context, TakePhoto takePhoto) {

        new ActionSheetDialog(context)
                .builder().setCancelable(false).setCanceledOnTouchOutside(false)
                .setTitle("选择图片")
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Each capture gets a new file under the external storage root at
                                // temp/<current time in milliseconds>.jpg.
                                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                                // The temp folder is created when it is missing, before the Uri is
                                // handed to TakePhoto.
                                if (!file.getParentFile().exists())
                                    file.getParentFile().mkdirs();
                                Uri imageUri = Uri.fromFile(file);
                                // 通过拍照得到的图片的原图使用这个
                                takePhoto.onPickFromCapture(imageUri);
                            }
                        })
                .addSheetItem("打开相册", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // An argument of 1 limits the album pick to a single picture.
                                takePhoto.onPickMultiple(1);
                            }
                        }).show();
    }

    /**
     * 分享dialog
     *
     * @param context
     */
    public static void showShardDialog(Context context, ActionSheetDialog.OnSheetItemClickListener itemClickListener) {

        // All four items share itemClickListener, so it must tell them apart by its which
        // argument. The items are added in this order: QQ, QQ空间, 微信, 朋友圈.
        new ActionSheetDialog(context)
                .builder().setCancelable(false).setCanceledOnTouchOutside(false)
                .setTitle("分享")
                .addSheetItem("QQ", ActionSheetDialog.SheetItemColor.Blue,
                        itemClickListener).addSheetItem("QQ空间", ActionSheetDialog.SheetItemColor.Blue,
                itemClickListener)
                .addSheetItem("微信", ActionSheetDialog.SheetItemColor.Blue,
                        itemClickListener)
                .addSheetItem("朋友圈", ActionSheetDialog.SheetItemColor.Blue,
                        itemClickListener).show();
    }

    /**
     * 选择性别dialog
     *
     * @param context
     */
    public static void showSexDialog(Context context, ActionSheetDialog.OnSheetItemClickListener nanListener, ActionSheetDialog.OnSheetItemClickListener nvlistener) {

        // Each gender item gets its own listener, so neither listener has to check which item was
        // tapped.
        new ActionSheetDialog(context)
                .builder().setCancelable(false).setCanceledOnTouchOutside(false)
                .setTitle("选择性别")
                .addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue,
                        nanListener).addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue,
                nvlistener).show();
    }

    /**
     * 底部显示string的列表dialog
     *
     * @param context           上下文
     * @param title             title
     * @param itemString        item列表
     * @param itemClickListener item点击监听也可进行相应点击操作
     */
    public static void showListDialog(Context context, String title, List<String> itemString, ActionSheetDialog.OnSheetItemClickListener itemClickListener) {

        ActionSheetDialog sheetDialog = new ActionSheetDialog(context)
                .builder();
        sheetDialog.setCancelable(false);
        sheetDialog.setCanceledOnTouchOutside(false);
        sheetDialog.setTitle(title);
        // Items are added in list order and all share one listener. An empty list shows only the
        // title, and a null list throws a NullPointerException here.
        for (String str : itemString) {
            sheetDialog.addSheetItem(str, ActionSheetDialog.SheetItemColor.Blue,
                    itemClickListener);
        }
        sheetDialog.show();
    }

    /**
     * 底部显示实体类的列表dialog
     *
     * @param context           上下文
     * @param title             title
     * @param schools           item列表
     * @param itemClickListener item点击监听也可进行相应点击操作
     */
    public static void showListBeanDialog(Context context, String title, List<SchoolBean> schools, ActionSheetDialog.OnSheetItemClickListener itemClickListener) {

        ActionSheetDialog sheetDialog = new ActionSheetDialog(context)
                .builder();
        sheetDialog.setCancelable(false);
        sheetDialog.setCanceledOnTouchOutside(false);
        sheetDialog.setTitle(title);
        // Shows only getSchoolName; the listener gets the position and must map it back into
        // schools.
        for (SchoolBean school : schools) {
            // A null school name is passed straight to addSheetItem unchanged.
            sheetDialog.addSheetItem(school.getSchoolName(), ActionSheetDialog.SheetItemColor.Blue,
                    itemClickListener);
        }
        sheetDialog.show();
    }

    public static LoadingDialog showLoadingDialog(Context context) {
        // Uses the fixed message "加载中..." and cannot be cancelled, so the caller must dismiss the
        // returned dialog itself.
        LoadingDialog.Builder builder = new LoadingDialog.Builder(context).setMessage("加载中...").setCancelable(false);
        LoadingDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static LoadingDialog showLoadingDialog(Context context, String msg) {
        // The same as the one-argument form but with the caller's message; the dialog still cannot
        // be cancelled.
        LoadingDialog.Builder builder = new LoadingDialog.Builder(context).setMessage(msg).setCancelable(false);
        LoadingDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static LoadingDialog showLoadingDialog(Context context, String msg, boolean cancle) {
        // cancle decides whether the dialog can be cancelled; the other two overloads always pass
        // false.
        LoadingDialog.Builder builder = new LoadingDialog.Builder(context).setMessage(msg).setCancelable(cancle);

        LoadingDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
