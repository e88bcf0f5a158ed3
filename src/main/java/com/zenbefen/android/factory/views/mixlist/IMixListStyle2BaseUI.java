/*
 * Contract for one row style of the style-2 mixed list. initView stores the row's views in a
 * MixStyle2ListViewHolder, with a FinalDb at hand. setData, setListener and resetView then work on
 * an item through that same holder.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.view.View;

import com.zenbefen.android.factory.bean.ItemBaseBean;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/** A style-2 mixed list row: built once, then bound to each item it shows. */
public interface IMixListStyle2BaseUI {
    void setCssid(String cssid);

    void initView(MixStyle2ListViewHolder holder, View view, FinalDb fdb);

    boolean isReaded();

    boolean setReaded();

    void setData(MixStyle2ListViewHolder holder, ItemBaseBean itemBaseBean);

    void setImageSize();

    void setModuleData(String sign, Map<String, String> data);

    void resetView(MixStyle2ListViewHolder holder, MixListStyle2BaseUI rootView);

    void setListener(MixStyle2ListViewHolder holder);
}
