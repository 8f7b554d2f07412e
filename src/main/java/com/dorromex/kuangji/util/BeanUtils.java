package com.dorromex.kuangji.util;

import com.dorromex.kuangji.MyApplication;
import com.dorromex.kuangji.R;

public class BeanUtils {
    public  static BeanUtils beanUtils;
    public static BeanUtils getInstance(){
        if(beanUtils==null){
            beanUtils=new BeanUtils();
        }
        return  beanUtils;
    }

    public String getImageUrl(String imgUrl) {
        String url = "res://" + MyApplication.getInstance().getPackageName() + "/" + R.drawable.default_image;
        if (imgUrl != null) {
            if (imgUrl.startsWith("http:")) {
                url = imgUrl;
            }
            else {
                url = "https://media.example/" + imgUrl;
            }
        }
        return url;
    }

}
