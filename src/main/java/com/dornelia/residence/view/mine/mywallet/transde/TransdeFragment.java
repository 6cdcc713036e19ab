/*
 * Hosts a tab bar and ViewPager from BaseViewPageFragment with five transaction-list tabs;
 * getPagers supplies each tab's label, fragment class and arguments, while initView sets the
 * header title and the back button.
 */
package com.dornelia.residence.view.mine.mywallet.transde;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dornelia.residence.R;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.garrolor.adapter.BaseViewPagerAdapter;
import com.garrolor.fragment.BaseViewPageFragment;

public class TransdeFragment extends BaseViewPageFragment {
    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.iv_back) ImageView iv_back;
    private SimpleBackActivity simpleBackActivity ;
    @Override
    protected void initView(View mRoot) {
        // Called first, before the base-class fields mBaseViewpager and mTabNav are used below.
        super.initView(mRoot);
        mBaseViewpager.setNoScroll(false);
        simpleBackActivity = (SimpleBackActivity) getActivity() ;
        // Binding must precede the tv_title and iv_back calls below.
        ButterKnife.bind(this, mRoot);
        setIndicator(getContext(), mTabNav, 10, 10);
        tv_title.setText("交易明细");
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is delegated to the host activity, so the cast above assumes a
                // SimpleBackActivity.
                simpleBackActivity.onBackPressed();
            }
        });
    }

    @Override
    public BaseViewPagerAdapter.PagerInfo[] getPagers() {
        // All five tabs share one empty Bundle, so their fragments receive no arguments.
        Bundle bundle = new Bundle();

        // Array order is tab order: TransWidthdrawFragment is the third tab and
        // TransTuikuanFragment the fifth.
        return new BaseViewPagerAdapter.PagerInfo[]{
                new BaseViewPagerAdapter.PagerInfo("全部", TransDeAllFragment.class, bundle),
                new BaseViewPagerAdapter.PagerInfo("充值", TransRechargeFragment.class, bundle),
                new BaseViewPagerAdapter.PagerInfo("提现", TransWidthdrawFragment.class, bundle),
                new BaseViewPagerAdapter.PagerInfo("消费", TransxiaofeiFragment.class, bundle),
                new BaseViewPagerAdapter.PagerInfo("退款", TransTuikuanFragment.class, bundle)
        };
    }

    @Override
    protected int getLayout() {
        // Reuses the fragment_order layout for the tab host.
        return R.layout.fragment_order;
    }
}
