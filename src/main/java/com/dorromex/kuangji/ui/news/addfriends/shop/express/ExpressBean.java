/*
 * Data holder for a shipment tracking reply. The top-level fields give the carrier, its contact
 * and the tracking number, and the data list holds the trace entries, each a time and a text.
 */
package com.dorromex.kuangji.ui.news.addfriends.shop.express;

import java.util.List;

/**
 * An order's shipping: carrier, its phone, the tracking number and the trace, newest first.
 */
public class ExpressBean {
    private String shipping_name;
    private String comcontact;
    private String nu;
    /**
     * Null until set, so a reply without a trace leaves no list to iterate.
     */
    private List<DataBean> data;

    public String getShipping_name() {
        return shipping_name;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }

    public String getComcontact() {
        return comcontact;
    }

    public void setComcontact(String comcontact) {
        this.comcontact = comcontact;
    }

    public String getNu() {
        return nu;
    }

    public void setNu(String nu) {
        this.nu = nu;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A trace entry.
     */
    public static class DataBean {
        /**
         * Kept as the reply's text. No date parsing happens here.
         */
        private String time;
        /**
         * The text of one trace step, as sent.
         */
        private String context;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }
    }
}
