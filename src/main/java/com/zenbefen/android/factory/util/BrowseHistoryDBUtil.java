/*
 * Stores one browse-history row through an afinal FinalDb. The fields go into a bean stamped with
 * the current time in milliseconds as text. Any earlier row with the same id is deleted, then the
 * new one is saved.
 */
package com.zenbefen.android.factory.util;

import net.tsz.afinal.db.FinalDb;

/** The browse history: one row for each content opened, the latest visit last. */
public class BrowseHistoryDBUtil {

    /** A browse-history row. */
    public static class BrowseHistoryBean {
        public String content_id;
        public String id;
        public String content_fromid;
        public String img_url;
        public String link;
        public String module_id;
        public String title;
        public String time;
        public String content_url;
        public String save_time;
    }

    public static void save(FinalDb fdb, String contentId, String id, String contentFromId, String imgUrl, String link,
                            String moduleId, String title, String time, String contentUrl) {
        // Without a database nothing is stored and no error is raised.
        if (fdb == null) {
            return;
        }
        BrowseHistoryBean bean = new BrowseHistoryBean();
        bean.content_id = contentId;
        bean.id = id;
        bean.content_fromid = contentFromId;
        bean.img_url = imgUrl;
        bean.link = link;
        bean.module_id = moduleId;
        bean.title = title;
        bean.time = time;
        bean.content_url = contentUrl;
        bean.save_time = String.valueOf(System.currentTimeMillis());
        // Deleting first keeps one row per id, so a revisit moves the entry to the latest time; a
        // null id is matched as an empty string.
        fdb.deleteByWhere(BrowseHistoryBean.class, "id", id == null ? "" : id);
        fdb.save(bean);
    }
}
