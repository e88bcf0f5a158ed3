/*
 * Holds one help question, or one comment in the detail view, as the strings the server sends plus
 * a list of picture urls. Screens read the fields through getters, and HelpListDetailBean extends
 * this type with the question text, the expert reply and its media. No field has a default, so
 * each getter returns null until its setter runs.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * One help question (or, in the detail screen, one comment: its text is the title). Times are
 * unix seconds; the counts and flags are the server's strings ("1" means on).
 */
public class HelpListBean {
    private String id;
    private String title;
    /**
     * The account_* and member_* fields are filled independently of each other; nothing here keeps
     * them consistent.
     */
    private String account_id;
    private String account_name;
    private String member_name;
    private String member_avatar;
    private String pass_time;
    /**
     * To turn create_time into a java.util.Date, parse it as a long and multiply by 1000:
     * "1500000000" becomes 1500000000000 ms.
     */
    private String create_time;
    /**
     * The counts are text, so arithmetic needs Integer.parseInt, which throws
     * NumberFormatException on null or non-numeric text; code that adds up comment_num must guard
     * against that.
     */
    private String comment_num;
    private String attention_num;
    private String joint_num;
    /**
     * The flags are strings, so a check for the on state must use "1".equals(...) rather than ==,
     * which compares references.
     */
    private String is_reply;
    private String is_recommend;
    private String status_name;
    private String state;
    private String topNum;
    private String video_pic;
    private String m3u8;
    private String is_audio;
    /**
     * The setter stores the ArrayList it is given, not a copy, so a caller that later changes its
     * list also changes this bean's pictures.
     */
    private ArrayList<String> pic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
    }

    public void setPass_time(String pass_time) {
        this.pass_time = pass_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public void setAttention_num(String attention_num) {
        this.attention_num = attention_num;
    }

    public String getJoint_num() {
        return joint_num;
    }

    public void setJoint_num(String joint_num) {
        this.joint_num = joint_num;
    }

    public String getIs_reply() {
        return is_reply;
    }

    public void setIs_reply(String is_reply) {
        this.is_reply = is_reply;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTopNum(String topNum) {
        this.topNum = topNum;
    }

    public String getVideo_pic() {
        return video_pic;
    }

    public void setVideo_pic(String video_pic) {
        this.video_pic = video_pic;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public ArrayList<String> getPic() {
        return pic;
    }

    public void setPic(ArrayList<String> pic) {
        this.pic = pic;
    }
}
