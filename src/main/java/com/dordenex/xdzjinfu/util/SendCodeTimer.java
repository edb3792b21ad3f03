package com.dordenex.xdzjinfu.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The wait before another verification code may be asked for. While it runs, the bound
 * "send code" view is disabled and shows the seconds left; at the end it can be tapped again.
 */
public class SendCodeTimer extends CountDownTimer {
    private TextView textView;

    public SendCodeTimer(int millisInFuture, int countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /** The last argument tells which screen binds (1 password recovery, 2 phone change); both behave alike. */
    public void bind(TextView textView, Activity activity, int screen) {
        this.textView = textView;
    }

    public void bindView(TextView textView, Activity activity, int screen) {
        bind(textView, activity, screen);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        textView.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText("重新发送");
    }
}
