package com.zenbefen.android.factory.bean;

/** A help sub-module link: its name and url. */
public class HelpTagBean {
    private String name;
    private String url;

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
