/*
 * Adds the display fields of a VOD entry to ItemBaseBean, whose id, title and outlink setters
 * MixMediaJsonParse also calls on it. Every field here starts as an empty string, so a getter
 * returns "" rather than null until a setter stores a different value.
 */
package com.zenbefen.android.factory.bean;

/** A VOD column (name, icon, brief, last update) or one of its episodes (title, picture, link). */
public class VodBean extends ItemBaseBean {
    /**
     * The empty-string defaults let list code read a field the parser never set without checking
     * for null.
     */
    private String name = "";
    private String icon = "";
    private String indexpic = "";
    private String brief = "";
    private String updated_at = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
