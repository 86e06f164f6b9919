/*
 * Lists a shop's orders for one status tab, loading and paging through ShopOrderListRequest with a
 * SearchCondition whose type is the tab's position. For the wait-pay, wait-send and wait-receive
 * tabs, each refresh also requests order counts. Those counts are broadcast locally under
 * OrderFragment2's class name with extras "1", "2" and "3". The tab index comes from newInstance's
 * arguments, and indexes 1 and 2 are swapped before use.
 */
package com.selnovia.wanyemarket.ui.hive.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.stats.ShopOrderListRequest;
import com.selnovia.wanyemarket.request.stats.ShopOrderListSumRequest;
import com.selnovia.wanyemarket.goodparser.OrderSumParser;
import com.selnovia.wanyemarket.protocol.response.OrderListProtocol;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.bean.SearchCondition;
import com.selnovia.wanyemarket.ui.hive.adapter.OrderAdapter;
import com.selnovia.wanyemarket.ui.hive.order.OrderDetail;

import java.util.ArrayList;
import java.util.List;

import org.cj.BaseFragment;
import org.cj.http.protocol.HttpRequest;

import v3.widget.listview.PullListView;
import v3.widget.listview.RefreshListView;

/**
 * 全部、待付款、待发货、待收货、已完成、已关闭
 */
public class OrderFragment extends BaseFragment implements AdapterView.OnItemClickListener, RefreshListView.IListViewListener {

    /**
     * 全部
     */
    public static final int TYPE_ALL = 0;
    /**
     * 待付款
     */
    public static final int TYPE_WAIT_PAY = 1;
    /**
     * 待发货
     */
    public static final int TYPE_WAIT_SEND = 2;
    /**
     * 待收货
     */
    public static final int TYPE_WAIT_RECEIVE = 3;
    /**
     * 交易完成
     */
    public static final int TYPE_DONE = 4;
    /**
     * 已关闭
     */
    public static final int TYPE_CLOSED = 5;

    /**
     * The order status shown by this tab, one of the TYPE_ constants after the swap in
     * onViewCreated; it also becomes the condition's type.
     */
    int position;
    PullListView listView;
    OrderAdapter adapter;
    List<Order> orders = new ArrayList<>();
    SearchCondition condition = new SearchCondition();

    /**
     * Stores the tab index under "INDEX", where onViewCreated reads it back.
     */
    public static OrderFragment newInstance(int position) {
        OrderFragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("INDEX", position);
        try {
            fragment.setArguments(bundle);
        } catch (Exception e) {
        }
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The saved value is the position after the swap, so restoring it needs no second swap.
        outState.putInt("position", position);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.view_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null)
            position = getArguments().getInt("INDEX");
        // Tab index 1 maps to TYPE_WAIT_SEND and index 2 to TYPE_WAIT_PAY. Other indexes are used
        // as they are; for example, index 3 stays TYPE_WAIT_RECEIVE.
        if(position==1){
            position=2;
        }else if(position==2){
            position=1;
        }
        adapter = new OrderAdapter(getActivity(), orders, position);
        listView = (PullListView) getView().findViewById(R.id.pull);
        listView.setAdapter(adapter);
        listView.setIListViewListener(this);
        listView.setPullRefreshEnable(true);
        listView.setOnItemClickListener(this);
        condition.setType(position);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The all-orders tab is not reloaded on resume; it loads only through a direct refreshList
        // call.
        if (position != TYPE_ALL) {
            refreshList();
        }
    }

    public SearchCondition getCondition() {
        return condition;
    }

    /**
     * Every tab except ALL gets 暂无订单 as its empty text. Only tabs 1 to 3 also fetch order counts
     * before the list refresh is requested.
     */
    public void refreshList() {
        String emptyText = "";
        switch (position) {
            case TYPE_ALL:
                break;

            case TYPE_WAIT_PAY:
                emptyText = "暂无订单";
                loadOrderCounts();
                break;
            case TYPE_WAIT_SEND:
                emptyText = "暂无订单";
                loadOrderCounts();
                break;
            case TYPE_WAIT_RECEIVE:
                emptyText = "暂无订单";
                loadOrderCounts();
                break;
            case TYPE_DONE:
                emptyText = "暂无订单";
                break;
            case TYPE_CLOSED:
                emptyText = "暂无订单";
                break;
        }
        listView.autoRefresh(1, emptyText);
    }

    @Override
    public void onRefresh() {
        condition.reset();
        // reset() runs before every full reload, and onResponse uses isRefresh() to decide between
        // replacing and appending.
        sendRequest(new ShopOrderListRequest(condition), -1);
    }

    @Override
    public void onLoadMore() {
        // The next page starts past the orders held: 10 orders give start_id "11".
        condition.setStart_id(String.valueOf(orders.size() + 1));
        sendRequest(new ShopOrderListRequest(condition), -1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is not an order; position n opens orders.get(n - 1).
        if (position == 0)
            return;
        Order order = orders.get(position - 1);
        startActivity(new Intent(getActivity(), OrderDetail.class).putExtra(Order.class.getName(),
                order));
    }

    @Override
    public void onResponse(HttpRequest request, String result) throws Exception {
        super.onResponse(request, result);
        if (request instanceof ShopOrderListRequest) {
            OrderListProtocol itemProtocol = new OrderListProtocol();
            itemProtocol.parse(result);
            if (condition.isRefresh()) {
                orders.clear();
            }
            orders.addAll(itemProtocol.getOrders());
            adapter.setList(orders);
            // The end of data is flagged when the number of orders held matches the server's
            // total.
            if (condition.isRefresh()) {
                listView.refreshComplete(true, orders.size() == itemProtocol.getTotal(), R.string.ORDER_LOADED, null);
            } else {
                listView.loadMoreComplete(orders.size() == itemProtocol.getTotal(), false);
            }
        }
        if (request instanceof ShopOrderListSumRequest) {
            OrderSumParser orderSumParser = new OrderSumParser();
            orderSumParser.parse(result);
            // The getDfk, getDfh and getDsh values go out under keys "1", "2" and "3" to receivers
            // registered on OrderFragment2's class name.
            LocalBroadcastManager.getInstance(getActivity())
                    .sendBroadcast(new Intent(OrderFragment2.class.getName()).putExtra("1", orderSumParser.getOrderSum().getDfk())
                            .putExtra("2", orderSumParser.getOrderSum().getDfh()).putExtra("3", orderSumParser.getOrderSum().getDsh()));
        }
    }

    @Override
    public void onError(HttpRequest request, Throwable error) {
        super.onError(request, error);
        // A failed count request is ignored. A failed list request is reported as either a refresh
        // failure or a page-load failure, depending on isRefresh().
        if (request instanceof ShopOrderListSumRequest) {
        } else if (request instanceof ShopOrderListRequest) {
            if (condition.isRefresh()) {
                listView.refreshFailed(true,  error);
            } else {
                listView.loadMoreComplete(false, true);
            }
        }
    }

    void loadOrderCounts() {
        sendRequest(new ShopOrderListSumRequest(), -1);
    }
}
