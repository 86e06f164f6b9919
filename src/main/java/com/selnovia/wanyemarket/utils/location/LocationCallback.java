/*
 * Callbacks through which the location helper reports errors, disabled location services,
 * coordinates, and province, city and district names.
 */
package com.selnovia.wanyemarket.utils.location;

/**
 * @Description: 定位回调
 */
public interface LocationCallback {
    void onLocationError();

    void onLatLngChanged(double latitude, double longitude);

    void onAddressChanged(String province, String city, String district);

    void onGpsDisabled();
}
