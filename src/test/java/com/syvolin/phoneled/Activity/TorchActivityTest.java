/*
 * Checks under Robolectric that the home torch tile opens TorchActivity and that its switch drives
 * the torch of the camera that reports a flash. Two cameras are registered in the shadow
 * CameraManager before MainActivity is built, so both screens see them from the start. The switch
 * is then clicked repeatedly, and after each click the test reads the torch state of camera "1"
 * and the on and off indicator views. Last, the screen is torn down with the torch lit, and the
 * torch must end up off.
 */
package com.syvolin.phoneled.Activity;

import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;

import com.syvolin.phoneled.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TorchActivityTest {

    @Test
    public void buttonTurnsTheFlashOnAndOff() {
        CameraManager cm = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        CameraCharacteristics cc = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(cc).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        // camera 0 has no flash: passed over
        shadowOf(cm).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        shadowOf(cm).addCamera("1", cc);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted to the main looper so the home screen is fully built before its
        // tile is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.id_torch).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TorchActivity.class.getName(), intent.getComponent().getClassName());
        // Building TorchActivity from the captured intent replays the real launch, so whatever
        // MainActivity put in that intent reaches the screen.
        ActivityController<TorchActivity> c = Robolectric.buildActivity(TorchActivity.class, intent).setup();
        TorchActivity a = c.get();
        View on = a.findViewById(R.id.id_on), off = a.findViewById(R.id.id_off);

        // The first click lights camera "1" and shows the on indicator, and the second click
        // reverses both, so each click toggles from the state the last one left.
        a.findViewById(R.id.id_click).performClick();
        assertTrue(shadowOf(cm).getTorchMode("1"));
        assertEquals(View.VISIBLE, on.getVisibility());
        assertEquals(View.GONE, off.getVisibility());

        a.findViewById(R.id.id_click).performClick();
        assertFalse(shadowOf(cm).getTorchMode("1"));
        assertEquals(View.GONE, on.getVisibility());
        assertEquals(View.VISIBLE, off.getVisibility());

        // closing the screen with the flash on turns it off
        a.findViewById(R.id.id_click).performClick();
        // The third click has lit the torch again before back is pressed, and the torch must be
        // off once the lifecycle has run through destroy.
        a.findViewById(R.id.id_back).performClick();
        c.pause().stop().destroy();
        assertFalse(shadowOf(cm).getTorchMode("1"));
    }
}
