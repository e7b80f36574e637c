/*
 * Hosts the home screen: it inflates a grid of tiles, each opening one of the LED, voice, picture,
 * torch, ball, fireworks or glowing-word screens. Clicks on every tile go to onClick. Fireworks
 * and word tiles first read their database tables and branch on them. Fireworks may route through
 * a randomly shown ad, and the title-bar menu may show an ad, depending on ADSDK.isCheck. The
 * context used for intents comes from the constructor and is replaced by the host activity in
 * onAttach, while the date string used by fireworks is read once when the view is created.
 */
package com.syvolin.phoneled.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.syvolin.phoneled.AD.ADSDK;
import com.syvolin.phoneled.Activity.BallActivity;
import com.syvolin.phoneled.Activity.FireFlowerActivity;
import com.syvolin.phoneled.Activity.LEDActivity;
import com.syvolin.phoneled.Activity.PictureActivity;
import com.syvolin.phoneled.Activity.TorchActivity;
import com.syvolin.phoneled.Activity.VoiceActivity;
import com.syvolin.phoneled.Activity.WordActivity;
import com.syvolin.phoneled.Activity.WordHistoryActivity;
import com.syvolin.phoneled.Bean.SQL.FireworksBean;
import com.syvolin.phoneled.Bean.SQL.FireworksBeanSqlUtil;
import com.syvolin.phoneled.Bean.SQL.WordBean;
import com.syvolin.phoneled.Bean.SQL.WordBeanSqlUtil;
import com.syvolin.phoneled.R;
import com.syvolin.phoneled.Utils.HandlerUtil;
import com.syvolin.phoneled.Utils.ImgUtils;
import com.syvolin.phoneled.Utils.SPUtils;
import com.syvolin.phoneled.Utils.TimeUtils;
import com.brabevel.drawsdklibrary.SDK.DrawViewSDK;
import com.brabevel.marqueeviewsdklibrary.Core.SuperMarqueeView;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener {


    /**
     * View references are bound in onCreateView and are null until it has run.
     */
    TitleBarView mIdTitleBar;
    SuperMarqueeView mIdLightView;
    RelativeLayout mIdVoice;
    RelativeLayout mIdFireworks;
    RelativeLayout mIdWord;
    RelativeLayout mIdRod;
    RelativeLayout mIdTorch;
    RelativeLayout mIdBall;
    private Context mContext;
    private Activity mActivity;

    /**
     * Date string from TimeUtils.getTime(), taken once per view creation; ADFireworks stores it as
     * the fireworks record.
     */
    private String Today;


    /**
     * Keeps the given context; onAttach later overwrites it with the host activity.
     */
    @SuppressLint("ValidFragment")
    public HomeFragment(Context context) {
        mContext = context;

    }

    //必须写，不然报错
    public HomeFragment() {
    }


    /**
     * Both fields point at the attaching activity, so all intents and dialogs after attachment use
     * the activity as their context.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity;
    }

    /**
     * Returns null until onAttach has run.
     */
    public Activity getMyActivity(){
        return mActivity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each tile and the marquee get this fragment as listener, so one switch in onClick
        // handles them all.
        View view = inflater.inflate(R.layout.fragment_home, null);
        mIdTitleBar = view.findViewById(R.id.id_title_bar);
        mIdLightView = view.findViewById(R.id.id_light_view);
        mIdVoice = view.findViewById(R.id.id_voice);
        mIdFireworks = view.findViewById(R.id.id_fireworks);
        mIdWord = view.findViewById(R.id.id_word);
        mIdRod = view.findViewById(R.id.id_rod);
        mIdTorch = view.findViewById(R.id.id_torch);
        mIdBall = view.findViewById(R.id.id_ball);
        mIdLightView.setOnClickListener(this);
        mIdVoice.setOnClickListener(this);
        mIdFireworks.setOnClickListener(this);
        mIdWord.setOnClickListener(this);
        mIdRod.setOnClickListener(this);
        mIdTorch.setOnClickListener(this);
        mIdBall.setOnClickListener(this);

        // Set here rather than at click time, so a fragment whose view was created before midnight
        // still records the earlier day.
        Today = TimeUtils.getTime();


        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {
                // With ADSDK.isCheck true only a thank-you toast appears; otherwise a warning
                // toast is shown and the ad follows after a 1000 ms delay, giving the toast time
                // to be read.
                if (ADSDK.isCheck) {
                    YYSDK.toast(YYSDK.YToastEnum.success, "感谢您的点赞！我会努力变得更好的！");
                } else {
                    YYSDK.toast(YYSDK.YToastEnum.warn, "非常感谢您的点赞支持！广告后马上回来！");
                    HandlerUtil.start(1000, new HandlerUtil.OnTimeResult() {
                        @Override
                        public void result(boolean flag) {
                            // The ad-finished callback is empty, so nothing happens after the ad
                            // closes.
                            ADSDK.getInstance().showAD(mContext, false, new ADSDK.OnADFinishListener() {
                                @Override
                                public void result(boolean flag) {

                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onTitleClick(View view) {

            }
        });

        return view;
    }


    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.id_ball:
                Intent intent_ball = new Intent();
                intent_ball.setClass(mContext, BallActivity.class);
                startActivity(intent_ball);
                break;
            case R.id.id_fireworks:
                // The list is read on every click but only used when ADSDK.isCheck is false.
                List<FireworksBean> data = FireworksBeanSqlUtil.getInstance().searchAll();
                if (ADSDK.isCheck) {
                    PlayFireworks();
                } else {
                    ADFireworks(data);
                }
                break;
            case R.id.id_light_view:
                Intent intent = new Intent();
                intent.setClass(mContext, LEDActivity.class);
                startActivity(intent);
                break;
            case R.id.id_rod:
                Intent intent_picture = new Intent();
                intent_picture.setClass(mContext, PictureActivity.class);
                startActivity(intent_picture);
                break;
            case R.id.id_torch:
                Intent intent_torch = new Intent();
                intent_torch.setClass(mContext, TorchActivity.class);
                startActivity(intent_torch);
                break;
            case R.id.id_voice:
                Intent intent_voice = new Intent();
                intent_voice.setClass(mContext, VoiceActivity.class);
                startActivity(intent_voice);
                break;
            case R.id.id_word:
                List<WordBean> wordBeans = WordBeanSqlUtil.getInstance().searchAll();
                // With no saved words there is nothing to choose from, so drawing starts at once;
                // otherwise a dialog offers both paths.
                if (wordBeans.size() == 0) {
                    newWord();
                } else {
                    // The confirm callback opens the word history list, while the cancel callback
                    // starts a new drawing.
                    YYSDK.getInstance().showSure(mContext, "", "请选择您的操作", "创建新荧光字", "打开历史记录", true, true, new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent();
                            intent.setClass(mContext, WordHistoryActivity.class);
                            startActivity(intent);
                        }
                    }, new OnCancelListener() {
                        @Override
                        public void onCancel() {
                            newWord();
                        }
                    });
                }
                break;
        }
    }

    private void newWord() {
        // The callback's flag is false when no bitmap is produced, and in that case nothing is
        // saved or opened.
        DrawViewSDK.getInstance().startDraw(mContext, new DrawViewSDK.OnBitmapListener() {
            @Override
            public void result(boolean flag, Bitmap bitmap) {
                if (flag) {
                    // The bitmap is stored as a string produced by ImgUtils together with a fresh
                    // id from TimeUtils.createID(); the null first argument is passed to WordBean
                    // as is.
                    String bit = ImgUtils.bitmapToString(bitmap, 64);
                    String id = TimeUtils.createID();
                    WordBean wordBean = new WordBean(null, id, bit);
                    WordBeanSqlUtil.getInstance().add(wordBean);
                    // The static field is assigned before startActivity, so the bitmap is already
                    // in place when WordActivity starts.
                    SPUtils.resultBitmap = bitmap;
                    Intent intent = new Intent();
                    intent.setClass(mContext, WordActivity.class);
                    startActivity(intent);
                }
            }
        });
    }


    private void ADFireworks(List<FireworksBean> data) {
        // An empty table means no fireworks record yet, so one is added with Today; a second call
        // finds a row and adds nothing, keeping at most one record from this path.
        if (data.size() == 0) {//未进行烟花签到
            FireworksBean fireworksBean = new FireworksBean(null, Today);
            FireworksBeanSqlUtil.getInstance().add(fireworksBean);
        }
        // The random ad check runs whether or not a record was just added.
        RandomAD();
    }


    //随机广告播放烟花
    private void RandomAD() {
        // Math.random() is in [0,1), so count is 1, 2 or 3. For example 0.2 gives 0.6, then 0,
        // then 1, which triggers the ad; 0.5 gives 1.5, then 1, then 2, which plays directly.
        int count = (int) (Math.random() * 3) + 1;//1~3的随机数，占比1/3
        if (count == 1) {
            YYSDK.toast(YYSDK.YToastEnum.warn, "随机广告，马上回来！");
            HandlerUtil.start(1000, new HandlerUtil.OnTimeResult() {
                @Override
                public void result(boolean flag) {
                    // Fireworks play from the ad-finished callback regardless of its flag, so the
                    // user always reaches them after the ad.
                    ADSDK.getInstance().showAD(mContext, false, new ADSDK.OnADFinishListener() {
                        @Override
                        public void result(boolean flag) {
                            PlayFireworks();
                        }
                    });
                }
            });
        } else {
            PlayFireworks();
        }
    }


    //播放烟花Activity
    private void PlayFireworks() {
        // Shared by the direct path and the post-ad path, so both open the same activity.
        Intent intent = new Intent();
        intent.setClass(mContext, FireFlowerActivity.class);
        startActivity(intent);
    }


}
