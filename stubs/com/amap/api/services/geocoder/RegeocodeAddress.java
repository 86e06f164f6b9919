// Stand-in for AMap's RegeocodeAddress, built from the amap.address setting (province,city,district,township,street).
package com.amap.api.services.geocoder;

/**
 * AMap's class also has getStreetNumber, getPois and more; here the street part shows only inside
 * getFormatAddress.
 */
public class RegeocodeAddress {

    private final String[] parts;

    /** parts: province, city, district, township, street. */
    RegeocodeAddress(String[] parts) {
        this.parts = parts;
    }

    /** All parts joined without separators, e.g. "浙江省杭州市西湖区北山街道北山路1号". */
    public String getFormatAddress() {
        StringBuilder address = new StringBuilder();
        for (String part : parts)
            address.append(part);
        return address.toString();
    }

    public String getProvince() {
        return parts[0];
    }

    public String getCity() {
        return parts[1];
    }

    public String getDistrict() {
        return parts[2];
    }

    public String getTownship() {
        return parts[3];
    }
}
