// Stand-in for AMap's PoiSearch: filters the places of the amap.pois setting (see core.StandInSettings) by keyword, callback on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInSettings;

import java.util.ArrayList;

/**
 * Answers with code 1000 and, up to the page size, the configured POIs whose title or snippet
 * contains the keyword, none when the query names a city other than the configured one.
 */
public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String city;
        private int pageSize = 20;

        /** type (a POI category) is not used: the configured places have none. */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Only one page is ever given, and it is found on the caller's thread; AMap asks its server in
     * the background and pages with setPageNum.
     */
    public void searchPOIAsyn() {
        ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
        if (query.keyword != null && !query.keyword.isEmpty() && StandInSettings.inCity(query.city)) {
            for (PoiItem poi : StandInSettings.pois()) {
                if (pois.size() < query.pageSize
                        && (poi.getTitle().contains(query.keyword) || poi.getSnippet().contains(query.keyword)))
                    pois.add(poi);
            }
        }
        final PoiResult result = new PoiResult(pois);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
