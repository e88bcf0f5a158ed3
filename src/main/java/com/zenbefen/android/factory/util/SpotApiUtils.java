package com.zenbefen.android.factory.util;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user's money for gifts: its currency and balance, read from the server
 * (api "spot/tuwenol_coin" of the app's config) and lowered by what the user spends.
 */
public class SpotApiUtils {
    private static String currencyType = "coin";
    private static final Map<String, Integer> balances = new HashMap<>();

    /** Reads the currency and the balance of the signed-in user. */
    public static void initCurrenyType(Context context) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "spot/tuwenol_coin");
        DataRequestUtil.getInstance(context).request(url, response -> {
            try {
                JSONObject object = new JSONObject(response);
                if (object.has("balance")) {
                    currencyType = object.optString("currency", currencyType);
                    balances.put(currencyType, object.getInt("balance"));
                }
            } catch (Exception ignored) {
            }
        }, null);
    }

    public static String getCurrenyType(Context context) {
        return currencyType;
    }

    /** The balance as text, "" when it is not known. */
    public static String getCurrenyByType(String type) {
        Integer balance = balances.get(type);
        return balance == null ? "" : String.valueOf(balance);
    }

    public static void updateCostByType(String type, int cost) {
        Integer balance = balances.get(type);
        balances.put(type, Math.max(0, (balance == null ? 0 : balance) - cost));
    }
}
