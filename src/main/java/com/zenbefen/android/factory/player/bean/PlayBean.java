package com.zenbefen.android.factory.player.bean;

/**
 * One thing the player can play: a stream or angle (its url in m3u8, whether it is live) or a
 * programme of a schedule (its date, start time and display flags).
 */
public class PlayBean {
    private boolean live;
    private String m3u8;
    private String angle;
    private String title;
    private int statitsIsLive;
    private String id;
    private String columnName;
    private String stime;
    private String dates;
    private String start_time;
    private String display;
    private String zhi_play;

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getAngle() {
        return angle;
    }

    public void setAngle(String angle) {
        this.angle = angle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatitsIsLive(int statitsIsLive) {
        this.statitsIsLive = statitsIsLive;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getStime() {
        return stime;
    }

    public String getDates() {
        return dates;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getDisplay() {
        return display;
    }

    public String getZhi_play() {
        return zhi_play;
    }
}
