package com.zenbefen.android.factory.constants;

/**
 * 爆料风格七
 */

public class ModContributeStyle7Constants {

    //爆料首页
    public static final String CONTRIBUTE_DETAIL = "ModContributeStyle7Detail";
    //我要爆料
    public static final String CONTRIBUTE_EDIT = "ModContributeStyle7Edit";
    //我要爆料  基础
    public static final String CONTRIBUTE_REPORT = "ModContributeBaseReport";
}
