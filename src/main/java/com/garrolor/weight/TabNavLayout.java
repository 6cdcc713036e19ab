/*
 * Builds a horizontal row of equal-width tabs and keeps it in step with a ViewPager in both
 * directions. Each tab is a vertical pair: a centred label above a 2 dp underline. setTabs
 * rebuilds the children and registers a page listener. Taps and page changes both end in
 * selectTab, which recolours the labels and shows only the selected tab's underline. The indicator
 * margins are kept in fields, so tabs built later pick them up, and setIndicatorMargin also
 * updates tabs that already exist.
 */
package com.garrolor.weight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolor.R;

/**
 * 横向的标签栏：每个标签是一行文字加一条指示线，点击标签切换 ViewPager，翻页时选中对应标签
 */
public class TabNavLayout extends LinearLayout {
    private ViewPager mViewPager;
    /**
     * -1 means no tab is selected, and it stays -1 until setTabs is given at least one title.
     */
    private int selectedPosition = -1;
    private int indicatorLeft = 0;
    private int indicatorRight = 0;

    public TabNavLayout(Context context) {
        this(context, null);
    }

    public TabNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 按标题建立标签并和 viewPager 联动
     */
    public void setTabs(String[] titles, ViewPager viewPager) {
        mViewPager = viewPager;
        removeAllViews();
        // Reset so that a rebuilt row with no titles reports no selection instead of the old
        // index.
        selectedPosition = -1;
        for (int i = 0; i < titles.length; i++) {
            addView(createTab(titles[i], i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // setOnPageChangeListener holds a single listener, so calling setTabs again replaces the
        // previous one instead of adding a second.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        if (titles.length > 0) {
            selectTab(viewPager.getCurrentItem());
        }
    }

    /**
     * selectTab and setIndicatorMargin cast each child to LinearLayout and expect child 0 to be
     * the label and child 1 the indicator, so this order must be kept.
     */
    private View createTab(String title, final int position) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        TextView textView = new TextView(getContext());
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        View indicator = new View(getContext());
        indicator.setBackgroundColor(getResources().getColor(R.color.garrolor_tab_selected));
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(2));
        lp.setMargins(indicatorLeft, 0, indicatorRight, 0);
        tab.addView(indicator, lp);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting before paging shows the tap at once; the page change then calls
                // selectTab again with the same position, which changes nothing.
                selectTab(position);
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(position);
                }
            }
        });
        return tab;
    }

    private void selectTab(int position) {
        selectedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            ((TextView) tab.getChildAt(0)).setTextColor(getResources().getColor(selected
                    ? R.color.garrolor_tab_selected : R.color.garrolor_tab_normal));
            // INVISIBLE, unlike GONE, keeps the underline's height reserved, so the labels do not
            // shift when the selection moves.
            tab.getChildAt(1).setVisibility(selected ? VISIBLE : INVISIBLE);
        }
    }

    public int getSelectedTabPosition() {
        return selectedPosition;
    }

    /**
     * 指示线左右留出的距离（像素）
     */
    public void setIndicatorMargin(int left, int right) {
        indicatorLeft = left;
        indicatorRight = right;
        for (int i = 0; i < getChildCount(); i++) {
            View indicator = ((LinearLayout) getChildAt(i)).getChildAt(1);
            LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
            lp.setMargins(left, 0, right, 0);
            indicator.setLayoutParams(lp);
        }
    }

    /**
     * Rounds half up. At density 1.5, 2 dip gives 3.0 + 0.5 = 3.5, which casts to 3 px; at density
     * 2.75 it gives 5.5 + 0.5 = 6 px.
     */
    private int dip2px(int dip) {
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }
}
