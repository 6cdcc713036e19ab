/*
 * Hosts the "my orders" screen as a tabbed view pager with five order-list fragments: all, washing
 * machine, hair dryer, shower and purified water. initView binds the back and title views with
 * ButterKnife, sets up the tab indicator and sets the title. onYearMonthDayPicker builds a bottom
 * half-screen date picker that toasts the chosen date along with the selected tab index.
 */
package com.dornelia.residence.view.OrderCnter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dornelia.residence.R;
import com.dornelia.residence.weight.addressPicker.DatePicker;
import com.garrolor.adapter.BaseViewPagerAdapter;
import com.garrolor.fragment.BaseViewPageFragment;
import com.garrolor.weight.AppToast;

import java.util.Calendar;

public class OrderFragment extends BaseViewPageFragment {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @Override
    protected void initView(View mRoot) {
        super.initView(mRoot);
        mBaseViewpager.setNoScroll(false);
        // Binding must come before tv_title is used in the next lines; otherwise the injected
        // fields are still null.
        ButterKnife.bind(this,mRoot);
        setIndicator(getContext(), mTabNav, 10, 10);
        tv_title.setText("我的订单");

    }

    @Override
    public BaseViewPagerAdapter.PagerInfo[] getPagers() {
        Bundle bundle = new Bundle();

        // All five tabs receive the same empty Bundle, so each page fragment decides for itself
        // what to load.
        return new BaseViewPagerAdapter.PagerInfo[]{
                new BaseViewPagerAdapter.PagerInfo("全部", AllOrderFragment.class, bundle),
                new BaseViewPagerAdapter.PagerInfo("洗衣机", WashingOrderFragment.class, bundle),
                new BaseViewPagerAdapter.PagerInfo("吹风机", AirblowOrderFragment.class, bundle),
                new BaseViewPagerAdapter.PagerInfo("淋浴", HotWaterOrderFragment.class, bundle),
                new BaseViewPagerAdapter.PagerInfo("净水", CleanWaterOrderFragment.class, bundle),
        };

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_order;
    }

    public void onYearMonthDayPicker() {
        DatePicker picker = new DatePicker(getActivity());
        picker.setRangeStart(2016, 8, 29);//开始时间
        picker.setRangeEnd(2111, 1, 11);//结束时间
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to get the 1-based month the picker expects;
        // on March 5 the picker gets 3, not 2.
        picker.setSelectedItem(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));//设置当前年月日
        picker.setTitleText("请选择日期");//设置顶部标题
        picker.setBackgroundColor(mContext.getResources().getColor(R.color.white));//设置背景色
        picker.setTopBackgroundColor(mContext.getResources().getColor(R.color.f2f2));//设置顶部背景色
        picker.setCancelTextColor(mContext.getResources().getColor(R.color.color_text_FF333333));
        picker.setSubmitTextColor(mContext.getResources().getColor(R.color.index_red));
        picker.setTitleTextSize(14);//字体大小
        picker.setTitleTextColor(mContext.getResources().getColor(R.color.black));
        picker.setTextSize(14);
        picker.setTextColor(mContext.getResources().getColor(R.color.black),mContext.getResources().getColor(R.color.color_text_FF333333));//设置字体颜色
        picker.setHalfScreen(true);//显示在屏幕下方
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The toast shows the picked date and mTabNav's currently selected position, for
                // example "2020-3-5 选择TAb1".
                AppToast.showToast(mContext,"", year + "-"
                        + month + "-" + day+" 选择TAb"+mTabNav.getSelectedTabPosition());

            }
        });
        picker.show();
    }

}
