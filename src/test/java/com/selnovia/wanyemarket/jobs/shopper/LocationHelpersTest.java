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
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** N3: the location helpers report the device's place, look places up by name and points up by place. */
public class LocationHelpersTest extends ServerTest {
    final Context context = RuntimeEnvironment.getApplication();
    final List<String> heard = new ArrayList<>();

    @Before
    public void place() {
        System.setProperty("amap.location", "30.2741,120.1551");
        System.setProperty("amap.address", "浙江省,杭州市,西湖区,北山街道,北山路1号");
        System.setProperty("amap.pois", "断桥,30.2587,120.1512,北山路;苏堤,30.2430,120.1411,南山路");
    }

    @After
    public void clear() {
        System.clearProperty("amap.location");
        System.clearProperty("amap.address");
        System.clearProperty("amap.pois");
        LocationHelper.getInstance(context).destroy();
    }

    void locate() {
        LocationHelper.getInstance(context).startLocationIfEnabled(new LocationCallback() {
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
        });
        idleFor(0);
    }

    @Test
    public void locateThenFindPlacesByNameAndPoint() {
        locate();
        System.clearProperty("amap.location");
        locate();
        assertEquals("[浙江省杭州市西湖区, 30.2741,120.1551, error]", heard.toString());
        System.setProperty("amap.location", "30.2741,120.1551");
        List<Address> found = new ArrayList<>();
        RegeocodeSearcher reverse = new RegeocodeSearcher(context);
        reverse.setCallback(found::add);
        reverse.reverseGeocode(30.2741, 120.1551);
        reverse.reverseGeocode(30.2430, 120.1411); // far from the known address: nothing comes back
        PoiSearcher poi = new PoiSearcher();
        poi.setCallback(new PoiSearcher.PoiCallback() {
            public void onPoiFound(Address address) {
                found.add(address);
            }

            public void onPoiFailed() {
                heard.add("no poi");
            }
        });
        poi.searchPoi(context, "苏堤");
        poi.searchPoi(context, "雷峰塔");
        AddressGeocoder geocoder = new AddressGeocoder(context);
        Address bridge = new Address();
        bridge.setAddress("断桥");
        bridge.setCity_name("杭州市");
        AddressGeocoder.GeocodeCallback geocoded = new AddressGeocoder.GeocodeCallback() {
            public void onGeocodeSucceeded(Address address) {
                found.add(address);
            }

            public void onGeocodeFailed() {
                heard.add("no place");
            }
        };
        geocoder.geocodeWithCallback(bridge, geocoded);
        idleFor(0);
        Address nowhere = new Address();
        nowhere.setAddress("雷峰塔");
        geocoder.geocodeWithCallback(nowhere, geocoded);
        idleFor(0);
        assertEquals(3, found.size());
        assertEquals("北山街道北山路1号", found.get(0).getName());
        assertEquals("浙江省杭州市西湖区北山街道北山路1号", found.get(0).getAddress());
        assertEquals("苏堤", found.get(1).getName());
        assertEquals("浙江省杭州市西湖区南山路", found.get(1).getAddress());
        assertEquals(bridge, found.get(2));
        assertEquals("no poi", heard.get(3));
        assertEquals("no place", heard.get(4));
    }
}
