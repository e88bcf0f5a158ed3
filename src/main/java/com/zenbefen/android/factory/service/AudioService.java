package com.zenbefen.android.factory.service;

/**
 * The app's audio player state, as the media lists read it: whether audio plays and in which
 * mode ("live" for a live stream). The player screens that set it are not in this code.
 */
public class AudioService {
    public static boolean playing;
    public static String MODE = "";
}
