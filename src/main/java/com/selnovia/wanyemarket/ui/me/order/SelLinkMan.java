/*
 * Requests the user's addresses when the screen opens and shows each as a two-line single-choice
 * row: name and phone, then province, city, county and street run together. The addresses list
 * keeps the parsed objects in row order, so a tapped position maps straight back to an Address,
 * which goes to the caller. The row given in "INDEX" is checked in advance when it exists.
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.net.request.account.AddressListRequest;
import com.selnovia.wanyemarket.protocol.account.AddressListResponse;
import com.selnovia.wanyemarket.ui.Base;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

/**
 * Picks the delivery address of an order. The address at extra "INDEX" starts checked; the one
 * tapped goes back with result code 20 under Address.class.getSimpleName().
 */
public class SelLinkMan extends Base implements AdapterView.OnItemClickListener {

    ListView listView;
    /**
     * Filled in the same order as the row texts, which keeps the positions of both aligned.
     */
    List<Address> addresses = new ArrayList<>();

    @Override
    public void setupLayout(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.sel_link_man);
        listView = (ListView) findViewById(R.id.listView1);
        // Single choice mode lets the pre-checked row and the tapped row show a radio mark.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
        startRequest(new AddressListRequest(), -1);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sel_link_man;
    }

    @Override
    public void onResponse(HttpRequest request, String data) throws Exception {
        super.onResponse(request, data);
        if (request instanceof AddressListRequest) {
            AddressListResponse resp = new AddressListResponse();
            resp.parse(data);
            // Cleared first so a repeated reply does not append duplicates.
            addresses.clear();
            List<String> lines = new ArrayList<>();
            for (int i = 0; i < resp.getList().size(); i++) {
                Address address = (Address) resp.getList().get(i);
                addresses.add(address);
                lines.add(address.getName() + "  " + address.getTel() + "\n" + address.getProvince_name()
                        + address.getCity_name() + address.getCounty_name() + address.getAddress());
            }
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, lines));
            // Defaults to 0, so without the extra the first address is checked; an index past the
            // end checks nothing.
            int index = getIntent().getIntExtra("INDEX", 0);
            if (index < addresses.size())
                listView.setItemChecked(index, true);
            // An empty reply still shows an empty list, plus a toast.
            if (addresses.size() == 0)
                showToast(getString(R.string.no_address));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Result code 20 is set with the tapped address, and the screen closes on the same tap.
        setResult(20, new Intent().putExtra(Address.class.getSimpleName(), addresses.get(position)));
        finish();
    }
}
