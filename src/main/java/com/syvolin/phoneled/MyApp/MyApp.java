package com.syvolin.phoneled.MyApp;

import android.app.Application;
import android.content.Context;

import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyviewsdklibrary.YYSDK;
import com.syvolin.phoneled.R;
import com.tencent.bugly.Bugly;

/**
 * The application: keeps its own instance for the database code, and hands its context to the
 * libraries that are called without one.
 */
public class MyApp extends Application {

    /**
     * Set in onCreate; getContext() before then throws NullPointerException.
     */
    private static MyApp mInstance;

    public static MyApp getInstance() {
        return mInstance;
    }

    public static Context getContext() {
        return mInstance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        YYSDK.init(this);
        YYPerUtils.init(this);
    }

    /**
     * Runs only after the user has agreed to the service agreement and privacy policy: Bugly
     * (crash reports and the update check in the settings) starts here.
     */
    public void init() {
        // Reads the app id from resources; it can be called through getInstance() once agreement
        // is given.
        Bugly.init(getApplicationContext(), getString(R.string.bugly_app_id), false);
    }
}
