/*
 * Card selection screen that is started for a result. start sends the card list, wrapped in
 * CardContainerModel, and the current card. The caller reads the reply with getSelectedCard and
 * isDeleteResult. The adapter puts a "pay with a new card" row at position 0 ahead of the cards
 * and labels the selected card. showDeleteConfirm opens a reusable confirmation dialog.
 * onDeleteCard then moves the selection to another usable card or returns at once, and isDeleted
 * changes how back navigation ends the screen.
 */
package com.galdarix.cashier.sdk.module.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galdarix.cashier.sdk.R;
import com.galdarix.cashier.sdk.adapter.BaseListAdapter;
import com.galdarix.cashier.sdk.viewholder.ViewHolder;
import com.galdarix.cashier.sdk.base.KjtBaseActivity;
import com.galdarix.cashier.sdk.module.bankcard.model.KjtCardModel;
import com.galdarix.cashier.sdk.module.bankcard.view.CardDeleteView;
import com.galdarix.cashier.sdk.network.LoadingDialog;
import com.galdarix.cashier.sdk.utils.CardUtils;
import com.galdarix.cashier.sdk.utils.ToastUtils;
import com.galdarix.cashier.sdk.utils.UiUtils;
import com.galdarix.cashier.sdk.view.dialogs.CenterDialog;

import java.io.Serializable;
import java.util.List;

/**
 * 银行卡选择页面
 */
public class KjtCardSelectActivity extends KjtBaseActivity {
    
    /**
     * A List has no Serializable type of its own, so the wrapper lets the whole list travel as one
     * extra. A null activity does nothing.
     */
    public static void start(Activity activity, List<KjtCardModel> cardModelList, KjtCardModel cardModel, int requestCode) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.setClass(activity, KjtCardSelectActivity.class);
            intent.putExtra("card_container", new CardContainerModel(cardModelList));
            intent.putExtra("card_select", cardModel);
            activity.startActivityForResult(intent, requestCode);
        }
    }
    
    public static KjtCardModel getSelectedCard(Intent data) {
        // A null card can mean the new-card row was chosen, or that the selected card was deleted
        // and no usable card was left.
        return data != null ? (KjtCardModel) data.getSerializableExtra("select_card_result") : null;
    }
    
    public static boolean isDeleteResult(Intent data) {
        // Gives false when data is null or the extra is missing.
        return data != null ? data.getBooleanExtra("is_result_delete", false) : false;
    }
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        UiUtils.fixOrientationForO(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kjt_activity_card_select);
        // initViews must run first because setData fills the adapter it creates. The container
        // extra must be present, as start supplies it.
        initViews();
        CardContainerModel cardContainerModel = (CardContainerModel) getIntent().getSerializableExtra("card_container");
        KjtCardModel cardModel = (KjtCardModel) getIntent().getSerializableExtra("card_select");
        setData(cardContainerModel.getSourceList(), cardModel);
    }
    
    CardSelectAdapter adapter;
    LoadingDialog loadingDialog;
    
    private void initViews() {
        ListView listView = (ListView) findViewById(R.id.kjt_card_select_list);
        adapter = new CardSelectAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CardItemClickListener(this));
        listView.setOnItemLongClickListener(new CardItemLongClickListener(this));
        findViewById(R.id.kjt_card_select_cancel).setOnClickListener(new SelectCancelClickListener(this));
    }
    
    /**
     * Sent back as is_result_delete; when true, back navigation returns the current selection
     * instead of just closing.
     */
    boolean isDeleted;
    CenterDialog confirmDialog;
    private CardDeleteView confirmView;
    
    /**
     * 展示删除确认按钮
     */
    final void showDeleteConfirm(final KjtCardModel cardModel) {
        if (cardModel == null) {
            // A null card only shows the "当前未选中银行卡" (no bank card selected) toast.
            ToastUtils.showShort("当前未选中银行卡");
        } else {
            // A fresh LoadingDialog is created, but not shown, on every call and replaces the
            // field.
            loadingDialog = LoadingDialog.create(this);
            // 构造弹框view
            if (confirmDialog == null || confirmView == null) {
                confirmView = new CardDeleteView(this);
                confirmDialog = new CenterDialog(this, confirmView);
                confirmView.setOnCancelClickListener(new CancelClickListener(this));
            }
            confirmView.setData(cardModel);
            confirmView.setOnConfirmClickListener(new CardDeleteClickListener(this, cardModel));
            confirmDialog.show();
        }
    }
    
    final void onDeleteCard(final KjtCardModel cardModel) {
        // Selection is compared with equals, so a card equal to the selected one counts as
        // selected.
        if (cardModel.equals(adapter.getSelectedModel())) {
            // 若删除的为当前已勾选银行卡，则判断是否存在可用的其它银行卡；否则直接刷新列表
            KjtCardModel newModel = null;
            // Finds the first other card that is usable and has a token id, the same test the
            // adapter uses for the mask. The bound subtracts the extra new-card row, and index
            // walks the underlying card list: three cards give getCount() 4 and indices 0 to 2.
            for (int index = 0; index < adapter.getCount() - 1; ++index) {
                KjtCardModel otherCard = adapter.getItem(index);
                if (otherCard.equals(cardModel)) {
                    continue;
                }
                if (otherCard.isUsable() && !TextUtils.isEmpty(otherCard.getTokenId())) {
                    // 列表中存在可用的，则列表刷新并切换到该银行卡
                    newModel = otherCard;
                    break;
                }
            }
            // newModel never equals the deleted, previously selected card, so setSelectedModel
            // here always refreshes the list.
            if (newModel != null) {
                // 刷新列表
                adapter.removeItem(cardModel, false);
                // 切换选中
                adapter.setSelectedModel(newModel);
            } else {
                // 列表中不存在可用的，直接返回
                returnResult(null);
            }
        } else {
            // 非当前选中银行卡，则全量刷新
            adapter.removeItem(cardModel, true);
        }
    }
    
    /**
     * Always finishes with RESULT_OK, even for a null card, so the caller must read the extras
     * rather than the result code.
     */
    private void returnResult(KjtCardModel cardModel) {
        Intent intent = new Intent();
        intent.putExtra("select_card_result", cardModel);
        intent.putExtra("is_result_delete", isDeleted);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 选中银行卡（null 为使用新卡付款）并返回
     */
    void onCardSelected(KjtCardModel cardModel) {
        returnResult(cardModel);
    }

    @Override
    public void onBackPressed() {
        // 删除过银行卡时需回传结果，收银台才会重新加载卡列表
        if (isDeleted) {
            // Returns the adapter's current selection, which may have moved to another card after
            // a deletion.
            returnResult(adapter.getSelectedModel());
        } else {
            super.onBackPressed();
        }
    }
    
	private void setData(List<KjtCardModel> sourceList, KjtCardModel cardModel) {
        // Items are set before the selection. With selectedModel still null, the next call always
        // stores the card and refreshes, even when cardModel is null.
        adapter.setItems(sourceList, false);
        adapter.setSelectedModel(cardModel);
    }
	
	/**
	 * Holds the list exactly as given, so every element must be Serializable for the extra to be
	 * written.
	 */
	public static class CardContainerModel implements Serializable{

		private static final long serialVersionUID = 5037849532410838760L;
		
		private List<KjtCardModel> sourceList;
		
		public CardContainerModel(List<KjtCardModel> sourceList){
			this.sourceList = sourceList;
		}

		public List<KjtCardModel> getSourceList() {
			return sourceList;
		}

		public void setSourceList(List<KjtCardModel> sourceList) {
			this.sourceList = sourceList;
		}
		
	}
	
	/**
	 * Positions are shifted by one: position 0 is the new-card row, and position p shows card p -
	 * 1 of the underlying list.
	 */
	static class CardSelectAdapter extends BaseListAdapter<KjtCardModel> {
        
        private KjtCardModel selectedModel;

        private CardSelectAdapter() {}

        @Override
        protected int getItemLayoutId(int position) {
            return R.layout.kjt_item_card_select_view;
        }

        @Override
        public int getCount() {
            // 新增“使用新卡付款”一项
            return super.getCount() + 1;
        }

        @Override
        protected void bindItemView(ViewGroup parent, ViewHolder holder, int position) {
            // The new-card row hides the amount, mask and selected label, so it never appears as
            // selected.
            if (position == 0) {
                holder.setTextContent(R.id.kjt_item_card_select_view_name, "使用新卡付款");
                holder.setVisible(R.id.kjt_item_card_select_view_amount, View.GONE);
                holder.setVisible(R.id.kjt_item_card_select_view_mask, View.GONE);
                holder.setVisible(R.id.kjt_item_card_select_view_label, View.GONE);
            } else {
                KjtCardModel cardModel = getItem(position - 1);
                String cardName = CardUtils.getCardDisplayName(cardModel.getBankName(), cardModel.getCardType(), cardModel.getCardNoMask());
                holder.setTextContent(R.id.kjt_item_card_select_view_name, cardName);
                holder.setImageRes(R.id.kjt_item_card_select_view_img, CardUtils.getBankIcon(cardModel.getBankCode()));
                // A card is usable only if isUsable is true and it has a non-empty token id.
                // Otherwise the mask shows, and the amount line carries getUnusableReason instead
                // of a limit.
                boolean isUsable = cardModel.isUsable() && !TextUtils.isEmpty(cardModel.getTokenId());
                if (isUsable) {
                    holder.setVisible(R.id.kjt_item_card_select_view_mask, View.GONE);
                    
                    // The limit shows only when singleMax is non-empty; for example "5000" gives
                    // "单笔限额5000元" (single-payment limit 5000 yuan).
                    if(!TextUtils.isEmpty(cardModel.getSingleMax())){
                    	String singleLimit = String.format("单笔限额%s元", cardModel.getSingleMax());
                        holder.setTextContent(R.id.kjt_item_card_select_view_amount, singleLimit).setVisibility(View.VISIBLE);
                    }else{
                    	holder.setVisible(R.id.kjt_item_card_select_view_amount, View.GONE);
                    }
                } else {
                    holder.setVisible(R.id.kjt_item_card_select_view_mask, View.VISIBLE);
                    holder.setTextContent(R.id.kjt_item_card_select_view_amount, cardModel.getUnusableReason()).setVisibility(View.VISIBLE);
                }
                // equals with a null selectedModel is false, so no card gets the label when
                // nothing is selected.
                if (cardModel.equals(selectedModel)) {
                    holder.setVisible(R.id.kjt_item_card_select_view_label, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.kjt_item_card_select_view_label, View.GONE);
                }
            }
        }
        
        /**
         * 设置选中状态
         */
        public void setSelectedModel(KjtCardModel model) {
            // Setting an equal card again skips the refresh. A null current selection always takes
            // the new value, including null, and refreshes.
            if (selectedModel == null || !selectedModel.equals(model)) {
                selectedModel = model;
                notifyDataSetChanged();
            }
        }
        
        /**
         * 获取选中银行卡
         */
        public KjtCardModel getSelectedModel() {
            return selectedModel;
        }
    }
}
