package com.zenbefen.android.factory.bean;

/** A chat message or live report post of a spot (tuwenol_comment, type 1 chat, 2 report). */
public class Spot4LiveMessageBean {
    private String id;
    private String user_name;
    private String content;
    private String create_time;

    public String getId() {
        return id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }
}
