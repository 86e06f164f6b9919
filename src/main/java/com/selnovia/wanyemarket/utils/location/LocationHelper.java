/*
 * Wraps one AMap location client in a lazily created singleton that forwards each fix to a single
 * static LocationCallback. getInstance builds the client and applies the default options. A start
 * method then sets once or continuous mode and starts locating. onLocationChanged records the
 * result code on the App object, and on success it also records the location string, then calls
 * the listener with the address names first and the coordinates second. A listener must be bound
 * before a fix arrives, because onLocationChanged calls it directly. destroy releases the client
 * and clears the singleton, so the next getInstance builds a fresh helper.
 */
package com.selnovia.wanyemarket.utils.location;

import android.content.Context;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import org.cj.app.App;

/**
 * @Description: 定位帮助类
 */
public class LocationHelper implements AMapLocationListener {

    /**
     * Set by getInstance and cleared by destroy.
     */
    static LocationHelper instance;
    /**
     * Static, so it outlives destroy and is shared by bindListener, setLocationListener and
     * startLocationIfEnabled, which all write this same field.
     */
    private static LocationCallback listener;
    AMapLocationClient locationClient;
    AMapLocationClientOption locationOption;
    Context context;

    private LocationHelper(Context context) {
        // Kept for the life of the singleton and used by isLocationEnabled to reach the system
        // LocationManager.
        this.context = context;
        //初始化定位
        locationClient = new AMapLocationClient(context);
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位回调监听
        locationClient.setLocationListener(this);
        applyDefaultOption();
    }

    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    /**
     * Returns the current singleton, which is null if getInstance has not run or destroy has
     * cleared it.
     */
    public static LocationHelper bindListener(LocationCallback listener) {
        LocationHelper.listener = listener;
        return instance;
    }

    public void destroy() {
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stopLocation();
        }
        // Runs even when the client was never started. After this, the object still holds the
        // destroyed client, so callers should obtain a new helper through getInstance.
        locationClient.onDestroy();
        instance = null;
    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    public void startContinuous() {
        // Each start method rewrites the shared option object, so the most recent call decides
        // between once and continuous mode; the other defaults from applyDefaultOption are kept.
        locationOption.setOnceLocation(false);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * 获取定位一次
     */
    public void startOnce() {
        locationOption.setOnceLocation(true);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    public void startLocationIfEnabled(LocationCallback listener) {

        //判断定位服务是否开启,开启了才进行定位通知
        this.listener = listener;

        // If neither the GPS nor the network provider is on, the listener gets onGpsDisabled and
        // no location request is made.
        if (!isLocationEnabled()) {
            listener.onGpsDisabled();
        } else {
            locationOption.setOnceLocation(true);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }

    }

    /**
     * 应用默认选项
     */
    public void applyDefaultOption() {
        //设置是否返回地址信息
        //设置是否只定位一次
        //设置定位模式为高精度模式
        //是否强制刷新WIFI
        //设置是否开启虚拟定位功能
        //设置定位间隔
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(true);
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        if (locationOption.isOnceLocationLatest()) {
            locationOption.setOnceLocationLatest(true);
        }
        locationOption.setWifiActiveScan(true);
        locationOption.setMockEnable(false);
        // In milliseconds; the interval matters only in continuous mode.
        locationOption.setInterval(5000);
        locationClient.setLocationOption(locationOption);
    }

    public void setLocationListener(LocationCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // The error code is recorded even on failure; the check below treats 0 as success.
            App.getInstance().setLocationResult(aMapLocation.getErrorCode());
        }

        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            listener.onLocationError();
        } else {
            App.getInstance().setLocation(aMapLocation.toStr());

            // On success the address names are delivered before the coordinates.
            listener.onAddressChanged(aMapLocation.getProvince(), aMapLocation.getCity(), aMapLocation.getDistrict());
            listener.onLatLngChanged(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        }

    }

    boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider being on is enough; only both off counts as disabled.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

}
