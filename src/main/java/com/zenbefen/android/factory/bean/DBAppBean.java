package com.zenbefen.android.factory.bean;

/** A cached app-level response, such as the contribute tags (its own table). */
public class DBAppBean extends DBListBean {
}
