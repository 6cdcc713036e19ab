/*
 * Runs one delayed poll of the payment result. ResultNavigator.scheduleQuery posts it to a
 * handler, run asks CashierApi for the result of the token, and ResultCallback reads the captured
 * fields to stop, show the result or post the next poll with the same dialog and handler.
 */
package com.galdarix.cashier.sdk.module.result.query;

import android.content.Context;
import android.os.Handler;

import com.galdarix.cashier.sdk.common.KjtMoneyModel;
import com.galdarix.cashier.sdk.network.CashierApi;
import com.galdarix.cashier.sdk.network.LoadingDialog;

final class QueryTask implements Runnable
{
  final LoadingDialog dialog;
  final Handler handler;
  final Context context;
  final KjtMoneyModel amountModel;
  final String token;
  final boolean showResultView;
  /**
   * Already decremented by scheduleQuery; a negative value makes ResultCallback stop polling.
   */
  final int retryTimes;
  
  QueryTask(String token, LoadingDialog dialog, Handler handler, int retryTimes, Context context, KjtMoneyModel amountModel, boolean showResultView)
  {
    this.token = token;
    this.dialog = dialog;
    this.handler = handler;
    this.retryTimes = retryTimes;
    this.context = context;
    this.amountModel = amountModel;
    this.showResultView = showResultView;
  }
  
  @Override
  public void run()
  {
    CashierApi.getPaymentResult(this.token, new ResultCallback(this));
  }
}
