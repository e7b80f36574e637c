/*
 * Shows a saved text image full screen and tints it through a cycle of colours on a timer, with
 * background music and a control overlay that hides itself. onCreate sets immersive mode, binds
 * views, starts music, may show a random ad, loads the image from SPUtils.resultBitmap and starts
 * the colour cycle at 500 ms. onCreate, the seek bar and onResume all go through twinkleColor,
 * which replaces the single shared Timer, while onPause cancels that timer and pauses the music.
 * Tapping the background-colour view shows the overlay again, whose buttons finish, open the
 * history list, flip orientation or open the music menu.
 */
package com.syvolin.phoneled.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.syvolin.phoneled.AD.ADSDK;
import com.syvolin.phoneled.R;
import com.syvolin.phoneled.StatusBar;
import com.syvolin.phoneled.Utils.HandlerUtil;
import com.syvolin.phoneled.Utils.MediaUtils;
import com.syvolin.phoneled.Utils.SPUtils;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.util.Timer;
import java.util.TimerTask;

public class WordActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView mIdImg;
    RelativeLayout mIdBack;
    ImageView mIdScreen;
    RelativeLayout mIdHistory;
    SeekBar mTextBar;
    RelativeLayout mIdTwinkle;
    ImageView mIdMusic;
    LinearLayout mIdBottomBar;
    RelativeLayout mIdBackgroundColor;
    /**
     * Random pick from 1 to 4 made in onCreate; only a value of 1 leads to an ad, and the ad
     * callback increments it afterwards.
     */
    private int ad_Num;

    /**
     * Shared by twinkleColor and onPause; each twinkleColor call replaces it with a new Timer,
     * because a cancelled java.util.Timer cannot schedule new tasks.
     */
    private Timer timer = new Timer();
    /**
     * Tick counter for the colour cycle; it only grows and is never reset, and num % 7 picks the
     * tint.
     */
    private int num=0;

    /**
     * Tracks which orientation the screen button last requested, starting as portrait.
     */
    private boolean portrait = true;



    /**
     * Tint palette that twinkleColor applies in turn to the image.
     */
    private int color1 = Color.RED;
    private int color2 = Color.rgb(0,1,252);
    private int color3 = Color.rgb(255,255,1);
    private int color4 = Color.rgb(255,1,255);
    private int color5 = Color.rgb(0,254,0);
    private int color6 = Color.rgb(243,84,172);
    private int color7 = Color.rgb(0,254,254);
    private int color8 = Color.GRAY;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //		沉浸式状态栏
        StatusBar statusBar = new StatusBar(this);
        statusBar.setColor(R.color.translucent);
        statusBar.setColor(R.color.transparent);
        statusBar.hide();
        statusBar.setTextColor(false);
        //		隐藏底部虚拟按键
        Window window = getWindow();
        //		隐藏底部虚拟按键
        WindowManager.LayoutParams params = window.getAttributes();
        // Hides the navigation bar; the immersive flag keeps it hidden while the user touches the
        // screen, until a swipe from the edge brings it back.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(params);

        setContentView(R.layout.activity_word);

        // initView must come after setContentView, since it looks the views up in this layout.
        initView();

        //背景音乐开始播放
        MediaUtils.startURL(this,"http://203.0.113.10:9000/openvideo/music1.mp3");
        //随机获取广告
       ad_Num= (int) (1+Math.random()*4);
       // (int)(1 + Math.random() * 4) gives 1 to 4; for example 0.3 gives 2.2, truncated to 2. So
       // about one launch in four shows the ad, and only when ADSDK.isCheck is false. The toast
       // warns first, and the ad is requested in a callback passed to HandlerUtil.start with 1000.
       if(!ADSDK.isCheck&&ad_Num==1){
           YYSDK.toast(YYSDK.YToastEnum.warn,"这是随机广告，广告后马上回来！");
           HandlerUtil.start(1000, new HandlerUtil.OnTimeResult() {
               @Override
               public void result(boolean success) {
                   ADSDK.getInstance().showAD(WordActivity.this, false, new ADSDK.OnADFinishListener() {
                       @Override
                       public void result(boolean result) {
                           ad_Num++;
                       }
                   });
               }
           });

       }
        //显示数据
        Glide.with(this).load(SPUtils.resultBitmap).into(mIdImg);
        //闪烁背景
        twinkleColor(500);

        //隐藏多余布局
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs four seconds after creation on the main thread's Handler and hides the
                // controls so only the tinted image stays; tapping the background-colour view
                // brings them back.
                mIdBack.setVisibility(View.GONE);
                mIdScreen.setVisibility(View.GONE);
                mIdHistory.setVisibility(View.GONE);
                mIdBottomBar.setVisibility(View.GONE);
            }
        },4000);


        // Each move of the bar restarts the cycle with the progress as the period in milliseconds,
        // so a larger value blinks slower; for example, progress 200 changes colour five times a
        // second.
        mTextBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                twinkleColor(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });



    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the timer while paused keeps it from posting colour changes to an Activity that
        // is not visible. onResume starts both again.
        if (timer!=null){
            timer.cancel();
        }
        //背景音乐暂停播放
        MediaUtils.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the cycle at the bar's current rate, because onPause cancelled the timer. On
        // first start this runs right after onCreate's own twinkleColor call and replaces that
        // timer. MediaUtils.star resumes the music paused in onPause.
        twinkleColor(mTextBar.getProgress());
        MediaUtils.star();
    }

    private void musicPlay(){
        // The menu order fixes the switch below: index 0 pauses, 1 resumes, and 2 to 17 each start
        // a different track by URL.
        final String[] items=new String[]{
                "停止播放","继续播放","电音部落","电音鼓点","立体环绕","重金属","爵士乐","动力火车","激昂励志","架子鼓","动感音乐","节奏大师","欢快曲调","热带雨林-无损","潺潺溪流-高清","天籁冥想-原声","鸟语花香-高清","浪漫海滩-天籁",
        };
        YYSDK.getInstance().showBottomListMenu(this, "选择背景音乐", items, new OnSelectListener() {
            @Override
            public void onSelect(int position, String value) {
                // The icon turns red for any choice, marking music as on; case 0 sets it back to
                // white after pausing.
                mIdMusic.setColorFilter(Color.RED);
                switch (position){
                    case 0:
                        MediaUtils.pause();
                        mIdMusic.setColorFilter(Color.WHITE);

                        break;
                    case 1:
                        MediaUtils.star();
                        break;
                    case 2:
                        MediaUtils.startURL(WordActivity.this,"http://203.0.113.10:9000/openvideo/music9.mp3");
                        break;
                    case 3:
                        MediaUtils.startURL(WordActivity.this,"http://203.0.113.10:9000/openvideo/music10.mp3");
                        break;
                    case 4:
                        MediaUtils.startURL(WordActivity.this,"http://203.0.113.10:9000/openvideo/music11.mp3");
                        break;
                    case 5:
                        MediaUtils.startURL(WordActivity.this,"http://203.0.113.10:9000/openvideo/music1.mp3");
                        break;
                    case 6:
                        MediaUtils.startURL(WordActivity.this,"http://203.0.113.10:9000/openvideo/music2.mp3");
                        break;
                    case 7:
                        MediaUtils.startURL(WordActivity.this,"http://203.0.113.10:9000/openvideo/music3.mp3");
                        break;
                    case 8:
                        MediaUtils.startURL(WordActivity.this,"http://203.0.113.10:9000/openvideo/music4.mp3");
                        break;
                    case 9:
                        MediaUtils.startURL(WordActivity.this,"http://203.0.113.10:9000/openvideo/music5.mp3");
                        break;
                    case 10:
                        MediaUtils.startURL(WordActivity.this,"http://203.0.113.10:9000/openvideo/music6.mp3");
                        break;
                    case 11:
                        MediaUtils.startURL(WordActivity.this,"http://203.0.113.10:9000/openvideo/music7.mp3");
                        break;
                    case 12:
                        MediaUtils.startURL(WordActivity.this,"http://203.0.113.10:9000/openvideo/music8.mp3");
                        break;
                    case 13:
                        MediaUtils.startURL(WordActivity.this,"http://203.0.113.10:9000/openvideo/times_music1.mp3");
                        break;
                    case 14:
                        MediaUtils.startURL(WordActivity.this,"http://203.0.113.10:9000/openvideo/times_music2.mp3");
                        break;
                    case 15:
                        MediaUtils.startURL(WordActivity.this,"http://203.0.113.10:9000/openvideo/times_music3.mp3");
                        break;
                    case 16:
                        MediaUtils.startURL(WordActivity.this,"http://203.0.113.10:9000/openvideo/times_music4.mp3");
                        break;
                    case 17:
                        MediaUtils.startURL(WordActivity.this,"http://203.0.113.10:9000/openvideo/times_music5.mp3");
                        break;
                }
            }
        });
    }


    /**
     * Cancels any running Timer and creates a new one that runs the task at once, then every time
     * milliseconds after the previous run. The task runs on the Timer's background thread, so it
     * posts to the UI thread before touching num and the ImageView. That keeps num updated from
     * one thread only.
     */
    private  void twinkleColor(int time){
        if (timer!=null){
            timer.cancel();
        }
        timer = new Timer();
        final TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                WordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // num is incremented first, so the first tick of a new Activity gives 1 %
                        // 7 == 1 and color2. Because num is not reset when the timer restarts, the
                        // cycle resumes where it stopped.
                        num++;
                        if (num%7==0){
                            mIdImg.setColorFilter(color1);
                        }else if (num%7==1){
                            mIdImg.setColorFilter(color2);
                        }else if (num%7==2){
                            mIdImg.setColorFilter(color3);
                        }else if (num%7==3){
                            mIdImg.setColorFilter(color4);
                        }else if (num%7==4){
                            mIdImg.setColorFilter(color5);
                        }else if (num%7==5){
                            mIdImg.setColorFilter(color6);
                        }else if (num%7==6){
                            mIdImg.setColorFilter(color7);
                        }else {
                            mIdImg.setColorFilter(color8);
                        }

                    }
                });
            }
        };
        timer.schedule(timerTask,0,time);
    }


    /**
     * Looks up the views and routes clicks from five of them to onClick; mTextBar and mIdTwinkle
     * get no click listener here.
     */
    private void initView() {
        mIdImg = findViewById(R.id.id_img);
        mIdBack = findViewById(R.id.id_back);
        mIdScreen = findViewById(R.id.id_screen);
        mIdHistory = findViewById(R.id.id_history);
        mTextBar = findViewById(R.id.textBar);
        mIdTwinkle = findViewById(R.id.id_twinkle);
        mIdMusic = findViewById(R.id.id_music);
        mIdBottomBar = findViewById(R.id.id_bottom_bar);
        mIdBackgroundColor = findViewById(R.id.id_background_color);

        mIdBack.setOnClickListener(this);
        mIdScreen.setOnClickListener(this);
        mIdHistory.setOnClickListener(this);
        mIdMusic.setOnClickListener(this);
        mIdBackgroundColor.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back:
                finish();
                break;
            case R.id.id_history:
                // Opens the saved-records list without finishing this Activity, so it stays on the
                // back stack.
                Intent intent=new Intent();
                intent.setClass(WordActivity.this,WordHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.id_screen:
                // Each tap requests the opposite of the last requested orientation, then records
                // the new choice in portrait.
                if (portrait) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    portrait = false;
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    portrait = true;
                }
                break;
            case R.id.id_music:
                musicPlay();
                break;
            case R.id.id_background_color:
                // Shows the controls again. The callback passed to HandlerUtil.start with 4000
                // hides the same four views, mirroring the delayed hide in onCreate.
                mIdBack.setVisibility(View.VISIBLE);
                mIdScreen.setVisibility(View.VISIBLE);
                mIdHistory.setVisibility(View.VISIBLE);
                mIdBottomBar.setVisibility(View.VISIBLE);
                HandlerUtil.start(4000, new HandlerUtil.OnTimeResult() {
                    @Override
                    public void result(boolean success) {
                        mIdBack.setVisibility(View.GONE);
                        mIdScreen.setVisibility(View.GONE);
                        mIdHistory.setVisibility(View.GONE);
                        mIdBottomBar.setVisibility(View.GONE);
                    }
                });
                break;
            default:
                break;
        }
    }

}
