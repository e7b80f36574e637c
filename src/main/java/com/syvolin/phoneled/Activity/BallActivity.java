/*
 * Runs a full-screen light show with a spinning ball view, a background that cycles through
 * colours and a blinking flashlight. The colour and the flashlight are each paced by their own
 * java.util.Timer, whose period comes from a seek bar or a fixed 400 ms. Timer tasks run off the
 * main thread and post each change back with runOnUiThread, so views and the light flag are only
 * touched on the UI thread. The ball flag records whether a show counts as running: the star
 * button flips it, the seek bars set it, and onPause clears it after cancelling both timers and
 * closing the flashlight. Background music goes through MediaUtils, which is started in onCreate,
 * paused in onPause, resumed in onResume and switched from a bottom menu.
 */
package com.syvolin.phoneled.Activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvolin.phoneled.AD.ADSDK;
import com.syvolin.phoneled.R;
import com.syvolin.phoneled.StatusBar;
import com.syvolin.phoneled.Utils.FlashUtils;
import com.syvolin.phoneled.Utils.HandlerUtil;
import com.syvolin.phoneled.Utils.MediaUtils;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.util.Timer;
import java.util.TimerTask;

public class BallActivity extends AppCompatActivity implements View.OnClickListener{

    ImageView mIdBall;
    /**
     * True while a show counts as running; it decides whether a tap on id_star stops the show or
     * starts it at 400 ms.
     */
    private boolean ball = false;
    //定时器
    private Timer lightTimer = new Timer();
    /**
     * Both timers start empty and are replaced by a fresh Timer in twinkleColor/twinkleLight,
     * because a cancelled Timer cannot be rescheduled.
     */
    private Timer colorTimer = new Timer();
    RelativeLayout mIdStopShow;
    SeekBar mColorBar;
    SeekBar mLightBar;
    RelativeLayout mIdBack;
    //是否闪光
    private boolean light = false;
    /**
     * Created lazily by whichever of openLight or closeLight runs first, then shared by both so
     * that open and close act on the same instance.
     */
    private FlashUtils mFlashUtils;
    ImageView mIdMusic;
    RelativeLayout mIdStar;
    LinearLayout mIdShowBar;
    TextView mIdTitle;
    //百变背景
    RelativeLayout mIdBackgroundColor;
    private MediaPlayer mediaPlayer;
    /**
     * Random draw from 1 to 4 made in onCreate; only the value 1 triggers an ad, and the value is
     * bumped once the ad reports back.
     */
    private int ad_Num;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBar statusBar = new StatusBar(this);
        statusBar.setColor(R.color.translucent);
        statusBar.setColor(R.color.transparent);
        statusBar.hide();
        statusBar.setTextColor(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Hides the navigation bar in immersive mode; this is set through the window attributes
        // before the layout is inflated.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(params);
        setContentView(R.layout.activity_ball);

        // Must run before the animators and listeners below, since they use the view fields it
        // fills.
        initView();
        MediaUtils.startURL(this,"http://203.0.113.10:9000/openvideo/music11.mp3");
        // Math.random() lies in [0,1), so this value lies in [1,5) and the cast truncates it to
        // 1..4; e.g. 0.2 gives 1.8, then 1, which shows an ad, so about one launch in four does so
        // when ADSDK.isCheck is false.
        ad_Num = (int ) (Math.random()*4 + 1);
        if (!ADSDK.isCheck)
            if (ad_Num==1){
                YYSDK.toast(YYSDK.YToastEnum.warn,"随机广告，马上回来！");
                // The one-second delay lets the warning toast appear before the ad opens.
                HandlerUtil.start(1000, new HandlerUtil.OnTimeResult() {
                    @Override
                    public void result(boolean isOneOK) {
                        ADSDK.getInstance().showAD(BallActivity.this, false, new ADSDK.OnADFinishListener() {
                            @Override
                            public void result(boolean isSuccess) {
                                ad_Num = ad_Num + 1;
                            }
                        });
                    }
                });

            }
        // The music icon turns about its vertical axis once every 6 s and the title once every 10
        // s in the opposite direction, both forever.
        ObjectAnimator musicAnimator = ObjectAnimator.ofFloat(mIdMusic, "rotationY",  0.0f, 360f);
        musicAnimator.setDuration(6000);
        musicAnimator.setRepeatCount(ValueAnimator.INFINITE);
        musicAnimator.start();
        ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(mIdTitle, "rotationY",  360f, 0.0f);
        titleAnimator.setDuration(10000);
        titleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        titleAnimator.start();
        // The stop label and the track title start hidden; the title appears only once a track is
        // picked from the menu.
        mIdStopShow.setVisibility(View.GONE);
        mIdTitle.setVisibility(View.GONE);
        mColorBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The old timer is cancelled first, or its task would keep changing the background
                // alongside the new one.
                if(colorTimer!=null) {
                    colorTimer.cancel();
                }
                mIdStopShow.setVisibility(View.GONE);
                // The progress value passes straight through as the period in milliseconds, so
                // dragging the bar to 200 changes colour every 200 ms.
                twinkleColor(i);
                ball = true;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mLightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Same pattern for the flashlight: cancel the running blink timer, start a new one
                // with the new period, and mark the show running.
                if(lightTimer!=null) {
                    lightTimer.cancel();
                }
                twinkleLight(i);
                ball = true;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


    }

    /**
     * Stops both timers and turns the flashlight off so nothing keeps blinking or playing while
     * the screen is hidden. The show counts as stopped, so one tap on id_star starts it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(lightTimer!=null) {
            lightTimer.cancel();
        }
        if(colorTimer!=null) {
            colorTimer.cancel();
        }
        closeLight(BallActivity.this);
        ball = false;
        MediaUtils.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the track that onPause paused.
        MediaUtils.star();
    }

    /**
     * Shows a bottom menu of 18 entries and acts on the chosen position: 0 stops playback, 1
     * resumes it, and 2 to 17 each stream a fixed remote MP3 through MediaUtils.startURL while the
     * entry's text becomes the spinning title.
     */
    private void musicPlay(){
        final String [] items = {"停止播放", "继续播放", "电音部落", "电音鼓点",
                "立体环绕", "重金属", "爵士乐", "动力火车", "激昂励志", "架子鼓", "动感音乐", "节奏大师",
                "欢快曲调","热带雨林-无损", "潺潺溪流-高清", "天籁冥想-原声","鸟语花香-高清","浪漫海滩-天籁"};
        YYSDK.getInstance().showBottomListMenu(this, "选择背景音乐", items, new OnSelectListener() {
            @Override
            public void onSelect(int position, String select) {
                // The red tint and the visible title are applied for every choice first; case 0
                // alone sets them back to white and hidden.
                mIdMusic.setColorFilter(Color.RED);
                mIdTitle.setVisibility(View.VISIBLE);
                switch (position){
                    case 0:
                        MediaUtils.pause();
                        mIdMusic.setColorFilter(Color.WHITE);
                        mIdTitle.setVisibility(View.GONE);
                        break;
                    case 1:
                        MediaUtils.star();
                        break;
                    case 2:
                        mIdTitle.setText(select);
                        MediaUtils.startURL(BallActivity.this,"http://203.0.113.10:9000/openvideo/music9.mp3");

                        break;
                    case 3:
                        mIdTitle.setText(select);
                        MediaUtils.startURL(BallActivity.this,"http://203.0.113.10:9000/openvideo/music10.mp3");
                        break;
                    case 4:
                        mIdTitle.setText(select);
                        MediaUtils.startURL(BallActivity.this,"http://203.0.113.10:9000/openvideo/music11.mp3");
                        break;
                    case 5:
                        mIdTitle.setText(select);
                        MediaUtils.startURL(BallActivity.this,"http://203.0.113.10:9000/openvideo/music1.mp3");

                        break;
                    case 6:
                        mIdTitle.setText(select);
                        MediaUtils.startURL(BallActivity.this,"http://203.0.113.10:9000/openvideo/music2.mp3");

                        break;
                    case 7:
                        mIdTitle.setText(select);
                        MediaUtils.startURL(BallActivity.this,"http://203.0.113.10:9000/openvideo/music3.mp3");

                        break;
                    case 8:
                        mIdTitle.setText(select);
                        MediaUtils.startURL(BallActivity.this,"http://203.0.113.10:9000/openvideo/music4.mp3");

                        break;
                    case 9:
                        mIdTitle.setText(select);
                        MediaUtils.startURL(BallActivity.this,"http://203.0.113.10:9000/openvideo/music5.mp3");

                        break;
                    case 10:
                        mIdTitle.setText(select);
                        MediaUtils.startURL(BallActivity.this,"http://203.0.113.10:9000/openvideo/music6.mp3");

                        break;
                    case 11:
                        mIdTitle.setText(select);
                        MediaUtils.startURL(BallActivity.this,"http://203.0.113.10:9000/openvideo/music7.mp3");
                        break;
                    case 12:
                        mIdTitle.setText(select);
                        MediaUtils.startURL(BallActivity.this,"http://203.0.113.10:9000/openvideo/music8.mp3");
                        break;
                    case 13:
                        mIdTitle.setText(select);
                        MediaUtils.startURL(BallActivity.this,"http://203.0.113.10:9000/openvideo/times_music1.mp3");
                        break;
                    case 14:
                        mIdTitle.setText(select);
                        MediaUtils.startURL(BallActivity.this,"http://203.0.113.10:9000/openvideo/times_music2.mp3");
                        break;
                    case 15:
                        mIdTitle.setText(select);
                        MediaUtils.startURL(BallActivity.this,"http://203.0.113.10:9000/openvideo/times_music3.mp3");

                        break;
                    case 16:
                        mIdTitle.setText(select);
                        MediaUtils.startURL(BallActivity.this,"http://203.0.113.10:9000/openvideo/times_music4.mp3");

                        break;
                    case 17:
                        mIdTitle.setText(select);
                        MediaUtils.startURL(BallActivity.this,"http://203.0.113.10:9000/openvideo/times_music5.mp3");
                        break;

                }

            }
        });
    }

    /**
     * Tick counter shared by every colour timer; it is never reset, so restarting the show
     * continues the colour sequence where it stopped.
     */
    private int num = 0;
    /**
     * 闪频率
     */
    private void twinkleColor(int interval) {
        // Each call starts another infinite 6 s rotation on mIdBall.
        ObjectAnimator spinAnimator = ObjectAnimator.ofFloat(mIdBall, "rotation", 0.0f, 360f);
        spinAnimator.setDuration(6000);
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.start();
        colorTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on the timer's own background thread, so the view change is
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    num++;
                        // The remainder of the incremented counter picks the colour: num 1 gives
                        // index 1 and num 7 wraps to index 0, red, so the seven colours repeat
                        // every seven ticks.
                        if (num%7==0) {
                            mIdBackgroundColor.setBackgroundColor(Color.RED);
                        } else if (num%7==1) {
                            mIdBackgroundColor.setBackgroundColor(0xFF0001FC);
                        } else if (num%7==2) {
                            mIdBackgroundColor.setBackgroundColor(0xFFFFFF01);
                        } else if (num%7==3) {
                            mIdBackgroundColor.setBackgroundColor(0xFFFF01FF);
                        } else if (num%7==4) {
                            mIdBackgroundColor.setBackgroundColor(0xFF00FE00);
                        } else if (num%7==5) {
                            mIdBackgroundColor.setBackgroundColor(0xFFF354AC);
                        } else if (num%7==6) {
                            mIdBackgroundColor.setBackgroundColor(0xFF00FEFE);
                        } else{
                            mIdBackgroundColor.setBackgroundColor(Color.BLACK);
                        }
                    }
                });
            }
        };
        // A delay of 0 makes the first change immediate, then one follows every interval ms.
        colorTimer.schedule(task, 0, interval);
    }
    /**
     * 闪频率
     */
    private void twinkleLight(int interval) {
        ObjectAnimator spinAnimator = ObjectAnimator.ofFloat(mIdBall, "rotation", 0.0f, 360f);
        spinAnimator.setDuration(6000);
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.start();
        lightTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each tick flips light and drives the flashlight to match, so at 400 ms
                        // the light is on for 400 ms and then off for 400 ms.
                        if (light) {
                            light = false;
                            closeLight(BallActivity.this);
                        } else {
                            light = true;
                            openLight(BallActivity.this);
                        }
                    }
                });
            }
        };
        lightTimer.schedule(task, 0, interval);
    }
    /**
     * Hides the control bar and title 3 s after each call; every call queues its own delay, so an
     * earlier call can hide the bar before the latest 3 s are up.
     */
    private void HideShowbar() {
        HandlerUtil.start(3000, new HandlerUtil.OnTimeResult() {
            @Override
            public void result(boolean isOneOK) {
                mIdShowBar.setVisibility(View.GONE);
                mIdTitle.setVisibility(View.GONE);
            }
        });
    }
    /**
     * 打开手电筒
     */
    public void openLight(Context context){
        if(mFlashUtils== null){
            mFlashUtils = new FlashUtils(context);
        }
        mFlashUtils.open();
    }
    /**
     * 关闭手电筒
     */
    public void closeLight(Context context){
        if(mFlashUtils== null){
            mFlashUtils = new FlashUtils(context);
        }
        mFlashUtils.close();
    }
    /**
     * Binds the view fields and routes the clicks of four views (back, music, star, background) to
     * onClick.
     */
    private void initView() {
        mIdBall = findViewById(R.id.id_ball);
        mIdStopShow = findViewById(R.id.id_stop_show);
        mColorBar = findViewById(R.id.colorBar);
        mLightBar = findViewById(R.id.lightBar);
        mIdBack = findViewById(R.id.id_back);
        mIdMusic = findViewById(R.id.id_music);
        mIdStar = findViewById(R.id.id_star);
        mIdShowBar = findViewById(R.id.id_show_bar);
        mIdTitle = findViewById(R.id.id_title);
        mIdBackgroundColor = findViewById(R.id.id_background_color);
        mIdBack.setOnClickListener(this);
        mIdMusic.setOnClickListener(this);
        mIdStar.setOnClickListener(this);
        mIdBackgroundColor.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_back:
                // finish only schedules the close, so the lines after it still run and stop both
                // timers and the flashlight.
                finish();
                lightTimer.cancel();
                colorTimer.cancel();
                closeLight(BallActivity.this);
                break;
            case R.id.id_background_color:
                // A tap on the background brings the bar back, and HideShowbar hides it again
                // after 3 s.
                mIdShowBar.setVisibility(View.VISIBLE);
                HideShowbar();
                break;
            case R.id.id_music:
                musicPlay();
                break;
            case R.id.id_star:
                HideShowbar();
                // This animator is built but never started; pausing it does not stop the spin
                // started in twinkleColor/twinkleLight.
                ObjectAnimator spinAnimator = ObjectAnimator.ofFloat(mIdBall, "rotation", 0.0f, 360f);
                spinAnimator.setDuration(6000);
                spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
                // While running: stop both timers, turn the flashlight off, set a fixed background
                // and show the stop label; otherwise start colour and light at a fixed 400 ms.
                if(ball){
                    ball = false;
                    spinAnimator.pause();
                    closeLight(BallActivity.this);
                    mIdBackgroundColor.setBackgroundColor(0xFF83CDFF);
                    mIdStopShow.setVisibility(View.VISIBLE);
                    lightTimer.cancel();
                    colorTimer.cancel();
                }else{
                    ball = true;
                    mIdStopShow.setVisibility(View.GONE);
                    twinkleLight(400);
                    twinkleColor(400);

                }
                break;
        }
    }
}
