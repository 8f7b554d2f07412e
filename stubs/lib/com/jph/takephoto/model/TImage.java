// Stand-in for TakePhoto (not served by any registry): the picked-image model the app reads, as a plain Serializable.
package com.jph.takephoto.model;

import java.io.Serializable;

public class TImage implements Serializable {
    private final String compressPath;

    /** An image as picked, not compressed: the path points at the original file. */
    public TImage(String originalPath) {
        this.compressPath = originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
