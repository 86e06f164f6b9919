// Stand-in for AMap's AMapLocationListener, the callback that LocationHelper implements.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
