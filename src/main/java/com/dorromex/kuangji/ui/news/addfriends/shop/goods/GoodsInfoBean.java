/*
 * Serializable data holder for a good's detail reply. Every scalar field is kept as a string,
 * including prices, counts and flags. The lists carry gallery paths, the spec choices and the
 * latest comments. Because both this type and its nested comment type are Serializable, the whole
 * object can travel in an intent extra, which is how the spec picker receives it.
 */
package com.dorromex.kuangji.ui.news.addfriends.shop.goods;

import java.io.Serializable;
import java.util.List;

/**
 * A good's detail, with its newest comments; handed on to PickSpecActivity.
 */
public class GoodsInfoBean implements Serializable {
    /**
     * Passed on as the good id when the order form is opened.
     */
    private String goods_id;
    private String goods_name;
    /**
     * Held as text. The spec picker shows it after a currency sign without parsing it.
     */
    private String shop_price;
    /**
     * Also text, kept next to shop_price for display.
     */
    private String market_price;
    /**
     * Counts such as this one arrive as strings and are not converted here.
     */
    private String click_count;
    private String sales_sum;
    /**
     * Should hold a whole-number string. The spec picker parses it with Integer.parseInt as the
     * upper bound of the count, and it skips the increase entirely when this is empty.
     */
    private String store_count;
    private String postage;
    /**
     * Kept as the server's text. No number format is assumed here.
     */
    private String favorable_rate;
    private String comment_count;
    /**
     * A string flag as sent by the server, not a boolean.
     */
    private String is_collect;
    /**
     * Also a string flag rather than a boolean.
     */
    private String is_on_sale;
    private String goods_content;
    /**
     * A relative path. The spec picker prefixes it with a fixed shop host before loading it.
     */
    private String original_img;
    private List<String> goods_gallery;
    /**
     * Handed unchanged to the spec grid's adapter in the picker, which shows one cell per entry.
     */
    private List<String> spec_list;
    /**
     * The nested comments must stay Serializable as well; otherwise putting this object into an
     * intent would throw when it is serialized.
     */
    private List<GoodsCommentBean> goods_comment;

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

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getClick_count() {
        return click_count;
    }

    public void setClick_count(String click_count) {
        this.click_count = click_count;
    }

    public String getSales_sum() {
        return sales_sum;
    }

    public void setSales_sum(String sales_sum) {
        this.sales_sum = sales_sum;
    }

    public String getStore_count() {
        return store_count;
    }

    public void setStore_count(String store_count) {
        this.store_count = store_count;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public String getFavorable_rate() {
        return favorable_rate;
    }

    public void setFavorable_rate(String favorable_rate) {
        this.favorable_rate = favorable_rate;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String getIs_on_sale() {
        return is_on_sale;
    }

    public void setIs_on_sale(String is_on_sale) {
        this.is_on_sale = is_on_sale;
    }

    public String getGoods_content() {
        return goods_content;
    }

    public void setGoods_content(String goods_content) {
        this.goods_content = goods_content;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }

    public List<String> getGoods_gallery() {
        return goods_gallery;
    }

    public void setGoods_gallery(List<String> goods_gallery) {
        this.goods_gallery = goods_gallery;
    }

    public List<String> getSpec_list() {
        return spec_list;
    }

    public void setSpec_list(List<String> spec_list) {
        this.spec_list = spec_list;
    }

    public List<GoodsCommentBean> getGoods_comment() {
        return goods_comment;
    }

    public void setGoods_comment(List<GoodsCommentBean> goods_comment) {
        this.goods_comment = goods_comment;
    }

    /**
     * A buyer's comment, goods_rank "1" to "5".
     */
    public static class GoodsCommentBean implements Serializable {
        /**
         * Stored as sent for display.
         */
        private String user_name;
        private String head_pic;
        /**
         * Kept as text. No date parsing happens here.
         */
        private String add_time;
        private String content;
        /**
         * Text rather than an int, so a caller has to parse it before doing any arithmetic with
         * it.
         */
        private String goods_rank;
        /**
         * Null unless set, like every list field in these types.
         */
        private List<String> img;
        /**
         * A list of plain strings, one per reply.
         */
        private List<String> reply_list;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public void setHead_pic(String head_pic) {
            this.head_pic = head_pic;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getGoods_rank() {
            return goods_rank;
        }

        public void setGoods_rank(String goods_rank) {
            this.goods_rank = goods_rank;
        }

        public List<String> getImg() {
            return img;
        }

        public void setImg(List<String> img) {
            this.img = img;
        }

        public List<String> getReply_list() {
            return reply_list;
        }

        public void setReply_list(List<String> reply_list) {
            this.reply_list = reply_list;
        }
    }
}
