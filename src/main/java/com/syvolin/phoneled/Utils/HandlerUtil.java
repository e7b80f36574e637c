package com.syvolin.phoneled.Utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a callback on the main thread after a delay.
 */
public class HandlerUtil {

    public interface OnTimeResult {
        void result(boolean success);
    }

    public static void start(long millis, final OnTimeResult onTimeResult) {
        // Always reports true, and the post can't be cancelled.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onTimeResult.result(true);
            }
        }, millis);
    }
}
