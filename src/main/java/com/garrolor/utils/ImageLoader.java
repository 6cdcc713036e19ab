/*
 * Loads a URL into an image view using a Glide request manager that the caller supplies, with no
 * placeholder.
 */
package com.garrolor.utils;

import android.widget.ImageView;

import com.bumptech.glide.RequestManager;

/**
 * 网络图片加载（Glide）
 */
public class ImageLoader {

    public static void loadImage(RequestManager loader, ImageView view, String url) {
        loader.load(url).into(view);
    }
}
