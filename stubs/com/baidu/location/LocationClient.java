/*
 * Stand-in for the Baidu location SDK's client (not served by any registry). There is no positioning here: the
 * place comes from the system properties location.latitude, location.longitude and location.address (default:
 * Shenzhen), and is handed to the listeners on the main thread each time the client starts.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        final BDLocation location = new BDLocation(
                Double.parseDouble(System.getProperty("location.latitude", "22.543099")),
                Double.parseDouble(System.getProperty("location.longitude", "114.057868")),
                option.needAddress ? System.getProperty("location.address", "广东省深圳市福田区") : null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                        l.onReceiveLocation(location);
                    }
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
