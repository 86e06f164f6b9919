// Stand-in helper for the AMap stand-ins: reads the place they report from System properties (no AMap service here).
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings that the AMap location and search stand-ins answer from:
 * <ul>
 * <li>{@code amap.location} = "lat,lng", the device position, e.g. "30.2741,120.1551". Unset: every fix fails.</li>
 * <li>{@code amap.address} = "province,city,district[,township[,street]]", the address at that position,
 * e.g. "浙江省,杭州市,西湖区,北山街道,北山路1号". Unset: fixes carry no address and reverse geocoding fails.</li>
 * <li>{@code amap.pois} = "title,lat,lng[,snippet]" entries joined by ";", places in that province, city and
 * district, e.g. "断桥,30.2587,120.1512,北山路;苏堤,30.2430,120.1411,南山路".</li>
 * </ul>
 */
public final class StandInSettings {

    /** The result code of a search or fix that has nothing configured to answer from. */
    public static final int CODE_NOT_CONFIGURED = -1;

    private StandInSettings() {
    }

    /** {latitude, longitude}, or null when amap.location is unset or malformed. */
    public static double[] location() {
        String[] parts = split(System.getProperty("amap.location"), ",");
        try {
            return parts.length < 2 ? null : new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** {province, city, district, township, street} ("" for a missing part), or null when amap.address is unset. */
    public static String[] address() {
        String[] parts = split(System.getProperty("amap.address"), ",");
        if (parts.length == 0)
            return null;
        String[] address = new String[]{"", "", "", "", ""};
        System.arraycopy(parts, 0, address, 0, Math.min(parts.length, address.length));
        return address;
    }

    public static List<PoiItem> pois() {
        String[] place = address();
        List<PoiItem> pois = new ArrayList<PoiItem>();
        for (String entry : split(System.getProperty("amap.pois"), ";")) {
            String[] parts = split(entry, ",");
            try {
                LatLonPoint point = new LatLonPoint(Double.parseDouble(parts[1]), Double.parseDouble(parts[2]));
                pois.add(new PoiItem(parts[0], point, parts.length > 3 ? parts[3] : "",
                        place == null ? "" : place[0], place == null ? "" : place[1], place == null ? "" : place[2]));
            } catch (RuntimeException e) {
                // a malformed entry is skipped
            }
        }
        return pois;
    }

    /** Whether a query city (empty = anywhere) names the configured city, e.g. "杭州" and "杭州市". */
    public static boolean inCity(String city) {
        String[] place = address();
        return city == null || city.isEmpty() || place == null || place[1].contains(city) || city.contains(place[1]);
    }

    static String[] split(String value, String separator) {
        if (value == null || value.trim().isEmpty())
            return new String[0];
        String[] parts = value.split(separator);
        for (int i = 0; i < parts.length; i++)
            parts[i] = parts[i].trim();
        return parts;
    }
}
