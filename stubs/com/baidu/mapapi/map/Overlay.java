/* Stand-in for the Baidu map SDK (not served by any registry): an overlay added to the map. */
package com.baidu.mapapi.map;

public class Overlay {
    public final OverlayOptions options;

    Overlay(OverlayOptions options) {
        this.options = options;
    }
}
