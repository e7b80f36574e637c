package com.syvolin.phoneled.Bean.SQL;

/** A glowing word: its key and the drawing as a Base64 PNG. */
public class WordBean {

    Long id;
    /**
     * The key delByID deletes by; img holds the Base64 PNG.
     */
    String time;
    String img;

    public WordBean(Long id, String time, String img) {
        this.id = id;
        this.time = time;
        this.img = img;
    }

    public String getTime() {
        return time;
    }

    public String getImg() {
        return img;
    }
}
