package com.fl.taoli.app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

public class TimeCountUtil {

    /**
     * time is the total and interval the tick, both in milliseconds; the button stays disabled
     * until onFinish.
     */
    public static void countDown(Context context, final Button button, final long time, long interval, final String hint){
        button.setEnabled(false);
        new CountDownTimer(time,interval) {
            @SuppressLint("DefaultLocale")
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds are truncated, so 59500 ms shows " 59s".
                button.setText(String.format(" %ds", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(hint);

            }
        }.start();

    }
}
