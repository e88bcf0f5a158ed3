/*
 * Specialises the polling message tab for comment type 2, announced with hasnewreport. It
 * registers with the hosting activity so that its new-reports hint scrolls this list back to the
 * newest post.
 */
package com.zenbefen.android.factory;

import android.content.Context;

/** The live report tab of the live detail: the editors' posts. */
public class ModSpotStyle8InteractiveLiveFragment extends SpotInteractiveFragment {

    public static ModSpotStyle8InteractiveLiveFragment newInstance(String sign, String topic_id, boolean isManage) {
        ModSpotStyle8InteractiveLiveFragment fragment = new ModSpotStyle8InteractiveLiveFragment();
        fragment.setArguments(args(sign, topic_id));
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException unless the host is a ModSpotStyle8LiveDetailActivity.
        super.onAttach(context);
        ((ModSpotStyle8LiveDetailActivity) context).setOnHasNewLiveReportClickListener(this::showNewest);
    }

    @Override
    protected int type() {
        return 2;
    }

    @Override
    protected String newItemsAction() {
        return "hasnewreport";
    }

    public androidx.recyclerview.widget.RecyclerView getmSpot4_detail_live_lv() {
        return getList();
    }
}
