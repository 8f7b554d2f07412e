/*
 * Holds one game entry as four strings: a name, a description, an image reference and a link to
 * its page. Each has a plain getter and setter with no checks, so any of them may be null.
 */
package com.dorromex.kuangji.ui.found.gamecenter;

/**
 * A game and its page.
 */
public class GameCenterBean {
    private String name;
    private String desc;
    private String img;
    private String link;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
