/*
 * Turns the text of an Address into latitude and longitude through the AMap GeocodeSearch client,
 * which reports back asynchronously to this object as its own listener. A caller supplies an
 * Address and, optionally, a callback, then starts a lookup. onGeocodeSearched writes the first
 * match's coordinates into that same Address object and hands it to the callback. The address and
 * callback fields hold only the most recent request, so each result is written into whichever
 * Address was set last.
 */
package com.selnovia.wanyemarket.utils.location;

import android.content.Context;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.selnovia.wanyemarket.bean.cache.Address;

/**
 * @Description: 地址编码
 */
public class AddressGeocoder implements GeocodeSearch.OnGeocodeSearchListener {

    Address address;
    GeocodeCallback callback;
    GeocodeSearch geocodeSearch;

    public AddressGeocoder(Context context) {
        geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    public void geocode(Address address) {
        this.address = address;
        // The query's second argument is left empty here, while geocodeWithCallback passes the
        // Address's city name.
        GeocodeQuery geocodeQuery = new GeocodeQuery(address.getAddress(), "");
        geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
    }

    public void setCallback(GeocodeCallback callback) {
        this.callback = callback;
    }

    public void geocodeWithCallback(Address address, GeocodeCallback callback) {
        this.address = address;
        this.callback = callback;
        GeocodeQuery geocodeQuery = new GeocodeQuery(address.getAddress(), address.getCity_name());
        geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        // With no callback set, the result is dropped and the Address is left unchanged.
        if (callback != null) {
            // The status code i is not read. A null result or an empty match list is reported as
            // failure, and only the first match is used.
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList().size() != 0) {
                // Coordinates are stored as strings, for example 39.9 becomes "39.9", and they
                // replace whatever the Address already held.
                GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                //获得经纬度
                address.setLatitude(
                        String.valueOf(geocodeAddress.getLatLonPoint().getLatitude()));
                address.setLongitude(
                        String.valueOf(geocodeAddress.getLatLonPoint().getLongitude()));
                callback.onGeocodeSucceeded(address);
            } else {
                callback.onGeocodeFailed();
            }
        }
    }

    /**
     * Reverse results are never requested by this class; the method exists only to satisfy the
     * listener interface.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    public interface GeocodeCallback {

        public void onGeocodeSucceeded(Address address);

        public void onGeocodeFailed();
    }
}
