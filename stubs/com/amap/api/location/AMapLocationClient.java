// Stand-in for AMap's AMapLocationClient: reports the position of the amap.location setting ("lat,lng") and the address of amap.address
// ("province,city,district,..."), see services.core.StandInSettings; with amap.location unset every fix fails (error code 1). Main thread.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.StandInSettings;

/**
 * startLocation reports one fix (once mode) or one fix per interval until stopLocation, each on
 * the main thread. The settings are read at each fix.
 */
public class AMapLocationClient {

    static final int ERROR_NO_POSITION = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started)
                return;
            if (option.onceLocation)
                started = false;
            else
                handler.postDelayed(this, option.interval);
            if (listener != null)
                listener.onLocationChanged(locate(option.needAddress));
        }
    };

    /**
     * The context is ignored; AMap's client uses it to reach the device's location sources.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(fix);
        started = true;
        handler.post(fix);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(fix);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    static AMapLocation locate(boolean needAddress) {
        double[] position = StandInSettings.location();
        if (position == null)
            return new AMapLocation(ERROR_NO_POSITION, 0, 0, "", "", "");
        String[] place = needAddress ? StandInSettings.address() : null;
        return new AMapLocation(0, position[0], position[1], place == null ? "" : place[0],
                place == null ? "" : place[1], place == null ? "" : place[2]);
    }
}
