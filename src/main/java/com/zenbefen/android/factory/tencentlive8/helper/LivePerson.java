package com.zenbefen.android.factory.tencentlive8.helper;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.tencentlive8.SpotTencentLiveEngine;
import com.zenbefen.android.util.LogUtil;

import java.util.Map;

/**
 * One person in a live room (the host or a viewer), on the room's view and the live engine. The
 * room bar shows the show's title and leaves the room.
 */
public abstract class LivePerson {
    protected View view_root;
    protected FrameLayout view_preview;
    protected SpotBean mContentLiveBean;
    protected String hostId;
    protected SpotTencentLiveEngine mLiveEngine;
    protected LiveRoomBar mLiveRoomBar;

    public LivePerson(Activity activity, View rootView, String live_aspect, boolean isFromList, Map<String, String> sign_data, boolean isHost) {
        view_root = rootView;
        mLiveEngine = SpotTencentLiveEngine.get(activity);
        mLiveRoomBar = new LiveRoomBar(activity, rootView);
    }

    protected abstract void initLiveView();

    protected abstract void initLiveListener();

    protected abstract void start();

    public abstract boolean isHost();

    /** The host has left: the stream has ended for now. */
    public void hostLeave() {
        LogUtil.d("LivePerson", "host " + hostId + " left");
    }

    protected void onPause() {
    }

    protected void onResume() {
    }

    protected void onDestroy() {
        mLiveRoomBar.dismiss();
    }
}
