package com.syvolin.phoneled.Bean.SQL;

/** The fireworks check-in and its date. */
public class FireworksBean {

    /**
     * Null until stored; fromCursor fills it from the row.
     */
    Long id;
    String time;

    public FireworksBean(Long id, String time) {
        this.id = id;
        this.time = time;
    }
}
