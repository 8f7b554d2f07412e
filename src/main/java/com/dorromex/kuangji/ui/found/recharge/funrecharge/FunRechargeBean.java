/*
 * Data holder for one recharge kind: its name and image plus a list of InfoBean items, each with
 * its own name and image. All values are read and written unchanged.
 */
package com.dorromex.kuangji.ui.found.recharge.funrecharge;

import java.util.List;

/**
 * A kind of entertainment recharge and its items.
 */
public class FunRechargeBean {
    private String style_name;
    private String style_img;
    /**
     * The list is stored and returned as the same reference, so a caller that changes it changes
     * this bean; it stays null if never set.
     */
    private List<InfoBean> info;

    public String getStyle_name() {
        return style_name;
    }

    public void setStyle_name(String style_name) {
        this.style_name = style_name;
    }

    public String getStyle_img() {
        return style_img;
    }

    public void setStyle_img(String style_img) {
        this.style_img = style_img;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * Static, so InfoBean instances need no enclosing FunRechargeBean.
     */
    public static class InfoBean {
        private String name;
        private String img;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
