/*
 * Turns special-topic beans into CloudStatisticsShareBean objects for statistics and sharing, and
 * sends click reports built from them. SpecialBean and SpecialContent map onto the same fields,
 * but only the SpecialBean path falls back between ids and fills empty fields with defaults. A
 * null source gives a null result. Click tracking builds the share bean, turns it into report
 * parameters through NewsReportDataUtil, adds the module sign and sends the result through
 * HGLNewsReport.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.SpecialBean;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;

import java.util.HashMap;

public class SpecialDataUtil {

    /**
     * Passes a null publish id, so the content id is always taken from the bean's own fields.
     */
    public static CloudStatisticsShareBean getCloudShareBean(SpecialBean cBean, String shareUrl) {
        return getCloudShareBean(cBean, null, shareUrl);
    }

    public static CloudStatisticsShareBean getCloudShareBean(SpecialBean cBean, String publish_id, String shareUrl) {
        CloudStatisticsShareBean specialShareBean = null;
        if (cBean != null) {
            specialShareBean = new CloudStatisticsShareBean();
            // The caller's id wins when it is non-empty. Otherwise, with bean id "12", publish_id
            // "56" and content_id "34" the result is "56". With publish_id empty it is "34", and
            // with both empty it stays "12".
            if (TextUtils.isEmpty(publish_id)) {
                publish_id = cBean.getId();
                if (!TextUtils.isEmpty(cBean.getPublish_id())) {
                    publish_id = cBean.getPublish_id();
                } else if (!TextUtils.isEmpty(cBean.getContent_id())) {
                    publish_id = cBean.getContent_id();
                }
            }
            specialShareBean.setContent_id(publish_id);
            specialShareBean.setTitle(cBean.getTitle());
            specialShareBean.setSite_id(cBean.getSite_id());
            // Bundle and module fall back to "special" when the bean leaves them empty.
            // content_fromid and id both carry the bean's own id, whatever became content_id.
            specialShareBean.setBundle_id(TextUtils.isEmpty(cBean.getBundle_id()) ? "special" : cBean.getBundle_id());
            specialShareBean.setColumn_id(cBean.getColumn_id());
            specialShareBean.setColumn_name(cBean.getColumn_name());
            specialShareBean.setContent_fromid(cBean.getId());
            specialShareBean.setPublish_time(cBean.getPublish_time());
            specialShareBean.setModule_id(!TextUtils.isEmpty(cBean.getModule_id()) ? cBean.getModule_id() : "special");
            specialShareBean.setContent_type(String.valueOf(StatsContentType.content));
            specialShareBean.setShareUrl(shareUrl);
            specialShareBean.setPraise_num(cBean.getPraise_num());
            specialShareBean.setId(cBean.getId());
            specialShareBean.setTrsThirdId(cBean.getTrsThirdId());
            specialShareBean.setOrigin_id(cBean.getOrigin_id());
            specialShareBean.setKeywords(cBean.getKeywords());
        }
        return specialShareBean;
    }


    /**
     * Unlike the SpecialBean form, bundle is always "special", content_id comes straight from the
     * content with no fallback, and module id is copied even when it is empty.
     */
    public static CloudStatisticsShareBean getCloudShareBean(SpecialContent cBean, String shareUrl) {
        CloudStatisticsShareBean specialShareBean = null;
        if (cBean != null) {
            specialShareBean = new CloudStatisticsShareBean();
            specialShareBean.setTitle(cBean.getTitle());
            specialShareBean.setSite_id(cBean.getSite_id());
            specialShareBean.setBundle_id("special");
            specialShareBean.setColumn_id(cBean.getColumn_id());
            specialShareBean.setColumn_name(cBean.getColumn_name());
            specialShareBean.setContent_fromid(cBean.getId());
            specialShareBean.setContent_id(cBean.getContent_id());
            specialShareBean.setPublish_time(cBean.getPublish_time());
            specialShareBean.setModule_id(cBean.getModule_id());
            specialShareBean.setContent_type(String.valueOf(StatsContentType.content));
            specialShareBean.setShareUrl(shareUrl);
            specialShareBean.setPraise_num(cBean.getPraise_num());
            specialShareBean.setId(cBean.getId());
            specialShareBean.setTrsThirdId(cBean.getTrsThirdId());
            specialShareBean.setOrigin_id(cBean.getOrigin_id());
            specialShareBean.setKeywords(cBean.getKeywords());
        }
        return specialShareBean;
    }


    /**
     * 话题点击上报
     *
     * @param context
     * @param mSpecialBean
     */
    public static void trackClickStatistics(Context context, SpecialBean mSpecialBean) {
        // Sends an empty module sign.
        trackClickStatistics(context, mSpecialBean, "");
    }

    /**
     * 话题点击上报
     *
     * @param context
     * @param mSpecialBean
     * @param module_data_sign
     */
    public static void trackClickStatistics(Context context, SpecialBean mSpecialBean, String module_data_sign) {
        // mSpecialBean must not be null, because getPublish_id is called before getCloudShareBean
        // can test for null. When its publish id is empty, the id fallback in getCloudShareBean
        // applies, and the content url becomes the share url.
        HashMap<String, Object> dict = NewsReportDataUtil.getContentDataParams(context, getCloudShareBean(mSpecialBean, mSpecialBean.getPublish_id(),
                mSpecialBean.getContent_url()), String.valueOf(StatsEventType.click));
        // The sign is put over the NewsReportDataUtil parameters under data_module_sign and
        // replaces any entry already held under that key.
        dict.put("data_module_sign", module_data_sign);
        HGLNewsReport.sendNewsReportWithDict(dict);
    }
}
