/*
 * Shows wallet balances and opens the recharge, withdraw, coupon, deposit, transaction and card
 * pages. Data is fetched in onResume, so returning from any of those pages fetches again. On
 * result code 0 the parsed WalleatBean is stored in bean and, through updateView, in walleatBean.
 * Clicks on recharge, withdraw and check-all need those values and do nothing until a fetch has
 * succeeded; coupon, deposit and transaction open without any data.
 */
package com.dornelia.residence.view.mine.mywallet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.Beans.base.BaseDataBean;
import com.dornelia.residence.http.Beans.mine.WalleatBean;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.AppOperator;
import com.dornelia.residence.myUtils.WLogger;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.ui.UiHelper;
import com.garrolor.fragment.BaseFragment;

import cz.msebera.android.httpclient.Header;

public class MyWalletFragment extends BaseFragment implements View.OnClickListener {
    private SimpleBackActivity simpleBackActivity;
    @BindView(R.id.tv_money_b)
    TextView tv_money_b;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_yuan)
    TextView tv_yuan;
    @BindView(R.id.tv_check_all)
    TextView tv_check_all;


    @BindView(R.id.tv_recharge)
    TextView tv_recharge;
    @BindView(R.id.tv_withDraw)
    TextView tv_widthdraw;
    @BindView(R.id.tv_coupon)
    LinearLayout tv_coupon;
    @BindView(R.id.tv_deposit)
    LinearLayout tv_deposit;
    @BindView(R.id.tv_transDe)
    LinearLayout tv_transDe;//交易明细

    /**
     * Set only inside updateView; the balance-dependent clicks test it for null.
     */
    private WalleatBean walleatBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mywallet;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        simpleBackActivity = (SimpleBackActivity) getActivity();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpleBackActivity.onBackPressed();
            }
        });
        tv_title.setText("我的钱包");
    }

    /**
     * Left empty because the fetch happens in onResume, which also runs on every return to this
     * page.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        getWalleatData();
    }

    private void getWalleatData() {
        Api.getMywallet(mContext, new ResponseHandler(mContext, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("获取钱包数据：" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("获取钱包数据：" + responseString);
                if (baseBean.getCode() == 0) {
                    BaseDataBean<WalleatBean> result = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseDataBean<WalleatBean>>() {
                    }.getType());
                    // The parsed data goes straight to updateView, which reads its balances
                    // directly.
                    bean = result.getData();
                    updateView(bean);
                }
            }
        }, "");

    }

    /**
     * Holds the same bean as walleatBean after a successful fetch; the recharge click reads its
     * getReules() value.
     */
    private WalleatBean bean;

    private void updateView(WalleatBean bean) {
        walleatBean = bean;
        // The B balance is shown as "B类资金：" + value + "元", while the A balance goes into tv_money
        // as bare text.
        tv_money_b.setText("B类资金："+bean.getbBalance()+"元");
        tv_money.setText("" + bean.getaBalance());
        // A zero A balance changes the link text to "充值"; any other balance sets it back to the
        // laid-out "查看充值卡".
        if (bean.getaBalance() == 0) {
            tv_check_all.setText("充值");
        } else {
            tv_check_all.setText("查看充值卡");
        }

    }

    @Override
    @OnClick({R.id.tv_recharge, R.id.tv_withDraw, R.id.tv_coupon, R.id.tv_deposit, R.id.tv_transDe, R.id.tv_check_all})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recharge:
                if (walleatBean!=null) {
                    Bundle bundle = new Bundle();
                    // The gate checks walleatBean but the value is read from bean; both are
                    // assigned in the same success path.
                    bundle.putString("info", bean.getReules());
                    UiHelper.showSimpleBack(mContext, SimpleBackPage.RECHARGEMONEY, bundle);
                }
                break;
            case R.id.tv_withDraw:
                if (walleatBean!=null) {
                    Bundle bundle = new Bundle();
                    // The withdraw page receives the current A balance as a double under "money".
                    bundle.putDouble("money", walleatBean.getaBalance());
                    UiHelper.showSimpleBack(mContext, SimpleBackPage.WIDTHDRAW, bundle);
                }
                break;
            case R.id.tv_coupon:
                Bundle bundle = new Bundle();
                // The coupon list opens with type "0", which sends no modeType and makes taps
                // there do nothing.
                bundle.putString("type", "0");
                UiHelper.showSimpleBack(mContext, SimpleBackPage.COUPONFRAGMENT, bundle);
                break;
            case R.id.tv_deposit:
                UiHelper.showSimpleBack(mContext, SimpleBackPage.DEPOSIT, null);
                break;
            case R.id.tv_transDe:
                UiHelper.showSimpleBack(mContext, SimpleBackPage.TRANSDE, null);
                break;
            case R.id.tv_check_all:
                if (walleatBean!=null) {
                    // Mirrors the label set in updateView: a zero A balance opens ADD_CARD_LIST,
                    // and any other balance opens ADDED_CARD_LIST.
                    if (walleatBean.getaBalance() == 0) {
                        UiHelper.showSimpleBack(mContext, SimpleBackPage.ADD_CARD_LIST, null);
                    } else {
                        UiHelper.showSimpleBack(mContext, SimpleBackPage.ADDED_CARD_LIST, null);
                    }
                }
                break;
        }
    }
}
