/*
 * Shows one full-screen pattern image whose color filter steps through a fixed palette on a timer,
 * plays background music and sometimes shows an ad on entry. onCreate hides the system bars, binds
 * the views, rolls a 1-in-4 chance for the ad, starts the bundled track and the color cycle, and
 * hides the control panel after four seconds. twinkleColor owns the single Timer field. Each call
 * cancels the current timer and schedules a new one, so onCreate, the seek bar and onResume each
 * restart the cycle at a new period, and onPause stops it. Taps on the panel swap the pattern,
 * pick music, flip the orientation or show the hidden controls again for four seconds.
 */
package com.syvolin.phoneled.Activity;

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

import com.syvolin.phoneled.AD.ADSDK;
import com.syvolin.phoneled.R;
import com.syvolin.phoneled.StatusBar;
import com.syvolin.phoneled.Utils.HandlerUtil;
import com.syvolin.phoneled.Utils.MediaUtils;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 图案闪烁灯页面
 */
public class PictureActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Random roll from onCreate in the range 1..4; only the value 1 lets the ad start.
     */
    private int ad_Num;
    /**
     * Always holds the timer that is running or was last cancelled; twinkleColor replaces it and
     * onPause cancels it.
     */
    private Timer timer =new Timer();
    /**
     * Tick counter for the color cycle; only the UI-thread runnable in twinkleColor changes it,
     * and its remainder mod 7 picks the color.
     */
    private int num=0;
    /**
     * Starts true, so the first tap on the rotate button asks for landscape.
     */
    private boolean isPortrait =true;
    /**
     * color1..color7 are picked by num % 7 = 0..6; color8 is only set in the final else branch of
     * that chain.
     */
    private int color1 = Color.RED;
    private int color2 = 0xff0001fc;
    private int color3 = 0xffffff01;
    private int color4 = 0xffff01ff;
    private int color5 = 0xff00fe00;
    private int color6 = 0xfff354ac;
    private int color7 = 0xff00fefe;
    private int color8 = Color.GRAY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBar statusBar=new StatusBar(this);
        statusBar.setColor(R.color.transparent);
        statusBar.hide();//隐藏状态栏
        statusBar.setTextColor(false);
        //隐藏导航栏（沉浸模式）
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The navigation bar hides and stays hidden until the user swipes.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(params);
        setContentView(R.layout.activity_picture);

        // initView has to run after setContentView because findViewById searches the inflated
        // layout, and every later step in onCreate uses the fields it fills.
        initView();

        // Math.random() is in [0,1), so times 4 cast to int gives 0..3 and ad_Num is 1..4; for
        // example 0.2 → 0.8 → 0 → 1, which allows the ad.
        ad_Num= (int) (Math.random()*4)+1;//1/4的概率会出现广告

        //播放背景音效
        MediaUtils.start(this, R.raw.chunjie);
        //广告SDK
        if (!ADSDK.isCheck&&ad_Num==1){
            // Both conditions are needed: ADSDK.isCheck must be false and the roll must be 1. The
            // warning toast comes first, and the ad is then requested from the HandlerUtil.start
            // callback, given 1000.
            YYSDK.toast(YYSDK.YToastEnum.warn, "这是随机广告，广告后马上回来！");
            //启动广告
            HandlerUtil.start(1000, new HandlerUtil.OnTimeResult() {
                @Override
                public void result(boolean isSuccess) {
                    ADSDK.getInstance().showAD(PictureActivity.this, false, new ADSDK.OnADFinishListener() {
                        @Override
                        public void result(boolean isSuccess) {
                            // Runs whatever isSuccess reports and moves the roll off 1, for
                            // example 1 → 2.
                            ad_Num=ad_Num+1;
                        }
                    });
                }
            });
        }
        //光灯闪烁
        twinkleColor(500);
        //4秒后自动隐藏面板
        new Handler().postDelayed(new Runnable() {
            // Runs once on the main thread 4000 ms after onCreate. Only these four controls become
            // GONE; the pattern image keeps cycling. Tapping mIdBackgroundColor shows them again.
            @Override
            public void run() {
                //进入页面4秒后自动隐藏控制面板
                mIdBack.setVisibility(View.GONE);
                mIdMenu.setVisibility(View.GONE);
                mIdScreen.setVisibility(View.GONE);
                mIdBottomBar.setVisibility(View.GONE);
            }
        },4000);
        //进度条
        mTextBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Each progress change restarts the cycle with progress as the period in ms, whether
            // it comes from a drag or from code; progress 0 becomes 1 ms through the Math.max in
            // twinkleColor.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //拖动进度条屏幕闪烁刷新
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

    /**
     * 页面暂停
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling here stops color ticks while the page is not visible; onResume restarts them.
        if(timer!=null){
            timer.cancel();
        }
        //暂停音频
        MediaUtils.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this replaces the 500 ms timer started there
        // with one paced by the bar. After a pause it restarts the cycle, and MediaUtils.star is
        // paired with the MediaUtils.pause in onPause.
        twinkleColor(mTextBar.getProgress());
        MediaUtils.star();
    }

    private void musicPlay() {
        // Index in this array is the position the switch below receives, 0..18 for 19 labels, so
        // labels and cases must be reordered together.
        final String[] items=new String[]{"停止播放","继续播放","春节序曲","电音部落","电音鼓点","立体环绕",
                "重金属","爵士乐","动力火车","激昂励志","架子鼓","动感音乐","节奏大师","欢快曲调",
                "热带雨林-无损","潺潺溪流-高清","天籁冥想-原声","鸟语花香-高清","浪漫海滩-天籁"};
        YYSDK.getInstance().showBottomListMenu(this, "选择背景音乐", items, new OnSelectListener() {
            @Override
            public void onSelect(int position, String object) {
                // The music icon is tinted red for every choice first; only case 0 sets it back to
                // white.
                mIdMusic.setColorFilter(Color.RED);
                switch (position) {
                    case 0:
                        MediaUtils.pause();
                        mIdMusic.setColorFilter(Color.WHITE);
                        break;
                    case 1:
                        MediaUtils.star();
                        break;
                    case 2:
                        // Plays the same bundled raw track that onCreate starts.
                        MediaUtils.start(PictureActivity.this, R.raw.chunjie);
                        break;
                    case 3:
                        // Positions 3 through 18 each stream one remote file through
                        // MediaUtils.startURL instead of a bundled resource.
                        MediaUtils.startURL(PictureActivity.this, "http://203.0.113.10:9000/openvideo/music9.mp3");
                        break;
                    case 4:
                        MediaUtils.startURL(PictureActivity.this, "http://203.0.113.10:9000/openvideo/music10.mp3");
                        break;
                    case 5:
                        MediaUtils.startURL(PictureActivity.this, "http://203.0.113.10:9000/openvideo/music11.mp3");
                        break;
                    case 6:
                        MediaUtils.startURL(PictureActivity.this, "http://203.0.113.10:9000/openvideo/music1.mp3");
                        break;
                    case 7:
                        MediaUtils.startURL(PictureActivity.this, "http://203.0.113.10:9000/openvideo/music2.mp3");
                        break;
                    case 8:
                        MediaUtils.startURL(PictureActivity.this, "http://203.0.113.10:9000/openvideo/music3.mp3");
                        break;
                    case 9:
                        MediaUtils.startURL(PictureActivity.this, "http://203.0.113.10:9000/openvideo/music4.mp3");
                        break;
                    case 10:
                        MediaUtils.startURL(PictureActivity.this, "http://203.0.113.10:9000/openvideo/music5.mp3");
                        break;
                    case 11:
                        MediaUtils.startURL(PictureActivity.this, "http://203.0.113.10:9000/openvideo/music6.mp3");
                        break;
                    case 12:
                        MediaUtils.startURL(PictureActivity.this, "http://203.0.113.10:9000/openvideo/music7.mp3");
                        break;
                    case 13:
                        MediaUtils.startURL(PictureActivity.this, "http://203.0.113.10:9000/openvideo/music8.mp3");
                        break;
                    case 14:
                        MediaUtils.startURL(PictureActivity.this, "http://203.0.113.10:9000/openvideo/times_music1.mp3");
                        break;
                    case 15:
                        MediaUtils.startURL(PictureActivity.this, "http://203.0.113.10:9000/openvideo/times_music2.mp3");
                        break;
                    case 16:
                        MediaUtils.startURL(PictureActivity.this, "http://203.0.113.10:9000/openvideo/times_music3.mp3");
                        break;
                    case 17:
                        MediaUtils.startURL(PictureActivity.this, "http://203.0.113.10:9000/openvideo/times_music4.mp3");
                        break;
                    case 18:
                        MediaUtils.startURL(PictureActivity.this, "http://203.0.113.10:9000/openvideo/times_music5.mp3");
                        break;
                }
            }
        });
    }

    /**
     * 图案颜色循环闪烁
     */
    private void twinkleColor(int timeSet) {
        // A cancelled Timer cannot schedule again, so every call discards the old one and builds a
        // fresh Timer. This way only one cycle runs at a time.
        if(timer!=null){
            timer.cancel();
        }
        // The period must be greater than zero, so Math.max turns 0 into 1 ms. For example,
        // timeSet 500 gives one color step every 500 ms, starting with no delay.
        timer = new Timer();//重新赋值

        //循环切换图案颜色
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, and views may only be changed on the
                // UI thread, so both the counter update and setColorFilter are posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // num is raised before the test, so the first tick gives 1 → color2, then
                        // color3 and so on up to 6 → color7. Next, 7 % 7 = 0 → color1, and the
                        // cycle repeats every seven ticks.
                        num++;
                        if(num%7==0){
                            mIdImg.setColorFilter(color1);
                        }else if(num%7==1){
                            mIdImg.setColorFilter(color2);
                        }else if(num%7==2){
                            mIdImg.setColorFilter(color3);
                        }else if(num%7==3){
                            mIdImg.setColorFilter(color4);
                        }else if(num%7==4){
                            mIdImg.setColorFilter(color5);
                        }else if(num%7==5){
                            mIdImg.setColorFilter(color6);
                        }else if(num%7==6){
                            mIdImg.setColorFilter(color7);
                        }else {
                            mIdImg.setColorFilter(color8);
                        }
                    }
                });
            }
        };
        //delay:延迟执行的时间
        //period:间隔多长时间执行一次（必须大于0）
        timer.schedule(task,0,Math.max(timeSet,1));
    }

    /**
     * View fields are filled by initView, which must run before any listener, handler or lifecycle
     * method touches them.
     */
    RelativeLayout mIdBack;
    ImageView mIdImg;
    RelativeLayout mIdMenu;
    SeekBar mTextBar;
    ImageView mIdScreen;
    RelativeLayout mIdTwinkle;
    ImageView mIdMusic;
    LinearLayout mIdBottomBar;
    RelativeLayout mIdBackgroundColor;
    /**
     * 初始化样式
     */
    private void initView(){
        //图案
        mIdImg = findViewById(R.id.id_img);
        //回退
        mIdBack = findViewById(R.id.id_back);
        //屏幕旋转
        mIdScreen = findViewById(R.id.id_screen);
        //菜单
        mIdMenu = findViewById(R.id.id_menu);
        //进度条
        mTextBar = findViewById(R.id.textBar);
        //音乐
        mIdMusic = findViewById(R.id.id_music);
        //闪烁
        mIdTwinkle = findViewById(R.id.id_twinkle);
        //底部栏
        mIdBottomBar = findViewById(R.id.id_bottom_bar);
        mIdBackgroundColor = findViewById(R.id.id_background_color);


        // Five views share this activity's onClick. The seek bar gets its own listener in
        // onCreate, and mIdImg and mIdTwinkle get none here.
        mIdBack.setOnClickListener(this);
        mIdScreen.setOnClickListener(this);
        mIdMenu.setOnClickListener(this);
        mIdMusic.setOnClickListener(this);
        mIdBackgroundColor.setOnClickListener(this);
    }

    /**
     * 点击监听
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so any view added to initView's listener list also needs a case
        // here.
        switch (v.getId()) {
            case R.id.id_back:
                finish();
                break;
            case R.id.id_music:
                musicPlay();
                break;
            // Flips between a fixed landscape and a fixed portrait request and records which one
            // was sent last.
            case R.id.id_screen:
                //屏幕旋转
                if(isPortrait){
                    //设置手机横屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    isPortrait =false;
                }else{
                    //设置手机竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    isPortrait =true;
                }
                break;
            case R.id.id_menu:
                //图标数组
                String[] items=new String[]{"龙1","龙2","龙3","凤凰","仙鹤","年年有鱼","卡通人物","兔子1","兔子2","兔子3","兔子4",
                        "老虎","小鱼1","小鱼2","虾","螃蟹","章鱼","海星","海马","雪花1","雪花2","爱心1","爱心2"};
                // Parallel to items: both arrays hold 23 entries in the same order, so the popup
                // pairs label i with image i.
                int[] images=new int[]{R.drawable.dragon1,R.drawable.dragon2,R.drawable.dragon3,R.drawable.fenghuang,
                        R.drawable.xianhe,R.drawable.fish3,R.drawable.people,R.drawable.rabbit1,R.drawable.rabbit2,
                        R.drawable.rabbit3,R.drawable.rabbit4,R.drawable.tiger,R.drawable.fish1,R.drawable.fish2,
                        R.drawable.xia,R.drawable.pangxie,R.drawable.zhangyu,R.drawable.haixing,R.drawable.haima,
                        R.drawable.snow1,R.drawable.snow2,R.drawable.love,R.drawable.love2};
                YYSDK.getInstance().showPopup(this, items, images, v, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String object) {
                        // The choice is made by matching the label text, not position. Renaming a
                        // label in items therefore also needs the matching branch changed, or the
                        // image silently stays as it was.
                        if(object.equals("兔子1")){
                            mIdImg.setImageResource(R.drawable.rabbit1);
                        }else if(object.equals("兔子2")){
                            mIdImg.setImageResource(R.drawable.rabbit2);
                        }else if(object.equals("兔子3")){
                            mIdImg.setImageResource(R.drawable.rabbit3);
                        }else if(object.equals("兔子4")){
                            mIdImg.setImageResource(R.drawable.rabbit4);
                        }else if(object.equals("老虎")){
                            mIdImg.setImageResource(R.drawable.tiger);
                        }else if(object.equals("小鱼1")){
                            mIdImg.setImageResource(R.drawable.fish1);
                        }else if(object.equals("小鱼2")){
                            mIdImg.setImageResource(R.drawable.fish2);
                        }else if(object.equals("虾")){
                            mIdImg.setImageResource(R.drawable.xia);
                        }else if(object.equals("螃蟹")){
                            mIdImg.setImageResource(R.drawable.pangxie);
                        }else if(object.equals("章鱼")){
                            mIdImg.setImageResource(R.drawable.zhangyu);
                        }else if(object.equals("海星")){
                            mIdImg.setImageResource(R.drawable.haixing);
                        }else if(object.equals("海马")){
                            mIdImg.setImageResource(R.drawable.haima);
                        }else if(object.equals("雪花1")){
                            mIdImg.setImageResource(R.drawable.snow1);
                        }else if(object.equals("雪花2")){
                            mIdImg.setImageResource(R.drawable.snow2);
                        }else if(object.equals("爱心1")){
                            mIdImg.setImageResource(R.drawable.love);
                        }else if(object.equals("爱心2")){
                            mIdImg.setImageResource(R.drawable.love2);
                        }else if(object.equals("卡通人物")){
                            mIdImg.setImageResource(R.drawable.people);
                        }else if(object.equals("龙1")){
                            mIdImg.setImageResource(R.drawable.dragon1);
                        }else if(object.equals("龙2")){
                            mIdImg.setImageResource(R.drawable.dragon2);
                        }else if(object.equals("龙3")){
                            mIdImg.setImageResource(R.drawable.dragon3);
                        }else if(object.equals("凤凰")){
                            mIdImg.setImageResource(R.drawable.fenghuang);
                        }else if(object.equals("仙鹤")){
                            mIdImg.setImageResource(R.drawable.xianhe);
                        }else if(object.equals("年年有鱼")){
                            mIdImg.setImageResource(R.drawable.fish3);
                        }
                    }
                });
                break;
            case R.id.id_background_color:
                //操作显示
                mIdBack.setVisibility(View.VISIBLE);
                mIdScreen.setVisibility(View.VISIBLE);
                mIdMenu.setVisibility(View.VISIBLE);
                mIdBottomBar.setVisibility(View.VISIBLE);

                // Shows the four controls, then hides them again from the HandlerUtil.start
                // callback, given 4000, matching the auto-hide in onCreate.
                HandlerUtil.start(4000, new HandlerUtil.OnTimeResult() {
                    @Override
                    public void result(boolean isSuccess) {
                        mIdBack.setVisibility(View.GONE);
                        mIdScreen.setVisibility(View.GONE);
                        mIdMenu.setVisibility(View.GONE);
                        mIdBottomBar.setVisibility(View.GONE);
                    }
                });
                break;
        }
    }

}
