/*
 * Groups image items under one bucket name, with a count and a selection flag.
 */
package com.dorromex.kuangji.ui.found.circlefriends.multiimage.addpic;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
	public boolean selected = false;
}
