package com.zenbefen.android.factory.parse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.ContributeTagBean;

import java.util.ArrayList;

/**
 * Parses the contribute replies: a JSON array of contributions, or of topic tags. Bad input throws.
 */
public class ContributeJsonUtil {

    public static ArrayList<ContributeBean> getSubmitList(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<ContributeBean>>() {
        }.getType());
    }

    public static ArrayList<ContributeTagBean> getSubmitTag(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<ContributeTagBean>>() {
        }.getType());
    }
}
