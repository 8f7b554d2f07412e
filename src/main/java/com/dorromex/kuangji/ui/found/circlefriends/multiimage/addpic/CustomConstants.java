/*
 * Holds the shared limit and the extra and preference keys used by the image picking and
 * publishing screens.
 */
package com.dorromex.kuangji.ui.found.circlefriends.multiimage.addpic;

public class CustomConstants {
    /**
     * Left non-final, so any code may change it at runtime; NoAddImagePublishAdapter.getItem
     * compares the list size against it.
     */
    public static int MAX_IMAGE_SIZE = 6;       // 限制一次性上传图片数量
    public static final String EXTRA_IMAGE_LIST = "image_list";
    public static final String EXTRA_BUCKET_NAME = "buck_name";
    public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";
    public static final String APPLICATION_NAME = "myApp";
    public static final String PREF_TEMP_IMAGES = "pref_temp_images";
    public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";
}
