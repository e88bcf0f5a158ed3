/*
 * Base of the list item types: it holds the fields that list rows share, such as ids, title,
 * image, link, publish time and ad markers, and NewsBean, MixMediaBean and SliderDataBean add
 * their own fields on top. Text fields start as "" so screens can call getters and string methods
 * without a null check. The class is Serializable, so an item, with its subclass fields, can
 * travel in an Intent or Bundle.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An item of a content list (news, vod, media). Text fields are never null ("" when absent).
 */
public class ItemBaseBean implements Serializable {
    /**
     * The "" defaults hold only while callers pass non-null text: each setter stores its argument
     * as it is, so setTitle(null) makes getTitle() return null.
     */
    private String id = "";
    private String module_id = "";
    private String content_id = "";
    private String content_fromid = "";
    private String title = "";
    private String imgUrl = "";
    private String outlink = "";
    private String publish_time = "";
    private String comment_num = "";
    private String source = "";
    private String tuji_num = "";
    private String cssid = "";
    private String card_mark = "";
    /**
     * ad is a primitive boolean, so a new item reads false until setAd(true) runs; ad_id and
     * clktracker are separate strings that stay "" until set.
     */
    private boolean ad;
    private String ad_id = "";
    private String clktracker = "";
    /** Picture urls of a multi-picture item. */
    private List<String> child_datas;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTuji_num() {
        return tuji_num;
    }

    public void setTuji_num(String tuji_num) {
        this.tuji_num = tuji_num;
    }

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public String getCard_mark() {
        return card_mark;
    }

    public void setCard_mark(String card_mark) {
        this.card_mark = card_mark;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getClktracker() {
        return clktracker;
    }

    public void setClktracker(String clktracker) {
        this.clktracker = clktracker;
    }

    /**
     * Returns null until setChild_datas runs, unlike the text getters, so check it before
     * iterating. The list returned is the one passed to the setter, not a copy.
     */
    public List<String> getChild_datas() {
        return child_datas;
    }

    /**
     * The list passed here is serialized with the item, so it must be a Serializable
     * implementation such as ArrayList; otherwise writing the item throws
     * NotSerializableException.
     */
    public void setChild_datas(List<String> child_datas) {
        this.child_datas = child_datas;
    }
}
