/*
 * Holds one draw's listing as strings: an id, the prize name, detail and cover, a password, a web
 * page address, draw info and a share count. Accessors store and return values unchanged, so any
 * field may be null until set.
 */
package com.dorromex.kuangji.ui.found.lottery;

/**
 * A draw: what it offers, its page, and the password that guards it (if any).
 */
public class LotteryBean {
    private String id;
    private String prize_name;
    private String prize_detail;
    private String prize_cover;
    /**
     * Null or empty when the draw has no password; the accessors do not check it.
     */
    private String lottery_password;
    private String weburl;
    private String draw_info;
    /**
     * A count kept as text; LotteryWebActivity prints its share_number extra unparsed beside the
     * draw info.
     */
    private String share_number;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrize_name() {
        return prize_name;
    }

    public void setPrize_name(String prize_name) {
        this.prize_name = prize_name;
    }

    public String getPrize_detail() {
        return prize_detail;
    }

    public void setPrize_detail(String prize_detail) {
        this.prize_detail = prize_detail;
    }

    public String getPrize_cover() {
        return prize_cover;
    }

    public void setPrize_cover(String prize_cover) {
        this.prize_cover = prize_cover;
    }

    public String getLottery_password() {
        return lottery_password;
    }

    public void setLottery_password(String lottery_password) {
        this.lottery_password = lottery_password;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }

    public String getDraw_info() {
        return draw_info;
    }

    public void setDraw_info(String draw_info) {
        this.draw_info = draw_info;
    }

    public String getShare_number() {
        return share_number;
    }

    public void setShare_number(String share_number) {
        this.share_number = share_number;
    }
}
