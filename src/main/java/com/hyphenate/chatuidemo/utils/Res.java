/*
 * Looks up resource ids and strings by name and type through the context stored by init, which
 * must run first; an unknown name gives id 0.
 */
package com.hyphenate.chatuidemo.utils;

import android.content.Context;

/**
 * 按名字取资源（相册界面用）
 */
public class Res {
    private static Context context;

    public static void init(Context c) {
        // Keeps the application context, so the static field holds no activity.
        context = c.getApplicationContext();
    }

    private static int getId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutID(String name) {
        return getId(name, "layout");
    }

    public static int getWidgetID(String name) {
        return getId(name, "id");
    }

    public static int getDrawableID(String name) {
        return getId(name, "drawable");
    }

    public static String getString(String name) {
        return context.getString(getId(name, "string"));
    }
}
