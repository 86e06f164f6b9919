// Stand-in for AMap's GeocodeQuery (a place name and the city to look in, "" for anywhere), written from its caller.
package com.amap.api.services.geocoder;

public class GeocodeQuery {

    private final String locationName;
    private final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }

    /**
     * These getters are package-private here, unlike AMap's public ones, so app code cannot read a
     * query back.
     */
    String getLocationName() {
        return locationName;
    }

    String getCity() {
        return city;
    }
}
