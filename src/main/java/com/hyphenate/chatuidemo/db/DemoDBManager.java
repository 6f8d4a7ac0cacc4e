/*
 * Eagerly created singleton whose closeDB has an empty body, so calling it, as login does, changes
 * nothing.
 */
package com.hyphenate.chatuidemo.db;

/**
 * 本地数据库管理。应用的数据都在服务器和 SharedPreferences 里，没有打开的本地数据库。
 */
public class DemoDBManager {
    private static final DemoDBManager dbMgr = new DemoDBManager();

    public static synchronized DemoDBManager getInstance() {
        return dbMgr;
    }

    public synchronized void closeDB() {
    }
}
