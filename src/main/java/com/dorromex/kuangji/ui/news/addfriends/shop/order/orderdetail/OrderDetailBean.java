/*
 * Holds one order as plain data: identifiers, status, address and totals as strings, the action
 * flags, and the goods in goods_list. Nothing here converts or checks a value. Each getter returns
 * what was set, and a field never set stays null. The nested GoodsListBean rows feed
 * OrderItemAdapter2, one row per good.
 */
package com.dorromex.kuangji.ui.news.addfriends.shop.order.orderdetail;

import java.util.List;

/**
 * An order; order_status 1 to 6, and each *_btn "1" when that action is open.
 */
public class OrderDetailBean {
    /**
     * Internal id that opens the order's detail screen; PayActivity passes it as the "id" extra.
     */
    private String order_id;
    /**
     * Order number; PayActivity names the order to both payment endpoints by this value, not by
     * order_id.
     */
    private String order_sn;
    /**
     * Held as a string, so checks against a status must use string equality, not numeric
     * comparison.
     */
    private String order_status;
    private String add_time;
    private String consignee;
    private String mobile;
    private String address;
    private String user_note;
    /**
     * The order-level count, separate from each good's own goods_num in GoodsListBean.
     */
    private String goods_num;
    /**
     * Money values stay strings, so nothing is rounded between receiving and showing them.
     */
    private String shipping_price;
    private String total_amount;
    /**
     * Eight separate action flags, each a string; none is derived from order_status here.
     */
    private String pay_btn;
    private String cancel_btn;
    private String receive_btn;
    private String comment_btn;
    private String shipping_btn;
    private String remind_btn;
    private String delete_btn;
    private String again_btn;
    /**
     * Null until set; callers that loop over it must check first.
     */
    private List<GoodsListBean> goods_list;

    /**
     * The accessors below only store and return; none of them copies, converts or validates.
     */
    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUser_note() {
        return user_note;
    }

    public void setUser_note(String user_note) {
        this.user_note = user_note;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getShipping_price() {
        return shipping_price;
    }

    public void setShipping_price(String shipping_price) {
        this.shipping_price = shipping_price;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getPay_btn() {
        return pay_btn;
    }

    public void setPay_btn(String pay_btn) {
        this.pay_btn = pay_btn;
    }

    public String getCancel_btn() {
        return cancel_btn;
    }

    public void setCancel_btn(String cancel_btn) {
        this.cancel_btn = cancel_btn;
    }

    public String getReceive_btn() {
        return receive_btn;
    }

    public void setReceive_btn(String receive_btn) {
        this.receive_btn = receive_btn;
    }

    public String getComment_btn() {
        return comment_btn;
    }

    public void setComment_btn(String comment_btn) {
        this.comment_btn = comment_btn;
    }

    public String getShipping_btn() {
        return shipping_btn;
    }

    public void setShipping_btn(String shipping_btn) {
        this.shipping_btn = shipping_btn;
    }

    public String getRemind_btn() {
        return remind_btn;
    }

    public void setRemind_btn(String remind_btn) {
        this.remind_btn = remind_btn;
    }

    public String getDelete_btn() {
        return delete_btn;
    }

    public void setDelete_btn(String delete_btn) {
        this.delete_btn = delete_btn;
    }

    public String getAgain_btn() {
        return again_btn;
    }

    public void setAgain_btn(String again_btn) {
        this.again_btn = again_btn;
    }

    /**
     * Returns the held list itself, so changes made through it alter this bean.
     */
    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsListBean> goods_list) {
        this.goods_list = goods_list;
    }

    /**
     * A good in the order.
     */
    public static class GoodsListBean {
        /**
         * OrderItemAdapter2 joins goods_img to a fixed host prefix, puts a currency sign before
         * goods_price and an "x" before goods_num, and shows spec_key_name unchanged.
         */
        private String goods_id;
        private String goods_name;
        private String goods_img;
        private String goods_price;
        private String goods_num;
        private String spec_key_name;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public String getSpec_key_name() {
            return spec_key_name;
        }

        public void setSpec_key_name(String spec_key_name) {
            this.spec_key_name = spec_key_name;
        }
    }
}
