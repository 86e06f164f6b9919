/*
 * Tests the location helpers with the test itself as the callback for all four interfaces. Each
 * callback appends a string to heard, so the order and content of the calls are checked as a
 * single list. The results follow the amap.address, amap.pois and amap.location system properties
 * set in the test. clear removes those properties and destroys the LocationHelper singleton so it
 * does not carry over between tests.
 */
package com.selnovia.wanyemarket.jobs.shopper;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.jobs.ServerTest;
import com.selnovia.wanyemarket.utils.location.AddressGeocoder;
import com.selnovia.wanyemarket.utils.location.LocationCallback;
import com.selnovia.wanyemarket.utils.location.LocationHelper;
import com.selnovia.wanyemarket.utils.location.PoiSearcher;
import com.selnovia.wanyemarket.utils.location.RegeocodeSearcher;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** N3: the location helpers report the device's place, look places up by name and points up by place. */
public class LocationHelpersTest extends ServerTest implements LocationCallback, PoiSearcher.PoiCallback,
        AddressGeocoder.GeocodeCallback, RegeocodeSearcher.ReverseGeocodeCallback {
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Collects what each callback received, in the order the calls arrived.
     */
    final List<String> heard = new ArrayList<>();

    public void onLocationError() {
        heard.add("error");
    }

    public void onLatLngChanged(double latitude, double longitude) {
        heard.add(latitude + "," + longitude);
    }

    public void onAddressChanged(String province, String city, String district) {
        heard.add(province + city + district);
    }

    public void onGpsDisabled() {
        heard.add("off");
    }

    public void onPoiFound(Address address) {
        heard.add(address.getName() + " " + address.getAddress());
    }

    public void onPoiFailed() {
        heard.add("no poi");
    }

    public void onGeocodeSucceeded(Address address) {
        heard.add("found " + address.getAddress());
    }

    public void onGeocodeFailed() {
        heard.add("no place");
    }

    public void onAddressResolved(Address address) {
        heard.add(address.getCounty_name() + " " + address.getName());
    }

    @After
    public void clear() {
        // Clears the properties and destroys the singleton so that a later test starts with no
        // location state.
        System.clearProperty("amap.address");
        System.clearProperty("amap.pois");
        LocationHelper.getInstance(context).destroy();
    }

    @Test
    public void locateThenFindPlacesByNameAndPoint() {
        // The address holds province, city, district, street and road, separated by commas.
        System.setProperty("amap.address", "浙江省,杭州市,西湖区,北山街道,北山路1号");
        System.setProperty("amap.pois", "断桥,30.2587,120.1512,北山路;苏堤,30.2430,120.1411,南山路");
        // The first start, with no amap.location set, reports an error. The second start, with a
        // location set, reports the address first and then the coordinates.
        LocationHelper.getInstance(context).startLocationIfEnabled(this);
        idleFor(0);
        System.setProperty("amap.location", "30.2741,120.1551");
        LocationHelper.getInstance(context).startLocationIfEnabled(this);
        idleFor(0);
        System.clearProperty("amap.location");
        assertEquals("[error, 浙江省杭州市西湖区, 30.2741,120.1551]", heard.toString());
        // Clearing heard here lets the second check cover only the lookups that follow.
        heard.clear();
        RegeocodeSearcher reverse = new RegeocodeSearcher(context);
        reverse.setCallback(this);
        // The reverse lookup reports the district, followed by the street and road joined
        // together.
        reverse.reverseGeocode(30.2741, 120.1551);
        PoiSearcher poi = new PoiSearcher();
        poi.setCallback(this);
        poi.searchPoi(context, "苏堤");
        // 苏堤 is in the POI list and is reported with its full place and road; 雷峰塔 is not in the
        // list, so the lookup fails.
        poi.searchPoi(context, "雷峰塔");
        Address bridge = new Address();
        bridge.setAddress("断桥");
        bridge.setCity_name("杭州市");
        new AddressGeocoder(context).geocodeWithCallback(bridge, this);
        // A single idle delivers all the queued callbacks, and heard keeps them in the order the
        // requests were made.
        idleFor(0);
        assertEquals("[西湖区 北山街道北山路1号, 苏堤 浙江省杭州市西湖区南山路, no poi, found 断桥]", heard.toString());
    }
}
