package com.zenbefen.android.factory.bean;

/**
 * One tab of a pager: its title and its tag (a TagBean, a HelpAccountBean, a String or an int).
 * The title "NO" marks the single local "all" tab with no filter.
 */
public class TabData {
    private String title;
    private Object tag;

    public TabData() {
    }

    public TabData(String title, Object tag) {
        this.title = title;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
