/*
 * Turns the torch on or off by scanning the camera list for the first camera whose characteristics
 * report a flash. It then sets torch mode on that camera alone, and open and close differ only in
 * the flag they pass.
 */
package com.syvolin.phoneled.Utils;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * Switches the torch of the first camera that has a flash; without one nothing happens.
 */
public class FlashUtils {

    private CameraManager mCameraManager;

    public FlashUtils(Context context) {
        mCameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    public void open() {
        setTorch(true);
    }

    public void close() {
        setTorch(false);
    }

    private void setTorch(boolean on) {
        try {
            for (String id : mCameraManager.getCameraIdList()) {
                // Boolean.TRUE.equals treats a missing characteristic as no flash instead of
                // failing when unboxing null.
                if (Boolean.TRUE.equals(mCameraManager.getCameraCharacteristics(id)
                        .get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    mCameraManager.setTorchMode(id, on);
                    return;
                }
            }
        } catch (CameraAccessException e) {
            // 相机被占用或不可用, 手电筒保持原样
        }
    }
}
