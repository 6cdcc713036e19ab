/*
 * Handles the answer to one QueryTask poll and decides whether polling ends or continues.
 */
package com.galdarix.cashier.sdk.module.result.query;

import com.galdarix.cashier.sdk.http.callback.ResponseCallback;
import com.galdarix.cashier.sdk.module.result.model.KjtResultModel;
import com.galdarix.cashier.sdk.network.LoadingDialog;
import com.galdarix.cashier.sdk.utils.ToastUtils;

class ResultCallback extends ResponseCallback<KjtResultModel> {
    final QueryTask queryTask;

    ResultCallback(QueryTask queryTask) {
        this.queryTask = queryTask;
    }

    @Override
    public void onFailure(String code, String message) {
        // A failed request only closes the dialog: it neither retries nor reports a result to the
        // host.
        LoadingDialog.dismiss(queryTask.dialog);
    }

    @Override
    public void onSuccess(KjtResultModel resultModel) {
        // Clears everything still pending on the shared handler, so only the task posted below can
        // run next.
        queryTask.handler.removeCallbacksAndMessages(null);
        if ((resultModel == null) || (!"P".equalsIgnoreCase(resultModel.getStatus()))) {
            // A failed payment shows its message and closes the dialog, and nothing is delivered
            // through showResult.
            if ((resultModel != null) && ("F".equalsIgnoreCase(resultModel.getStatus()))) {
                ToastUtils.showToast(resultModel.getMessage(), true);
                LoadingDialog.dismiss(queryTask.dialog);
            } else if ((resultModel == null) || (!"P".equalsIgnoreCase(resultModel.getStatus()))) {
                // A null model or any status other than "P" or "F" counts as final and is shown
                // with the settings captured when polling began.
                ResultNavigator.showResult(queryTask.context, queryTask.token, queryTask.amountModel, resultModel, queryTask.showResultView);
                LoadingDialog.dismiss(queryTask.dialog);
            }
        } else {
            // Still processing: query again while retries remain
            if (queryTask.retryTimes < 0) {
                ResultNavigator.showResult(queryTask.context, queryTask.token, queryTask.amountModel, resultModel, queryTask.showResultView);
                LoadingDialog.dismiss(queryTask.dialog);
            } else {
                ResultNavigator.scheduleQuery(queryTask.context, queryTask.token, queryTask.amountModel, queryTask.dialog, queryTask.handler, queryTask.retryTimes, queryTask.showResultView);
            }
        }
    }
}
