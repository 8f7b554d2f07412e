/*
 * Holds one server list entry as four text values (id, digger_price, oil_wear and digger_rmb),
 * kept as strings so they are shown and forwarded to the payment screen without parsing.
 */
package com.dorromex.kuangji.ui.found.oilfield.buycar;

public class BuyCarBean {

    private String id;
    private String digger_price;
    private String oil_wear;
    private String digger_rmb;

    public String getDigger_rmb() {
        return digger_rmb;
    }

    public void setDigger_rmb(String digger_rmb) {
        this.digger_rmb = digger_rmb;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDigger_price() {
        return digger_price;
    }

    public void setDigger_price(String digger_price) {
        this.digger_price = digger_price;
    }

    public String getOil_wear() {
        return oil_wear;
    }

    public void setOil_wear(String oil_wear) {
        this.oil_wear = oil_wear;
    }
}
