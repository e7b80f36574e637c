/*
 * Holds the recording settings as enums, each with one constant carrying its number.
 * RecordActivity rebuilds them from intent extras with valueOf, and ScreenRecorder reads their
 * width, height, fps and kbps values.
 */
package com.brabevel.yyscreenrecordlibrary.Core;

/**
 * Recording settings for YYRecordSDK.startRecord. They travel to RecordActivity by name and are
 * read back with valueOf.
 */
public class RecordEnum {

    /**
     * Renaming a constant breaks the valueOf lookup of the name passed in the extra.
     */
    public enum ResoluTionEnum {
        R1920x1080(1920, 1080);

        public final int width;
        public final int height;

        ResoluTionEnum(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public enum FpsEnum {
        fps90(90);

        public final int fps;

        FpsEnum(int fps) {
            this.fps = fps;
        }
    }

    // 关键帧间隔（秒）。MediaRecorder 没有公开的设置方法，ScreenRecorder 不传它，编码器用自己的默认值
    public enum IFrameEnum {
        if5(5);

        public final int seconds;

        IFrameEnum(int seconds) {
            this.seconds = seconds;
        }
    }

    public enum BitrateEnum {
        Bit2500(2500);

        /**
         * Kilobits per second, which ScreenRecorder multiplies by 1000 for the encoder.
         */
        public final int kbps;

        BitrateEnum(int kbps) {
            this.kbps = kbps;
        }
    }

    public enum AudioBitrateEnum {
        AudioBit80(80);

        public final int kbps;

        AudioBitrateEnum(int kbps) {
            this.kbps = kbps;
        }
    }
}
