// Stand-in for AMap's AMapLocation: one fix, from the amap.location and amap.address settings (see services.core.StandInSettings).
package com.amap.api.location;

/**
 * AMap's AMapLocation extends android.location.Location; this one is a plain object, so it cannot
 * be passed where a Location is expected.
 */
public class AMapLocation {

    private final int errorCode;
    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String district;

    AMapLocation(int errorCode, double latitude, double longitude, String province, String city, String district) {
        this.errorCode = errorCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    /** 0 for a fix; non-zero when none could be had. */
    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    /** The fix as text, e.g. "latitude=30.2741#longitude=120.1551#province=浙江省#city=杭州市#district=西湖区#errorCode=0". */
    public String toStr() {
        return "latitude=" + latitude + "#longitude=" + longitude + "#province=" + province + "#city=" + city
                + "#district=" + district + "#errorCode=" + errorCode;
    }
}
