/*
 * Holds the signed-in member's help account as its setters fill it: an account id, a list of
 * permission strings, a show flag, a name, an avatar and reply counts.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/** The signed-in member's help account: whether it may answer, and its counts. */
public class SeekHelpBean {
    private String seekhelp_account_id;
    private List<String> authority_prms;
    /**
     * is_seekhelp_show is a primitive boolean, so it stays false until setIs_seekhelp_show(true)
     * runs; the two counts are text, unlike this flag.
     */
    private boolean is_seekhelp_show;
    private String seekhelp_name;
    private String seekhelp_reply_num;
    private String seekhelp_unreply_num;
    private String seekhelp_avatar;

    public void setSeekhelp_account_id(String seekhelp_account_id) {
        this.seekhelp_account_id = seekhelp_account_id;
    }

    /**
     * The list is stored as given, not copied.
     */
    public void setAuthority_prms(List<String> authority_prms) {
        this.authority_prms = authority_prms;
    }

    public void setIs_seekhelp_show(boolean is_seekhelp_show) {
        this.is_seekhelp_show = is_seekhelp_show;
    }

    public void setSeekhelp_name(String seekhelp_name) {
        this.seekhelp_name = seekhelp_name;
    }

    public void setSeekhelp_reply_num(String seekhelp_reply_num) {
        this.seekhelp_reply_num = seekhelp_reply_num;
    }

    public void setSeekhelp_unreply_num(String seekhelp_unreply_num) {
        this.seekhelp_unreply_num = seekhelp_unreply_num;
    }

    public void setSeekhelp_avatar(String seekhelp_avatar) {
        this.seekhelp_avatar = seekhelp_avatar;
    }
}
