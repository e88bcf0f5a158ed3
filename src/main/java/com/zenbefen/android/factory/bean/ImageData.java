package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/** A picture: its URL and, when the server gives them, its size. */
public class ImageData implements Serializable {
    public String url;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
