package com.zenbefen.android.factory.bean;

/** A gift comment of a spot: who sent which gift, how many and their total value (coins, as text). */
public class SpotGiftContentBean {
    private String id;
    private String send_user_id;
    private String user_name;
    private String create_time;
    private String goods_title;
    private String goods_num;
    private String goods_value;

    public String getId() {
        return id;
    }

    public String getSend_user_id() {
        return send_user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getGoods_value() {
        return goods_value;
    }
}
