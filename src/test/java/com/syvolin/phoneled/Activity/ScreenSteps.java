package com.syvolin.phoneled.Activity;

import android.graphics.ColorFilter;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Steps that several screen tests share. */
final class ScreenSteps {

    /** Every media source plays (nothing is fetched); the list gets each player as it is made. */
    static List<MediaPlayer> playAllMedia() {
        final List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource ds) {
                // A 10 000 ms length and no preparation delay for any source, so every source
                // loads.
                return new ShadowMediaPlayer.MediaInfo(10000, 0);
            }
        });
        // The listener is static, so a later call replaces it and only the newest list keeps
        // filling.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer mp, ShadowMediaPlayer shadow) {
                players.add(mp);
            }
        });
        return players;
    }

    /**
     * Counts the image's colour changes, which its Timer posts to the main looper: up to 6 in the
     * 1.2 s after the first one (a 500 ms pace would give only two more).
     */
    static int colourChanges(ImageView img) throws InterruptedException {
        ColorFilter last = img.getColorFilter();
        int changes = 0;
        long end = System.nanoTime() + 5000000000L;
        // 5 s for the first change, then 1.2 s. Six changes need a pace of 240 ms or less.
        for (; changes < 6 && System.nanoTime() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            ColorFilter f = img.getColorFilter();
            // A null filter or an equal one does not count as a change.
            if (f != null && !f.equals(last)) {
                last = f;
                if (changes++ == 0) end = System.nanoTime() + 1200000000L;
            }
        }
        return changes;
    }
}
