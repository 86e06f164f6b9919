/*
 * Shows a paged goods list filtered by one SearchCondition that carries the county, a page size, a
 * category with a sub-class tab, and a typed key. setupLayout fills the fixed parts of the
 * condition. When a Type extra is present it builds the tabs and loads the first page at once;
 * otherwise it waits for the search button. Every change of tab or key goes through onRefresh, and
 * scrolling to the end goes through loadMore. Both send the same request type, and isRefreshing
 * tells the shared success and failure handlers whether to replace or append rows and which list
 * callback to finish.
 */
package com.selnovia.wanyemarket.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.SearchCondition;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.goodparser.GoodListParser2;
import com.selnovia.wanyemarket.protocol.ResultParser;
import com.selnovia.wanyemarket.request.order.CartSubmitRequest;
import com.selnovia.wanyemarket.request.order.GoodsSearchRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.GoodsListAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

/**
 * Goods of a category (extra Type.class.getSimpleName(), with its sub-classes as tabs) or of a
 * typed search key, page by page, in the current county.
 */
public class FilterSearch extends Base implements View.OnClickListener, AdapterView.OnItemClickListener,
        RadioGroup.OnCheckedChangeListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

    AutoListView listView;
    GoodsListAdapter adapter;
    /**
     * The one list the adapter is built on; a refresh clears it and later pages are appended, so
     * its size also decides the next start_id.
     */
    List<Good> goods = new ArrayList<Good>();
    /**
     * Reused for every request: each handler changes only its own field, so the class, sub-class
     * and key chosen earlier stay in force.
     */
    SearchCondition condition = new SearchCondition();
    Type type;
    EditText keyInput;
    RadioGroup classGroup;
    /**
     * Sent as sum, the number of goods asked for in each request.
     */
    int pageSize = 10;
    /**
     * Holds the mode of the most recent request only; the reply handlers read it when the answer
     * arrives.
     */
    boolean isRefreshing = true;

    @Override
    public void setupLayout(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState);
        setBackNavigation();
        keyInput = (EditText) findViewById(R.id.editText1);
        findViewById(R.id.button1).setOnClickListener(this);
        listView = (AutoListView) findViewById(R.id.listView);
        adapter = new GoodsListAdapter(this, goods, null);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);

        // County and page size are set once here and stay fixed for the life of the screen.
        condition.setCounty_id(getCountyId());
        condition.setSum(pageSize);
        // With a category the screen loads at once; a plain search screen hides the loading view
        // and waits for a key.
        if (getIntent().hasExtra(Type.class.getSimpleName())) {
            type = (Type) getIntent().getExtras().get(Type.class.getSimpleName());
            showTitle(type.getName());
            condition.setClass1_id(type.getId());
            // showClasses runs before onRefresh so the first tab's class2 id is already in the
            // first request.
            showClasses();
            onRefresh();
        } else {
            setTitle(R.string.search);
            findViewById(R.id.loading_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_filter_search;
    }

    /**
     * One tab per sub-class; the first one checked. The home data puts "all" (empty id) first.
     */
    void showClasses() {
        classGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        for (Type.Class_ c : type.getClasses()) {
            RadioButton button = new RadioButton(this);
            // Each button needs a distinct id so RadioGroup.check and onCheckedChanged can find
            // it.
            button.setId(View.generateViewId());
            button.setText(c.getName());
            classGroup.addView(button);
        }
        if (classGroup.getChildCount() > 0) {
            classGroup.check(classGroup.getChildAt(0).getId());
            // Set directly because the listener is attached only afterwards, so checking the first
            // tab does not cause a second refresh.
            condition.setClass2_id(type.getClasses().get(0).getId());
        }
        classGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button back to its position; buttons were added in the order of
        // type.getClasses(), so the same index picks the class, e.g. the third tab sends the id of
        // class index 2.
        int index = group.indexOfChild(group.findViewById(checkedId));
        condition.setClass2_id(type.getClasses().get(index).getId());
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        // The key is replaced, even by an empty string, while the category and sub-class filters
        // stay as they were.
        condition.setSearch_key(keyInput.getText().toString());
        onRefresh();
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        // A refresh always restarts at "1", whatever was loaded before.
        condition.setStart_id("1");
        sendRequest(new GoodsSearchRequest(condition), -1);
    }

    @Override
    public void loadMore() {
        // Marks the reply as an append; e.g. with 20 goods shown, start_id becomes "21".
        isRefreshing = false;
        // start_id is one past the goods already shown.
        condition.setStart_id(String.valueOf(goods.size() + 1));
        sendRequest(new GoodsSearchRequest(condition), -1);
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String data) throws Exception {
        // The base class sees the reply first; the branches below only decide how this screen uses
        // it.
        super.onRequestSuccess(request, data);
        if (request instanceof GoodsSearchRequest) {
            GoodListParser2 parser = new GoodListParser2();
            parser.parse(data);
            // Old rows are dropped only once the new first page has arrived, so they stay visible
            // while the refresh is in flight.
            if (isRefreshing) {
                goods.clear();
                listView.onRefreshComplete();
            } else {
                // An empty further page means the end has been reached, and the toast says so.
                if (parser.getGoods().size() == 0) {
                    showToast(getString(R.string.HINT_HAS_NO_MORE_GOODS));
                }
                listView.onLoadComplete();
            }
            goods.addAll(parser.getGoods());
            adapter.setData(goods);
            // Passes the size of this page alone, not of the whole list.
            listView.setResultSize(parser.getGoods().size());
            findViewById(R.id.loading_layout).setVisibility(View.GONE);
            // The empty view depends on the whole list, so a load-more that brings nothing keeps
            // earlier rows on screen.
            findViewById(R.id.empty_layout).setVisibility(goods.size() == 0 ? View.VISIBLE : View.GONE);
        } else if (request instanceof CartSubmitRequest) {
            new ResultParser().parse(data);
            showTip(true, R.string.HINT_ADD_TROLLEY);
        }
    }

    @Override
    public void onRequestFailure(HttpRequest request, Throwable error) {
        // The list callback matching the request mode is finished so its progress state ends; rows
        // already shown are kept.
        if (request instanceof GoodsSearchRequest) {
            if (isRefreshing)
                listView.onRefreshComplete();
            else
                listView.onLoadComplete();
            findViewById(R.id.loading_layout).setVisibility(View.GONE);
        }
        // super runs last, after the list state has been reset.
        super.onRequestFailure(request, error);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is resolved through the adapter view, and only Good rows open the detail screen,
        // with the good under Good.class.getName().
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Good)
            startActivity(new Intent(this, GoodsDetail.class).putExtra(Good.class.getName(), (Good) item));
    }
}
