package com.syvolin.phoneled.Bean.SQL;

/** A text saved from the LED or voice screen. */
public class TextBean {

    /**
     * Null until stored; the database assigns it on insert.
     */
    Long id;
    String text;

    public TextBean(Long id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
