// Stand-in for AMap's GeocodeSearch: answers from the amap.location / amap.address / amap.pois settings (see core.StandInSettings), callbacks on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Reverse geocoding gives the configured address for a point within the query radius of the
 * configured position (any point when no position is set); with no address set, or a point out of
 * range, the code is StandInSettings.CODE_NOT_CONFIGURED.
 * Geocoding gives, with code 1000, every configured place whose name or street the location name
 * contains or is part of: the configured position (named by its street and full address) and each
 * POI, limited to the configured city when the query names a city that differs.
 */
public class GeocodeSearch {

    public static final String AMAP = "amap";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The answer is worked out at once on the caller's thread and only the callback is posted,
     * whereas AMap asks its server in the background.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        String[] place = StandInSettings.address();
        double[] position = StandInSettings.location();
        float[] distance = new float[1];
        if (place != null && position != null)
            Location.distanceBetween(position[0], position[1], query.getPoint().getLatitude(),
                    query.getPoint().getLongitude(), distance);
        final boolean found = place != null && distance[0] <= query.getRadius();
        final RegeocodeResult result = new RegeocodeResult(query, found ? new RegeocodeAddress(place) : null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onRegeocodeSearched(result, found ? AMapException.CODE_AMAP_SUCCESS : StandInSettings.CODE_NOT_CONFIGURED);
            }
        });
    }

    /**
     * Only substring matches against the configured position and POIs are found, where AMap
     * resolves the name through its server.
     */
    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        List<GeocodeAddress> matches = new ArrayList<GeocodeAddress>();
        String name = query.getLocationName();
        String[] place = StandInSettings.address();
        double[] position = StandInSettings.location();
        if (name != null && !name.isEmpty() && StandInSettings.inCity(query.getCity())) {
            if (place != null && position != null
                    && (matches(name, place[4]) || matches(name, new RegeocodeAddress(place).getFormatAddress())))
                matches.add(new GeocodeAddress(new LatLonPoint(position[0], position[1])));
            for (PoiItem poi : StandInSettings.pois()) {
                if (matches(name, poi.getTitle()) || matches(name, poi.getSnippet()))
                    matches.add(new GeocodeAddress(poi.getLatLonPoint()));
            }
        }
        final GeocodeResult result = new GeocodeResult(matches);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onGeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    private static boolean matches(String name, String known) {
        return !known.isEmpty() && (name.contains(known) || known.contains(name));
    }
}
