/*
 * Data holder for one oil ledger row: a description, the change time, the amount changed and the
 * total afterwards, all strings read and written unchanged.
 */
package com.dorromex.kuangji.ui.mine.myoildepot.myoildepotlist;

/**
 * One change of the user's oil, with the total after it.
 */
public class MyOilDepotListBean {
    private String describe;
    private String change_time;
    /**
     * Nothing here checks that this total equals an earlier total plus change_oil.
     */
    private String total_oil;
    private String change_oil;

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getChange_time() {
        return change_time;
    }

    public void setChange_time(String change_time) {
        this.change_time = change_time;
    }

    public String getTotal_oil() {
        return total_oil;
    }

    public void setTotal_oil(String total_oil) {
        this.total_oil = total_oil;
    }

    public String getChange_oil() {
        return change_oil;
    }

    public void setChange_oil(String change_oil) {
        this.change_oil = change_oil;
    }
}
