/* Stand-in for the Baidu map SDK (not served by any registry): navigation hands over to the Baidu map app, and there is none here. */
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {
    public static boolean openBaiduMapNavi(NaviParaOption option, Context context)
            throws BaiduMapAppNotSupportNaviException {
        throw new BaiduMapAppNotSupportNaviException("no map app is installed");
    }
}
