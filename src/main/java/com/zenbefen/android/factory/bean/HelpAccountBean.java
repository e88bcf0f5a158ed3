/*
 * Holds one help-module account as strings written through setters; id, name, brief and avatar can
 * be read back, while account_id and sort_id are only set.
 */
package com.zenbefen.android.factory.bean;

/** An expert account of the help module (also a follower of a question). */
public class HelpAccountBean {
    /**
     * id and account_id are separate values, and every field is null until its setter runs, so
     * code reading name or avatar must allow for null.
     */
    private String id;
    private String name;
    private String brief;
    private String account_id;
    private String sort_id;
    private String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
