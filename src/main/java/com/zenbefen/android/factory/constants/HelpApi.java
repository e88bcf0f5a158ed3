/*
 * Collects the action names used by the help feature as string constants, with no methods or
 * state. Unlike the attrs-style keys elsewhere in this package, each value is a bare lowercase
 * token with no slash. As compile-time constants they are inlined into the classes that read them,
 * so those classes must be recompiled after a value changes.
 */
package com.zenbefen.android.factory.constants;

public class HelpApi {
    public static final String DYNAMIC = "dynamic";// 专家动态
    public static final String EXPER = "exper";
    public static final String HOT = "hot";
    public static final String MYANSWER = "myanswer";
    public static final String MYATTENTION = "myattention";
    public static final String MYHELP = "myhelp";
    /**
     * The value is "myselft", spelled exactly like the field name; a comparison succeeds only
     * against that exact text.
     */
    public static final String MYSELFT = "myselft";
    public static final String ACCOUNT_SORT = "account_sort"; //获取帮帮专家类别接口
    public static final String SEEKHELP = "seekhelp";
    public static final String HELP = "help";
    public static final String SEEKHELP_ALREADY_ANSWER = "seekhelp_already_answer";
    public static final String SEEKHELP_COMMENT = "seekhelp_comment";
    public static final String SEEKHELP_COMMENT_CREATE = "seekhelp_comment_create";
    public static final String SEEKHELP_CREATE = "seekhelp_create";
    public static final String SEEKHELP_DETAIL = "seekhelp_detail";
    public static final String SEEKHELP_JOINT_CREATE = "seekhelp_joint_create";
    public static final String SEEKHELP_JOINT_DELETE = "seekhelp_joint_delete";
    public static final String SEEKHELP_SELECT_ANSWER = "seekhelp_select_answer";
    public static final String SEEKHELP_SELFCOMMENT = "seekhelp_selfcomment";
    public static final String SEEKHELP_TAGS = "seekhelp_tags";
    public static final String SEEKHELP_UNANSWER = "seekhelp_unanswer";
    /**
     * Only this value starts with "bbs_"; the rest are help, expert, account or seekhelp tokens.
     */
    public static final String BBS_POST_PRAISE = "bbs_post_praise";
    public static final String SEEKHELP_ATTENTION_CREATE = "seekhelp_attention_create";
    public static final String SEEKHELP_ATTENTION_DELETE = "seekhelp_attention_delete";
    public static final String SEEKHELP_JOINT = "seekhelp_joint";
    public static final String SEEKHELP_ACCOUNT = "seekhelp_account";
    public static final String SEEKHELP_ACCOUNT_SHOW_UNREPLY = "seekhelp_account_show_unreply";
    public static final String SEEKHELP_ACCOUNT_SHOW_REPLY = "seekhelp_account_show_reply";
    public static final String SEEKHELP_UPDATE_FILE = "seekhelp_update_file";
    public static final String SEEKHELP_ACCOUNT_DETAIL = "seekhelp_account_detail";
    /**
     * The field name carries the SEEKHELP_ prefix but the value does not; a string comparison sees
     * only "conceal_about".
     */
    public static final String SEEKHELP_CONCEAL_ABOUT = "conceal_about";
    public static final String SEEKHELP_TOP_STAMP = "seekhelp_top_stamp";

}
