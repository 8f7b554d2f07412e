package com.dorromex.kuangji.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.util.currency.Utils;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class XImage {

    public static ImageOptions imageOptions = new ImageOptions.Builder()
            .setFadeIn(true)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setLoadingDrawableId(R.drawable.ease_default_avatar)
            .setFailureDrawableId(R.drawable.ease_default_avatar)
            .build();
    public static ImageOptions imageOptions1 = new ImageOptions.Builder()
            .setFadeIn(true)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setLoadingDrawableId(R.drawable.ease_default_avatar)
            .setFailureDrawableId(R.drawable.ease_default_avatar)
            .build();


    public static void loadImageAvatar(ImageView imgView, String url) {
        x.image().bind(imgView, url, XImage.imageOptions);

    }

    public static void loadImageCircle(ImageView img, String url) {
        x.image().bind(img, url, XImage.imageOptions);
    }

    public static void loadImage(ImageView img, String url) {
        Glide.with(Utils.getContext()).load(url).error(R.drawable.ease_default_avatar)   //异常时候显示的图片
                .centerCrop().into(img);

    }

    public static void loadcon(ImageView img, String url) {
        Glide.with(Utils.getContext()).load(url).centerCrop().into(img);

    }

    public static void loadGroup(ImageView img, String url) {
        Glide.with(Utils.getContext()).load(url).error(R.drawable.em_groups_icon)   //异常时候显示的图片
                .centerCrop().into(img);
    }

    public static void loadBg(ImageView img, String url) {
        Glide.with(Utils.getContext()).load(url).error(R.drawable.base_map)   //异常时候显示的图片
                .placeholder(R.drawable.em_empty_photo)   //加载图片未成功时加载的图片
                .centerCrop().into(img);
    }

    public static void loadBgtop(ImageView img, String url) {
        Glide.with(Utils.getContext()).load(url).error(R.drawable.base_map)   //异常时候显示的图片
                .placeholder(R.drawable.base_map)   //加载图片未成功时加载的图片
                .centerCrop().into(img);
    }

    public static void loadGoods(ImageView img, String url) {
        Glide.with(Utils.getContext()).load(url)
                .error(R.drawable.em_empty_photo)   //异常时候显示的图片
                .placeholder(R.drawable.em_empty_photo)   //加载图片未成功时加载的图片
                .centerCrop()
                .dontAnimate()
                .into(img);
    }

    public static void loadGoods2(ImageView img, String url) {
        Glide.with(Utils.getContext()).load(url).error(R.drawable.em_default_avatar)   //异常时候显示的图片
                .placeholder(R.drawable.em_default_avatar)   //加载图片未成功时加载的图片
                .centerCrop()
                .dontAnimate()
                .into(img);
    }

}
