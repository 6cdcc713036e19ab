package com.garrolor.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garrolor.R;

public class PopWindowUtils {
    private static PopupWindow popupWindow;
    private static Context context;

    public PopWindowUtils() {

    }

    private static ListView listView;

    /**
     * 热门搜索弹出框
     *
     * @param context
     * @param downview
     */
    public static void showPopWindow(Context context, View downview, BaseAdapter adapter) {

        PopWindowUtils.context = context;
        // The window is created once per context and then reused; later calls from the same context
        // only swap the adapter and re-show it, a call from another context closes it and builds anew.
        if (popupWindow == null || popupWindow.getContentView().getContext() != context) {
            dissmissPopWindow();
            View contentView = LayoutInflater.from(context).inflate(R.layout.item_search_hot, null);
            // Height is 40% of the display height, truncated to int: a 1920px-tall screen gives
            // 768px.
            popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, (int) (DeviceUtil.getDisplayMetrics(context).heightPixels * 0.4));
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(false);
            listView = (ListView) contentView.findViewById(R.id.lsitview);
            listView.setAdapter(adapter);
            popupWindow.showAsDropDown(downview);
            // These settings are applied after the first showAsDropDown, so they take effect from
            // the next time the window is shown.
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        } else if (popupWindow.isShowing() == false) {
            {
                listView.setAdapter(adapter);
                popupWindow.showAsDropDown(downview);
            }
        } else {

            // Already showing: only the list contents change, the window stays where it was
            // anchored.
            listView.setAdapter(adapter);

        }


    }

    //取消弹窗
    public static void dissmissPopWindow() {
        if (popupWindow != null && popupWindow.isShowing() == true) {
            popupWindow.dismiss();
        }
    }

    /**
     * Unlike showPopWindow, this builds a new window every call and returns it; the caller owns
     * dismissing it, and dissmissPopWindow does not reach it.
     */
    public static PopupWindow showOldHouseListWindow(Context context, View downview, BaseAdapter adapter) {
        PopWindowUtils.context = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.item_search_hot, null);
        PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, (int) (DeviceUtil.getDisplayMetrics(context).heightPixels * 0.4));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        // A list of its own, so showPopWindow's shared listView keeps pointing at its own window.
        ListView listView = (ListView) contentView.findViewById(R.id.lsitview);
        // Context.getColor exists only from API 23; below that the list keeps its default divider
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            listView.setDivider(new ColorDrawable(context.getColor(R.color.main_background)));
        }
        // setDivider resets the height to the drawable's own, so the height is set after it.
        listView.setDividerHeight(10);
        listView.setAdapter(adapter);
        popupWindow.showAsDropDown(downview);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        return popupWindow;
    }

}
