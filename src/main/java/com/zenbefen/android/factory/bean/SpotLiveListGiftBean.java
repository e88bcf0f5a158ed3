package com.zenbefen.android.factory.bean;

import java.util.List;

/** The gift list answer: {"result": [gift, ...]}. */
public class SpotLiveListGiftBean {
    private List<SpotLiveGiftBean> result;

    public List<SpotLiveGiftBean> getResult() {
        return result;
    }
}
