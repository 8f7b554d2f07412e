/*
 * Data holder for one row of the tipping rank list: rank, nickname, avatar thumbnail and amount,
 * all kept as strings and passed through their getters and setters unchanged.
 */
package com.dorromex.kuangji.ui.found.rewardapp.rankllist;

/**
 * A tipper and what they tipped.
 */
public class RankListBean {
    /**
     * The rank is a string, so sorting by it would follow text order, putting "10" before "2";
     * this class does no sorting.
     */
    private String ranking;
    private String user_nick_name;
    private String user_logo_thumb;
    private String money;

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getUser_nick_name() {
        return user_nick_name;
    }

    public void setUser_nick_name(String user_nick_name) {
        this.user_nick_name = user_nick_name;
    }

    public String getUser_logo_thumb() {
        return user_logo_thumb;
    }

    public void setUser_logo_thumb(String user_logo_thumb) {
        this.user_logo_thumb = user_logo_thumb;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
