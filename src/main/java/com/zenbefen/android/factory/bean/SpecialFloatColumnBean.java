package com.zenbefen.android.factory.bean;

/** A floating column entry of a special. */
public class SpecialFloatColumnBean {
}
