package com.dorromex.kuangji.util;

import android.support.v4.content.FileProvider;

public class KjFileProvider extends FileProvider {

}
