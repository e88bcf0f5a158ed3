/*
 * Callbacks for the results of special loads: each success method has a matching error method with
 * no data, and specialColumnContent also carries whether the load was a refresh.
 */
package com.zenbefen.android.factory.vp;

import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.bean.SpecialFloatColumnBean;
import com.zenbefen.android.factory.bean.SpecialSlideBean;

import java.util.ArrayList;
import java.util.List;

/** The page that SpecialPresenter1 hands a special's data to. */
public interface ISpecialView1 {
    /**
     * isRefresh is the value the request was started with, so the view can tell a refresh from a
     * further page.
     */
    void specialColumnContent(boolean isRefresh, SpecialSlideBean specialSlideBean);

    void specialMoreContentSuceess(ArrayList<SpecialContent> dataList, List<SpecialFloatColumnBean> specialFloatColumnList);

    void specialColumnContentError();

    void specialDetailSuccess(SpecialSlideBean specialSlideBean);

    void specialDetailError();

    void specialContentSuccess(ArrayList<SpecialContent> allItems, List<SpecialFloatColumnBean> specialFloatColumnList);

    void specialContentError();
}
