package com.zenbefen.android.factory.bean;

/** A slide of a list header slider; CDSPAd marks a slide that came from the ad service. */
public class SliderDataBean extends ItemBaseBean {
    private boolean CDSPAd;

    public boolean isCDSPAd() {
        return CDSPAd;
    }

    public void setCDSPAd(boolean CDSPAd) {
        this.CDSPAd = CDSPAd;
    }
}
