/*
 * Runs the consent steps before a recording. onCreate collects the runtime permissions that are
 * still missing, then either asks for them or goes straight to the screen-capture prompt.
 * onActivityResult turns a granted prompt into a MediaProjection, keeps it with the grant on
 * YYRecordSDK, and starts a ScreenRecorder built from the intent extras. Any refusal goes through
 * fail, which reports an error to the SDK listener, and every path ends in finish.
 */
package com.brabevel.yyscreenrecordlibrary.Core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;

import com.brabevel.yyscreenrecordlibrary.SDK.YYRecordSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Transparent screen started by YYRecordSDK.startRecord: asks for the missing permissions, then
 * for screen capture, starts a ScreenRecorder when granted, and closes.
 */
public class RecordActivity extends Activity {

    /**
     * These codes tell the permission request and the capture prompt apart, but neither callback
     * below reads them.
     */
    private static final int REQUEST_PERMISSION = 1;
    private static final int REQUEST_CAPTURE = 2;

    private MediaProjectionManager mProjectionManager;
    private boolean mRecordAudio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecordAudio = getIntent().getBooleanExtra("recordAudio", false);
        mProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);

        // 6.0 以下安装时已授权
        List<String> lack = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The microphone is asked for only when audio was requested, while storage is always
            // checked because the video file is written to external storage.
            if (mRecordAudio && checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                lack.add(Manifest.permission.RECORD_AUDIO);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                lack.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        if (lack.isEmpty()) {
            askCapture();
        } else {
            requestPermissions(lack.toArray(new String[0]), REQUEST_PERMISSION);
        }
    }

    private void askCapture() {
        startActivityForResult(mProjectionManager.createScreenCaptureIntent(), REQUEST_CAPTURE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // One denied permission is enough to abort, and only when every result is granted does the
        // capture prompt follow.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                fail("未获得录音或存储权限");
                return;
            }
        }
        askCapture();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            fail("未允许录屏");
            return;
        }
        // The grant is kept on YYRecordSDK statics so the projection outlives this activity, which
        // finishes right after starting the recorder.
        YYRecordSDK.resultCode = resultCode;
        YYRecordSDK.data = data;
        YYRecordSDK.mMediaProjection = mProjectionManager.getMediaProjection(resultCode, data);
        Intent intent = getIntent();
        // Each enum extra must hold a constant's exact name, since valueOf throws on an unknown
        // name or on null.
        new ScreenRecorder(this, YYRecordSDK.mMediaProjection,
                intent.getStringExtra("saveFolderName"),
                RecordEnum.ResoluTionEnum.valueOf(intent.getStringExtra("ResoluTionEnum")),
                RecordEnum.FpsEnum.valueOf(intent.getStringExtra("FpsEnum")),
                RecordEnum.BitrateEnum.valueOf(intent.getStringExtra("BitrateEnum")),
                mRecordAudio,
                RecordEnum.AudioBitrateEnum.valueOf(intent.getStringExtra("AudioBitrateEnum"))).start();
        finish();
    }

    private void fail(String reason) {
        // The true flag marks the result as an error, and the reason text is what the listener
        // receives.
        YYRecordSDK.mOnRecordListener.result(true, reason);
        finish();
    }
}
