package com.zenbefen.android.factory.bean;

/**
 * A cached response: the body of one request url and when it was saved (millis as text).
 * Stored with {@link com.zenbefen.android.factory.util.Util#save}; DBDetailBean and DBAppBean
 * are the same row kept in their own tables.
 */
public class DBListBean {
    private String url;
    private String data;
    private String save_time;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }
}
