package com.zenbefen.android.factory.util.navigator.bean;

/**
 * A column navigator read from a navigator component. This app's column bars hand over the raw
 * column JSON instead, so the success callback always passes null.
 */
public class NavBean {
}
