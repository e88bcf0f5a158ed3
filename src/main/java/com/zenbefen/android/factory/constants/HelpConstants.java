/*
 * Gathers the key names and fixed values used by the help screens as static strings, with no
 * methods. Most are final compile-time constants, including the ModHelpStyle2 and ModHelpStyle3
 * names, but three fields are mutable static state that any class can read and change.
 */
package com.zenbefen.android.factory.constants;

public class HelpConstants {
    public static final String SORT_ID = "SortId";
    public static final String ID = "Id";
    public static final String NAME = "ExpertStr";
    public static final String ANSWER_SUCCESS = "answer_success";
    public static final String REFRESH = "refresh";
    public static final String FORUM_ID = "forum_id";
    public static final String POST_ID = "post_id";
    public static final String HELP4_DATA_BEANS = "help4_data_beans";
    public static final String POST_TITLE = "post_title";
    public static final String type = "type";

    /**
     * These two values, "1" and "2", are the same texts as help4_my_questions and
     * help4_my_answers, so a bare value cannot tell which group it came from.
     */
    public static final String help4_list_view1 = "1";//去过的
    public static final String help4_list_view2 = "2";//尚未去过的

    /**
     * These three are not final: any class can reassign them at runtime, which changes what every
     * later reader gets, and they cannot be switch case labels because they are not constant
     * expressions.
     */
    public static String help4_my_questions = "1";
    public static String help4_my_answers = "2";
    public static String help4_wait_answers = "3";

    public static final String POST_FID = "post_fid";
    public static final String URL = "url";
    public static final String is_show_actionbar = "is_show_actionbar";
    public static final String is_refresh = "is_refresh";
    public static final String special_view_style = "special_view_style";
    public static final String SEEKHELP_ACCOUNT_ID = "seekhelp_account_id";
    public static final String HELP2_PROTOCOL = "ModHelpStyle2Protocol";
    public static final String HELP3_EXPERT_REPLY = "ModHelpStyle3ExpertReply";
    public static final String HELP3_DETAIL = "ModHelpStyle3Detail";
    public static final String HELP3_CREATE_COMMENT = "ModHelpStyle3CreateComment";
    public static final String HELP3_EDIT = "ModHelpStyle3Edit";
    public static final String HELP3_SEARCH = "ModHelpStyle3Search";

    public static final String HELP2_EXPERT_REPLY = "ModHelpStyle2ExpertReply";
    public static final String HELP2_DETAIL = "ModHelpStyle2Detail";
    public static final String HELP2_CREATE_COMMENT = "ModHelpStyle2CreateComment";
    public static final String HELP2_EDIT = "ModHelpStyle2Edit";
    public static final String HELP2_SEARCH = "ModHelpStyle2Search";
    public static final String HARVEST_ID = "harvestId";
}
