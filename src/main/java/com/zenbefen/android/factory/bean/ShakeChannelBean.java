/*
 * Holds one shake sub-channel: an id and a name that can be read back, plus fid and a picture that
 * are only set.
 */
package com.zenbefen.android.factory.bean;

/** A shake sub-channel. */
public class ShakeChannelBean {
    private String id;
    private String name;
    private String fid;
    /**
     * pic is an ImageData object and is null until setPic runs.
     */
    private ImageData pic;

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

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setPic(ImageData pic) {
        this.pic = pic;
    }
}
