package com.zenbefen.android.factory.constants;

/**
 * Feature keys of a module's solidify list, with the account-cancel key.
 */
public class SolidifyData extends SolidifyApi {
    public static String Cancellation = "Cancellation";// 注销账号
}
