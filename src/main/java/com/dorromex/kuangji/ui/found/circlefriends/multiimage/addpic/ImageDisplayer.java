package com.dorromex.kuangji.ui.found.circlefriends.multiimage.addpic;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorromex.kuangji.R;

import java.io.File;

/**
 * Shows pictures from the device's files.
 */
public class ImageDisplayer {
    private final Context context;

    private ImageDisplayer(Context context) {
        this.context = context;
    }

    public static ImageDisplayer getInstance(Context context) {
        return new ImageDisplayer(context);
    }

    /**
     * Shows the small copy when there is one, else the picture itself.
     */
    public void displayBmp(ImageView imageView, String thumbnailPath, String sourcePath) {
        String path = TextUtils.isEmpty(thumbnailPath) ? sourcePath : thumbnailPath;
        Glide.with(context).load(new File(path)).error(R.drawable.em_empty_photo).centerCrop().into(imageView);
    }
}
