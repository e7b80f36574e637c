/*
 * Checks the playback screen for a saved recording. The screen is reached by clicking the first
 * tile of the video tab, shows the recording's time in its title, plays the stored path with a
 * media controller attached, shares the file through a chooser and closes from its back button. A
 * database row and an empty file are created first, so the grid has an entry whose file exists.
 */
package com.syvolin.phoneled.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.syvolin.phoneled.Bean.SQL.VideoBean;
import com.syvolin.phoneled.Bean.SQL.VideoBeanSqlUtil;
import com.syvolin.phoneled.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Test
    public void playsSharesAndCloses() throws Exception {
        // MediaRecorder writes no file under Robolectric: put one where recordings go
        File file = new File(Environment.getExternalStorageDirectory(), "万能手机灯牌/a.mp4");
        file.getParentFile().mkdirs();
        file.createNewFile();
        // The id is null so the database assigns one, and this time string reappears in the title
        // bar below.
        VideoBeanSqlUtil.getInstance().add(new VideoBean(null, "2024-01-01 10:00:00", file.getPath()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.id_video);
        // Lets the tab switch and the grid adapter finish, so the grid has laid out its row before
        // the row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((GridView) main.findViewById(R.id.id_gridview)).getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();

        // The title bar's children are used by position: 0 is back, 1 is the title text and 2 is
        // the share button, as the clicks below rely on.
        ViewGroup bar = video.findViewById(R.id.id_title_bar);
        assertEquals("视频：2024-01-01 10:00:00", ((TextView) bar.getChildAt(1)).getText().toString());
        VideoView view = video.findViewById(R.id.videoView);
        assertEquals(file.getPath(), shadowOf(view).getVideoPath());
        // Reflection reads VideoView's private controller field to show that a MediaController was
        // attached.
        assertNotNull(ReflectionHelpers.getField(view, "mMediaController"));

        bar.getChildAt(2).performClick();
        Intent chooser = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("分享到", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream must be a content URI that the resolver can open for reading, not a
        // file path, and the read-grant flag must be set so the receiving app can open it.
        assertEquals("content", stream.getScheme());
        assertNotNull(video.getContentResolver().openFileDescriptor(stream, "r"));
        assertEquals("video/*", share.getType());
        assertNotEquals(0, share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Checked false first, so the later true shows that the back click, not setup, finished
        // the activity.
        assertFalse(video.isFinishing());
        bar.getChildAt(0).performClick();
        assertTrue(video.isFinishing());
    }
}
