/*
 * Receives notice, with no arguments, that a sign-out has succeeded.
 */
package com.zenbefen.android.factory.callback;

public interface LoginOutListener {
    void loginOutSuccess();
}
