package com.zenbefen.android.factory.interfaces;

/**
 * Implemented by the activity that hosts module fragments.
 */
public interface HomeEvent {
    boolean isMenuOpen();
}
