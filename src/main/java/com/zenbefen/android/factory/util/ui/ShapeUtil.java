package com.zenbefen.android.factory.util.ui;

/** Rounded rectangle backgrounds (the same as com.zenbefen.android.util.ShapeUtil). */
public class ShapeUtil extends com.zenbefen.android.util.ShapeUtil {
}
