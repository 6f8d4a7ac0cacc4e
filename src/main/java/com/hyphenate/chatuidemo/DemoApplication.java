/*
 * Runs once at process start and sets up the process-wide services in order: it stores itself for
 * static lookup, initialises DemoHelper with the application context, gives the image loader its
 * default configuration, initialises Res and finally creates the cache directories. getInstance
 * returns null until onCreate has run.
 */
package com.hyphenate.chatuidemo;

import android.app.Application;

import com.hyphenate.chatuidemo.utils.FileUtils;
import com.hyphenate.chatuidemo.utils.Res;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class DemoApplication extends Application {
    private static DemoApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the helpers are initialised, so anything those init calls reach through
        // getInstance already sees this object.
        instance = this;
        DemoHelper.getInstance().init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Res.init(this);
        // 拍照、裁剪和头像缓存都写在这里
        new File("/sdcard/loving/").mkdirs();
        new File(FileUtils.SDPATH).mkdirs();
    }

    public static DemoApplication getInstance() {
        return instance;
    }

    public static boolean isFileExists(String path) {
        return new File(path).exists();
    }
}
