package com.zenbefen.android.factory.bean;

/**
 * One entry of the user-centre menu (userInfo/rmenu), filled from the reply by field name.
 */
public class ModuleBean {
    private String module_id, name, icon, outlink, is_space;

    public String getModule_id() {
        return module_id == null ? "" : module_id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getOutlink() {
        return outlink == null ? "" : outlink;
    }

    public String getIs_space() {
        return is_space;
    }
}
