/*
 * Keeps the province, city and county tree in memory and, on request, in MyApplication's key-value
 * storage. It also stores chosen counties under keys the caller gives. saveProvinces sets the
 * tree. The finders load it lazily from storage on first use, then walk it by name or by county
 * id.
 */
package com.selnovia.wanyemarket.data;

import com.selnovia.wanyemarket.bean.City;
import com.selnovia.wanyemarket.bean.Province;
import com.selnovia.wanyemarket.bean.cache.County;

import org.cj.MyApplication;

import java.util.ArrayList;

/**
 * 地区数据（省、市、县）与当前县的保存
 */
public class CountyDataStore {
    /**
     * The storage keys are class names, so renaming or moving Province or County changes the key,
     * and data saved under the old name is no longer found.
     */
    private static final String PROVINCES_KEY = Province.class.getName();
    private static final String COUNTY_KEY = County.class.getName();
    private static ArrayList<Province> provinces;

    /**
     * @param persist 是否同时写入存储，重启后仍可用
     */
    public static synchronized void saveProvinces(ArrayList<Province> list, boolean persist) {
        // The memory copy is replaced even when persist is false; that list then lasts only until
        // the process ends, and getProvinces will not read storage while the copy is non-null.
        provinces = list;
        if (persist)
            MyApplication.getInstance().putValue(PROVINCES_KEY, list);
    }

    @SuppressWarnings("unchecked")
    private static synchronized ArrayList<Province> getProvinces() {
        if (provinces == null)
            provinces = (ArrayList<Province>) MyApplication.getInstance().getValue(PROVINCES_KEY, null);
        return provinces;
    }

    /**
     * 按省、市、县名称查找县，找不到返回 null
     */
    public static County findCounty(String province, String city, String district) {
        ArrayList<Province> list = getProvinces();
        if (list == null)
            return null;
        for (Province p : list) {
            if (!p.getName().equals(province))
                continue;
            for (City c : p.getCities()) {
                if (!c.getName().equals(city))
                    continue;
                for (County county : c.getList()) {
                    if (county.getName().equals(district)) {
                        // These names are written into the county object held in the tree, so the
                        // returned County is that same cached instance and keeps the names
                        // afterwards.
                        county.setProvince_name(p.getName());
                        county.setCity_name(c.getName());
                        return county;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 县所在的市，找不到返回 null
     */
    public static City findCity(String countyId) {
        ArrayList<Province> list = getProvinces();
        if (list == null || countyId == null)
            return null;
        for (Province p : list) {
            for (City c : p.getCities()) {
                for (County county : c.getList()) {
                    if (countyId.equals(county.getId()))
                        return c;
                }
            }
        }
        return null;
    }

    public static void putCounty(String key, County county) {
        // The caller's key is appended to the class name, so different keys keep separate
        // counties.
        MyApplication.getInstance().putValue(COUNTY_KEY + key, county);
    }

    public static County getCounty(String key) {
        return (County) MyApplication.getInstance().getValue(COUNTY_KEY + key, null);
    }
}
