package com.syvolin.phoneled.Utils;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Background music: one looping player at a time. A track that can't be loaded or played just
 * stays silent.
 */
public class MediaUtils {

    /**
     * Static, so one player serves the whole process.
     */
    private static MediaPlayer mPlayer;
    // True once mPlayer is prepared and can be paused or resumed
    private static boolean mPrepared;
    // True from pause() to star(): a stream that gets ready meanwhile waits
    private static boolean mPaused;

    private static final MediaPlayer.OnErrorListener mOnError = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // The player is not released; pause and star skip it until the next start or stop.
            // Returning true suppresses the completion callback.
            mPrepared = false;
            return true;
        }
    };

    /** Streams the address, looping, in place of whatever plays. */
    public static void startURL(Context context, String url) {
        // Releases the old player and resets both flags, so an earlier pause is forgotten.
        stop();
        mPlayer = new MediaPlayer();
        mPlayer.setOnErrorListener(mOnError);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                // If paused while loading, the stream stays ready but silent until star().
                if (!mPaused) {
                    mp.start();
                }
            }
        });
        try {
            mPlayer.setDataSource(url);
            mPlayer.setLooping(true);
            // Returns at once; until onPrepared, pause and star only set mPaused.
            mPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            // On failure mPlayer is left null.
            stop();
        }
    }

    /** Plays a raw resource, looping, in place of whatever plays. */
    public static void start(Context context, int rawRes) {
        stop();
        // create() returns an already prepared player, or null on failure.
        mPlayer = MediaPlayer.create(context, rawRes);
        if (mPlayer != null) {
            mPrepared = true;
            mPlayer.setOnErrorListener(mOnError);
            mPlayer.setLooping(true);
            mPlayer.start();
        }
    }

    public static void pause() {
        mPaused = true;
        // mPrepared is true only while mPlayer is non-null, so this check comes first.
        if (mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    /** 继续播放 */
    public static void star() {
        mPaused = false;
        if (mPrepared && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    public static void stop() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        mPaused = false;
    }
}
