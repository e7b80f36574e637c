/*
 * Exercises the video tab. The title-bar menu shows a floating record button through the
 * screen-record SDK, the first use shows an ad first, and finished recordings appear in a grid
 * where they can be played or deleted. setUp resets the SDK's static fields and unregisters any
 * old recorder from EventBus, because they survive between tests, and then grants overlay, audio
 * and storage access. answerCapture plays the system's part in the capture prompt by building
 * RecordActivity from the started intent and feeding it a result. floatViews finds the floating
 * button among the views added to the window manager.
 */
package com.syvolin.phoneled.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.brabevel.yyscreenrecordlibrary.Core.RecordActivity;
import com.brabevel.yyscreenrecordlibrary.SDK.YYRecordSDK;
import com.syvolin.phoneled.Activity.MainActivity;
import com.syvolin.phoneled.Activity.VideoActivity;
import com.syvolin.phoneled.Bean.SQL.VideoBean;
import com.syvolin.phoneled.Bean.SQL.VideoBeanSqlUtil;
import com.syvolin.phoneled.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    private MainActivity mMain;

    @Before
    public void setUp() {
        if (YYRecordSDK.mRecorder != null) {
            // Unregistered before the field is cleared, so a recorder left from an earlier test
            // stops receiving events.
            EventBus.getDefault().unregister(YYRecordSDK.mRecorder);
        }
        YYRecordSDK.mIsRecording = false;
        YYRecordSDK.mRecorder = null;
        YYRecordSDK.mOnRecordListener = null;
        YYRecordSDK.mMediaProjection = null;
        YYRecordSDK.mVirtualDisplay = null;
        YYRecordSDK.mProjectionCallback = null;
        YYRecordSDK.data = null;
        // Overlay permission starts granted, and the overlay-settings test revokes it.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void recordsTheScreenAndListsTheRecording() {
        openTab();
        menu();
        // The first menu use only shows an ad toast with no confirm dialog yet. After one second
        // of fake time the dialog appears and confirm accepts it.
        assertEquals("首次使用插播广告，广告后即可使用录屏功能！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        confirm();
        // The first ImageView in the window manager is the floating record button.
        ImageView button = (ImageView) floatViews().get(0);

        button.performClick();
        idle();
        assertEquals("开始录制", ShadowToast.getTextOfLatestToast());
        // The drawable built from video_star2 marks the recording state.
        assertEquals(R.drawable.video_star2, shadowOf(button.getDrawable()).getCreatedFromResId());
        // Recording counts as started only once the capture result comes back OK.
        answerCapture(Activity.RESULT_OK);
        assertTrue(YYRecordSDK.getInstance().isRecording());

        button.performClick();
        idle();
        // The second click stops recording. The button is removed and a save toast shows, and one
        // row is stored whose time matches yyyy-MM-dd HH:mm:ss and whose file is named by date and
        // time in the app's folder.
        assertTrue(floatViews().isEmpty());
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        List<VideoBean> all = VideoBeanSqlUtil.getInstance().searchAll();
        assertEquals(1, all.size());
        assertTrue(all.get(0).getTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(all.get(0).getPath().matches(".*/万能手机灯牌/\\d{8}_\\d{6}\\.mp4"));
        // The grid adapter already counts the new row without the tab being reopened.
        assertEquals(1, grid().getAdapter().getCount());
    }

    @Test
    public void menuHidesTheButtonAndTheAdPlaysOnlyOnce() {
        openTab();
        menu();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        confirm();
        // A second menu use while the button is shown removes it. A third brings back the confirm
        // dialog with no ad toast, so the ad played only once.
        menu();
        assertTrue(floatViews().isEmpty());
        // Clears the toast history so the null check sees only toasts from the next click.
        ShadowToast.reset();
        menu();
        assertNull(ShadowToast.getTextOfLatestToast());
        confirm();
        assertEquals(1, floatViews().size());
    }

    @Test
    public void withoutOverlayPermissionOpensTheSettingsAndStops() {
        ShadowSettings.setCanDrawOverlays(false);
        openTab();
        menu();
        // Without overlay permission, the overlay settings page for this package is opened, and no
        // toast, dialog or button appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, next.getAction());
        assertEquals("package:com.syvolin.phoneled", next.getDataString());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(floatViews().isEmpty());
    }

    @Test
    public void refusedCaptureIsNotSaved() {
        openTab();
        View button = showButton();
        button.performClick();
        idle();
        // A cancelled capture finishes RecordActivity, leaves the SDK not recording and saves
        // nothing.
        RecordActivity record = answerCapture(Activity.RESULT_CANCELED);
        assertTrue(record.isFinishing());
        assertFalse(YYRecordSDK.mIsRecording);
        assertTrue(VideoBeanSqlUtil.getInstance().searchAll().isEmpty());
        assertEquals(0, grid().getAdapter().getCount());
    }

    @Test
    public void aSecondRecordingStartsAfterAStop() {
        openTab();
        // Two full start-stop cycles run, and after each one the grid count must equal the cycle
        // number, so the first stop must not block the second start.
        for (int i = 1; i <= 2; i++) {
            View button = showButton();
            button.performClick();
            idle();
            answerCapture(Activity.RESULT_OK);
            button.performClick();
            idle();
            assertEquals(i, grid().getAdapter().getCount());
        }
    }

    @Test
    public void listShowsPlaysAndDeletesRecordings() throws Exception {
        // The file exists, so the row shows no notice and its VideoView gets the path.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.mp4");
        file.createNewFile();
        VideoBeanSqlUtil.getInstance().add(new VideoBean(null, "2024-01-01 10:00:00", file.getPath()));
        openTab();
        View row = row(0);
        assertEquals("2024-01-01 10:00:00", ((TextView) row.findViewById(R.id.id_time)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.id_notice).getVisibility());
        // Each row previews its recording in its own VideoView.
        assertEquals(file.getPath(), shadowOf((VideoView) row.findViewById(R.id.id_video)).getVideoPath());

        row.performClick();
        Intent play = shadowOf(mMain).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());

        row.findViewById(R.id.id_del).performClick();
        // The delete question is the dialog title, and after confirm the grid is empty.
        assertEquals("确定要删除该视频吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        confirm();
        assertEquals(0, grid().getAdapter().getCount());
    }

    @Test
    public void aRowWhoseFileIsGoneShowsANoticeAndOnlyToasts() {
        // A path with no file behind it: the notice shows, no video path is set, and a click only
        // shows a toast and starts nothing.
        VideoBeanSqlUtil.getInstance().add(new VideoBean(null, "2024-01-02 10:00:00", "/gone.mp4"));
        openTab();
        View row = row(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.id_notice).getVisibility());
        assertNull(shadowOf((VideoView) row.findViewById(R.id.id_video)).getVideoPath());
        row.performClick();
        assertEquals("源视频已被删除！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mMain).getNextStartedActivity());
    }

    private void openTab() {
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) mMain.findViewById(R.id.navigation)).setSelectedItemId(R.id.id_video);
        // Lets the fragment switch and the grid load finish before the test reads them.
        idle();
    }

    private void menu() {
        ((ViewGroup) mMain.findViewById(R.id.id_title_bar)).getChildAt(2).performClick();
        idle();
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GridView grid() {
        return (GridView) mMain.findViewById(R.id.id_gridview);
    }

    private View row(int i) {
        return grid().getChildAt(i);
    }

    private static List<View> floatViews() {
        // The shadow window manager keeps the views added through it, and keeping only ImageViews
        // drops any other added views.
        Object wm = RuntimeEnvironment.getApplication().getSystemService(WindowManager.class);
        List<View> views = new ArrayList<>();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v instanceof ImageView) {
                views.add(v);
            }
        }
        return views;
    }

    private View showButton() {
        menu();
        // One second of fake time lets the first-use ad step pass so the confirm dialog is
        // showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        confirm();
        return floatViews().get(0);
    }

    // Answers RecordActivity's capture request as the system would.
    private static RecordActivity answerCapture(int resultCode) {
        // The start intent is read from the application's shadow, and it must exist for the
        // capture flow to be under way.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(start);
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, start).setup().get();
        Intent data = null;
        if (resultCode == Activity.RESULT_OK) {
            // An OK result carries the projection binder under the platform's extra key, and a
            // cancelled result carries no data.
            data = new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Projection().asBinder());
        }
        // Replies to whatever RecordActivity started for a result, with the chosen result code.
        shadowOf(record).receiveResult(shadowOf(record).getNextStartedActivityForResult().intent, resultCode, data);
        idle();
        return record;
    }

    /**
     * A minimal projection binder. It keeps the last callback it was given so that stop can tell
     * it the projection ended. It allows video but not audio or secure video, passes display flags
     * through unchanged and always reports itself valid.
     */
    private static class Projection extends IMediaProjection.Stub {
        private IMediaProjectionCallback mCallback;
        public void start(IMediaProjectionCallback cb) { mCallback = cb; }
        public void stop() throws RemoteException { mCallback.onStop(); }
        public boolean canProjectAudio() { return false; }
        public boolean canProjectVideo() { return true; }
        public boolean canProjectSecureVideo() { return false; }
        public int applyVirtualDisplayFlags(int f) { return f; }
        public void registerCallback(IMediaProjectionCallback cb) { mCallback = cb; }
        public void unregisterCallback(IMediaProjectionCallback cb) { }
        public ActivityOptions.LaunchCookie getLaunchCookie() { return null; }
        public void setLaunchCookie(ActivityOptions.LaunchCookie c) { }
        public int getTaskId() { return -1; }
        public void setTaskId(int id) { }
        public boolean isValid() { return true; }
        public void notifyVirtualDisplayCreated(int id) { }
    }
}
