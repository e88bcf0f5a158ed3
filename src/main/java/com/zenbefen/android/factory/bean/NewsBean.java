/*
 * Adds to the shared list-item fields an ad position, two flags that switch a row to a module card
 * or a slider, and a brief, tag, bundle id and video marker, all read and written through plain
 * accessors.
 */
package com.zenbefen.android.factory.bean;

/** A news list item; module and slide mark rows that show a module card or a slider. */
public class NewsBean extends ItemBaseBean {
    /**
     * adPos is an int and module and slide are booleans, so a new row has adPos 0 and both flags
     * false, which makes it an ordinary row until a setter changes them.
     */
    private int adPos;
    private boolean module;
    private boolean slide;
    private String brief = "";
    private String tag = "";
    private String bundle_id = "";
    private String is_have_content_video = "";

    public int getAdPos() {
        return adPos;
    }

    public void setAdPos(int adPos) {
        this.adPos = adPos;
    }

    public boolean isModule() {
        return module;
    }

    public void setModule(boolean module) {
        this.module = module;
    }

    public boolean isSlide() {
        return slide;
    }

    public void setSlide(boolean slide) {
        this.slide = slide;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getIs_have_content_video() {
        return is_have_content_video;
    }

    public void setIs_have_content_video(String is_have_content_video) {
        this.is_have_content_video = is_have_content_video;
    }
}
