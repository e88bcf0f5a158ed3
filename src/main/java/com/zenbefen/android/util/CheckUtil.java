package com.zenbefen.android.util;

public class CheckUtil {

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean checkPHONE(String phone) {
        return phone != null && phone.matches("^1\\d{10}$");
    }
}
