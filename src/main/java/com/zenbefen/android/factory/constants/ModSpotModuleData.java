/*
 * Defines string keys for a module's settings, each an "attrs/" path, plus three detail class
 * names, on top of whatever ModuleData provides.
 */
package com.zenbefen.android.factory.constants;

public class ModSpotModuleData extends ModuleData {

    public static final String contenSortType = "attrs/contenSortType";// 内容排列
    public static final String isOpenReport = "attrs/tuwenol_should_report";// 是否开启图文直播举报
    public static final String isOpenShare = "attrs/isOpenShare";           // 是否开启分享
    public static final String tuwenol_should_establish= "attrs/tuwenol_should_establish";         // 图文直播“我要爆料”
    public static final String showMapEnter = "attrs/showMapEnter";         // 是否在模块首页上显示定位、searchbar等信息
    public static final String isTextAndLiveDetail = "attrs/isTextAndLiveDetail";  // 图文直播或直播 (适用于回复须直播的模块)
    /**
     * The key has a 2 that the field name lacks, so renaming the field leaves the attribute
     * unchanged.
     */
    public static final String spotMoreListStyle = "attrs/spot2MoreListStyle";
    public static final String spotLiveDetailStyle = "attrs/spotLiveDetailStyle";
    public static final String hasReportFunction = "attrs/hasReportFunction";

    /**
     * Field name and key text differ, so match settings on the value.
     */
    public static final String footerType = "attrs/spot_detail_foot_type";
    public static final String spotListPicScale = "attrs/spotListPicScale";
    public static final String isShowBrief = "attrs/isShowBrief";

    /**
     * These hold simple class names without a package, unlike the attrs/ keys above.
     */
    public static final String className_detail = "ModSpotDefaultDetail";
    public static final String className_liveDetail = "ModSpotDefaultLiveDetail";
    public static final String className_liveDetail2 = "ModSpotDefaultLiveDetail2";



}
