/*
 * Holds the card details that VipActivity reads from the card request: card id, remaining amount,
 * points and the two exchange hint texts. All are strings that the activity shows or stores
 * without conversion. Field names keep snake_case, including sliver_exchange, and each getter and
 * setter follows its field name exactly.
 */
package com.dorromex.kuangji.ui.mine.vip;

public class VipBean {

    private String card_id;
    private String residual_amt;
    private String acc_num;
    private String gold_exchange;
    private String sliver_exchange;

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getResidual_amt() {
        return residual_amt;
    }

    public void setResidual_amt(String residual_amt) {
        this.residual_amt = residual_amt;
    }

    public String getAcc_num() {
        return acc_num;
    }

    public void setAcc_num(String acc_num) {
        this.acc_num = acc_num;
    }

    public String getGold_exchange() {
        return gold_exchange;
    }

    public void setGold_exchange(String gold_exchange) {
        this.gold_exchange = gold_exchange;
    }

    public String getSliver_exchange() {
        return sliver_exchange;
    }

    public void setSliver_exchange(String sliver_exchange) {
        this.sliver_exchange = sliver_exchange;
    }
}
