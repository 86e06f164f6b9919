/*
 * Paged list of featured goods shown in an AutoListView. onRefresh resets to the first page and
 * loadMore asks for the next one, both through ChosenGoodsRequest. The isRefreshing flag they set
 * tells onResult2 whether to replace or extend the shared goods list. The adapter receives
 * messageHandler, where message 21 carrying a Good sends a CartSubmitRequest. The reply to that
 * request shows an added-to-cart tip.
 */
package com.selnovia.wanyemarket.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.http.ResultParser;
import com.selnovia.wanyemarket.goodparser.GoodListParser2;
import com.selnovia.wanyemarket.request.order.CartSubmitRequest;
import com.selnovia.wanyemarket.http.request.home.ChosenGoodsRequest;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.GoodsListAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

/**
 * 精选商品
 */
@Deprecated
public class ChosenGoods extends Base implements AdapterView.OnItemClickListener,
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener{
	AutoListView listView;
	GoodsListAdapter adapter;
	/**
	 * Shared with the adapter and cleared in place, so both always see the same items.
	 */
	List<Good> goods = new ArrayList<Good>();
	int pageIndex = 1;
	int pageSize = 10;
	boolean isRefreshing = true;//显示刷新还是显示加载更多;

	@Override
	public void setupLayout(Bundle savedInstanceState) {
		super.setupLayout(savedInstanceState);
		setBackNavigation();
		setTitle(R.string.chose_goods);
		listView = (AutoListView)findViewById(R.id.listView);
		// messageHandler is a field initializer, so it already exists when passed here.
		adapter = new GoodsListAdapter(this, goods,messageHandler);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		
		// The first load goes through the refresh path, which sets isRefreshing and page one.
		onRefresh();
	}

	@Override
	public void onRefresh() {
		isRefreshing = true;
		pageIndex = 1;
		sendRequest(new ChosenGoodsRequest(getUser(), pageIndex, pageSize), -1);
	}

	@Override
	public void loadMore() {
		// Set before sending so that onResult2 appends instead of clearing.
		isRefreshing = false;
		pageIndex += pageSize;
		sendRequest(new ChosenGoodsRequest(getUser(), pageIndex, pageSize), -1);
	}
	/**
	 * 响应goodsList
	 */
	@Override
	public void onResult2(HttpRequest request, String responseString) throws Exception {
		super.onResult2(request, responseString);
		MyApplication.getInstance().getResponseChecker().check(responseString);
		if(request instanceof ChosenGoodsRequest){
			GoodListParser2 resultParser = new GoodListParser2();
			resultParser.parse(responseString);
			// A refresh replaces the list, while a load-more reply is appended and an empty one
			// triggers a toast.
			if(isRefreshing){
				goods.clear();
				listView.onRefreshComplete();
			}else{
				if(resultParser.getGoods().size() == 0){
					showToast(getString(R.string.HINT_HAS_NO_MORE_GOODS));
				}
				listView.onLoadComplete();
			}
			goods.addAll(resultParser.getGoods());
			adapter.setData(goods);
			// The list view receives only this page's count, not the running total.
			listView.setResultSize(resultParser.getGoods().size());
			findViewById(R.id.loading_layout).setVisibility(View.GONE);
			findViewById(R.id.empty_layout).setVisibility(goods.size() == 0 ? View.VISIBLE : View.GONE);
		}else if(request instanceof CartSubmitRequest){
			ResultParser resultParser = new ResultParser();
			resultParser.parse(responseString);
			showTip(true, R.string.HINT_ADD_TROLLEY);
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_home_chosengoods;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked position is shifted down by one to index into goods.
		startActivity(new Intent(this, GoodsDetail.class)
		.putExtra(Good.class.getName(), goods.get(position - 1)));
	}
	
	public Handler messageHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// msg.obj is cast to Good before the switch, so a message carrying any other object
			// type throws here.
			Good good = (Good)msg.obj;
			switch (msg.what) {

			case 21://将游购添加到购物车
				ChosenGoods.this.sendRequest(new CartSubmitRequest(good, ChosenGoods.this.getCountyId()), -1);
				break;

			default:
				break;
			}
			// Returns true for every what value, so each message counts as handled.
			return true;
		}
	});


}
