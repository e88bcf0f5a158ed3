package com.zenbefen.android.factory.bean;

/**
 * A topic of the contribute editor; its id is sent as sort_id.
 */
public class ContributeTagBean {
    private String id, name;

    public String getName() {
        return name;
    }

    public String getDataId() {
        return id;
    }
}
