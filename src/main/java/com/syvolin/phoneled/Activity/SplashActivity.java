/*
 * Shows a full-screen splash screen and, on every launch until the stored consent flag from
 * SPUtils is true, a consent dialog that cannot be cancelled. The dialog's two links open
 * WebViewActivity. One shows a bundled service-agreement page and the other a privacy page whose
 * address depends on ADSDK.appFlag. Agreeing with the box checked saves the flag and calls
 * jumpMain, which is also called directly when the flag is already set. jumpMain initialises
 * MyApp, shows an ad through ADSDK, and once HandlerUtil reports back, opens MainActivity and
 * closes the splash. The intent field is reassigned by each handler that starts a screen.
 */
package com.syvolin.phoneled.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvolin.phoneled.AD.ADSDK;
import com.syvolin.phoneled.MyApp.MyApp;
import com.syvolin.phoneled.R;
import com.syvolin.phoneled.Utils.HandlerUtil;
import com.syvolin.phoneled.Utils.SPUtils;
import com.brabevel.yyviewsdklibrary.YYSDK;

public class SplashActivity extends Activity {

    private static final String TAG = "SplashActivity00";

    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //不显示状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_splash);
        Window window=getWindow();
        WindowManager.LayoutParams params=window.getAttributes();
        // IMMERSIVE together with HIDE_NAVIGATION keeps the navigation bar hidden until the user
        // swipes in from the screen edge.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.setAttributes(params);
        setStatusBarTranslucent(this);

        // The flag only becomes true from the agree handler, so the dialog comes back on every
        // launch until the user has agreed once.
        if (!SPUtils.getBooleanData(this)) {
            showDialog();
        }else {
            jumpMain();
        }
    }

    private void showDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog, null, false);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        // Back presses and outside touches cannot close the dialog, so the user can only leave it
        // through agree or quit.
        dialog.setCancelable(false);

        TextView server = view.findViewById(R.id.id_server);
        TextView privateTV = view.findViewById(R.id.id_private);
        TextView agreement = view.findViewById(R.id.id_agreement);
        TextView quit = view.findViewById(R.id.id_quit);
        CheckBox checkBox = view.findViewById(R.id.id_radiobutton);

        server.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(SplashActivity.this, WebViewActivity.class);
                intent.putExtra("title", "《服务协议》");
                intent.putExtra("url", "file:///android_asset/server.html");
                startActivity(intent);
            }
        });

        privateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(SplashActivity.this, WebViewActivity.class);
                intent.putExtra("title", "《隐私政策》");
                // The privacy page address is built from ADSDK.appFlag, so each flag value points
                // at its own page.
                String KeyPrivateUrl = "https://www.appmaker.example/download/" + ADSDK.appFlag + "/private_new.html";
                intent.putExtra("url", KeyPrivateUrl);
                startActivity(intent);
            }
        });

        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the box unchecked, the flag stays false and the dialog stays open, showing
                // only an error toast.
                if (checkBox.isChecked()) {
                    // The flag is saved before jumpMain runs, so a crash or exit after this point
                    // still skips the dialog next launch.
                    SPUtils.setBooleanData(SplashActivity.this, true);
                    dialog.dismiss();
                    jumpMain();
                }else {
                    YYSDK.toast(YYSDK.YToastEnum.err, "请先阅读并勾选《服务协议》和《隐私政策》");
                }
            }
        });

        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This ends the whole process rather than just this screen, so nothing is
                // initialised without consent.
                System.exit(0);
            }
        });
        dialog.show();
    }

    private void jumpMain() {
        // jumpMain is reached only when consent is stored or has just been given, so MyApp is
        // never initialised before agreement.
        MyApp.getInstance().init();
        // The flag passed to result is ignored: MainActivity opens whether or not the ad reports
        // success.
        ADSDK.getInstance().showAD(SplashActivity.this, true, new ADSDK.OnADFinishListener() {
            @Override
            public void result(boolean flag) {
                HandlerUtil.start(1000, new HandlerUtil.OnTimeResult() {
                    @Override
                    public void result(boolean flag) {
                        intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        // Finishing removes the splash from the back stack, so pressing back in
                        // MainActivity does not return here.
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so back cannot leave the splash or skip the ad wait.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置全透状态栏
     *
     * @param activity
     */
    public static void setStatusBarTranslucent(Activity activity) {
        // Lollipop and later get a fully transparent status bar drawn over the layout, while
        // KitKat only supports the translucent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置状态栏颜色透明
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
