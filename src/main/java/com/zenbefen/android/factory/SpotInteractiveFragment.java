/*
 * While the fragment is resumed, a main-thread Handler runs poll at once and then every POLL ms,
 * and each run calls load. load asks the tuwenol_comment API for the subclass's type. Once the
 * list has items, it passes the top item's id as last_comment_id. The reply is inserted at the
 * front of items. The first reply only fills the list; later non-empty replies are reversed and
 * passed to onNewItems. Subclasses supply type and newItemsAction, and build their arguments
 * through args.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab of the live detail: the spot's messages of one type (tuwenol_comment), newest first,
 * fetched again every POLL ms; messages that arrive after the first load are announced with the
 * tab's new-items event.
 */
public abstract class SpotInteractiveFragment extends Fragment {
    static final long POLL = 10000;
    protected String sign, topic_id;
    private RecyclerView list;
    private final List<Spot4LiveMessageBean> items = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stays false until the first valid reply, so the initial batch is not announced as new.
     */
    private boolean loaded;
    /**
     * Re-posts itself after starting each load, so the cycle continues until onPause removes it.
     */
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            load();
            handler.postDelayed(this, POLL);
        }
    };

    /**
     * onAttach reads sign and topic_id back from these arguments, so every instance must be
     * created with them.
     */
    protected static Bundle args(String sign, String topic_id) {
        Bundle args = new Bundle();
        args.putString("sign", sign);
        args.putString("topic_id", topic_id);
        return args;
    }

    /** The comment type of this tab: 1 chat, 2 live report. */
    protected abstract int type();

    /** The event that tells the screen of new messages. */
    protected abstract String newItemsAction();

    /** Called for the messages that arrived after the first load, oldest first. */
    protected void onNewItems(List<Spot4LiveMessageBean> newItems) {
        EventUtil.getInstance().post(sign, newItemsAction(), true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        sign = getArguments().getString("sign");
        topic_id = getArguments().getString("topic_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The inline adapter reads items directly, so notifyDataSetChanged after each change is
        // the only refresh. Each row shows the user name and the content joined by ": ".
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                int pad = SizeUtils.dp2px(10);
                row.setPadding(pad, pad, pad, pad);
                row.setTextColor(Color.parseColor("#333333"));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                Spot4LiveMessageBean item = items.get(position);
                ((TextView) holder.itemView).setText(item.getUser_name() + ": " + item.getContent());
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing before posting keeps a single poll chain even when onResume runs repeatedly.
        handler.removeCallbacks(poll);
        handler.post(poll);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling while the fragment is not resumed; a request already sent can still
        // complete and update the list.
        handler.removeCallbacks(poll);
    }

    /** Fetches the messages newer than the newest shown. */
    private void load() {
        // For example, when the first item's id is 57, the URL ends with
        // &topic_id=…&type=1&last_comment_id=57. With no items, last_comment_id is omitted.
        String url = ConfigureUtils.getUrl(ConfigureUtils.toMap(ConfigureUtils.getModuleData(sign).get("api")), "tuwenol_comment")
                + "&topic_id=" + topic_id + "&type=" + type() + (items.isEmpty() ? "" : "&last_comment_id=" + items.get(0).getId());
        DataRequestUtil.getInstance(getContext()).request(url, response -> {
            // list is null until onCreateView has run; invalid replies are dropped without
            // touching items.
            if (list == null || !ValidateHelper.isValidData(getContext(), response, false)) {
                return;
            }
            ArrayList<Spot4LiveMessageBean> newItems = SpotJsonUtil.list(response, Spot4LiveMessageBean.class);
            // The batch goes in at index 0 in its given order. The next poll's last_comment_id is
            // therefore this batch's first id.
            items.addAll(0, newItems);
            list.getAdapter().notifyDataSetChanged();
            if (loaded && !newItems.isEmpty()) {
                // Reversing happens after the copy into items, so only the list passed to
                // onNewItems is reordered.
                java.util.Collections.reverse(newItems);
                onNewItems(newItems);
            }
            // Set even when the first reply is empty, so any later message counts as new.
            loaded = true;
        }, null);
    }

    /** Shows the newest messages. */
    protected void showNewest() {
        // Position 0 holds the newest message, because each batch is inserted at the front.
        list.scrollToPosition(0);
    }

    protected RecyclerView getList() {
        return list;
    }
}
