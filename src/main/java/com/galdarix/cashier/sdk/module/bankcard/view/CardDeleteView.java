/*
 * Inflates the card-deletion confirmation layout and fills its message from a card model. It also
 * lets the caller attach handlers to the layout's close, cancel and confirm buttons.
 */
package com.galdarix.cashier.sdk.module.bankcard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.cashier.sdk.R;
import com.galdarix.cashier.sdk.module.bankcard.model.KjtCardModel;
import com.galdarix.cashier.sdk.utils.CardUtils;

/**
 * 删除银行卡
 */

public class CardDeleteView extends RelativeLayout {
    public CardDeleteView(Context context) {
        this(context, null);
    }

    public CardDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true puts the layout's widgets inside this view, so
        // findViewById on this object can reach them.
        LayoutInflater.from(context).inflate(R.layout.kjt_card_list_delete_view, this, true);
        initView();
    }

    private void initView() {

    }

    public void setData(KjtCardModel kjtCardModel) {
        // Builds the question from the masked number, the bank name and the card kind; e.g. mask
        // 6789 with a credit type gives 确认删除尾号6789的<bank name>信用卡?, and any non-credit type says
        // 借记卡 instead.
        StringBuilder sBuilder =new StringBuilder("确认删除尾号")
                .append(kjtCardModel.getCardNoMask()).append("的")
                .append(kjtCardModel.getBankName()).append(CardUtils.isCreditCard(kjtCardModel.getCardType())?"信用卡":"借记卡").append("?");
        TextView contentTextView = (TextView) findViewById(R.id.kjt_card_list_delete_view_content);
        contentTextView.setText(sBuilder.toString());
    }

    public void setOnCancelClickListener(OnClickListener listener) {
        // Close and cancel share one listener, so the caller cannot tell them apart.
        findViewById(R.id.kjt_card_list_delete_view_close).setOnClickListener(listener);
        findViewById(R.id.kjt_card_list_delete_view_cancel).setOnClickListener(listener);
    }
    public void setOnConfirmClickListener(OnClickListener listener){
        findViewById(R.id.kjt_card_list_delete_view_confirm).setOnClickListener(listener);
    }
}
