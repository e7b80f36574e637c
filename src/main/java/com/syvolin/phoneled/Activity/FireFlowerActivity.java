/*
 * Shows a fireworks screen: a car image laps the screen edge while the user waits to tap a start
 * button. That tap reveals the firework view and starts a 15 s countdown that closes the activity
 * when it runs out. onResume resets the screen each time and builds a fresh countdown wired to the
 * start button, and onPause cancels it and stops speech. A spoken hint plays only when the
 * fireworks table holds no records. showFinish offers, in a dialog, either another round after an
 * ad or a return.
 */
package com.syvolin.phoneled.Activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvolin.phoneled.AD.ADSDK;
import com.syvolin.phoneled.Bean.SQL.FireworksBeanSqlUtil;
import com.syvolin.phoneled.FireFlower.ColorfullView1;
import com.syvolin.phoneled.R;
import com.syvolin.phoneled.Utils.TTSUtil;

public class FireFlowerActivity extends AppCompatActivity implements View.OnClickListener{

    ColorfullView1 mIdFireflower;
    RelativeLayout mIdBack;
    ImageView mIdCar;
    TextView mIdTime;

    ImageView mIdStart;

    /**
     * Rebuilt on every onResume; cancelled by onPause and by showFinish.
     */
    private TimeCount timeCount;
    /**
     * Queues the car laps on the main thread; onDestroy clears whatever is still pending.
     */
    private Handler mCarHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fireflower);
        initView();

        // Fullscreen, with the navigation bar hidden in immersive mode; the status bar is then
        // made transparent or translucent according to the API level.
        this. getWindow().addFlags( WindowManager.LayoutParams. FLAG_FULLSCREEN);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(params);
        setStatusBarTranslucent(this);

        // The hint is spoken only when the table is empty; any saved record skips it.
        if (FireworksBeanSqlUtil.getInstance().searchAll().size()==0){
            TTSUtil.startNormal(FireFlowerActivity.this,"。点击火箭就可以开始发射烟花啦");
        }
        // The screen size in pixels bounds the car's path.
        Display display = getWindowManager().getDefaultDisplay();
        Point pt = new Point();
        display.getSize(pt);
        final int X = pt.x ;
        final int Y = pt.y ;
        // 100 laps are queued 24,000 ms apart, which is the length of one lap (eight steps of
        // 3,000 ms), so the laps run back to back: lap 0 starts at once and lap 99 at 2,376,000
        // ms.
        for (int i = 0;i<100;i++){
            mCarHandler.postDelayed(new Runnable() {
                public void run() {
                    CarMoving(X,Y);
                }
            }, i*24000);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        mIdFireflower.setVisibility(View.GONE);
        // onPause cancelled any running countdown, so the start button comes back for a new one.
        mIdStart.setVisibility(View.VISIBLE);
        // 15,000 ms in total, with a tick every 1,000 ms.
        timeCount = new TimeCount(15000, 1000);//构造CountDownTimer对象
        mIdStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the fireworks, starts the countdown and hides both the button and the car.
                mIdFireflower.setVisibility(View.VISIBLE);
                timeCount.start();
                mIdStart.setVisibility(View.GONE);
                mIdCar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // timeCount is always set by onResume before any onPause, so it is never null here.
        timeCount.cancel();
        TTSUtil.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The laps not yet begun are dropped with the screen.
        mCarHandler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        mIdFireflower = findViewById(R.id.id_fireflower);
        mIdBack = findViewById(R.id.id_back);
        mIdCar = findViewById(R.id.id_car);
        mIdTime = findViewById(R.id.id_time);
        mIdStart = findViewById(R.id.id_start);
        mIdBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any click here closes the
        // screen.
        finish();
    }
    /**
     * Plays eight animators in turn: right to X-50, a quarter turn, up to 50-Y (a negative
     * translationY moves up), a turn, left back to 0, a turn, down to 0 and a last turn to -360,
     * which matches the starting angle.
     */
    private void CarMoving(int X ,int Y){
        ObjectAnimator moveRight = ObjectAnimator.ofFloat(mIdCar,"translationX",0,X-50);
        ObjectAnimator moveLeft = ObjectAnimator.ofFloat(mIdCar,"translationX",X-50,0);
        //竖向
        ObjectAnimator moveUp = ObjectAnimator.ofFloat(mIdCar,"translationY",0,50-Y);
        ObjectAnimator moveDown = ObjectAnimator.ofFloat(mIdCar,"translationY",50-Y,0);
        //旋转
        ObjectAnimator turnUp = ObjectAnimator.ofFloat(mIdCar,"rotation",0,-90);
        ObjectAnimator turnLeft = ObjectAnimator.ofFloat(mIdCar,"rotation",-90,-180);
        ObjectAnimator turnDown = ObjectAnimator.ofFloat(mIdCar,"rotation",-180,-270);
        ObjectAnimator turnRight = ObjectAnimator.ofFloat(mIdCar,"rotation",-270,-360);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(moveRight,turnUp,moveUp,turnLeft,moveLeft,turnDown,moveDown,turnRight);
        // setDuration on the set gives each child 3,000 ms, which makes one lap 24,000 ms.
        animatorSet.setDuration(3000);
        animatorSet.start();
    }
    /**
     * 倒计时
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            // The screen closes when the countdown ends.
            finish();
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            // Integer division truncates, so 14,999 ms left shows 14.
            mIdTime.setClickable(false);
            mIdTime.setText("倒计时：" + millisUntilFinished / 1000);
        }
    }

    /**
     * Stops the countdown first so it cannot close the screen while the dialog is up;
     * setCancelable(false) means one of the two buttons must be chosen.
     */
    private void showFinish(){
        timeCount.cancel();
        AlertDialog.Builder builder = new AlertDialog.Builder(FireFlowerActivity.this);
        builder.setTitle("烟花赋");
        builder.setCancelable(false);
        builder.setIcon(R.drawable.fireflower);
        builder.setMessage("青春就像一场烂漫的烟花，天空没有我的痕迹，但我已划过。");
        builder.setPositiveButton("再放一次", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TTSUtil.startNormal(FireFlowerActivity.this,"广告后即可获得继续燃放烟花的机会哦");
                // After 3 s the ad is shown; when it reports back, the start button returns and
                // onResume is called directly to build a fresh countdown and listener.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        ADSDK.getInstance().showAD(FireFlowerActivity.this, false, new ADSDK.OnADFinishListener() {
                            @Override
                            public void result(boolean isSuccess) {
                                mIdStart.setVisibility(View.VISIBLE);
                                onResume();
                            }
                        });
                    }
                }, 3000);
            }
        });
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * On API 21 and above, draws the layout behind a transparent status bar; on API 19 and 20,
     * uses the translucent-status flag; older versions keep the default.
     */
    public static void setStatusBarTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

}
