/* Stand-in for the Baidu map SDK (not served by any registry): where a navigation starts and ends. */
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

public class NaviParaOption {
    LatLng startPoint, endPoint;
    String startName, endName;

    public NaviParaOption startPoint(LatLng point) {
        startPoint = point;
        return this;
    }

    public NaviParaOption startName(String name) {
        startName = name;
        return this;
    }

    public NaviParaOption endPoint(LatLng point) {
        endPoint = point;
        return this;
    }

    public NaviParaOption endName(String name) {
        endName = name;
        return this;
    }
}
