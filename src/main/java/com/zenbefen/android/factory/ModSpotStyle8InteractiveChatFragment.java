/*
 * Specialises the polling message tab for comment type 1. Besides the base class's new-messages
 * signal, it posts every new message on the DanMu_Content event under the module's sign. It also
 * registers with the hosting activity, so that tapping the new-messages hint scrolls this list to
 * its newest entry.
 */
package com.zenbefen.android.factory;

import android.content.Context;

import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.library.EventUtil;

import java.util.List;

/** The chat tab of the live detail; each new message also flies over the video as a bullet comment. */
public class ModSpotStyle8InteractiveChatFragment extends SpotInteractiveFragment {

    public static ModSpotStyle8InteractiveChatFragment newInstance(String sign, String topic_id, String thread_id) {
        ModSpotStyle8InteractiveChatFragment fragment = new ModSpotStyle8InteractiveChatFragment();
        fragment.setArguments(args(sign, topic_id));
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // super.onAttach reads sign and topic_id from the arguments. The cast on the next line
        // throws ClassCastException unless the host is a ModSpotStyle8LiveDetailActivity.
        super.onAttach(context);
        ((ModSpotStyle8LiveDetailActivity) context).setOnHasNewLiveMessagesClickListener(this::showNewest);
    }

    @Override
    protected int type() {
        return 1;
    }

    @Override
    protected String newItemsAction() {
        return "hasnewmessage";
    }

    @Override
    protected void onNewItems(List<Spot4LiveMessageBean> newItems) {
        super.onNewItems(newItems);
        // newItems arrives oldest first, so bullet comments are posted in arrival order, one event
        // per message.
        for (Spot4LiveMessageBean item : newItems) {
            EventUtil.getInstance().post(sign, "DanMu_Content", item);
        }
    }

    public androidx.recyclerview.widget.RecyclerView getmSpot4_detail_chat_lv() {
        return getList();
    }
}
