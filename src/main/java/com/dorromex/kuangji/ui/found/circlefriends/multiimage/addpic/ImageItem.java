package com.dorromex.kuangji.ui.found.circlefriends.multiimage.addpic;

import java.io.Serializable;

/**
 * A picture on the device: its file, and a smaller copy when the system keeps one.
 */
public class ImageItem implements Serializable {
    public String thumbnailPath;
    public String sourcePath;

    public ImageItem(String thumbnailPath, String sourcePath) {
        this.thumbnailPath = thumbnailPath;
        this.sourcePath = sourcePath;
    }
}
