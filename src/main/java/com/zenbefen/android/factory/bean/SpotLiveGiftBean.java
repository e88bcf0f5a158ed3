package com.zenbefen.android.factory.bean;

/** A gift that viewers can send: its id, title, unit price in coins and picture. */
public class SpotLiveGiftBean {
    private String goods_id;
    private String goods_title;
    private int goods_value;
    private GoodsImg goods_img;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public int getGoods_value() {
        return goods_value;
    }

    public GoodsImg getGoods_img() {
        return goods_img;
    }

    public static class GoodsImg {
        private String medium_image;

        public String getMedium_image() {
            return medium_image;
        }
    }
}
