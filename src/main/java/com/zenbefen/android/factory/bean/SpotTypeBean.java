package com.zenbefen.android.factory.bean;

/** A spot category of get_tuwenol_sort: its tab name and the list style its page asks for. */
public class SpotTypeBean {
    private String id;
    private String name;
    private int style;

    public String getName() {
        return name;
    }

    public int getStyle() {
        return style;
    }
}
