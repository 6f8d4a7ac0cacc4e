/* Stand-in for the Baidu map SDK (not served by any registry): records what is asked of the map; draws nothing. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public final List<Overlay> overlays = new ArrayList<Overlay>();
    private LatLng center;
    private float zoom;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            center = update.target;
        } else {
            zoom = update.zoom;
        }
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = new Overlay(options);
        overlays.add(overlay);
        return overlay;
    }
}
