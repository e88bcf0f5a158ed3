/*
 * Opens a live room as a viewer and forwards the activity's lifecycle to that viewer. The
 * constructor builds a LiveVisitor and runs its setup in order: views, then listeners, then start.
 */
package com.zenbefen.android.factory.tencentlive8.helper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenbefen.android.factory.bean.SpotBean;

import java.util.Map;

/** Runs a live room: this app only watches, so the person in the room is a LiveVisitor. */
public class LiveHelper {
    private final LivePerson person;

    public LiveHelper(Activity activity, View rootView, SpotBean bean, String sign, boolean isFromList, String live_aspect, Map<String, String> module_data, boolean isHost) {
        // The sign and isHost arguments do not reach the viewer, which is made the same way
        // whichever values are passed.
        person = new LiveVisitor(activity, rootView, bean, live_aspect, isFromList, module_data);
        person.initLiveView();
        person.initLiveListener();
        person.start();
    }

    public void onResume() {
        person.onResume();
    }

    public void onPause() {
        person.onPause();
    }

    public void onDestroy() {
        person.onDestroy();
    }

    /**
     * Has no effect.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
