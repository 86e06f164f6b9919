/*
 * Turns a latitude and longitude into an Address through the AMap reverse geocoding client, which
 * calls back asynchronously to this object as its listener. reverseGeocode sends a query for the
 * point with radius SEARCH_RADIUS in AMap coordinates. onRegeocodeSearched then builds an Address
 * holding the formatted address, a short name, the province, city and district names, and the
 * query's own coordinates, and passes it to the callback. The short name is what remains after the
 * province, city and district names are removed. On a non-success code, a missing result or a
 * missing callback, no callback method is called.
 */
package com.selnovia.wanyemarket.utils.location;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.selnovia.wanyemarket.bean.cache.Address;

/**
 * @Description: 逆地址查询类
 */
public class RegeocodeSearcher implements GeocodeSearch.OnGeocodeSearchListener {
    /**
     * The same radius is used for every reverse query.
     */
    private static final float SEARCH_RADIUS = 50F;
    private GeocodeSearch geocodeSearch;
    RegeocodeQuery query;
    ReverseGeocodeCallback callback;

    public RegeocodeSearcher(Context context) {
        geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    public void reverseGeocode(double latitude, double longitude) {
        /**
         * latLonPoint 所查询的经纬度坐标
         * radius 搜索范围
         * mode 逆地址编码结果坐标点类型,系统支持GPS原始坐标点和高德坐标点
         */
        query = new RegeocodeQuery(new LatLonPoint(latitude, longitude), SEARCH_RADIUS, GeocodeSearch.AMAP);
        // Each call replaces query; the answer arrives later in onRegeocodeSearched.
        geocodeSearch.getFromLocationAsyn(query);
    }

    public void setCallback(ReverseGeocodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }


    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            // The callback is checked here as well, so with none set the result is dropped.
            if (result != null && result.getRegeocodeAddress() != null && callback != null) {
                String address = result.getRegeocodeAddress().getFormatAddress();
                String city = result.getRegeocodeAddress().getCity();
                Address resolved = new Address();
                // Each replace removes every occurrence of that name. For example, a formatted
                // address of province, city and district followed by "Road 5" leaves "Road 5" as
                // the name.
                resolved.setName(address.replace(result.getRegeocodeAddress().getProvince(), "")
                        .replace(result.getRegeocodeAddress().getCity(), "")
                        .replace(result.getRegeocodeAddress().getDistrict(), ""));
                resolved.setAddress(address);
                resolved.setCity_name(city);
                resolved.setProvince_name(result.getRegeocodeAddress().getProvince());
                resolved.setCity_name(result.getRegeocodeAddress().getCity());
                resolved.setCounty_name(result.getRegeocodeAddress().getDistrict());
                // The coordinates come from the result's own query point.
                resolved.setLatitude(String.valueOf(result.getRegeocodeQuery().getPoint().getLatitude()));
                resolved.setLongitude(String.valueOf(result.getRegeocodeQuery().getPoint().getLongitude()));
                callback.onAddressResolved(resolved);
            }
        }
    }

    // 逆地址解析回调
    public interface ReverseGeocodeCallback {
        public void onAddressResolved(Address address);
    }

}
