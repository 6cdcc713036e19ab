/*
 * Verification-code resend button that counts down once per second. start seeds the handler's
 * seconds and posts message 1081; the handler shows each remaining value and reposts itself until
 * the count reaches 1, then restores the enabled resend text. stop and reset cancel pending
 * messages, and the handler holds the view only weakly, so queued messages do not keep it alive.
 */
package com.galdarix.cashier.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galdarix.cashier.sdk.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 短信请求获取验证码倒计时
 */
@SuppressLint("AppCompatCustomView")
public class KjtMessageTimerView extends TextView {

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * creates the view.
     */
    private CountdownHandler countdownHandler = new CountdownHandler(this);

    public KjtMessageTimerView(Context context) {
        this(context, null);
    }

    public KjtMessageTimerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public KjtMessageTimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param second 倒计时重置时间
     */
    public void start(int second) {
        // Any earlier countdown is cleared first so two never interleave; a value of zero or less
        // leaves the view as it was.
        countdownHandler.removeCallbacksAndMessages(null);
        if (second > 0) {
            countdownHandler.setTime(second);
            countdownHandler.sendEmptyMessage(1081);
            setEnabled(false);
        }
    }

    /**
     * 停止重发
     */
    public void stop() {
        countdownHandler.removeCallbacksAndMessages(null);
        countdownHandler.setTime(0);
        // stop zeroes the count so isCounting turns false, while reset below leaves the count as
        // it was.
        showResendText(this);
    }

    /**
     * 恢复状态
     */
    public void reset() {
        countdownHandler.removeCallbacksAndMessages(null);
        showResendText(this);
    }

    /**
     * 判断是否执行时间中
     */
    public boolean isCounting() {
        return countdownHandler.isRunning();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabled and disabled states also get different text colors.
        setTextColor(getResources().getColor(enabled ? R.color.kjt_design_blue_2695f3 : R.color.kjt_grey_cc));
    }

    private void showCountdownText(KjtMessageTimerView view, int countTime) {
        String timerFormat = view.getContext().getString(R.string.kjt_verify_code_timer);
        view.setText(String.format(Locale.CHINA, timerFormat, countTime));
    }

    private void showResendText(KjtMessageTimerView view) {
        view.setText(R.string.kjt_verify_code_resend);
        view.setEnabled(true);
    }

    private static class CountdownHandler extends Handler {
        private WeakReference<KjtMessageTimerView> timerRef;
        private int secondsLeft;

        private CountdownHandler(KjtMessageTimerView timerView) {
            this.timerRef = new WeakReference<>(timerView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1081){
                // Trace for start(3): the first message drops the count to 2 and shows 2, the next
                // drops it to 1 and shows 1, and the third finds 1 and shows the resend text,
                // about two seconds after start.
                if (secondsLeft > 1){
                    KjtMessageTimerView timerView;
                    secondsLeft--;
                    timerView = timerRef.get();
                    if (timerView != null){
                        timerView.showCountdownText(timerView, secondsLeft);
                    }
                    sendEmptyMessageDelayed(1081, 1000);
                }else{
                    KjtMessageTimerView timerView = timerRef.get();
                    if (timerView != null){
                        timerView.showResendText(timerView);
                    }
                }
            }
        }

        /**
         * @param seconds 秒数
         */
        private void setTime(int seconds) {
            this.secondsLeft = seconds;
        }

        public boolean isRunning() {
            // True only while more than one second remains, so it is already false while 1 is
            // displayed.
            return secondsLeft > 1;
        }
    }
}
