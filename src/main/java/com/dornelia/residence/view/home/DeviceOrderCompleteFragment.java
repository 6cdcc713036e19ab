/*
 * Shows a completion screen whose title and order id come from the arguments bundle. Both back
 * controls post a "device_list_refresh" EventBus event and then leave through the hosting
 * SimpleBackActivity. The check-order button opens the order info page for the stored orderId.
 */
package com.dornelia.residence.view.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornelia.residence.EventBus.EventBusStringBean;
import com.dornelia.residence.R;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.ui.UiHelper;
import com.garrolor.fragment.BaseFragment;
import com.garrolor.utils.iosDialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

public class DeviceOrderCompleteFragment extends BaseFragment {


    @BindView(R.id.tv_title)
    TextView tv_title;
    private SimpleBackActivity simpleBackActivity;
    private String title;
    private LoadingDialog loadingDialog;
    private String orderId;

    @Override
    protected int getLayoutId() {

        return R.layout.fragment_device_order_complete;
    }

    @Override
    public void initBundle(Bundle mBundle) {
        super.initBundle(mBundle);
        // With no bundle, title and orderId stay null.
        if (mBundle != null) {
            title = mBundle.getString("title");
            orderId = mBundle.getString("orderId");
        }

    }

    @Override
    protected void initView(View view) {

        ButterKnife.bind(this, view);
        // The host must be a SimpleBackActivity, or this cast throws ClassCastException.
        simpleBackActivity = (SimpleBackActivity) getActivity();

        tv_title.setText(title);

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.bt_check_order, R.id.iv_back, R.id.bt_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
            case R.id.iv_back:
                //                    通知设备刷新
                EventBusStringBean eventBusStringBean = new EventBusStringBean();
                eventBusStringBean.setType("device_list_refresh");

                EventBus.getDefault().post(eventBusStringBean);
                simpleBackActivity.onBackPressed();

                break;
            case R.id.bt_check_order:
//                跳转订单详情：
                try {
                    // Waits 3 s before opening the order page. An interruption is only printed,
                    // and the page still opens.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                UiHelper.showSimpleBack(mContext, SimpleBackPage.ORDERINFO, bundle);


                break;
        }
    }

}
