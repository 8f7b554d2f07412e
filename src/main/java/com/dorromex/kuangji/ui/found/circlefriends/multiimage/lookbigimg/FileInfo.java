package com.dorromex.kuangji.ui.found.circlefriends.multiimage.lookbigimg;

/**
 * A file to download: its id, address, local name, tag, and its length and the part done.
 */
public class FileInfo {
    private final int id;
    private final String url;
    private final String fileName;
    private final String tag;
    private final int length;
    private final int finished;

    public FileInfo(int id, String url, String fileName, String tag, int length, int finished) {
        this.id = id;
        this.url = url;
        this.fileName = fileName;
        this.tag = tag;
        this.length = length;
        this.finished = finished;
    }
}
