/*
 * Walks a three-level list of provinces, cities and counties in one ListView, using the province
 * and city fields as the current level. When both are null the list shows provinces, a set
 * province means cities, and a set city means counties. The region data is requested at start,
 * stored through CountyDataStore and then shown. A tap either descends a level or, at county
 * level, picks the county; back climbs the levels in reverse before leaving.
 */
package com.selnovia.wanyemarket.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.City;
import com.selnovia.wanyemarket.bean.Province;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.data.CountyDataStore;
import com.selnovia.wanyemarket.net.request.common.SupplyListRequest;
import com.selnovia.wanyemarket.parser.common.RegionParser;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Main;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

/**
 * 选择供应地区: pick a province, a city, then a county. The county is saved and returned under
 * County.class.getName(); with extra "goback" it is also handed to Main.
 */
public class SetSupplyCityActivity extends Base implements AdapterView.OnItemClickListener {

    ListView listView;
    /**
     * Replaced by each successful region reply; a row position indexes straight into it.
     */
    ArrayList<Province> provinces = new ArrayList<>();
    /**
     * Selected province and city double as the level marker, so they must be cleared whenever a
     * higher level is shown.
     */
    Province province;
    City city;
    /**
     * Read from the "goback" extra; when true, the chosen county is also sent to Main.
     */
    boolean goBack = false;

    @Override
    public void setupLayout(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.select_city);
        goBack = getIntent().getBooleanExtra("goback", false);
        listView = (ListView) findViewById(R.id.listView1);
        listView.setOnItemClickListener(this);
        requestSupplyList(true);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_set_supply_city;
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String data) throws Exception {
        super.onRequestSuccess(request, data);
        if (request instanceof SupplyListRequest) {
            RegionParser parser = new RegionParser();
            parser.parse(data);
            provinces = parser.getProvinces();
            CountyDataStore.saveProvinces(provinces, true);
            showProvinces();
        }
    }

    void showProvinces() {
        // Clearing both puts onItemClick back at province level.
        province = null;
        city = null;
        List<String> names = new ArrayList<>();
        for (Province p : provinces)
            names.add(p.getName());
        showNames(names);
    }

    void showCities() {
        // Clearing only the city keeps the province, so the next tap picks a city again.
        city = null;
        List<String> names = new ArrayList<>();
        for (City c : province.getCities())
            names.add(c.getName());
        showNames(names);
    }

    /**
     * Leaves both selections set, which is what makes the next tap a county choice.
     */
    void showCounties() {
        List<String> names = new ArrayList<>();
        for (County c : city.getList())
            names.add(c.getName());
        showNames(names);
    }

    void showNames(List<String> names) {
        // A new adapter for each level; the row position is the index into the matching source
        // list.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Checked deepest first: a set city means the list is showing counties.
        if (city != null) {
            chooseCounty(city.getList().get(position));
        } else if (province != null) {
            city = province.getCities().get(position);
            showCounties();
        } else {
            province = provinces.get(position);
            showCities();
        }
    }

    void chooseCounty(County county) {
        // A county that is not an agent is refused, and the screen stays on the county list.
        if (!county.is_Agent()) {
            showToast(getString(R.string.county_not_open));
            return;
        }
        // Province and city names are copied onto the county before it is stored and returned.
        county.setProvince_name(province.getName());
        county.setCity_name(city.getName());
        CountyDataStore.putCounty("", county);
        saveCounty(county);
        // With goback, Main is also started with the county; CLEAR_TOP with SINGLE_TOP reuses a
        // Main already below this screen instead of stacking a new one.
        if (goBack) {
            startActivity(new Intent(this, Main.class).putExtra(County.class.getName(), county)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
        // The result is set in both cases, so a caller that started this screen for a result also
        // receives the county.
        setResult(RESULT_OK, new Intent().putExtra(County.class.getName(), county));
        finish();
    }

    /**
     * Back goes up one level (county → city → province) before it leaves.
     */
    @Override
    protected void onBack() {
        if (city != null) {
            showCities();
        } else if (province != null) {
            showProvinces();
        } else {
            super.onBack();
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through onBack so it climbs levels too.
        onBack();
    }
}
