package com.zenbefen.android.factory.constants;

/** Layout of the main screen. */
public enum MainUI {
    /** Modules as tabs of a bottom menu. */
    tabbed
}
