/*
 * Holds special-topic setting names as "attrs/" string constants, with no methods or state. Unlike
 * its sibling classes it does not extend ModuleData, so only these fields are reachable through
 * it. The values are inlined into callers at compile time, so callers need recompiling after a
 * change.
 */
package com.zenbefen.android.factory.constants;

public class SpecialModuleData {
    //专题首页
    public static final String OPEN_LOCATION_COLUMN = "attrs/openLocationColumn";
    public static final String SPECIAL_COLUMN_BG = "attrs/specialColumnBg";
    public static final String SPECIAL_LIST_IMAGE_SCALE = "attrs/specialListImageScale";
    /**
     * The value's segment is spelled "speicialTopImageScale", not as the field name reads, so any
     * lookup sees only that exact text.
     */
    public static final String SPECIAL_TOP_IMAGE_SCALE = "attrs/speicialTopImageScale";

    //专题详情
    public static final String detail_column_bgColor = "attrs/detail_column_bgColor";
    public static final String IS_SHOW_INDEX_PIC = "attrs/isShowIndexPic";
    /**
     * Only this value ends with "/", so appending a segment, as in LIST_STYLE_SET + "x", gives
     * "attrs/_listStyleSet/x" without adding a separator.
     */
    public static final String LIST_STYLE_SET = "attrs/_listStyleSet/";
    public static final String TOP_COVER_COLOR = "attrs/topCoverColor";

    /**
     * 专题下一篇功能
     **/
    public static final String is_switch_column_suspension = "attrs/is_switch_column_suspension";

    //专题JUMP_IDENTIFICATION 处理  在单篇或者组图详情中显示专题，然后点击专题名称，跳到专题详情界面，默认是banner
    public static final String JUMP_IDENTIFICATION = "attrs/jumpIdentification";

    /**
     * Like most fields here the last segment repeats the field name; twoColumnStyle differs, its
     * value using two_column_style.
     */
    public static final String showWholeTag = "attrs/showWholeTag";

    //专题切换栏目只有一条数据时，不显示快捷切换栏目
    public static final String oneDataHiddenQuickTip = "attrs/oneDataHiddenQuickTip";

    //专题列表隐藏点击数
    public static final String HIDE_CLICK_NUM = "attrs/hideClickNum";

    //专题列表隐藏标题日期栏内的日期
    public static final String hideListDate = "attrs/hideListDate";

    //专题双列布局杂志布局
    public static final String twoColumnStyle = "attrs/two_column_style";

    public static final String isShowColumnLeftIcon = "attrs/isShowColumnLeftIcon";

    public static final String hasPictureShare = "attrs/hasPictureShare";

    public static final String shotCutItemStyle = "attrs/shotCutItemStyle";

    public static final String abstractString = "attrs/abstractString";

    public static final String showBackTop = "attrs/showBackTop";

    public static final String abstractFoldLines = "attrs/abstractFoldLines";

    public static final String isOpenMoreButton = "attrs/isOpenMoreButton";

    /**
     * Every value in this class is an "attrs/" path, and each is a distinct string.
     */
    public static final String isDetailTitleShow = "attrs/isDetailTitleShow";
}
