// Stand-in for the ad service SDK, which is not rebuilt here: a plain stand-in that shows no ads
// and reports every ad as not shown at once.
package com.syvolin.phoneled.AD;

import android.content.Context;

public class ADSDK {

    // false: the app's ad paths run (and end at once, since no ad is shown)
    public static boolean isCheck = false;
    // the app's name in the privacy-page address
    public static String appFlag = "phoneled";

    private static final ADSDK mInstance = new ADSDK();

    public static ADSDK getInstance() {
        return mInstance;
    }

    public void showAD(Context context, boolean isSplash, OnADFinishListener onADFinishListener) {
        onADFinishListener.result(false);
    }

    public interface OnADFinishListener {
        void result(boolean flag);
    }
}
