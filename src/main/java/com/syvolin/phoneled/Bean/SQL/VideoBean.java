package com.syvolin.phoneled.Bean.SQL;

/** A screen recording: when it was saved and its file. */
public class VideoBean {

    Long id;
    /**
     * The key delByID deletes by; rows with equal time all go.
     */
    String time;
    String path;

    public VideoBean(Long id, String time, String path) {
        this.id = id;
        this.time = time;
        this.path = path;
    }

    public String getTime() {
        return time;
    }

    public String getPath() {
        return path;
    }
}
