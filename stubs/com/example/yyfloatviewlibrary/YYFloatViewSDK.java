// Stand-in for the com.example.yyfloatviewlibrary library, which can't be had here: keeps the
// floating views by tag and shows or hides them over other apps.
package com.example.yyfloatviewlibrary;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class YYFloatViewSDK {

    private static final YYFloatViewSDK mInstance = new YYFloatViewSDK();

    private final Map<String, YYFloatView> mFloatViews = new HashMap<String, YYFloatView>();

    public static YYFloatViewSDK getInstance() {
        return mInstance;
    }

    public YYFloatView getBulider(Context context) {
        return new YYFloatView(context);
    }

    // 显示一个已建好但被隐藏的悬浮窗
    public void show(String tag) {
        YYFloatView floatView = mFloatViews.get(tag);
        if (floatView != null) {
            floatView.show();
        }
    }

    public void hide(String tag) {
        YYFloatView floatView = mFloatViews.get(tag);
        if (floatView != null) {
            floatView.hide();
        }
    }

    // 同一个 tag 的旧悬浮窗被新的替换
    void put(String tag, YYFloatView floatView) {
        YYFloatView old = mFloatViews.put(tag, floatView);
        if (old != null) {
            old.hide();
        }
    }
}
