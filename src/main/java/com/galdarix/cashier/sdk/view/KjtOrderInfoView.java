/*
 * Order summary panel whose details section starts hidden. Tapping the product name toggles it
 * through ToggleSelectListener, which reads nameView and containerView directly, so those two
 * fields must stay reachable within the package. bindOrderInfo fills the text fields from a trade
 * model.
 */
package com.galdarix.cashier.sdk.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.cashier.sdk.R;
import com.galdarix.cashier.sdk.module.cashier.model.KjtTradeInfoModel;

/**
 * 支付订单信息视图
 */
public class KjtOrderInfoView extends LinearLayout {

    TextView nameView;
    LinearLayout containerView;
    private TextView amountView, merchantView, tradeView, typeView, sellerView;

    public KjtOrderInfoView(Context context) {
        this(context, null);
    }

    public KjtOrderInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this layout makes the inflated children its own, so the findViewById calls
        // in bindViews work only after this call.
        LayoutInflater.from(getContext()).inflate(R.layout.kjt_order_info_view, this, true);
        bindViews();
    }

    private void bindViews() {
        nameView = (TextView) findViewById(R.id.kjt_order_info_view_name);
        amountView = (TextView) findViewById(R.id.kjt_order_info_view_amount);
        containerView = (LinearLayout) findViewById(R.id.kjt_order_info_view_container);
        merchantView = (TextView) findViewById(R.id.kjt_order_info_merchant);
        tradeView = (TextView) findViewById(R.id.kjt_order_info_trade);
        typeView = (TextView) findViewById(R.id.kjt_order_info_type);
        sellerView = (TextView) findViewById(R.id.kjt_order_info_seller);

        // An unselected name and a hidden container are the starting pair that the toggle flips
        // together.
        nameView.setSelected(false);
        containerView.setVisibility(GONE);

        nameView.setOnClickListener(new ToggleSelectListener(this));
    }

    public void bindOrderInfo(String totalAmount, String bizProductName, KjtTradeInfoModel tradeInfoModel) {
        // A null model skips everything, including the amount and product type that are passed in
        // separately.
        if (tradeInfoModel != null) {
            amountView.setText(totalAmount);
            typeView.setText(bizProductName);
            // The merchant row shows the request number and the trade row shows the trade voucher
            // number.
            merchantView.setText(tradeInfoModel.getRequestNo());
            tradeView.setText(tradeInfoModel.getTradeVoucherNo());
            sellerView.setText(tradeInfoModel.getSellerMemberName());
            nameView.setText(tradeInfoModel.getProductName());
        }
    }
}
