package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * One contribution of the contribute lists, filled from the list reply by field name.
 */
public class ContributeBean {
    private String id, title, update_time, opinion, audit, color, videolog, indexpic;
    private ArrayList<String> pics;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** Seconds since the epoch. */
    public String getUpdate_time() {
        return update_time;
    }

    public String getOpinion() {
        return opinion;
    }

    public String getAudit() {
        return audit;
    }

    public String getColor() {
        return color;
    }

    public String getVideolog() {
        return videolog;
    }

    /** Cover picture url of the video. */
    public String getIndexPic() {
        return indexpic;
    }

    public ArrayList<String> getPicsList() {
        return pics;
    }
}
