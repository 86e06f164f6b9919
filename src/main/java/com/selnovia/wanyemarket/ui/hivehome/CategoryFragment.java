/*
 * Fills a grid with the categories from LocalDataStore and shows the county name taken from the
 * host activity. Taps become navigation: the city label opens the host's city selection, the
 * search bar opens FilterSearch, and a grid item opens FilterSearch for that category. refresh and
 * setCityName are public and can be called from outside the fragment.
 */
package com.selnovia.wanyemarket.ui.hivehome;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.data.LocalDataStore;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.adapter.TypeAdapter;
import com.selnovia.wanyemarket.ui.home.FilterSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * The category tab: the goods categories that the home data stored locally, the county's name and
 * a search entry. A category opens its goods in FilterSearch.
 */
public class CategoryFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Must be the same list the adapter shows, because onItemClick maps a grid position back
     * through it; refresh puts both on the newly loaded list.
     */
    List<Type> types = new ArrayList<>();
    TypeAdapter typeAdapter;
    TextView cityTextView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cityTextView = (TextView) view.findViewById(R.id.tv_city);
        cityTextView.setOnClickListener(this);
        view.findViewById(R.id.layout_search).setOnClickListener(this);
        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        typeAdapter = new TypeAdapter(getActivity(), types);
        gridView.setAdapter(typeAdapter);
        gridView.setOnItemClickListener(this);

        // The host must be a Base that has a county, and the view must already exist, because
        // refresh calls getView().
        setCityName(((Base) getActivity()).getCounty().getName());
        refresh();
    }

    /**
     * Shows the categories stored by the latest home data.
     */
    public void refresh() {
        types = LocalDataStore.load(getActivity());
        typeAdapter.setList(types);
        // An empty result shows the empty layout instead of a bare grid.
        getView().findViewById(R.id.empty_layout).setVisibility(types.size() == 0 ? View.VISIBLE : View.GONE);
    }

    public void setCityName(String name) {
        cityTextView.setText(name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_city:
                ((Main) getActivity()).openCitySelect();
                break;
            case R.id.layout_search:
                startActivity(new Intent(getActivity(), FilterSearch.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the category, its grid position as "index", and "type" set to "1".
        startActivity(new Intent(getActivity(), FilterSearch.class)
                .putExtra(Type.class.getSimpleName(), types.get(position))
                .putExtra("index", position)
                .putExtra("type", "1"));
    }
}
