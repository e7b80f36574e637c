package com.brabevel.yyscreenrecordlibrary.Core;

/**
 * EventBus event posted by YYRecordSDK.stopRecod(); the running ScreenRecorder stops on it.
 */
public class StopRecordBean {

    /**
     * The flag is not kept; the subscriber reacts to the event type alone.
     */
    public StopRecordBean(boolean stop) {
    }
}
