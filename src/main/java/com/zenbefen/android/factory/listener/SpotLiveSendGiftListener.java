package com.zenbefen.android.factory.listener;

import com.zenbefen.android.factory.bean.SpotLiveGiftBean;

/** The viewer has chosen to send count of a gift. */
public interface SpotLiveSendGiftListener {
    void onLiveSendGift(SpotLiveGiftBean gift, int count);
}
