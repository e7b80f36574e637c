/*
 * Provides a full-screen flashlight screen with a single toggle. Tapping id_click flips the torch
 * field, which switches the flash through one lazily created FlashUtils and swaps the on and off
 * images to match. The back area finishes the activity, and onDestroy switches the flash off if
 * torch is still true, so leaving the screen by any route leaves no flash running.
 */
package com.syvolin.phoneled.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvolin.phoneled.R;
import com.syvolin.phoneled.StatusBar;
import com.syvolin.phoneled.Utils.FlashUtils;

public class TorchActivity extends AppCompatActivity implements View.OnClickListener{

    ImageView mIdOn, mIdOff;
    RelativeLayout mIdClick, mIdBack;

    private boolean torch = false;
    private FlashUtils mFlashUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //把状态栏的文字置白
        StatusBar statusBar = new StatusBar(this);
        statusBar.setColor(R.color.translucent);
        statusBar.setColor(R.color.transparent);
        statusBar.hide();
        statusBar.setTextColor(false);

        //全屏，隐藏系统导航按键
        Window mWindow = getWindow();
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        mWindow.setAttributes(params);
        setContentView(R.layout.activity_torch);

        initView();
        // The screen starts in the off state, matching the initial torch value of false.
        mIdOff.setVisibility(View.VISIBLE);
        mIdOn.setVisibility(View.GONE);
    }


    /**
     * 开启闪光灯
     */

    public void openLight(Context context) {
        // openLight and closeLight share this single FlashUtils instance, created on first use, so
        // closing acts on the same object that opened the flash.
        if (mFlashUtils == null) {
            mFlashUtils = new FlashUtils(context);
        }
        mFlashUtils.open();
    }

    /**
     * 关闭闪光灯
     */
    public void closeLight(Context context) {
        if (mFlashUtils == null) {
            mFlashUtils = new FlashUtils(context);
        }
        mFlashUtils.close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_click:
                // torch is flipped before the flash call and the image swap, and onDestroy relies
                // on it to know whether the flash is still on.
                if (torch) {
                    torch = false;
                    closeLight(this);
                    mIdOff.setVisibility(View.VISIBLE);
                    mIdOn.setVisibility(View.GONE);
                } else {
                    torch = true;
                    openLight(this);
                    mIdOff.setVisibility(View.GONE);
                    mIdOn.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.id_back:
                // onDestroy turns the flash off once the screen closes.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When torch is true, openLight has already run, so closeLight reuses the existing
        // FlashUtils instead of creating a new one.
        if (torch) {
            closeLight(this);
        }
    }

    private void initView() {
        mIdOn = findViewById(R.id.id_on);
        mIdOff = findViewById(R.id.id_off);
        mIdClick = findViewById(R.id.id_click);
        mIdBack = findViewById(R.id.id_back);
        mIdClick.setOnClickListener(this);
        mIdBack.setOnClickListener(this);
    }
}
