/*
 * Provides a single shared entry point for starting, querying and stopping screen recording.
 * Starting packs the caller's settings into an Intent that opens RecordActivity. Stopping posts a
 * StopRecordBean on the default EventBus. The recording flag, projection, display, recorder and
 * listener live in public static fields, so every caller works with one process-wide state.
 */
package com.brabevel.yyscreenrecordlibrary.SDK;

import android.content.Context;
import android.content.Intent;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;

import com.brabevel.yyscreenrecordlibrary.Core.RecordActivity;
import com.brabevel.yyscreenrecordlibrary.Core.RecordEnum.AudioBitrateEnum;
import com.brabevel.yyscreenrecordlibrary.Core.RecordEnum.BitrateEnum;
import com.brabevel.yyscreenrecordlibrary.Core.RecordEnum.FpsEnum;
import com.brabevel.yyscreenrecordlibrary.Core.RecordEnum.IFrameEnum;
import com.brabevel.yyscreenrecordlibrary.Core.RecordEnum.ResoluTionEnum;
import com.brabevel.yyscreenrecordlibrary.Core.ScreenRecorder;
import com.brabevel.yyscreenrecordlibrary.Core.StopRecordBean;

import org.greenrobot.eventbus.EventBus;

public class YYRecordSDK {


    public static MediaProjection mMediaProjection = null;
    public static int resultCode = 0;
    public static Intent data = null;
    public static VirtualDisplay mVirtualDisplay = null;
    //录制是否正在进行
    public static boolean mIsRecording = false;
    public static ScreenRecorder mRecorder = null;
    public static MediaProjection.Callback mProjectionCallback = null;
    /**
     * Replaced on each accepted startRecord call, so only the latest caller's listener is kept.
     */
    public static OnRecordListener mOnRecordListener = null;


    private static final YYRecordSDK ourInstance = new YYRecordSDK();

    public static YYRecordSDK getInstance() {
        return ourInstance;
    }

    private YYRecordSDK() {
    }

    private Intent mIntent;

    //OnRecordListener屏幕录制回调
    public interface OnRecordListener {
        void onStart();

        void onRecording(long millis);

        void result(boolean isError, String message);

        void onStop();
    }

    //启动录屏
    public void startRecord(Context context,
                            String savePath,
                            ResoluTionEnum resolution,
                            FpsEnum videoFps,
                            IFrameEnum videoIFrame,
                            BitrateEnum videoKbps,
                            boolean audio,
                            AudioBitrateEnum audioKbps,
                            OnRecordListener mOnRecordListener) {
        // A start request while recording is ignored: the new listener and settings are dropped
        // and no callback fires.
        if (mIsRecording) {
            return;
        }
        YYRecordSDK.mOnRecordListener = mOnRecordListener;
        mIntent = new Intent(context, RecordActivity.class);
        mIntent.putExtra("saveFolderName", savePath);
        // Each enum travels as its toString() text, so a null enum argument throws
        // NullPointerException here, before any activity starts.
        mIntent.putExtra("ResoluTionEnum", resolution.toString());
        mIntent.putExtra("FpsEnum", videoFps.toString());
        mIntent.putExtra("IFrameEnum", videoIFrame.toString());
        mIntent.putExtra("BitrateEnum", videoKbps.toString());
        mIntent.putExtra("recordAudio", audio);
        mIntent.putExtra("AudioBitrateEnum", audioKbps.toString());
        // Needed because startActivity from a non-Activity context, such as an Application or
        // Service, requires a new task.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }

    //是否录屏中
    public boolean isRecording() {
        return mIsRecording;
    }

    //停止录屏
    public void stopRecord() {
        // Changes no state here, including mIsRecording; ending the recording is left to
        // subscribers of StopRecordBean on the default bus.
        EventBus.getDefault().post(new StopRecordBean(true));
    }


}
