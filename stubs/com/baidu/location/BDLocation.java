/* Stand-in for the Baidu location SDK (not served by any registry): one location fix. */
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String address;

    public BDLocation(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return 0f;
    }

    public String getAddrStr() {
        return address;
    }
}
