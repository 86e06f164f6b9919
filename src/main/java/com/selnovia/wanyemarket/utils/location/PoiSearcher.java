/*
 * Looks up a keyword as a point of interest through the AMap POI search and turns the first hit
 * into an Address. Each call to searchPoi builds a fresh one-result query and search object and
 * registers this object as the listener. onPoiSearched then fills in latitude, longitude, a full
 * address built from province, city, area and snippet, and the POI title as the name. It passes
 * the Address to the callback and stores it on the App object. If the callback is null when
 * results arrive, nothing is reported or stored.
 */
package com.selnovia.wanyemarket.utils.location;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.selnovia.wanyemarket.bean.cache.Address;

import org.cj.app.App;

/**
 * @Description: 检索地址位置
 */
public class PoiSearcher implements PoiSearch.OnPoiSearchListener {

    PoiSearch.Query query;
    PoiSearch poiSearch;
    PoiCallback callback;

    /**
     * 开始进行poi搜索
     */
    public void searchPoi(Context context, String keyword) {
        query = new PoiSearch.Query(keyword, "", "");//keyWord表示搜索字符串，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
        // One item is enough because only the first POI is ever read.
        query.setPageSize(1);//设置每页最多返回多少条poiitem
        poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    public void setCallback(PoiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (this.callback != null) {
            if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                // A success code with an empty list is reported as failure, the same as a
                // non-success code.
                if (result.getPois().size() > 0) {
                    PoiItem poiItem = result.getPois().get(0);
                    Address address = new Address();
                    address.setLatitude(String.valueOf(poiItem.getLatLonPoint().getLatitude()));
                    address.setLongitude(String.valueOf(poiItem.getLatLonPoint().getLongitude()));
                    // The four parts are joined with no separator between them.
                    address.setAddress(poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
                    address.setName(poiItem.getTitle());
                    callback.onPoiFound(address);

                    // The Address is stored on the App object only after the callback has
                    // returned.
                    App.getInstance().setAddress(address);
                } else {
                    callback.onPoiFailed();
                }
            } else {
                callback.onPoiFailed();
            }
        }

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    public interface PoiCallback {
        public void onPoiFound(Address address);

        public void onPoiFailed();
    }

}
