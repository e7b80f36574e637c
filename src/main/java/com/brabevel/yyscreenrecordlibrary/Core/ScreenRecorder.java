/*
 * Drives one recording from start to stop. start builds the output path, configures the
 * MediaRecorder in the order it demands, prepares it, then creates a virtual display that draws
 * onto the recorder's surface, and starts. It then publishes itself and its display on YYRecordSDK
 * statics, joins EventBus and posts a one-second tick. stop can be reached from the stop event or
 * from the projection's own onStop. It runs its body once, releases everything in reverse, clears
 * the statics, and reports the file path or an error.
 */
package com.brabevel.yyscreenrecordlibrary.Core;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.brabevel.yyscreenrecordlibrary.Core.RecordEnum.AudioBitrateEnum;
import com.brabevel.yyscreenrecordlibrary.Core.RecordEnum.BitrateEnum;
import com.brabevel.yyscreenrecordlibrary.Core.RecordEnum.FpsEnum;
import com.brabevel.yyscreenrecordlibrary.Core.RecordEnum.ResoluTionEnum;
import com.brabevel.yyscreenrecordlibrary.SDK.YYRecordSDK;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records the screen: a virtual display of the projection draws onto a MediaRecorder surface,
 * which writes one .mp4 per recording into the save folder. It stops on a StopRecordBean event or
 * when the projection ends, and reports through YYRecordSDK.mOnRecordListener.
 */
public class ScreenRecorder {

    private final Context mContext;
    private final MediaProjection mProjection;
    private final String mSaveFolderName;
    private final ResoluTionEnum mResolution;
    private final FpsEnum mFps;
    private final BitrateEnum mBitrate;
    private final boolean mRecordAudio;
    private final AudioBitrateEnum mAudioBitrate;

    private MediaRecorder mMediaRecorder;
    private String mFilePath;
    private long mStartTime;
    private boolean mStopped = false;
    /**
     * The tick, the projection callback and the EventBus MAIN subscriber all run on the main
     * thread, so mStopped and the recorder are touched from one thread only.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    // 每秒报一次已录时长
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Reports elapsed milliseconds since recording began, so the third tick reports about
            // 3000.
            YYRecordSDK.mOnRecordListener.onRecording(SystemClock.uptimeMillis() - mStartTime);
            mHandler.postDelayed(this, 1000);
        }
    };

    public ScreenRecorder(Context context, MediaProjection projection, String saveFolderName,
                          ResoluTionEnum resolution, FpsEnum fps, BitrateEnum bitrate,
                          boolean recordAudio, AudioBitrateEnum audioBitrate) {
        mContext = context.getApplicationContext();
        mProjection = projection;
        mSaveFolderName = saveFolderName;
        mResolution = resolution;
        mFps = fps;
        mBitrate = bitrate;
        mRecordAudio = recordAudio;
        mAudioBitrate = audioBitrate;
    }

    public void start() {
        // mkdirs creates the folder and any missing parents, and an existing folder is left as it
        // is.
        File folder = new File(Environment.getExternalStorageDirectory(), mSaveFolderName);
        folder.mkdirs();
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        mFilePath = new File(folder, name + ".mp4").getAbsolutePath();

        mMediaRecorder = new MediaRecorder();
        // MediaRecorder needs its sources set before setOutputFormat and its encoders, size, rate
        // and bitrate after it, which is why the audio setup is split into two blocks around the
        // video setup.
        if (mRecordAudio) {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setOutputFile(mFilePath);
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mMediaRecorder.setVideoSize(mResolution.width, mResolution.height);
        mMediaRecorder.setVideoFrameRate(mFps.fps);
        // The enum holds kbps, so 2500 becomes 2,500,000 bits per second.
        mMediaRecorder.setVideoEncodingBitRate(mBitrate.kbps * 1000);
        if (mRecordAudio) {
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // AAC audio is sampled at 44.1 kHz, and the 80 kbps setting becomes 80,000 bits per
            // second.
            mMediaRecorder.setAudioSamplingRate(44100);
            mMediaRecorder.setAudioEncodingBitRate(mAudioBitrate.kbps * 1000);
        }
        try {
            mMediaRecorder.prepare();
        } catch (IOException e) {
            // No callback or virtual display exists yet, so releasing the recorder and stopping
            // the projection undoes everything, and the true flag reports an error.
            mMediaRecorder.release();
            mProjection.stop();
            YYRecordSDK.mMediaProjection = null;
            YYRecordSDK.mOnRecordListener.result(true, "录屏启动失败");
            return;
        }

        // 新系统要求先注册回调才能建虚拟屏
        YYRecordSDK.mProjectionCallback = new MediaProjection.Callback() {
            @Override
            public void onStop() {
                stop();
            }
        };
        mProjection.registerCallback(YYRecordSDK.mProjectionCallback, mHandler);
        // The virtual display matches the video size and uses the screen density. getSurface is
        // usable only after prepare, which is why the display is built at this point.
        YYRecordSDK.mVirtualDisplay = mProjection.createVirtualDisplay("YYScreenRecord",
                mResolution.width, mResolution.height,
                mContext.getResources().getDisplayMetrics().densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mMediaRecorder.getSurface(), null, null);
        // mStartTime is taken right after start, so the ticks count from when recording began.
        mMediaRecorder.start();

        mStartTime = SystemClock.uptimeMillis();
        YYRecordSDK.mIsRecording = true;
        YYRecordSDK.mRecorder = this;
        // Registration lets a StopRecordBean posted anywhere reach onStopRecord on the main
        // thread, and stop unregisters it again.
        EventBus.getDefault().register(this);
        YYRecordSDK.mOnRecordListener.onStart();
        mHandler.postDelayed(mTick, 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopRecord(StopRecordBean bean) {
        stop();
    }

    private void stop() {
        // Both the stop event and the projection's onStop lead here, and this flag turns any later
        // call into a no-op.
        if (mStopped) {
            return;
        }
        mStopped = true;
        mHandler.removeCallbacks(mTick);
        EventBus.getDefault().unregister(this);

        // isError decides both the result flag and the text sent with it.
        boolean isError = false;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // 没录到数据时 stop 会抛异常，文件不可用，删掉
            isError = true;
            new File(mFilePath).delete();
        }
        // The callback is unregistered before the projection is stopped, so stopping the
        // projection does not call back into stop.
        mMediaRecorder.release();
        YYRecordSDK.mVirtualDisplay.release();
        mProjection.unregisterCallback(YYRecordSDK.mProjectionCallback);
        mProjection.stop();

        // Clearing the statics lets YYRecordSDK see that no recording runs and drops its
        // references to the released objects.
        YYRecordSDK.mIsRecording = false;
        YYRecordSDK.mRecorder = null;
        YYRecordSDK.mVirtualDisplay = null;
        YYRecordSDK.mProjectionCallback = null;
        YYRecordSDK.mMediaProjection = null;
        YYRecordSDK.data = null;

        YYRecordSDK.mOnRecordListener.onStop();
        // On success the second argument is the file's absolute path, and on failure it is a
        // message.
        YYRecordSDK.mOnRecordListener.result(isError, isError ? "录制时间太短" : mFilePath);
    }
}
