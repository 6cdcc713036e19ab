/*
 * Builds one fragment per page from an array of PagerInfo entries. Each fragment is created by
 * reflection from the entry's class and given the entry's arguments, and the page count is the
 * array length.
 */
package com.garrolor.adapter;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 每页一个 Fragment 的翻页适配器，页面由 PagerInfo（标题、Fragment 类、参数）给出
 */
public class BaseViewPagerAdapter extends FragmentPagerAdapter {
    private PagerInfo[] mInfoList;

    public BaseViewPagerAdapter(FragmentManager fm, PagerInfo[] infoList) {
        super(fm);
        mInfoList = infoList;
    }

    @Override
    public Fragment getItem(int position) {
        PagerInfo info = mInfoList[position];
        try {
            // newInstance needs a public no-argument constructor, and the class must be a support
            // Fragment. Any failure, including a bad cast, is rethrown as IllegalArgumentException
            // naming the class.
            Fragment fragment = (Fragment) info.clx.newInstance();
            if (info.args != null) {
                fragment.setArguments(info.args);
            }
            return fragment;
        } catch (Exception e) {
            throw new IllegalArgumentException("无法创建页面：" + info.clx, e);
        }
    }

    @Override
    public int getCount() {
        return mInfoList.length;
    }

    public static class PagerInfo {
        public String title;
        public Class<?> clx;
        public Bundle args;

        public PagerInfo(String title, Class<?> clx, Bundle args) {
            this.title = title;
            this.clx = clx;
            this.args = args;
        }
    }
}
