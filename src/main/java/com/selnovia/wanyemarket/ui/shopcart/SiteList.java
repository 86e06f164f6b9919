/*
 * Shows a pull-to-refresh, load-more list of sites and returns the one the user taps to the
 * caller. Setup starts a location lookup, and every outcome of it ends in onRefresh, which
 * requests page 1 with the stored latitude and longitude. Responses arrive in onRequestSuccess,
 * where isRefresh decides whether the shared sites list is replaced or extended before the adapter
 * is updated. The action-bar view reruns the lookup, so the list can be rebuilt for a new
 * position.
 */
package com.selnovia.wanyemarket.ui.shopcart;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Site;
import com.selnovia.wanyemarket.request.order.SiteListRequest;
import com.selnovia.wanyemarket.net.response.shop.SiteListResponse;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.SiteAdapter;
import com.selnovia.wanyemarket.utils.location.LocationCallback;
import com.selnovia.wanyemarket.utils.location.LocationHelper;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;
import com.selnovia.wanyemarket.widget.ConfirmDialog2;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

public class SiteList extends Base implements AdapterView.OnItemClickListener, AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {

	/**
	 * The adapter is built on this list. onRequestSuccess clears it or appends to it, and
	 * onItemClick reads from it.
	 */
	List<Site> sites = new ArrayList<Site>();
	// for page
	int pageIndex = 1;
	int pageSize = 10;

	AutoListView listView;
	SiteAdapter adapter;
	/**
	 * Set by onRefresh and onLoadMore before each request. It is read when the response arrives to
	 * choose between replacing and appending.
	 */
	boolean isRefresh = true;
	/**
	 * Both stay 0.0 until a fix arrives. On a location error or disabled GPS, the list is still
	 * requested with whatever values they hold.
	 */
	double latitude, longitude;

	@Override
	public void setupLayout(Bundle savedInstanceState) {
		super.setupLayout(savedInstanceState);
		setBackNavigation();
		showTitle(getString(R.string.choose_md));
		listView = (AutoListView) findViewById(R.id.listView);
		adapter = new SiteAdapter(this, sites);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		requestLocation();
	}

	public double getLatitude() {
		return latitude;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		View reset = getLayoutInflater().inflate(R.layout.view_site_menu, null);
		reset.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestLocation();
			}
		});
		MenuItem resetMenu = menu.add(0, 0, 0, "");
		resetMenu.setActionView(reset).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onRequestSuccess(HttpRequest req, String result) throws Exception {
		super.onRequestSuccess(req, result);
		MyApplication.getInstance().getLogger().logResponse(result);
		if (req instanceof SiteListRequest) {
			SiteListResponse rsp = new SiteListResponse();
			rsp.parse(result);
			// A refresh replaces the list. An empty load-more page only shows a hint and leaves
			// the existing rows in place.
			if (isRefresh) {
				sites.clear();
				listView.onRefreshComplete();
			} else {
				if (rsp.getSites().size() == 0) {
					showToast(getString(R.string.HINT_HAS_NO_MORE_THD));
				}
				listView.onLoadComplete();
			}
			sites.addAll(rsp.getSites());
			listView.setResultSize(rsp.getSites().size());
			adapter.setList(sites);
			findViewById(R.id.loading_layout).setVisibility(View.GONE);
			// This checks the accumulated list, so the empty view appears only when a refresh
			// returns no sites, never after an empty load-more.
			findViewById(R.id.empty_layout).setVisibility(sites.size() == 0 ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_home_chosengoods;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions count one ahead of indices in sites: tapping position 1 returns sites.get(0)
		// under the key Site.class.getName().
		setResult(0, new Intent().putExtra(Site.class.getName(), sites.get(position - 1)));
		finish();
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		// pageIndex advances by pageSize, not by one. After a refresh it is 1, so the next
		// load-more sends 11 and the one after that sends 21.
		pageIndex += pageSize;
		sendRequest(new SiteListRequest(getCountyId(), pageIndex, pageSize, latitude, longitude), -1);
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		pageIndex = 1;
		sendRequest(new SiteListRequest(getCountyId(), pageIndex, pageSize, latitude, longitude), -1);
	}

	void requestLocation() {
		showProgressDialog(0);
		// 启动定位
		LocationHelper.getInstance(this).startLocationIfEnabled(new LocationCallback() {

			// An error shows the dialog and still loads the list with the stored coordinates, the
			// same as onGpsDisabled.
			@Override
			public void onLocationError() {
				new ConfirmDialog2(SiteList.this, getString(R.string.no_gps), null, R.string.bt_sure).show();
				dismissProgressDialog();
				onRefresh();
			}

			// The coordinates are stored before onRefresh so that the page-1 request carries them.
			@Override
			public void onLatLngChanged(double latitude, double longitude) {
				dismissProgressDialog();
				SiteList.this.latitude = latitude;
				SiteList.this.longitude = longitude;
				onRefresh();
			}

			@Override
			public void onAddressChanged(String province, String city, String county) {
			}

			@Override
			public void onGpsDisabled() {
				dismissProgressDialog();
				new ConfirmDialog2(SiteList.this, getString(R.string.no_gps), null, R.string.bt_sure).show();
				onRefresh();
			}
		});
	}
}
