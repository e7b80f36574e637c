/*
 * Lists saved screen recordings in a grid and lets the user start and stop a screen recording
 * through a movable floating button. A title-bar menu click first checks hasOp, then either hides
 * the floating button or shows a confirm dialog, sometimes after a timed ad, whose confirm calls
 * Open. Open builds the floating button, and its clicks alternate between starting and stopping a
 * recording, tracked by luzhi. A successful recording is stored as a VideoBean with the current
 * time and file path, and onResume reloads the grid from VideoBeanSqlUtil. Each grid row checks
 * that its file still exists before previewing it, opening VideoActivity or deleting its record.
 */
package com.syvolin.phoneled.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.yyfloatviewlibrary.YYFloatView;
import com.example.yyfloatviewlibrary.YYFloatViewSDK;
import com.syvolin.phoneled.AD.ADSDK;
import com.syvolin.phoneled.Activity.VideoActivity;
import com.syvolin.phoneled.Bean.SQL.VideoBean;
import com.syvolin.phoneled.Bean.SQL.VideoBeanSqlUtil;
import com.syvolin.phoneled.MyApp.MyApp;
import com.syvolin.phoneled.R;
import com.syvolin.phoneled.Utils.HandlerUtil;
import com.syvolin.phoneled.Utils.TimeUtils;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyscreenrecordlibrary.Core.RecordEnum.AudioBitrateEnum;
import com.brabevel.yyscreenrecordlibrary.Core.RecordEnum.BitrateEnum;
import com.brabevel.yyscreenrecordlibrary.Core.RecordEnum.FpsEnum;
import com.brabevel.yyscreenrecordlibrary.Core.RecordEnum.IFrameEnum;
import com.brabevel.yyscreenrecordlibrary.Core.RecordEnum.ResoluTionEnum;
import com.brabevel.yyscreenrecordlibrary.SDK.YYRecordSDK;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.util.List;

public class VideoFragment extends Fragment {


    TitleBarView mIdTitleBar;
    GridView mIdGridview;

    private Context mContext;
    /**
     * While true, the first recording branch shows a warning toast and an ad before the dialog. It
     * is cleared only when that dialog is confirmed, and a new fragment instance starts with it
     * true again.
     */
    private boolean ad_value = true;

    public VideoFragment() {
    }

    // floatBall: the floating record button is shown; luzhi: the next click starts a recording
    private boolean floatBall = false;
    private boolean luzhi = true;


    /**
     * The stored context is used for every dialog, the ad and row inflation. onAttach sets it
     * again to the attaching Activity.
     */
    public VideoFragment(Context context) {
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout_ attributes on the layout's root element are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_video, null);

        mIdTitleBar = view.findViewById(R.id.id_title_bar);
        mIdGridview = view.findViewById(R.id.id_gridview);

        // Back and title clicks do nothing; only the menu button acts.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onMenuClick(View v) {

                // If hasOp is false, openOp is called and this click ends, so the user must press
                // the menu again to continue.
                if (!YYPerUtils.hasOp()) {
                    YYPerUtils.openOp();
                    return;
                }


                // floatBall is true between Open and either this branch or the stop click on the
                // floating button, so a menu click while the button is shown only hides it by its
                // tag.
                if (floatBall) {
                    YYFloatViewSDK.getInstance().hide("locationMove");
                    floatBall = false;
                } else {
                    // With isCheck set, the dialog leads straight to Open, the ad is skipped and
                    // ad_value is left unchanged.
                    if (ADSDK.isCheck) {

                        YYSDK.getInstance().showSure(mContext, "温馨提示：", "1.视频录制需申请存储、录音权限。；\n\n" +
                                        "2.点击按钮即可开始录制；\n\n" +
                                        "3.录制好的视频将保存在《万能手机灯牌》的文件夹里，可在文件管理查询即可；"
                                , "取消", "确定", false, true, new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        Open();
                                    }
                                }, new OnCancelListener() {
                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    } else {

                        if (ad_value) {
                            YYSDK.toast(YYSDK.YToastEnum.warn, "首次使用插播广告，广告后即可使用录屏功能！");
                            // The ad is requested 1000 ms after the toast. The dialog then opens
                            // in the ad's finish callback whatever result that callback reports.
                            HandlerUtil.start(1000, new HandlerUtil.OnTimeResult() {
                                @Override
                                public void result(boolean result) {
                                    ADSDK.getInstance().showAD(mContext, false, new ADSDK.OnADFinishListener() {
                                        @Override
                                        public void result(boolean result) {
                                            YYSDK.getInstance().showSure(mContext, "温馨提示：", "1.已为您开启录屏按钮；\n\n" +
                                                            "2.切换到您要开始录制的画面，点击按钮即可开始录制；\n\n" +
                                                            "3.录制好的视频将保存在《万能手机灯牌》的文件夹里，可在文件管理查询即可；"
                                                    , "取消", "确定", false, true, new OnConfirmListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                            Open();
                                                            // Cleared only on confirm. If the user cancels, the
                                                            // next menu click shows the ad again.
                                                            ad_value = false;
                                                        }
                                                    }, new OnCancelListener() {
                                                        @Override
                                                        public void onCancel() {

                                                        }
                                                    });

                                        }
                                    });
                                }
                            });

                        } else {
                            YYSDK.getInstance().showSure(mContext, "温馨提示：", "1.已为您开启录屏按钮；\n\n" +
                                            "2.切换到您要开始录制的画面，点击按钮即可开始录制；\n\n" +
                                            "3.录制好的视频将保存在《万能手机灯牌》的文件夹里，可在文件管理查询即可；"
                                    , "取消", "确定", false, true, new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            Open();
                                            ad_value = false;
                                        }
                                    }, new OnCancelListener() {
                                        @Override
                                        public void onCancel() {

                                        }
                                    });

                        }
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The whole table is read on every resume. This method is also called directly after a
        // delete and after a recording is saved, so each change rebuilds the grid with a new
        // adapter.
        List<VideoBean> all = VideoBeanSqlUtil.getInstance().searchAll();
        MyAdapter myAdapter = new MyAdapter(all);
        mIdGridview.setAdapter(myAdapter);
    }

    /**
     * Wraps a fixed snapshot of the beans. Refreshing replaces the adapter instead of changing
     * this list.
     */
    private class MyAdapter extends BaseAdapter {
        List<VideoBean> videoBeanList;

        public MyAdapter(List<VideoBean> videoBeanList) {
            this.videoBeanList = videoBeanList;
        }

        @Override
        public int getCount() {
            return videoBeanList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so each row's
            // listeners always hold the bean for its own position.
            View view = View.inflate(mContext, R.layout.item_video, null);
            final VideoBean videoBean = videoBeanList.get(position);
            TextView mIdTime = view.findViewById(R.id.id_time);
            TextView mIdNotice = view.findViewById(R.id.id_notice);
            VideoView mIdVideo = view.findViewById(R.id.id_video);
            View mIdDel = view.findViewById(R.id.id_del);

            final String Time = videoBean.getTime();
            final String Path = videoBean.getPath();
            mIdTime.setText(Time);
            // A missing file shows the notice and gives the VideoView no path. Otherwise the video
            // is loaded and moved to 1 ms for the preview.
            if (checkFile(Path)) {
                mIdNotice.setVisibility(View.GONE);
                mIdVideo.setVideoPath(Path);
                mIdVideo.seekTo(1);
            } else {
                mIdNotice.setVisibility(View.VISIBLE);
            }


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The file is checked again on click because it may be removed after the row
                    // was built.
                    if (checkFile(Path)) {
                        Intent intent = new Intent(mContext, VideoActivity.class);
                        // VideoActivity receives the row's time and path under the keys "time" and
                        // "path".
                        intent.putExtra("time", Time);
                        intent.putExtra("path", Path);
                        startActivity(intent);
                    } else {
                        YYSDK.toast(YYSDK.YToastEnum.err, "源视频已被删除！");
                    }

                }
            });
            mIdDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog has an empty message; the question is passed as its title.
                    YYSDK.getInstance().showSure(mContext, "确定要删除该视频吗？", "", "取消", "确定", true, true, new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // The time string is the value delByID receives to identify the
                            // record, so two beans with the same time would share it. onResume
                            // then rebuilds the grid without the deleted row.
                            VideoBeanSqlUtil.getInstance().delByID(Time);
                            onResume();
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

    /**
     * Returns true only when the path exists, whether it is a file or a directory. Any exception,
     * such as the NullPointerException from new File(null), gives false, so a bean with a null
     * path shows the missing-file notice.
     */
    private boolean checkFile(String filePath) {
        boolean flag;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                flag = false;
            } else {
                flag = true;
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }


    /**
     * Sets floatBall before the button exists, then shows and builds a 100 by 100 movable overlay
     * at (300, 300) under the tag "locationMove", which the menu and the stop click use to hide
     * it.
     */
    private void Open() {
        floatBall = true;

        // The click listener captures this view so it can switch between the idle and recording
        // images.
        final ImageView view = new ImageView(MyApp.getContext());
        view.setImageResource(R.drawable.video_star);

        YYFloatViewSDK.getInstance().show("locationMove");

        YYFloatViewSDK.getInstance().getBulider(MyApp.getContext())
                .setTag("locationMove")
                .setStartX(300)
                .setStartY(300)
                .setWidth(100)
                .setHeight(100)
                .setFloatType(YYFloatView.FloatType.Move)
                .setView(view)
                .setShowDuration(-1)
                .setOnMoveListener(new YYFloatView.OnMoveListener() {
                    @Override
                    public void onMove(int x, int y) {

                    }
                })
                .setOnViewClickListener(new YYFloatView.OnViewClickListener() {
                    @Override
                    public void onClick(String tag, View clickedView) {

                        // luzhi is true before a recording and false while one runs. Each click
                        // flips it, so clicks alternate start, stop, start.
                        if (luzhi) {
                            luzhi = false;
                            YYSDK.toast(YYSDK.YToastEnum.success, "开始录制");
                            view.setImageResource(R.drawable.video_star2);
                            // Resolution, frame rate, key-frame interval, video bitrate and audio
                            // bitrate are all fixed enum choices here; the folder name passed
                            // second is where the SDK saves the file.
                            YYRecordSDK.getInstance().startRecord(mContext,
                                    "万能手机灯牌",
                                    ResoluTionEnum.R1920x1080,
                                    FpsEnum.fps90,
                                    IFrameEnum.if5, BitrateEnum.Bit2500,
                                    true,
                                    AudioBitrateEnum.AudioBit80,
                                    new YYRecordSDK.OnRecordListener() {
                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onStop() {
                                        }


                                        @Override
                                        public void onRecording(long recordingTime) {

                                        }


                                        @Override
                                        public void result(boolean isError, String filePath) {
                                            // If the recording ends in error, nothing is stored
                                            // and no toast is shown.
                                            if (isError) return;
                                            YYSDK.toast(YYSDK.YToastEnum.success, "保存成功！");
                                            // This timestamp is both the time shown on the row and
                                            // the value later passed to delByID.
                                            String time = TimeUtils.getCurrentTime();
                                            VideoBean videoBean = new VideoBean(null, time, filePath);
                                            VideoBeanSqlUtil.getInstance().add(videoBean);
                                            onResume();
                                        }
                                    });

                        } else {
                            // Stopping also clears floatBall and hides the button. The next menu
                            // click then goes back to the dialog path and Open builds a fresh
                            // button.
                            luzhi = true;
                            floatBall = false;
                            view.setImageResource(R.drawable.video_star);

                            YYFloatViewSDK.getInstance().hide("locationMove");

                            YYRecordSDK.getInstance().stopRecord();
                        }

                    }
                }).build();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the attaching Activity for getMyActivity(), and as mContext, which a fragment that
        // the system rebuilds with the no-argument constructor has no other way to get.
        mActivity = activity;
        mContext = activity;
    }

    /**
     * Set only in onAttach, so it is null until the fragment is attached.
     */
    private Activity mActivity;

    public Activity getMyActivity() {
        return mActivity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
