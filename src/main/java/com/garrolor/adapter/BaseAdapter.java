/*
 * Holds the items for a RecyclerView, reports their count, and loads network images with Glide;
 * subclasses create and bind the rows.
 */
package com.garrolor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类，数据放在 mItems（不为 null）
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mItems = new ArrayList<>();

    public BaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 用 datas 替换全部数据并刷新
     */
    public void setDatas(List<T> datas) {
        // The given list is stored as is, not copied, so changes the caller makes to it later
        // appear after the next notify. Null becomes an empty list, so getItemCount never fails.
        mItems = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    protected void setImageFromNet(ImageView imageView, String url, int placeholderRes) {
        // The application context ties the request to the app rather than to a screen. The
        // placeholder shows while loading and again if loading fails.
        Glide.with(mContext.getApplicationContext()).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }
}
