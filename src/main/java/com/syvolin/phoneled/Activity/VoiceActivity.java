/*
 * Lets the user type a phrase, shows it on an LED-style text view with a scrolling marquee, and
 * has text-to-speech read it aloud on a repeating timer. onCreate sets up the immersive window,
 * may show an ad, and wires three seek bars. The bars set the text size and the voice and speed
 * values that speakRepeatedly reads. onClick routes the taps: confirming text saves it to the
 * TextBean store and starts speaking, the history button opens ListDialog, and the other buttons
 * switch full screen, orientation and marquee direction. ListDialog and MyAdapter share the
 * onDialogInterface field and the update flag, which they use to close or rebuild the history
 * dialog after a pick or a delete.
 */
package com.syvolin.phoneled.Activity;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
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
import com.syvolin.phoneled.Utils.TTSUtil;
import com.brabevel.marqueeviewsdklibrary.Core.SuperMarqueeView;
import com.brabevel.yyviewsdklibrary.Dialog.core.XDialog;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnViewBack;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Random draw from 1 to 4 made in onCreate: Math.random() * 4 gives 0 up to just under 4, the
     * cast keeps 0 to 3, and adding 1 shifts it to 1 to 4. Only a draw of 1 leads to the ad.
     */
    private int ad_Num;
    TextView mIdLedView;
    SuperMarqueeView mIdSuperView;
    RelativeLayout mIdBack;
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
    /**
     * True while the settings panel, back button and full-screen button are hidden. It decides
     * whether a tap on the marquee reveals the exit and rotate buttons.
     */
    private boolean full = false;
    /**
     * True for portrait. It picks which rotate button is offered: id_screen_h from portrait and
     * id_screen_v from landscape.
     */
    private boolean vertical = true;
    ImageView mIdImg;
    SeekBar mTextBar;
    SeekBar mVoiceBar;
    SeekBar mSpeedBar;
    RelativeLayout mIdTts;
    LinearLayout mIdSetting;
    /**
     * Drives the repeated speech. Each speakRepeatedly call replaces it, and it is cancelled on
     * pause or when the speaker icon is tapped while speaking.
     */
    private Timer timer;
    /**
     * Set by a confirmed delete, so the dialog callback rebuilds the history list instead of only
     * closing it.
     */
    private boolean update = false;
    /**
     * Becomes true once a timer tick has started speech. The speaker icon reads it to choose
     * between stopping and starting.
     */
    private boolean speak = false;
    /**
     * Both values are passed to TTSUtil.startSlow on every tick. The seek bars overwrite them with
     * progress divided by 100, so progress 50 gives 0.5, and a change applies from the next
     * repetition.
     */
    private float voice = 1f;
    private float speed = 0.5f;
    /**
     * Set by ListDialog for the open dialog, and called from MyAdapter row clicks to close or
     * refresh that dialog.
     */
    private OnDialogInterface onDialogInterface;
    private MediaPlayer mediaPlayer;

    public void setOnDialogInterface(OnDialogInterface onDialogInterface) {
        this.onDialogInterface = onDialogInterface;
    }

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
        // Hides the navigation bar, and the immersive flag keeps it hidden until the user swipes
        // in from the edge.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(params);
        setContentView(R.layout.activity_voice);
        // Must run before the code below, which uses the views that initView looks up.
        initView();
        ad_Num = (int) (Math.random() * 4) + 1;
        // Skipped entirely when ADSDK.isCheck is set. Otherwise, on a draw of 1, a warning toast
        // appears and the ad is requested from a HandlerUtil callback started with 1000.
        if (!ADSDK.isCheck) {
            if (ad_Num == 1) {
                YYSDK.toast(YYSDK.YToastEnum.warn, "随机广告，马上回来！");
                HandlerUtil.start(1000, new HandlerUtil.OnTimeResult() {
                    @Override
                    public void result(boolean result) {
                        ADSDK.getInstance().showAD(VoiceActivity.this, false, new ADSDK.OnADFinishListener() {
                            @Override
                            public void result(boolean isSuccess) {
                                ad_Num++;
                            }
                        });
                    }
                });
            }
        }
        // The marquee starts at speed 40 scrolling left. The exit and rotate buttons start hidden
        // and appear only in full-screen mode.
        mIdSuperView.setSpeed(40);
        mIdSuperView.setDirect(SuperMarqueeView.DirectEnum.Left);
        mIdScreenH.setVisibility(View.GONE);
        mIdScreenV.setVisibility(View.GONE);
        mIdFullOff.setVisibility(View.GONE);
        mTextBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress is used directly as the text size, which TextView.setTextSize reads in
                // scaled pixels.
                mIdLedView.setTextSize(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mVoiceBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                voice = i / 100f;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mSpeedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                speed = i / 100f;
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
        // Stops both the repeat timer and any speech in progress and resets the speaker icon, so
        // coming back to the screen needs a new start.
        if (timer != null) {
            timer.cancel();
        }
        TTSUtil.stop();
        mIdImg.setImageResource(R.drawable.off2);
        speak = false;
    }

    /**
     * Reads the edit box, not the LED view, then speaks the text at once and again every length ×
     * 300 ms on a background timer. For example, a 10-character phrase repeats every 3000 ms.
     * Empty input only shows a warning, which also keeps the period above zero, as Timer.schedule
     * requires.
     */
    private void speakRepeatedly() {
        final String Word = mIdText.getText().toString();
        int length = Word.length();
        if (TextUtils.isEmpty(Word)) {
            YYSDK.toast(YYSDK.YToastEnum.warn, "请输入要复读的文本！");
        } else {
            // Cancelling the previous timer first keeps two repeat loops from running together
            // when text is confirmed again.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // A TimerTask runs on the timer's own thread, so the speech start and the icon
                    // change are posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Full stops are added at both ends of the phrase before it is passed
                            // to TTSUtil.startSlow.
                            TTSUtil.startSlow(VoiceActivity.this, "。" + Word + "。", voice, speed);
                            mIdImg.setImageResource(R.drawable.on2);
                            speak = true;
                        }
                    });
                }
            };
            timer.schedule(timerTask, 0, length * 300);
        }
    }

    /**
     * Looks up each view from activity_voice and registers this activity as the click listener for
     * the views that onClick handles. The seek bars are wired in onCreate instead.
     */
    private void initView() {
        mIdLedView = findViewById(R.id.id_led_view);
        mIdSuperView = findViewById(R.id.id_super_view);
        mIdBack = findViewById(R.id.id_back);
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
        mTextBar = findViewById(R.id.textBar);
        mVoiceBar = findViewById(R.id.voiceBar);
        mSpeedBar = findViewById(R.id.speedBar);
        mIdImg = findViewById(R.id.id_img);
        mIdTts = findViewById(R.id.id_tts);
        mIdSetting = findViewById(R.id.id_setting);
        mIdSuperView.setOnClickListener(this);
        mIdBack.setOnClickListener(this);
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
        mIdImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Handles every click registered in initView.
        switch (view.getId()) {
            case R.id.id_back:
                finish();
                break;
            case R.id.id_super_view:
                // Acts only in full-screen mode. It shows the exit button and the rotate button
                // for the other orientation, then a HandlerUtil callback started with 2000 hides
                // them again, reading vertical at that later time.
                if (full) {
                    mIdFull.setVisibility(View.GONE);
                    mIdFullOff.setVisibility(View.VISIBLE);
                    if (vertical) {
                        mIdScreenH.setVisibility(View.VISIBLE);
                    } else {
                        mIdScreenV.setVisibility(View.VISIBLE);
                    }
                    HandlerUtil.start(2000, new HandlerUtil.OnTimeResult() {
                        @Override
                        public void result(boolean result) {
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
            case R.id.id_screen_h:
                // Switching to landscape also hides the settings panel and offers the portrait
                // button instead.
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
            case R.id.id_full_off:
                // Leaving full screen restores the controls and returns to portrait whatever the
                // current orientation is.
                mIdSetting.setVisibility(View.VISIBLE);
                mIdBack.setVisibility(View.VISIBLE);
                mIdScreenH.setVisibility(View.GONE);
                mIdScreenV.setVisibility(View.GONE);
                mIdFull.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                vertical = true;
                full = false;
                break;
            case R.id.id_full:
                // Full screen hides every control. The exit and rotate buttons come back only
                // through a tap on the marquee.
                mIdSetting.setVisibility(View.GONE);
                mIdBack.setVisibility(View.GONE);
                mIdScreenH.setVisibility(View.GONE);
                mIdScreenV.setVisibility(View.GONE);
                mIdFull.setVisibility(View.GONE);
                full = true;
                break;
            case R.id.id_done:
                final String Text = mIdText.getText().toString();
                if (TextUtils.isEmpty(Text)) {
                    YYSDK.toast(YYSDK.YToastEnum.warn, "请输入文本内容");
                } else {
                    mIdLedView.setText(Text);
                    // Saves the text as a new TextBean with a null id, then starts the repeated
                    // speech from the edit box.
                    TextBean textBean = new TextBean(null, Text);
                    TextBeanSqlUtil.getInstance().add(textBean);
                    speakRepeatedly();
                }
                break;
            case R.id.id_history:
                List<TextBean> searchList = TextBeanSqlUtil.getInstance().searchAll();
                // When the store is empty, only a toast is shown; the dialog is built only when
                // there is at least one record.
                if (searchList.size() == 0) {
                    YYSDK.toast(YYSDK.YToastEnum.warn, "您还未添加过文本记录哦！");
                } else {
                    ListDialog(searchList);
                }
                break;
            case R.id.id_up:
                mIdSuperView.setDirect(SuperMarqueeView.DirectEnum.Up);
                break;
            case R.id.id_down:
                mIdSuperView.setDirect(SuperMarqueeView.DirectEnum.Down);
                break;
            case R.id.id_left:
                mIdSuperView.setDirect(SuperMarqueeView.DirectEnum.Left);
                break;
            case R.id.id_right:
                mIdSuperView.setDirect(SuperMarqueeView.DirectEnum.Right);
                break;
            case R.id.id_img:
                // Stopping cancels the timer so no more repeats are scheduled and resets the icon.
                // Starting builds a new timer from the current edit text.
                if (speak) {
                    timer.cancel();
                    mIdImg.setImageResource(R.drawable.off2);
                    speak = false;
                } else {
                    speakRepeatedly();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the saved texts in a dialog. It registers a callback that closes the dialog and, when
     * update is set, reopens it with a fresh list, or reports that the history is empty.
     */
    private void ListDialog(final List<TextBean> searchList) {
        YYSDK.getInstance().showDefine(this, true, true, R.layout.dialog_list, new OnViewBack() {
            @Override
            public void result(final XDialog xDialog, View view) {
                ListView mIdListview = view.findViewById(R.id.id_listview);
                mIdListview.setAdapter(new MyAdapter(searchList));
                // This callback replaces any earlier one and captures this dialog, so row clicks
                // in the newest list close the newest dialog.
                setOnDialogInterface(new OnDialogInterface() {
                    @Override
                    public void result(boolean result) {
                        // update is reset after use, so a later row click only closes the dialog.
                        // If records remain, a new dialog opens with the re-read list, and that
                        // dialog installs its own callback.
                        if (update) {
                            xDialog.dismiss();
                            List<TextBean> beanList = TextBeanSqlUtil.getInstance().searchAll();
                            if (beanList.size() == 0) {
                                YYSDK.toast(YYSDK.YToastEnum.warn, "文本记录已清空！");
                            } else {
                                ListDialog(beanList);
                            }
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
     * Adapter for the history dialog. Each row is inflated from item_text and gets its own click
     * handlers, which capture that row's text.
     */
    private class MyAdapter extends BaseAdapter {
        List<TextBean> textBeanList;
        public MyAdapter(List<TextBean> beanList) {
            textBeanList = beanList;
        }

        @Override
        public int getCount() {
            return textBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View item = View.inflate(VoiceActivity.this, R.layout.item_text, null);
            TextBean bean = textBeanList.get(i);
            // This local TextView shadows the activity's edit-box field, which is why the row
            // click handler uses the VoiceActivity.this qualifier.
            TextView mIdText = item.findViewById(R.id.id_text);
            View mIdDel = item.findViewById(R.id.id_del);
            final String Text = bean.getText();
            mIdText.setText(Text);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selecting a row shows its text, copies it into the edit box that
                    // speakRepeatedly reads from, starts speaking, and closes the dialog.
                    mIdLedView.setText(Text);
                    VoiceActivity.this.mIdText.setText(Text);
                    speakRepeatedly();
                    if (onDialogInterface != null) {
                        onDialogInterface.result(true);
                    }
                }
            });
            mIdDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YYSDK.getInstance().showSure(VoiceActivity.this, "", "确定要删除这条文本吗？",
                            "取消", "确定", false, true, new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    TextBeanSqlUtil.getInstance().delByID(Text);
                                    // The delete is requested with the row's text value. update is
                                    // set only when a dialog callback exists, and the callback
                                    // then refreshes the list from the store.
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
            return item;
        }
    }
}
