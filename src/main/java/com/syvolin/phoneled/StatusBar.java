package com.syvolin.phoneled;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;

/**
 * Status bar settings for one Activity's window.
 */
public class StatusBar {

    private Activity mActivity;

    public StatusBar(Activity activity) {
        mActivity = activity;
    }

    /** Colours the status bar with the given colour resource. */
    public void setColor(int colorRes) {
        // setStatusBarColor needs API 21.
        mActivity.getWindow().setStatusBarColor(ContextCompat.getColor(mActivity, colorRes));
    }

    /** 隐藏状态栏 */
    public void hide() {
        // Nothing here clears the flag again; the bar stays hidden for this window.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Dark status bar text when true, light text when false. */
    public void setTextColor(boolean dark) {
        View decor = mActivity.getWindow().getDecorView();
        // Starts from the current flags, so only the light-status-bar bit changes; that bit takes
        // effect from API 23.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
