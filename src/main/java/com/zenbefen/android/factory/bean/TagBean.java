package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/** A column (tab) of a list module. */
public class TagBean implements Serializable {
    private String id;
    private String name;
    private String keyword;
    /** "1" when the column has second-level columns. */
    private String haveSecondColumn;
    /** An outlink column opens this link instead of a list. */
    private String linkUrl;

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

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getHaveSecondColumn() {
        return haveSecondColumn;
    }

    public void setHaveSecondColumn(String haveSecondColumn) {
        this.haveSecondColumn = haveSecondColumn;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
