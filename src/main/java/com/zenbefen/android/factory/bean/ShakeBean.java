/*
 * One type serves two replies. For a channel group, id, name and subList hold the group and its
 * ShakeChannelBean children; for a shake draw, the status, score, sense, win and exchange fields
 * describe the outcome. Every field is a string or list that stays null until its setter runs, so
 * code reading a draw result must not expect the group fields to be filled, and the reverse.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/** A shake channel group (with its sub-channels) or the result of one shake draw. */
public class ShakeBean {
    private String id;
    private String name;
    /**
     * subList is the list handed to setSubList, not a copy, and it is null until that setter runs.
     */
    private ArrayList<ShakeChannelBean> subList;
    private String brief;
    private String indexpic;
    private String status;
    /**
     * The un_start_* fields give the description, icon and tip for the not-started state and are
     * filled separately from status and start_flag; nothing here derives one from the others.
     */
    private String un_start_desc;
    private String un_start_icon;
    private String un_start_tip;
    /**
     * score_type and scores are text. To use scores as a number, parse it, which throws
     * NumberFormatException on null or non-numeric text.
     */
    private String score_type;
    private String scores;
    private String sense_desc;
    /**
     * sense_num is text and has only a setter here, while sense_desc, sense_tip and sense_icon can
     * be read back.
     */
    private String sense_num;
    private String sense_tip;
    private String sense_icon;
    private String start_flag;
    /**
     * win_* and exchange_* each pair a text with a url. The url is kept as given, so a screen
     * opening it must check for null first.
     */
    private String win_text;
    private String win_url;
    private String exchange_text;
    private String exchange_url;
    /**
     * link_address and link_switch are only set here; link_switch is text like the other flags,
     * not a boolean.
     */
    private String link_address;
    private String link_switch;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<ShakeChannelBean> getSubList() {
        return subList;
    }

    public void setSubList(ArrayList<ShakeChannelBean> subList) {
        this.subList = subList;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUn_start_desc() {
        return un_start_desc;
    }

    public void setUn_start_desc(String un_start_desc) {
        this.un_start_desc = un_start_desc;
    }

    public String getUn_start_icon() {
        return un_start_icon;
    }

    public void setUn_start_icon(String un_start_icon) {
        this.un_start_icon = un_start_icon;
    }

    public String getUn_start_tip() {
        return un_start_tip;
    }

    public void setUn_start_tip(String un_start_tip) {
        this.un_start_tip = un_start_tip;
    }

    public String getScore_type() {
        return score_type;
    }

    public void setScore_type(String score_type) {
        this.score_type = score_type;
    }

    public String getScores() {
        return scores;
    }

    public void setScores(String scores) {
        this.scores = scores;
    }

    public String getSense_desc() {
        return sense_desc;
    }

    public void setSense_desc(String sense_desc) {
        this.sense_desc = sense_desc;
    }

    public void setSense_num(String sense_num) {
        this.sense_num = sense_num;
    }

    public String getSense_tip() {
        return sense_tip;
    }

    public void setSense_tip(String sense_tip) {
        this.sense_tip = sense_tip;
    }

    public String getSense_icon() {
        return sense_icon;
    }

    public void setSense_icon(String sense_icon) {
        this.sense_icon = sense_icon;
    }

    public String getStart_flag() {
        return start_flag;
    }

    public void setStart_flag(String start_flag) {
        this.start_flag = start_flag;
    }

    public String getWin_text() {
        return win_text;
    }

    public void setWin_text(String win_text) {
        this.win_text = win_text;
    }

    public String getWin_url() {
        return win_url;
    }

    public void setWin_url(String win_url) {
        this.win_url = win_url;
    }

    public String getExchange_text() {
        return exchange_text;
    }

    public void setExchange_text(String exchange_text) {
        this.exchange_text = exchange_text;
    }

    public String getExchange_url() {
        return exchange_url;
    }

    public void setExchange_url(String exchange_url) {
        this.exchange_url = exchange_url;
    }

    public void setLink_address(String link_address) {
        this.link_address = link_address;
    }

    public void setLink_switch(String link_switch) {
        this.link_switch = link_switch;
    }
}
