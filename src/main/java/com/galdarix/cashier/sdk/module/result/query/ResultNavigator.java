/*
 * Routes a payment result either to the result screen or to repeated background queries that end
 * in that screen or in a host callback. handleResult is the entry point. scheduleQuery posts
 * QueryTask polls that ResultCallback turns into more scheduleQuery calls or one showResult call.
 * One handler and one loading dialog are created for the first poll and reused by every later poll
 * of the chain.
 */
package com.galdarix.cashier.sdk.module.result.query;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.galdarix.cashier.sdk.application.CashierConfig;
import com.galdarix.cashier.sdk.application.KjtResultData;
import com.galdarix.cashier.sdk.application.ActivityStack;
import com.galdarix.cashier.sdk.common.KjtMoneyModel;
import com.galdarix.cashier.sdk.module.result.KjtResultsActivity;
import com.galdarix.cashier.sdk.module.result.model.KjtResultModel;
import com.galdarix.cashier.sdk.network.LoadingDialog;
import com.galdarix.cashier.sdk.utils.ToastUtils;

public class ResultNavigator {
    /**
     * "F" only shows a toast, and "P" shows the message and starts polling. Any other status polls
     * anyway when the result view is off, because the host is then notified only through
     * showResult; with the view on, the result screen opens directly without a model.
     */
    public static void handleResult(Context context, @NonNull KjtResultModel resultModel, KjtMoneyModel amountModel) {
        String status = resultModel.getStatus();
        boolean showResultView = CashierConfig.getInstance().isShowResultView();
        if ("F".equalsIgnoreCase(status)) {
            ToastUtils.showShort(resultModel.getMessage());
        } else if ("P".equalsIgnoreCase(status)) {
            ToastUtils.showShort(resultModel.getMessage());
            // Null dialog and handler make scheduleQuery create both, so this starts a new chain.
            scheduleQuery(context, resultModel.getPaymentVoucherNo(), amountModel, null, null, 5, showResultView);
        } else if (!showResultView) {
            scheduleQuery(context, resultModel.getPaymentVoucherNo(), amountModel, null, null, 5, false);
        } else {
            KjtResultsActivity.start(context, resultModel.getPaymentVoucherNo(), amountModel, null);
        }
    }

    /**
     * Posts the next poll, creating the main-thread handler and the loading dialog only on the
     * first call of a chain.
     */
    static void scheduleQuery(Context context, String token, KjtMoneyModel amountModel, LoadingDialog dialog, Handler handler, int times, boolean showResultView) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        if (dialog == null) {
            dialog = LoadingDialog.createAndShow(context);
        }
        // Subtracting here, not in the callback, sets the task count: times 5 gives tasks numbered
        // 4 down to -1.
        int retryTimes = times-1;
        // Runs on the main looper 2000 ms after posting.
        handler.postDelayed(new QueryTask(token, dialog, handler, retryTimes, context, amountModel, showResultView), 2000L);
    }

    /**
     * Ends a polling chain: opens the result screen, or fills the shared data and notifies the
     * host.
     */
    static void showResult(Context context, String token, KjtMoneyModel amountModel, KjtResultModel resultModel, boolean showResultView) {
        if (showResultView) {
            KjtResultsActivity.start(context, token, amountModel, resultModel);
        } else {
            // Fills the shared result data before notifying the host, then closes all SDK
            // activities. A null model leaves the status and voucher numbers as reset at start.
            KjtResultData resultData = CashierConfig.getInstance().getResultData();
            if (resultModel != null) {
                resultData.setPaymentVoucherNo(resultModel.getPaymentVoucherNo());
                resultData.setPayResultStatus(resultModel.getStatus());
            }
            // A null model clears the trade voucher number even though the status and payment
            // voucher are left alone.
            String tradeNo = resultModel != null ? resultModel.getTradeVoucherNo() : null;
            resultData.setAmount(amountModel);
            resultData.setTradeVoucherNo(tradeNo);
            CashierConfig.notifyCallback();
            ActivityStack.finishAll();
        }
    }
}
