/*
 * Holds one spot as values that can be read only through getters. The fields are private and the
 * class has no setters, so outside code can fill them only by reflection, as JSON parsers that
 * match field names do.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * A spot (a live show, its notice or its replay) as the spot lists and tuwenol_detail give it.
 * Times are unix seconds; time_status is 0 notice, 1 live, 2 replay.
 */
public class SpotBean {
    private String id;
    private String title;
    private String brief;
    /**
     * To compare start_time with System.currentTimeMillis(), parse it as a long and multiply by
     * 1000: "1600000000" becomes 1600000000000.
     */
    private String start_time;
    private String end_time;
    private String harvest_name;
    private String commentCount;
    private String style;
    private String module_id;
    private String content_url;
    private String share_url;
    private String configlink;
    private String configlinkpic;
    private String is_comment;
    private String is_reward;
    private String thread_id;
    private String tuwenol_manage;
    private String sid;
    private String topic_prefix;
    private String user_id;
    /**
     * is_open_remind and time_status are ints, so a reply that leaves them out reads 0, and a
     * missing time_status is then taken as notice.
     */
    private int is_open_remind;
    private int time_status;
    /**
     * indexpic and spot_live_infos start as empty objects, so getIndexPic() and
     * getSpot_live_infos() do not return null when the reply leaves them out. A parser that writes
     * an explicit null can still replace them.
     */
    private ImageData indexpic = new ImageData();
    private ArrayList<SpotLiveInfo> spot_live_infos = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getHarvest_name() {
        return harvest_name;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getStyle() {
        return style;
    }

    public String getModule_id() {
        return module_id;
    }

    public String getContent_url() {
        return content_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getConfiglink() {
        return configlink;
    }

    public String getConfiglinkpic() {
        return configlinkpic;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public String getIs_reward() {
        return is_reward;
    }

    public String getThread_id() {
        return thread_id;
    }

    public String getTuwenol_manage() {
        return tuwenol_manage;
    }

    public String getSid() {
        return sid;
    }

    public String getTopic_prefix() {
        return topic_prefix;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getIs_open_remind() {
        return is_open_remind;
    }

    public int getTime_status() {
        return time_status;
    }

    public ImageData getIndexPic() {
        return indexpic;
    }

    public ArrayList<SpotLiveInfo> getSpot_live_infos() {
        return spot_live_infos;
    }
}
