/*
 * Holds one lottery draw's details as returned by the detail request, with getters and setters
 * only. Every value is a String, numeric ones included, and LotteryDetailActivity formats each one
 * for display. The exception is percent, which the activity parses as an integer for the progress
 * bar.
 */
package com.dorromex.kuangji.ui.found.lottery.lotterydetail;

import java.util.List;

public class LotteryDetailBean {

    /**
     * Shown in the selected marquee text view.
     */
    private String draw_info;
    private String prize_name;
    /**
     * Shown twice: once after a ￥ sign and once followed by 元.
     */
    private String price_worth;
    /**
     * Shown unchanged as the participant count text.
     */
    private String part_number;
    /**
     * Shown followed by 元.
     */
    private String part_money;
    /**
     * Not displayed; forwarded to the payment screen.
     */
    private String pay_money;
    /**
     * Must hold whole-number text, because the activity passes it to Integer.parseInt for the
     * progress bar.
     */
    private String percent;
    /**
     * "0" means the draw is open; any other value marks it ended.
     */
    private String status;
    /**
     * Image paths, each either a full http(s) URL or a path relative to the app host. A null or
     * empty list hides the banner.
     */
    private List<String> imgurl;

    public String getDraw_info() {
        return draw_info;
    }

    public void setDraw_info(String draw_info) {
        this.draw_info = draw_info;
    }

    public String getPrize_name() {
        return prize_name;
    }

    public void setPrize_name(String prize_name) {
        this.prize_name = prize_name;
    }

    public String getPrice_worth() {
        return price_worth;
    }

    public void setPrice_worth(String price_worth) {
        this.price_worth = price_worth;
    }

    public String getPart_number() {
        return part_number;
    }

    public void setPart_number(String part_number) {
        this.part_number = part_number;
    }

    public String getPart_money() {
        return part_money;
    }

    public void setPart_money(String part_money) {
        this.part_money = part_money;
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getImgurl() {
        return imgurl;
    }

    public void setImgurl(List<String> imgurl) {
        this.imgurl = imgurl;
    }
}
