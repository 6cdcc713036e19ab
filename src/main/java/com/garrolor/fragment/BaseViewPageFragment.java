/*
 * Base fragment that pairs a tab bar with a pager. During view setup it builds a pager adapter
 * from getPagers using the child fragment manager, then gives the page titles to the tab bar,
 * which is bound to the pager. It loads no data of its own.
 */
package com.garrolor.fragment;

import android.content.Context;
import android.view.View;

import com.garrolor.R;
import com.garrolor.adapter.BaseViewPagerAdapter;
import com.garrolor.weight.NoScrollViewPager;
import com.garrolor.weight.TabNavLayout;

/**
 * 标签 + 翻页的 Fragment 基类。布局（getLayout）里要有 R.id.tab_nav（TabNavLayout）
 * 和 R.id.base_viewpager（NoScrollViewPager），每页由 getPagers 给出。
 */
public abstract class BaseViewPageFragment extends BaseFragment {
    protected TabNavLayout mTabNav;
    protected NoScrollViewPager mBaseViewpager;
    protected BaseViewPagerAdapter mAdapter;

    protected abstract int getLayout();

    public abstract BaseViewPagerAdapter.PagerInfo[] getPagers();

    @Override
    protected int getLayoutId() {
        return getLayout();
    }

    @Override
    protected void initView(View root) {
        mTabNav = (TabNavLayout) root.findViewById(R.id.tab_nav);
        mBaseViewpager = (NoScrollViewPager) root.findViewById(R.id.base_viewpager);
        BaseViewPagerAdapter.PagerInfo[] pagers = getPagers();
        mAdapter = new BaseViewPagerAdapter(getChildFragmentManager(), pagers);
        mBaseViewpager.setAdapter(mAdapter);
        // Titles are copied in page order so tab i matches page i; an empty pager array gives no
        // tabs.
        String[] titles = new String[pagers.length];
        for (int i = 0; i < pagers.length; i++) {
            titles[i] = pagers[i].title;
        }
        mTabNav.setTabs(titles, mBaseViewpager);
    }

    @Override
    protected void initData() {
    }

    /**
     * 设置标签指示线左右的留白
     *
     * @param leftDip  左边留白 dip
     * @param rightDip 右边留白 dip
     */
    public void setIndicator(Context context, TabNavLayout tabs, int leftDip, int rightDip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dip to pixels with rounding. At density 2.0, 5 dip gives (int)(10 + 0.5) = 10
        // px; at density 1.5, 5 dip gives (int)(7.5 + 0.5) = 8 px.
        tabs.setIndicatorMargin((int) (leftDip * density + 0.5f), (int) (rightDip * density + 0.5f));
    }
}
