/*
 * Caches the child views of one item view by id, so each id is looked up with findViewById only
 * until a view is found. The setter helpers fetch a view through get and return it, so a caller
 * can keep changing the same view.
 */
package com.galdarix.cashier.sdk.viewholder;

import android.support.v4.util.SparseArrayCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通用ViewHolder
 * 帮助减少view.findViewById带来的代码量
 */
public class ViewHolder {
    private View itemView;//item的根view
    private SparseArrayCompat<View> views;//用来缓存item里面的view

    public ViewHolder(View view) {
        itemView = view;
        views = new SparseArrayCompat<>();
    }

    /**
     * 通过id找到对应的view，首次查找后缓存
     */
    public <T extends View> T get(int viewId) {
        // A missing id stores null, which makes every later get for that id search again.
        if (views.get(viewId) == null) {
            View view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type throws ClassCastException where the
        // result is assigned.
        return (T) views.get(viewId);
    }

    /**
     * 给textView设置内容
     */
    public TextView setTextContent(int viewId, CharSequence content) {
        // An id that is not in the item makes get return null, and setText then throws
        // NullPointerException.
        TextView textView = get(viewId);
        textView.setText(content);
        return textView;
    }

    /**
     * 给imageView设置图片资源
     */
    public ImageView setImageRes(int viewId, int resId) {
        ImageView imageView = get(viewId);
        imageView.setImageResource(resId);
        return imageView;
    }

    /**
     * 控制view显示隐藏
     */
    public View setVisible(int viewId, int visibility) {
        View view = get(viewId);
        // visibility takes View's constants such as View.VISIBLE, View.INVISIBLE or View.GONE.
        view.setVisibility(visibility);
        return view;
    }

}
