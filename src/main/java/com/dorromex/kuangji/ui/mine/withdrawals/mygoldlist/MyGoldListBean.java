/*
 * Data holder for one gold and silver ledger row: a description, a time, and for each metal the
 * balance afterwards and the amount changed. Every value stays a string with no parsing.
 */
package com.dorromex.kuangji.ui.mine.withdrawals.mygoldlist;

/**
 * One change of the user's gold or silver, with the balance after it.
 */
public class MyGoldListBean {
    private String desc;
    private String change_time;
    /**
     * The user_ fields hold balances and the change_ fields hold amounts; nothing here ties a
     * balance to its change.
     */
    private String user_gold;
    private String change_gold;
    private String user_silver;
    private String change_silver;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getChange_time() {
        return change_time;
    }

    public void setChange_time(String change_time) {
        this.change_time = change_time;
    }

    public String getUser_gold() {
        return user_gold;
    }

    public void setUser_gold(String user_gold) {
        this.user_gold = user_gold;
    }

    public String getChange_gold() {
        return change_gold;
    }

    public void setChange_gold(String change_gold) {
        this.change_gold = change_gold;
    }

    public String getUser_silver() {
        return user_silver;
    }

    public void setUser_silver(String user_silver) {
        this.user_silver = user_silver;
    }

    public String getChange_silver() {
        return change_silver;
    }

    public void setChange_silver(String change_silver) {
        this.change_silver = change_silver;
    }
}
