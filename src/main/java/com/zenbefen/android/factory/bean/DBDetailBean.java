package com.zenbefen.android.factory.bean;

/** A cached detail-page response (its own table). */
public class DBDetailBean extends DBListBean {
}
