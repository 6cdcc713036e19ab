/*
 * Shows a short toast built from the view_toast_app layout, centered on screen and raised 80
 * pixels. Only the tv_toast_content2 text view is filled, with the second string.
 */
package com.garrolor.weight;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garrolor.R;

public class AppToast {
    private static long lastShowTime;

    public static void  showToast(Context context, String content1, String content2) {
        long currentTimeMillis = System.currentTimeMillis();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.view_toast_app, null);
        TextView tv_content2 = (TextView) view.findViewById(R.id.tv_toast_content2);
        tv_content2.setText(content2);
        Toast toast = new Toast(context);
        toast.setView(view);
        // A negative y offset with CENTER gravity moves the toast up from the exact middle.
        toast.setGravity(Gravity.CENTER, 0, -80);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Stores the time of this show in lastShowTime; nothing in this class reads it back.
        lastShowTime = currentTimeMillis;
        toast.show();
    }

}
