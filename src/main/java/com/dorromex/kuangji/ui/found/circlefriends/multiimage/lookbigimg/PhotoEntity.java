package com.dorromex.kuangji.ui.found.circlefriends.multiimage.lookbigimg;

import java.io.Serializable;

/**
 * A picture to show large: a path on the server, or (bendi 1) a local or full address.
 */
public class PhotoEntity implements Serializable {
    private final String img_url;
    public int bendi;

    public PhotoEntity(String img_url, int bendi) {
        this.img_url = img_url;
        this.bendi = bendi;
    }

    public String getImg_url() {
        return img_url;
    }
}
