package com.zenbefen.android.factory.interfaces;

/**
 * A module fragment that handles the back key itself; the host activity calls goBack.
 */
public interface ModuleBackEvent {
    void goBack();
}
