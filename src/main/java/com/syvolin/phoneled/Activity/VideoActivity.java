/*
 * Plays one video file whose path and display label arrive as the Intent extras "path" and "time".
 * A VideoView with a MediaController handles playback, and the title bar wires back to finish and
 * the menu to a share action. Sharing wraps the same path in a content Uri from the FileProvider
 * authority built from the package name plus ".recordings".
 */
package com.syvolin.phoneled.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.syvolin.phoneled.R;
import com.syvolin.phoneled.StatusBar;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;

import java.io.File;

public class VideoActivity extends AppCompatActivity {

    LinearLayout mIdBackgroundColor;
    TitleBarView mIdTitleBar;
    VideoView mVideoView;
    private String Time, Path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //把状态栏的文字置白
        StatusBar statusBar = new StatusBar(this);
        statusBar.setColor(R.color.translucent);
        statusBar.setColor(R.color.transparent);
        statusBar.hide();
        statusBar.setTextColor(false);

        setContentView(R.layout.activity_video);
        initView();

        // Time is used only in the title text, while Path feeds both the player and the share
        // action.
        Time = getIntent().getStringExtra("time");
        Path = getIntent().getStringExtra("path");
        mVideoView.setVideoPath(Path);
        //创建媒体控制器
        MediaController mMediaController = new MediaController(this);
        mVideoView.setMediaController(mMediaController);
        //设置焦点
        mVideoView.requestFocus();
        // Nothing here calls start, so the view is only positioned at 1 ms and playback begins
        // from the media controller.
        mVideoView.seekTo(1);
        mIdTitleBar.setTitle("视频："+ Time);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The file goes out as a content Uri from the app's file provider, readable by the
                // app that receives it.
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(VideoActivity.this, getPackageName() + ".recordings", new File(Path)));
                // Without this grant flag the receiving app could not open the content Uri.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setType("video/*");
                // Wrapping the intent in a chooser shows the app picker on every share instead of
                // reusing a default app.
                startActivity(Intent.createChooser(shareIntent, "分享到"));
            }
        });
    }

    private void initView() {
        mIdBackgroundColor = findViewById(R.id.id_background_color);
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mVideoView = findViewById(R.id.videoView);
    }

}
