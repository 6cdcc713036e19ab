/*
 * A relative layout inflated from a fixed layout, for entering a message verification code. It has
 * a title, a content line, an input field, a confirm button, a close button and a resend timer.
 * Callers set the texts and the three click listeners, enable the confirm button as needed and
 * call start to run the resend timer.
 */
package com.galdarix.cashier.sdk.module.result.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.cashier.sdk.R;
import com.galdarix.cashier.sdk.view.KjtMessageTimerView;

public class MessageVerifyView extends RelativeLayout
{
  private TextView confirmView;
  private KjtMessageTimerView timerView;
  
  public MessageVerifyView(Context context)
  {
    this(context, null);
  }
  
  public MessageVerifyView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // Attaching to this view makes the layout's children its own, so the findViewById calls in
    // bindViews and below find them.
    LayoutInflater.from(context).inflate(R.layout.kjt_pay_message_verfiy_view, this, true);
    bindViews();
  }
  
  private void bindViews()
  {
    // Only the timer and the confirm view are cached; the other widgets are looked up on every
    // call.
    this.timerView = ((KjtMessageTimerView)findViewById(R.id.kjt_pay_message_verify_timer));
    this.confirmView = ((TextView)findViewById(R.id.kjt_pay_message_verify_confirm));
  }
  
  public String getInputContent()
  {
    // Leading and trailing whitespace is stripped, so input made of spaces alone gives an empty
    // string.
    return ((EditText)findViewById(R.id.kjt_pay_message_verify_edit)).getText().toString().trim();
  }
  
  public void setConfirmEnable(boolean enable)
  {
    this.confirmView.setEnabled(enable);
  }
  
  public void setOnCloseClickListener(OnClickListener listener)
  {
    findViewById(R.id.kjt_pay_message_verify_close).setOnClickListener(listener);
  }
  
  public void setOnConfirmClickListener(OnClickListener listener)
  {
    this.confirmView.setOnClickListener(listener);
  }
  
  public void setOnResendClickListener(OnClickListener listener)
  {
    // Resend clicks go to the timer view itself, which serves as the resend control.
    this.timerView.setOnClickListener(listener);
  }
  
  public void setTitleAndContent(String title, String content)
  {
    ((TextView)findViewById(R.id.kjt_pay_message_verify_title)).setText(title);
    ((TextView)findViewById(R.id.kjt_pay_message_verify_content)).setText(content);
  }
  
  public void start()
  {
    // Passes 60 to the timer view; what it does with that value is up to KjtMessageTimerView.
    this.timerView.start(60);
  }
}
