/*
 * Shows the goods of one promotion, which is passed in as a Gifts extra. The list header holds the
 * promotion's name, an optional banner and a countdown. setupLayout wires the views and calls
 * loadFirstPage. Pull-to-refresh and load-more both send a GoodsListRequest. The shared isRefresh
 * flag is set just before each request, and onResult2 reads it to decide whether to replace or
 * extend goods. The countdown restarts only on a first-page response, and when it ends a dialog
 * offers to close the screen.
 */
package com.selnovia.wanyemarket.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.http.ResultParser;
import com.selnovia.wanyemarket.goodparser.ActivityGoodsParser;
import com.selnovia.wanyemarket.request.order.CartSubmitRequest;
import com.selnovia.wanyemarket.http.request.home.GoodsListRequest;
import com.selnovia.wanyemarket.bean.Gifts;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.GoodsListAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.widget.ConfirmDialog;
import com.selnovia.wanyemarket.widget.CountDownView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

public class ActivityGoods extends Base implements AdapterView.OnItemClickListener,BGARefreshLayout.BGARefreshLayoutDelegate,
        CountDownView.OnCountdownListener{
	BGARefreshLayout refreshLayout;
	LinearLayout loadingLayout;
	ListView listView;
	GoodsListAdapter adapter;
	View headView;
	TextView nameText;
	TextView headText2, headText3, headText4, headText5;
	CountDownView countDown;
	private Gifts gifts;
	/**
	 * The same list instance is given to the adapter and indexed by onItemClick, so it is cleared
	 * and refilled in place rather than replaced.
	 */
	List<Good> goods = new ArrayList<Good>();
	int pageIndex = 1;
	int pageSize = 10;
	boolean isRefresh = true;//显示刷新还是显示加载更多;
	/**
	 * Set by every list response; it turns false once a page returns fewer than pageSize items,
	 * and load-more is then refused.
	 */
	boolean hasMore = true;
	/**
	 * Updated only from first-page responses.
	 */
	boolean isActive = true;//活动是否还在进行中
	@Override
	public void setupLayout(Bundle savedInstanceState) {
		super.setupLayout(savedInstanceState);
		setBackNavigation();
		showTitle("活动专区");

		// The extra must be present, because gifts is used without a check below and in every
		// request.
		gifts = (Gifts)getIntent().getSerializableExtra(Gifts.class.getName());
		refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_scrollview_refresh);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		listView = (ListView)findViewById(R.id.gridView1);
		adapter = new GoodsListAdapter(this, goods, null);
		headView = getLayoutInflater().inflate(R.layout.view_activity_head, null);
		countDown = (CountDownView)headView.findViewById(R.id.count);
		nameText = (TextView) headView.findViewById(R.id.textView1);
		headText2 = (TextView) headView.findViewById(R.id.textView2);
		headText3 = (TextView) headView.findViewById(R.id.textView3);
		headText4 = (TextView) headView.findViewById(R.id.textView4);
		headText5 = (TextView) headView.findViewById(R.id.textView5);
		nameText.setText(gifts.getName());
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(headView);
		if(gifts.isShowImage()){
			LinearLayout.LayoutParams layoutParams =
					(LinearLayout.LayoutParams) headView.findViewById(R.id.imageView).getLayoutParams();
			layoutParams.width = AppConfig.getInstance().getScreenWidth();
			// Keeps the banner at 2:1, e.g. a screen width of 1080 gives a height of 540.
			layoutParams.height = layoutParams.width/2;
			headView.findViewById(R.id.imageView).setLayoutParams(layoutParams);
			Glide.with(this).load(gifts.getImg()).placeholder(R.drawable.net_2_1_big)
					.into((ImageView) headView.findViewById(R.id.imageView));
		}else{
			headView.findViewById(R.id.imageView).setVisibility(View.GONE);
		}

		listView.setAdapter(adapter);
		
		refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, true));
		refreshLayout.setDelegate(this);

		listView.setOnItemClickListener(this);
		countDown.setOnTimeCountDownCallback(this);
		loadFirstPage();
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_goods;
	}

	/**
	 * 响应goodsList
	 */
	@Override
	public void onResult2(HttpRequest request, String responseString) throws Exception {
		super.onResult2(request, responseString);
		// The response is checked before any parser reads it.
		MyApplication.getInstance().getResponseChecker().check(responseString);
		if(request instanceof GoodsListRequest){
			ActivityGoodsParser resultParser = new ActivityGoodsParser();
			resultParser.parse(responseString);
			if(isRefresh){
				// A showTime of 1 means the activity is still running; any other value hides the
				// countdown.
				isActive = resultParser.getShowTime() == 1;
				// Stopped first so a timer from an earlier refresh does not keep ticking alongside
				// the new one.
				countDown.stop();
				if(isActive){
					countDown.setVisibility(View.VISIBLE);
					countDown.start(resultParser.getRemainingTime());
				}else{
					countDown.setVisibility(View.GONE);
				}
				// Cleared only on a refresh, so load-more responses append to the existing items.
				goods.clear();
				refreshLayout.endRefreshing();
			}else{
				// An empty load-more page is reported with a toast, but the loading indicator is
				// still ended below.
				if(resultParser.getGoods().size() == 0){
					showToast(getString(R.string.HINT_HAS_NO_MORE_GOODS));
				}
				refreshLayout.endLoadingMore();
			}
			goods.addAll(resultParser.getGoods());
			adapter.setData(goods);
			// E.g. 7 items with a pageSize of 10 set hasMore to false, so the next load-more
			// returns false without sending a request.
			if(resultParser.getGoods().size() < pageSize){
				hasMore = false;
			}else{
				hasMore = true;
			}
			findViewById(R.id.loading_layout).setVisibility(View.GONE);
			// The empty view depends on the combined list, not just this page.
			findViewById(R.id.empty_layout).setVisibility(goods.size() == 0 ? View.VISIBLE : View.GONE);
		}
		if(request instanceof CartSubmitRequest){
			ResultParser resultParser = new ResultParser();
			resultParser.parse(responseString);
			showTip(true, R.string.HINT_ADD_TROLLEY);
		}
	}
	/**
	 * 加载第一页活动商品
	 */
	public void loadFirstPage() {
		pageIndex = 1;
		// Must be set before sending so that onResult2 treats the reply as a refresh.
		isRefresh = true;
		// A foreground request with a wait message, whereas load-more uses a background request.
		sendRequest(new GoodsListRequest(gifts.getId(),getUser(), pageIndex, pageSize), R.string.wait);
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		loadFirstPage();

	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// The return value tells the refresh layout whether loading more actually started.
		if(hasMore){
			isRefresh = false;
			pageIndex += pageSize;
			sendBackgroundRequest(new GoodsListRequest(gifts.getId(),getUser(), pageIndex, pageSize));
		}

		return hasMore;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header view, so the row at position p maps to goods.get(p - 1).
		if(position != 0){
			startActivity(new Intent(this, GoodsDetail.class)
					.putExtra(Good.class.getName(), goods.get(position - 1)));
		}
	}


    //活动倒计时结束
	@Override
	public void onCountdownFinished() {
		new ConfirmDialog(this, getString(R.string.ACTIVITY_ORVER), new ConfirmDialog.ConfirmListener() {
			@Override
			public void onConfirm(boolean isOk, Bundle data) {
				// The screen closes only when the user confirms the dialog.
				if(isOk){
					ActivityGoods.this.finish();
				}
			}
		}, false)
				.show();
	}

}
