// Stand-in for AMap's PoiItem (one place from a POI search); places come from the amap.pois setting (see StandInSettings).
package com.amap.api.services.core;

public class PoiItem {

    private final String title;
    private final LatLonPoint point;
    private final String snippet;
    private final String provinceName;
    private final String cityName;
    private final String adName;

    /**
     * Package-private, so only StandInSettings builds one; AMap's PoiItem has a public constructor
     * taking an id, point, title and snippet.
     */
    PoiItem(String title, LatLonPoint point, String snippet, String provinceName, String cityName, String adName) {
        this.title = title;
        this.point = point;
        this.snippet = snippet;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.adName = adName;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }
}
