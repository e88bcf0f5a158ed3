package com.zenbefen.android.factory.bean;

/** View-to-data mapping handed to list views; the lists of this app use none (always null). */
public class ViewDataMapping {
}
