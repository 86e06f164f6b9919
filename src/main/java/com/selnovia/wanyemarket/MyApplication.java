/*
 * Overrides getServerUrl and getUserId for the base class, and reads the saved user, county, city,
 * identity and splash-image name through the inherited getValue. Every getter falls back to a new
 * empty object or "" instead of returning null, so callers can chain calls such as
 * getUser().getId() without null checks.
 */
package com.selnovia.wanyemarket;

import android.text.TextUtils;

import com.selnovia.wanyemarket.bean.CacheLocalImgUrl;
import com.selnovia.wanyemarket.bean.City;
import com.selnovia.wanyemarket.bean.IdentityInfo;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.data.CountyDataStore;

/**
 * 应用入口：服务器地址与本地保存的用户、地区、启动图
 */
public class MyApplication extends org.cj.MyApplication {

    @Override
    public String getServerUrl() {
        // Asks the AppConfig singleton on every call rather than keeping its own copy of the URL.
        return AppConfig.getInstance().getBaseUrl();
    }

    /**
     * 当前选择的县，未选择时为空的县
     */
    public County getCounty() {
        County county = CountyDataStore.getCounty("");
        return county != null ? county : new County();
    }

    public boolean isLogin() {
        // TextUtils.isEmpty treats null and "" alike, so a User whose id is null or "" counts as
        // logged out.
        return !TextUtils.isEmpty(getUser().getId());
    }

    /**
     * 保存的用户，没有时为空用户
     */
    public User getUser() {
        Object user = getValue("USR", null);
        // A stored value that is not a User, null included, gives a new User, so this never
        // returns null.
        return user instanceof User ? (User) user : new User();
    }

    @Override
    public String getUserId() {
        return getUser().getId();
    }

    /**
     * 当前县所在的市，找不到时为空的市
     */
    public City getCity() {
        // With no county chosen, the lookup uses the id of the fallback County. If findCity
        // returns null, the result is a City whose id and name are "".
        City city = CountyDataStore.findCity(getCounty().getId());
        return city != null ? city : new City();
    }

    public IdentityInfo getIdentityInfo() {
        Object info = getValue(IdentityInfo.class.getName(), null);
        return info instanceof IdentityInfo ? (IdentityInfo) info : new IdentityInfo();
    }

    /**
     * 本地保存的启动图文件名，没有时为 ""
     */
    public String getLocalImgUrl() {
        Object url = getValue(CacheLocalImgUrl.class.getName(), "");
        return url instanceof String ? (String) url : "";
    }
}
