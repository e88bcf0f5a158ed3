package com.zenbefen.android.factory.util;

import net.tsz.afinal.db.FinalDb;

/** Remembers which list items the user has opened, by module and item id. */
public class ReadedUtil {

    /** A read item; key is "module_id/id". */
    public static class ReadedBean {
        public String key;
    }

    public static boolean isReaded(FinalDb fdb, String moduleId, String id) {
        return fdb != null && !fdb.findAllByWhere(ReadedBean.class, "key", key(moduleId, id)).isEmpty();
    }

    public static void saveReaded(FinalDb fdb, String moduleId, String id) {
        if (fdb == null || isReaded(fdb, moduleId, id)) {
            return;
        }
        ReadedBean bean = new ReadedBean();
        bean.key = key(moduleId, id);
        fdb.save(bean);
    }

    private static String key(String moduleId, String id) {
        return moduleId + "/" + id;
    }
}
