/*
 * Holds one good as listed in the shop: id, name, price and image path. Unlike the order beans,
 * the id is an int, while the price stays a string and is never parsed here.
 */
package com.dorromex.kuangji.ui.news.addfriends.shop.shopfragment;

/**
 * A good in a goods list.
 */
public class GoodsShopBean {
    private int goods_id;
    private String goods_name;
    private String shop_price;
    private String original_img;

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }
}
