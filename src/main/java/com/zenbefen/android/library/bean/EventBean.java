package com.zenbefen.android.library.bean;

/** An event between screens: the module sign it concerns, an action name and a payload. */
public class EventBean {
    public String sign;
    public String action;
    public Object object;

    public EventBean(String sign, String action, Object object) {
        this.sign = sign;
        this.action = action;
        this.object = object;
    }
}
