package com.syvolin.phoneled.Utils;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Speaks Chinese text through one shared TextToSpeech engine.
 */
public class TTSUtil {

    private static TextToSpeech mTts;
    // The application the engine was made with; a new application gets a new engine
    private static Context mTtsContext;
    // Asked for before the engine was ready; spoken once onInit reports SUCCESS
    private static String mPendingText;
    private static Bundle mPendingParams;

    public static void startNormal(Context context, String text) {
        startSlow(context, text, 1f, 1f);
    }

    public static void startSlow(Context context, String text, float volume, float rate) {
        Context app = context.getApplicationContext();
        // Reuses the engine unless none exists yet or the application context differs. A new
        // engine binds asynchronously, so the first speak may fail and be parked.
        if (mTts == null || mTtsContext != app) {
            mTtsContext = app;
            mTts = new TextToSpeech(app, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // Only a successful init replays. Otherwise the parked text waits for the next
                    // speak or for stop().
                    if (status == TextToSpeech.SUCCESS && mPendingText != null) {
                        speak(mPendingText, mPendingParams);
                    }
                }
            });
        }
        // The rate is set on the engine, not per utterance, so it also governs a parked text
        // replayed from onInit.
        mTts.setSpeechRate(rate);
        Bundle params = new Bundle();
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume);
        speak(text, params);
    }

    private static void speak(String text, Bundle params) {
        // Set before every speak, including the replay from onInit, so a newly made engine also
        // speaks Chinese.
        mTts.setLanguage(Locale.CHINA);
        // QUEUE_FLUSH cuts off anything still being spoken.
        if (mTts.speak(text, TextToSpeech.QUEUE_FLUSH, params, null) == TextToSpeech.SUCCESS) {
            mPendingText = null;
        } else {
            // 引擎还没连上, 等 onInit
            mPendingText = text;
            mPendingParams = params;
        }
    }

    public static void stop() {
        // Cleared first so that an engine finishing init after stop() does not speak the parked
        // text.
        mPendingText = null;
        if (mTts != null) {
            mTts.stop();
        }
    }
}
