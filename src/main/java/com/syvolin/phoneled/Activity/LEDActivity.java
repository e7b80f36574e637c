/*
 * Shows the user's text as a scrolling LED-style banner, with controls for scroll direction,
 * speed, text size, colours, full screen, screen rotation and background music. onCreate sets
 * immersive window flags, binds the views, starts a default music track, sometimes schedules an ad
 * and wires the two seek bars. After that, every button click goes through the single onClick
 * switch. The flags full and vertical carry state between onClick and the delayed hide timer.
 * Entered texts are saved to a table, and the history dialog reads them back; its rows and delete
 * buttons talk back to that dialog through the onDialogInterface callback and the update flag.
 */
package com.syvolin.phoneled.Activity;

import android.animation.ObjectAnimator;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvolin.phoneled.AD.ADSDK;
import com.syvolin.phoneled.Bean.SQL.TextBean;
import com.syvolin.phoneled.Bean.SQL.TextBeanSqlUtil;
import com.syvolin.phoneled.OnDialogInterface;
import com.syvolin.phoneled.R;
import com.syvolin.phoneled.StatusBar;
import com.syvolin.phoneled.Utils.HandlerUtil;
import com.syvolin.phoneled.Utils.MediaUtils;
import com.brabevel.marqueeviewsdklibrary.Core.SuperMarqueeView;
import com.brabevel.yyviewsdklibrary.Dialog.core.XDialog;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnViewBack;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.util.List;

public class LEDActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set true by the full-screen button and false by the exit button. While it is true, a tap on
     * the scrolling view briefly shows the exit and rotate buttons.
     */
    private boolean full = false;//全屏
    /**
     * True while the requested orientation is portrait. It chooses which of the two rotate buttons
     * the full-screen tap shows and the timer later hides.
     */
    private boolean vertical = true;//横竖屏
    /**
     * Holds a value from 1 to 4 drawn in onCreate; only 1 leads to an ad.
     */
    private int ad_Num = 0;//广告随机数
    /**
     * Set by ListDialog each time the history dialog is built, and called by adapter rows to close
     * or rebuild that dialog. It is null until the first history dialog opens.
     */
    private OnDialogInterface onDialogInterface;

    public void setOnDialogInterface(OnDialogInterface onDialogInterface) {
        this.onDialogInterface = onDialogInterface;
    }

    TextView mIdLedView;
    SuperMarqueeView mIdSuperView;
    ImageView mIdScreenH;
    ImageView mIdScreenV;
    ImageView mIdFullOff;
    ImageView mIdFull;
    EditText mIdText;
    TextView mIdDone;
    RelativeLayout mIdHistory;
    RelativeLayout mIdUp;
    RelativeLayout mIdDown;
    RelativeLayout mIdLeft;
    RelativeLayout mIdRight;
    RelativeLayout mIdBackgroundColor;
    RelativeLayout mIdTextColor;
    SeekBar mTextBar;
    TextView mIdSize;
    SeekBar mSpeedBar;
    TextView mIdSpeed;
    RelativeLayout mIdBack;
    ImageView mIdStar;
    ImageView mIdStop;
    ImageView mIdMusic;
    LinearLayout mIdSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBar statusBar = new StatusBar(this);
        statusBar.setColor(R.color.translucent);
        statusBar.setColor(R.color.transparent);
        statusBar.hide();
        statusBar.setTextColor(false);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Immersive together with hide-navigation keeps the navigation bar hidden until the user
        // swipes in from a screen edge.
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.setAttributes(lp);
        setContentView(R.layout.activity_led);
        initView();
        // Music starts at once; onPause pauses it, and the music menu can restart or change it.
        MediaUtils.startURL(LEDActivity.this, "http://203.0.113.10:9000/openvideo/music6.mp3");
        //随机广告
        ad_Num = (int) (Math.random() * 4 + 1);
        // Math.random() * 4 + 1 lies in [1, 5) and the cast truncates, so ad_Num is 1, 2, 3 or 4
        // with equal odds. For example, 0.2 gives 1.8, which truncates to 1 and shows an ad. No ad
        // is shown while ADSDK.isCheck is true.
        if (!ADSDK.isCheck && ad_Num == 1) {
            YYSDK.toast(YYSDK.YToastEnum.warn, "这是随机广告，广告后马上回来！");
            // The ad opens 1000 ms later, after the warning toast has appeared.
            HandlerUtil.start(1000, new HandlerUtil.OnTimeResult() {
                @Override
                public void result(boolean succ) {
                    ADSDK.getInstance().showAD(LEDActivity.this, false, new ADSDK.OnADFinishListener() {
                        @Override
                        public void result(boolean succ) {
                            ad_Num++;
                        }
                    });
                }
            });
        }

        // The starting speed and leftward direction are set in code; the speed bar overrides the
        // speed only when it reports a change.
        mIdSuperView.setSpeed(40);
        mIdSuperView.setDirect(SuperMarqueeView.DirectEnum.Left);
        // The rotate, exit-full-screen and start buttons begin hidden. The rotate and exit buttons
        // appear only through a tap in full-screen mode, and start appears only after stop is
        // pressed.
        mIdScreenH.setVisibility(View.GONE);
        mIdScreenV.setVisibility(View.GONE);
        mIdFullOff.setVisibility(View.GONE);
        mIdStar.setVisibility(View.GONE);//开始停止
        //旋转
        ObjectAnimator animator = ObjectAnimator.ofFloat(mIdMusic, "rotationY", 0f, 360f);
        animator.setDuration(8000);
        // The music icon keeps turning, one turn every 8000 ms.
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        //设置字号
        mTextBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mIdSize.setText(progress + "");
                // The raw progress becomes the size in scaled pixels, so progress 30 gives 30sp
                // text and progress 0 gives size 0.
                mIdLedView.setTextSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //设置速度
        mSpeedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mIdSpeed.setText(progress + "");
                // The raw progress is passed straight to the marquee view as its speed and echoed
                // in mIdSpeed.
                mIdSuperView.setSpeed(progress);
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
        // Pauses music when the screen leaves the foreground, so it does not keep playing behind
        // other apps; onResume plays it on.
        MediaUtils.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the player paused in onPause; on first launch this also runs right after
        // onCreate.
        MediaUtils.star();
    }

    /**
     * Binds views and routes their clicks to onClick.
     */
    private void initView() {
        // findViewById searches the layout set by setContentView, so initView must run after it;
        // every view field is null before this point.
        mIdLedView = findViewById(R.id.id_led_view);
        mIdSuperView = findViewById(R.id.id_super_view);
        mIdScreenH = findViewById(R.id.id_screen_h);
        mIdScreenV = findViewById(R.id.id_screen_v);
        mIdFullOff = findViewById(R.id.id_full_off);
        mIdFull = findViewById(R.id.id_full);
        mIdText = findViewById(R.id.id_text);
        mIdDone = findViewById(R.id.id_done);
        mIdHistory = findViewById(R.id.id_history);
        mIdUp = findViewById(R.id.id_up);
        mIdDown = findViewById(R.id.id_down);
        mIdLeft = findViewById(R.id.id_left);
        mIdRight = findViewById(R.id.id_right);
        mIdBackgroundColor = findViewById(R.id.id_background_color);
        mIdTextColor = findViewById(R.id.id_text_color);
        mTextBar = findViewById(R.id.textBar);
        mIdSize = findViewById(R.id.id_size);
        mSpeedBar = findViewById(R.id.speedBar);
        mIdSpeed = findViewById(R.id.id_speed);
        mIdBack = findViewById(R.id.id_back);
        mIdStar = findViewById(R.id.id_star);
        mIdStop = findViewById(R.id.id_stop);
        mIdMusic = findViewById(R.id.id_music);
        mIdSetting = findViewById(R.id.id_setting);
        // mIdLedView, the edit box, the seek bars and mIdSetting get no click listener; the
        // marquee view does, for the full-screen tap.
        mIdSuperView.setOnClickListener(this);
        mIdScreenH.setOnClickListener(this);
        mIdScreenV.setOnClickListener(this);
        mIdFullOff.setOnClickListener(this);
        mIdFull.setOnClickListener(this);
        mIdDone.setOnClickListener(this);
        mIdHistory.setOnClickListener(this);
        mIdUp.setOnClickListener(this);
        mIdDown.setOnClickListener(this);
        mIdLeft.setOnClickListener(this);
        mIdRight.setOnClickListener(this);
        mIdBack.setOnClickListener(this);
        mIdBackgroundColor.setOnClickListener(this);
        mIdTextColor.setOnClickListener(this);
        mIdStar.setOnClickListener(this);
        mIdStop.setOnClickListener(this);
        mIdMusic.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One switch on the view id handles every registered button; ids with no case are ignored.
        switch (v.getId()) {
            case R.id.id_back:
                finish();
                break;
            case R.id.id_background_color:
                // The colour comes back as a string. Color.parseColor accepts forms such as
                // #RRGGBB and throws IllegalArgumentException for text it cannot read. The button
                // is painted the same colour so it shows the current choice, and nothing changes
                // when succ is false.
                YYSDK.getInstance().choseColor(LEDActivity.this, null, null, new YYSDK.OnColorListener() {
                    @Override
                    public void result(boolean succ, String color) {
                        if (succ) {
                            mIdSuperView.setBackgroundColor(Color.parseColor(color));
                            mIdBackgroundColor.setBackgroundColor(Color.parseColor(color));
                        }
                    }
                });
                break;
            case R.id.id_done:
                String str = mIdText.getText().toString();
                // Empty text only warns; nothing is shown or stored. Otherwise each press shows
                // the text and adds a new TextBean with a null id through TextBeanSqlUtil.
                if (TextUtils.isEmpty(str)) {
                    YYSDK.toast(YYSDK.YToastEnum.warn, "请输入文本内容");
                } else {
                    mIdLedView.setText(str);
                    //存储
                    TextBean textBean = new TextBean(null, str);
                    TextBeanSqlUtil.getInstance().add(textBean);
                }
                break;
            case R.id.id_down:
                mIdSuperView.setDirect(SuperMarqueeView.DirectEnum.Down);
                break;
            // Hides the settings panel and the full-screen button. The exit button stays hidden
            // until the scrolling view is tapped.
            case R.id.id_full:
                mIdSetting.setVisibility(View.GONE);
                mIdScreenH.setVisibility(View.GONE);
                mIdScreenV.setVisibility(View.GONE);
                mIdFull.setVisibility(View.GONE);
                full = true;
                break;
            case R.id.id_full_off:
                // Restores the panel and the full-screen button, and hides both rotate buttons,
                // whichever one was showing.
                mIdSetting.setVisibility(View.VISIBLE);
                mIdScreenH.setVisibility(View.GONE);
                mIdScreenV.setVisibility(View.GONE);
                mIdFull.setVisibility(View.VISIBLE);
                // Leaving full screen always returns to portrait.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                vertical = true;
                full = false;
                break;
            case R.id.id_history:
                // An empty table gives a warning toast instead of an empty dialog.
                List<TextBean> textBeans = TextBeanSqlUtil.getInstance().searchAll();
                if (textBeans.size() == 0) {
                    YYSDK.toast(YYSDK.YToastEnum.warn, "您还未添加过文本记录哦！");
                } else {
                    ListDialog(textBeans);
                }
                break;
            case R.id.id_left:
                mIdSuperView.setDirect(SuperMarqueeView.DirectEnum.Left);
                break;
            case R.id.id_music:
                musicPlay();
                break;
            case R.id.id_right:
                mIdSuperView.setDirect(SuperMarqueeView.DirectEnum.Right);
                break;
            case R.id.id_screen_h:
                // Swaps to the portrait button so the next tap on the pair can undo this. Settings
                // stay hidden because these buttons only appear in full screen.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mIdScreenH.setVisibility(View.GONE);
                mIdScreenV.setVisibility(View.VISIBLE);
                mIdSetting.setVisibility(View.GONE);
                vertical = false;
                break;
            case R.id.id_screen_v:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mIdScreenH.setVisibility(View.VISIBLE);
                mIdScreenV.setVisibility(View.GONE);
                mIdSetting.setVisibility(View.GONE);
                vertical = true;
                break;
            case R.id.id_star:
                // Start and stop form a pair with only one visible at a time; each press hides
                // itself and shows the other.
                mIdSuperView.startScroll();
                mIdStar.setVisibility(View.GONE);
                mIdStop.setVisibility(View.VISIBLE);
                break;
            case R.id.id_stop:
                mIdSuperView.stopScroll();
                mIdStar.setVisibility(View.VISIBLE);
                mIdStop.setVisibility(View.GONE);
                break;
            case R.id.id_super_view:
                // Outside full screen a tap does nothing. In full screen the exit button and the
                // matching rotate button are shown for 2000 ms, then hidden again. vertical is read again
                // when the timer fires.
                if (full) {
                    mIdFull.setVisibility(View.GONE);
                    mIdFullOff.setVisibility(View.VISIBLE);
                    if (vertical) {
                        mIdScreenH.setVisibility(View.VISIBLE);
                    } else {
                        mIdScreenV.setVisibility(View.VISIBLE);
                    }
                    // Several taps within 2000 ms each start their own timer, and each timer hides
                    // the buttons when it fires.
                    HandlerUtil.start(2000, new HandlerUtil.OnTimeResult() {
                        @Override
                        public void result(boolean succ) {
                            mIdFullOff.setVisibility(View.GONE);
                            if (vertical) {
                                mIdScreenH.setVisibility(View.GONE);
                            } else {
                                mIdScreenV.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                break;
            case R.id.id_text_color:
                YYSDK.getInstance().choseColor(LEDActivity.this, null, null, new YYSDK.OnColorListener() {
                    @Override
                    public void result(boolean succ, String color) {
                        if (succ) {
                            // Same flow as the background colour: the text and its swatch take the
                            // chosen colour only when succ is true.
                            mIdLedView.setTextColor(Color.parseColor(color));
                            mIdTextColor.setBackgroundColor(Color.parseColor(color));
                        }
                    }
                });
                break;
            case R.id.id_up:
                mIdSuperView.setDirect(SuperMarqueeView.DirectEnum.Up);
                break;
        }
    }

    /**
     * Offers a bottom menu whose positions match the items array one to one; the chosen position
     * selects the action below.
     */
    private void musicPlay() {
        String[] items = {
                "停止播放", "继续播放", "电音部落", "电音鼓点", "立体环绕", "重金属", "爵士乐",
                "动力火车", "激昂励志", "架子鼓", "动感音乐", "节奏大师", "欢快曲调",
                "热带雨林-无损", "潺潺溪流-高清", "天籁冥想-原声", "鸟语花香-高清", "浪漫海滩-天籁"
        };
        YYSDK.getInstance().showBottomListMenu(LEDActivity.this, "选择背景音乐", items, new OnSelectListener() {
            @Override
            public void onSelect(int position, String value) {
                // The icon is tinted red for every choice; only position 0 resets it to white
                // after pausing.
                mIdMusic.setColorFilter(Color.RED);
                switch (position) {
                    case 0://停止播放
                        MediaUtils.pause();
                        mIdMusic.setColorFilter(Color.WHITE);
                        break;
                    // Position 1 calls MediaUtils.star, the same call onResume makes. Positions 2
                    // to 17 each load a track through startURL.
                    case 1://继续播放
                        MediaUtils.star();
                        break;
                    case 2://电音部落
                        MediaUtils.startURL(LEDActivity.this, "http://203.0.113.10:9000/openvideo/music9.mp3");
                        break;
                    case 3://电音鼓点
                        MediaUtils.startURL(LEDActivity.this, "http://203.0.113.10:9000/openvideo/music10.mp3");
                        break;
                    case 4://立体环绕
                        MediaUtils.startURL(LEDActivity.this, "http://203.0.113.10:9000/openvideo/music11.mp3");
                        break;
                    case 5://重金属
                        MediaUtils.startURL(LEDActivity.this, "http://203.0.113.10:9000/openvideo/music1.mp3");
                        break;
                    case 6://爵士乐
                        MediaUtils.startURL(LEDActivity.this, "http://203.0.113.10:9000/openvideo/music2.mp3");
                        break;
                    case 7://动力火车
                        MediaUtils.startURL(LEDActivity.this, "http://203.0.113.10:9000/openvideo/music3.mp3");
                        break;
                    case 8://激昂励志
                        MediaUtils.startURL(LEDActivity.this, "http://203.0.113.10:9000/openvideo/music4.mp3");
                        break;
                    case 9://架子鼓
                        MediaUtils.startURL(LEDActivity.this, "http://203.0.113.10:9000/openvideo/music5.mp3");
                        break;
                    case 10://动感音乐
                        // Position 10 loads the same track that onCreate starts.
                        MediaUtils.startURL(LEDActivity.this, "http://203.0.113.10:9000/openvideo/music6.mp3");
                        break;
                    case 11://节奏大师
                        MediaUtils.startURL(LEDActivity.this, "http://203.0.113.10:9000/openvideo/music7.mp3");
                        break;
                    case 12://欢快曲调
                        MediaUtils.startURL(LEDActivity.this, "http://203.0.113.10:9000/openvideo/music8.mp3");
                        break;
                    case 13://热带雨林-无损
                        MediaUtils.startURL(LEDActivity.this, "http://203.0.113.10:9000/openvideo/times_music1.mp3");
                        break;
                    case 14://潺潺溪流-高清
                        MediaUtils.startURL(LEDActivity.this, "http://203.0.113.10:9000/openvideo/times_music2.mp3");
                        break;
                    case 15://天籁冥想-原声
                        MediaUtils.startURL(LEDActivity.this, "http://203.0.113.10:9000/openvideo/times_music3.mp3");
                        break;
                    case 16://鸟语花香-高清
                        MediaUtils.startURL(LEDActivity.this, "http://203.0.113.10:9000/openvideo/times_music4.mp3");
                        break;
                    case 17://浪漫海滩-天籁
                        MediaUtils.startURL(LEDActivity.this, "http://203.0.113.10:9000/openvideo/times_music5.mp3");
                        break;
                }
            }
        });
    }

    /**
     * Set only after a confirmed delete. It tells the dialog callback to rebuild the list instead
     * of just closing, and is cleared after the rebuild.
     */
    private boolean update = false;

    /**
     * Builds the history dialog from the given list and registers the callback that rows use to
     * close it. A row tap calls it with update false, which only dismisses the dialog. A confirmed
     * delete sets update first, so the callback dismisses, queries the table again, and then
     * either warns that the records are gone or calls ListDialog again, which registers a fresh
     * callback for the new dialog.
     */
    private void ListDialog(final List<TextBean> searchList) {
        YYSDK.getInstance().showDefine(LEDActivity.this, true, true, R.layout.dialog_list, new OnViewBack() {
            @Override
            public void result(final XDialog xDialog, View view) {
                ListView mIdList = view.findViewById(R.id.id_listview);
                mIdList.setAdapter(new MyAdapter(searchList));
                // Each call replaces the earlier callback, so the rows reach the dialog whose view
                // was built last.
                setOnDialogInterface(new OnDialogInterface() {
                    @Override
                    public void result(boolean succ) {
                        if (update) {
                            xDialog.dismiss();
                            List<TextBean> textBeans = TextBeanSqlUtil.getInstance().searchAll();
                            if (textBeans.size() == 0) {
                                YYSDK.toast(YYSDK.YToastEnum.warn, "文本记录已清空！");
                            } else {
                                ListDialog(textBeans);
                            }
                            // Cleared after the rebuild so the next row tap only dismisses.
                            update = false;
                        } else {
                            xDialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * Adapter for the history list. It keeps the list it was given and shows each TextBean's text
     * in its own row.
     */
    private class MyAdapter extends BaseAdapter {
        List<TextBean> textBeanList;

        public MyAdapter(List<TextBean> textBeanList) {
            this.textBeanList = textBeanList;
        }

        @Override
        public int getCount() {
            return textBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View view = View.inflate(LEDActivity.this, R.layout.item_text, null);
            final TextBean textBean = textBeanList.get(position);
            TextView mIdText = view.findViewById(R.id.id_text);
            View mIdDel = view.findViewById(R.id.id_del);
            final String text = textBean.getText();
            mIdText.setText(text);
            // Tapping a row puts its text on the LED view and back in the edit box, then closes
            // the dialog through the callback without setting update.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIdLedView.setText(text);
                    // LEDActivity.this is needed because the local mIdText above hides the
                    // activity field of the same name.
                    LEDActivity.this.mIdText.setText(text);
                    if (onDialogInterface != null) {
                        onDialogInterface.result(true);
                    }
                }
            });
            mIdDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for confirmation first; cancel does nothing.
                    YYSDK.getInstance().showSure(LEDActivity.this, "", "确定要删除这条文本吗？", "取消", "确定", false, true, new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // The record is removed by passing the row's text to delByID. update
                            // is set only when a callback is registered, so without one the
                            // deletion happens but the list is not rebuilt.
                            TextBeanSqlUtil.getInstance().delByID(text);
                            if (onDialogInterface != null) {
                                update = true;
                                onDialogInterface.result(true);
                            }
                        }
                    }, new OnCancelListener() {
                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });
            return view;
        }
    }
}
