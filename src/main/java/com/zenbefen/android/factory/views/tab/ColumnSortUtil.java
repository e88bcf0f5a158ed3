package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.TagBean;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The user's own order of a module's columns, kept in the app's preferences under the sign.
 */
public class ColumnSortUtil {
    private final String key;

    public ColumnSortUtil(FinalDb fdb, String sign) {
        key = "column_sort_" + sign;
    }

    private static SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences("column_sort", Context.MODE_PRIVATE);
    }

    private static String idOf(TagBean tag) {
        return TextUtils.isEmpty(tag.getId()) ? tag.getName() : tag.getId();
    }

    /** The columns in the saved order; columns the saved order does not know keep their place after them. */
    public List<TagBean> getSortedList(ArrayList<TagBean> list, int mode, Object a, Object b) {
        List<String> order = Arrays.asList(prefs().getString(key, "").split("\n"));
        ArrayList<TagBean> sorted = new ArrayList<>(list);
        sorted.sort((x, y) -> rank(order, x) - rank(order, y));
        return sorted;
    }

    private static int rank(List<String> order, TagBean tag) {
        int i = order.indexOf(idOf(tag));
        return i < 0 ? Integer.MAX_VALUE / 2 : i;
    }

    void save(List<TagBean> tags) {
        StringBuilder order = new StringBuilder();
        for (TagBean tag : tags) {
            order.append(idOf(tag)).append('\n');
        }
        prefs().edit().putString(key, order.toString()).apply();
    }
}
