/*
 * Drives the market home screen: it inflates the layout, binds grids for categories, discounted
 * recommendations, two gift groups and a paged goods list, plus a banner slider, and asks the
 * hosting Main activity to load data. Requests go out through Main, and their results come back
 * through handleResponse or handleError, which route on the request's class to update adapters,
 * section visibility, the banner and the pull-to-refresh state. A pull down resets paging and
 * reloads everything, while a pull up appends the next goods page until an empty page clears
 * hasMore. The message button's icon compares message ids stored locally with ids from the latest
 * home response, and the title bar's background alpha follows the scroll position.
 */
package com.selnovia.wanyemarket.ui.hivehome;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Ad;
import com.selnovia.wanyemarket.bean.Gifts;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.MessagePoint;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.data.LocalDataStore;
import com.selnovia.wanyemarket.parser.common.AdListParser;
import com.selnovia.wanyemarket.goodparser.GoodListParser2;
import com.selnovia.wanyemarket.goodparser.HomeDataParser;
import com.selnovia.wanyemarket.net.request.common.CategoryRequest;
import com.selnovia.wanyemarket.net.request.goods.ChosenGoodsRequest;
import com.selnovia.wanyemarket.net.request.goods.HomeRequest;
import com.selnovia.wanyemarket.request.order.CartSubmitRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.adapter.GiftsAdapter;
import com.selnovia.wanyemarket.ui.adapter.GoodsGridAdapter;
import com.selnovia.wanyemarket.ui.adapter.RecommendGridAdapter;
import com.selnovia.wanyemarket.ui.adapter.TypeAdapter;
import com.selnovia.wanyemarket.ui.home.ActivityGoods;
import com.selnovia.wanyemarket.ui.home.FilterSearch;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.home.message.AYMessage;
import com.selnovia.wanyemarket.ui.qrcode.ScanActivity;
import com.selnovia.wanyemarket.ui.web.AdvDetail;
import com.selnovia.wanyemarket.utils.LoadingControl.LoadingController;
import com.selnovia.wanyemarket.utils.LoadingControl.LoadingListener;
import com.selnovia.wanyemarket.widget.MyGridView;
import com.selnovia.wanyemarket.widget.ScrollViewNested;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.cj.prefs.PreferenceHelper;
import org.cj.http.protocol.HttpRequest;
import org.cj.view.slider.library.SliderLayout;
import org.cj.view.slider.library.SliderTypes.BaseSliderView;
import org.cj.view.slider.library.SliderTypes.ImageSliderView;

import v3.widget.layout.PullToRefreshLayout;

/**
 * Acts as its own click, grid-item and both pull-to-refresh listeners; the methods below tell the
 * sources apart by view id or by the request's class.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshLayout.OnHeaderRefreshListener, PullToRefreshLayout.OnFooterRefreshListener {

    /**
     * Only what 21 acts: it adds the good to the cart when Main reports a logged-in user and opens
     * Login otherwise. The cast of obj runs before the switch, so every message posted here must
     * carry a Good or null. Every message is reported as handled by returning true.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            final Good good = (Good) msg.obj; // 商品信息

            switch (msg.what) {

                case 21:

                    // 购物车加入一件
                    if (((Main) getActivity()).isLoggedIn()) {
                        // 添加进购物车

                        good.setBuy_sum(good.getQiding_sum());
                        ((Main) getActivity()).sendRequest(new CartSubmitRequest(good, ((Main) getActivity()).getCountyId()), -1);

                    } else {
                        startActivity(new Intent(getActivity(), Login.class));
                    }
                    break;
                default:
                    break;
            }

            return true;
        }
    });
    private SliderLayout bannerSlider;
    /**
     * Message ids last read from preferences under POINT_LOCAL1 and POINT_LOCAL2; compared field
     * by field with netMessagePoint to pick the message icon.
     */
    private MessagePoint localMessagePoint = new MessagePoint();
    /**
     * Message ids from the latest home response; replaced in handleResponse, which also writes
     * them to preferences under POINT_NET1 and POINT_NET2.
     */
    private MessagePoint netMessagePoint = new MessagePoint();
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {

        return inflater.inflate(R.layout.fragment_homelistview, container, false);

    }

    MyGridView typeGridView, recommendGridView, secondGiftGridView, firstGiftGridView;

    /**
     * Goods shown by goodsGridView; a refresh response clears it first, a load-more response
     * appends to it.
     */
    List<Good> goodsList = new ArrayList<>();
    ArrayList<Gifts> firstGiftsList = new ArrayList<>();
    ArrayList<Gifts> secondGiftsList = new ArrayList<>();

    List<Good> recommendGoodsList = new ArrayList<>();
    List<Ad> adList = new ArrayList<>();
    List<Type> typeList = new ArrayList<>();

    MyGridView goodsGridView;

    GoodsGridAdapter goodsAdapter;
    RecommendGridAdapter recommendAdapter;
    TypeAdapter typeAdapter;
    GiftsAdapter firstGiftsAdapter, secondGiftsAdapter;
    LinearLayout titleLayout, searchLayout;

    int halfScreenWidth;

    TextView cityTextView;
    LoadingController loadingController;

    /**
     * Height last given to the banner slider in setBanners: zero with no ads, half the screen
     * width otherwise.
     */
    int bannerHeight;

    PullToRefreshLayout refreshLayout;

    ScrollViewNested scrollView;
    View layoutActivity;
    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews finds its views through getView(), which holds the inflated layout by the time
        // onViewCreated runs; it also has to run before refresh so the adapters exist when
        // responses arrive.
        initViews();
        goodsGridView = (MyGridView) view.findViewById(R.id.gv);


        scrollView = (ScrollViewNested) view.findViewById(R.id.scroll_view);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pull);

        refreshLayout.setPullToRefresh(true);
        refreshLayout.setPullLoadMore(true);
        refreshLayout.setOnHeaderRefreshListener(this);
        refreshLayout.setOnFooterRefreshListener(this);

        goodsAdapter = new GoodsGridAdapter(getContext(), goodsList);
        goodsGridView.setAdapter(goodsAdapter);
        goodsGridView.setOnItemClickListener(this);

        cityTextView = (TextView) view.findViewById(R.id.tv_city);
        titleLayout = (LinearLayout) view.findViewById(R.id.layout_1);
        searchLayout = (LinearLayout) view.findViewById(R.id.layout_search);


        // The error view's retry reloads without switching back to the loading view.
        loadingController = new LoadingController((FrameLayout) view.findViewById(R.id.layout_parent), new LoadingListener() {

            @Override
            public void onRetry() {

                refresh(false);
            }
        });

        cityTextView.setOnClickListener(this);
        view.findViewById(R.id.bt_msg).setOnClickListener(this);
        view.findViewById(R.id.bt_scan).setOnClickListener(this);
        view.findViewById(R.id.layout_search).setOnClickListener(this);
        halfScreenWidth = AppConfig.getInstance().getScreenWidth() / 2;

        // Here the host is cast to Base to read the county, while the other calls cast it to Main,
        // so the host has to be both.
        setCityName(((Base) getActivity()).getCounty().getName());
        // First load, with the loading view shown.
        refresh(true);


        scrollView.setOnScrollChangedListener(new ScrollViewNested.OnScrollChangedListener() {
            @Override
            public void onScrolled(int scrollY, int oldScrollY) {

                // Title bar fades in over the first half screen width of scrolling
                float alpha = (float) scrollY/(AppConfig.getInstance().getScreenWidth() / 2)*255;
                // Worked example: a 1080-pixel-wide screen gives a divisor of 540, so scrollY 270
                // yields alpha 127.5, cast to 127; scrolling past 540 clamps to 255 and negative
                // overscroll clamps to 0.
                if (alpha < 0){
                    alpha = 0;
                }else if (alpha > 255 ){
                    alpha = 255;
                }
                getView().findViewById(R.id.layout_1).setBackgroundColor(Color.argb((int) alpha,255,102,101));
                // Equal local and network ids show news_1 at any alpha; otherwise information2 is
                // used once alpha passes 20 and information1 below that, the same icon
                // updateMessageIcon uses.
                if (alpha > 20){
                    if (localMessagePoint.getMes1_id().equals(netMessagePoint.getMes1_id()) && localMessagePoint.getMsg2_id().equals(netMessagePoint.getMsg2_id())){
                        getView().findViewById(R.id.bt_msg).setBackgroundResource(R.mipmap.news_1);
                    }else {
                        getView().findViewById(R.id.bt_msg).setBackgroundResource(R.mipmap.information2);
                    }
                }else {
                    if (localMessagePoint.getMes1_id().equals(netMessagePoint.getMes1_id()) && localMessagePoint.getMsg2_id().equals(netMessagePoint.getMsg2_id())){
                        getView().findViewById(R.id.bt_msg).setBackgroundResource(R.mipmap.news_1);
                    }else {
                        getView().findViewById(R.id.bt_msg).setBackgroundResource(R.mipmap.information1);
                    }
                }

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        // Reloads with the loading view only when the fragment becomes visible again and Main
        // reports a city change.
        if (!hidden) {
            if (((Main) getActivity()).isCityChanged()) {
                refresh(true);
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.layout_search:
                startActivity(new Intent(getActivity(), FilterSearch.class));
                break;
            case R.id.bt_msg:
                startActivity(new Intent(getActivity(), AYMessage.class));
                break;

            case R.id.tv_city:
                ((Main) getActivity()).openCitySelect();
                break;

            case R.id.bt_scan:
                startActivity(new Intent(getActivity(), ScanActivity.class));
                break;

        }

    }

    @Override
    public void onResume() {

        super.onResume();
        // needsPointUpdate turns true after the first home response, so resumes before that leave
        // the icon alone.
        if (needsPointUpdate){
            updateMessageIcon();
        }
    }

    private boolean needsPointUpdate  = false;

    /**
     * Rereads the local ids from preferences and sets the icon: news_1 when both ids equal the
     * network ids, information1 otherwise. A preference read failure is only logged, leaving any
     * id not yet read unchanged.
     */
    private void updateMessageIcon(){

        try {
            localMessagePoint.setMes1_id((String) PreferenceHelper.getInstance().get("POINT_LOCAL1", ""));
            localMessagePoint.setMsg2_id((String) PreferenceHelper.getInstance().get("POINT_LOCAL2", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (localMessagePoint != null &&  netMessagePoint != null ){
            if (localMessagePoint.getMes1_id().equals(netMessagePoint.getMes1_id()) && localMessagePoint.getMsg2_id().equals(netMessagePoint.getMsg2_id())){
                getView().findViewById(R.id.bt_msg).setBackgroundResource(R.mipmap.news_1);
            }else {
                getView().findViewById(R.id.bt_msg).setBackgroundResource(R.mipmap.information1);
            }
        }


    }

    /**
     * Routes a finished request by class: home data refreshes categories, recommendations, gifts
     * and the message point; a goods page replaces or extends goodsList depending on isRefresh; a
     * CategoryRequest response carries the banner ads. Parser exceptions propagate to the caller.
     */
    public void handleResponse(HttpRequest request, String data) throws Exception {

        if (request instanceof HomeRequest) {
            HomeDataParser parser = new HomeDataParser();
            parser.parse(data);

            // The stored categories are cleared before the new ones are saved, so an empty type
            // list leaves the store empty; Main then rebuilds its category view.
            LocalDataStore.clear(getActivity());
            if (parser.getTypes().size() != 0) {
                LocalDataStore.save(getActivity(), parser.getTypes());
            }
            ((Main) getActivity()).refreshCategory();
            typeList = parser.getTypes();
            recommendGoodsList = parser.getTejiaGoods();

            // Each list field is reassigned and handed to its adapter together, so onItemClick's
            // positions index the same lists the grids show.
            typeAdapter.setList(typeList);
            recommendAdapter.setList(recommendGoodsList);

            // The recommendation block hides when there are no discounted goods; the activity
            // block hides only when both gift lists are empty.
            recommendLayout.setVisibility(parser.getTejiaGoods().size() == 0 ? View.GONE : View.VISIBLE);
            layoutActivity.setVisibility(parser.getActivityGifts().size() == 0 && parser.getSecondActivityGifts().size() == 0 ? View.GONE : View.VISIBLE);
            //更新消息提醒
            netMessagePoint = parser.getMessagePoint();
            // From now on onResume also refreshes the icon.
            needsPointUpdate = true;

            try {
                PreferenceHelper.getInstance().put("POINT_NET1", netMessagePoint.getMes1_id());
                PreferenceHelper.getInstance().put("POINT_NET2", netMessagePoint.getMsg2_id());
            } catch (IOException e) {
                e.printStackTrace();
            }
                updateMessageIcon();
            // Ends the pull-down animation once home data is applied.
            refreshLayout.finishRefresh();

            firstGiftsList = parser.getActivityGifts();
            secondGiftsList = parser.getSecondActivityGifts();
            firstGiftsAdapter.setList(firstGiftsList);
            secondGiftsAdapter.setList(secondGiftsList);

        } else if (request instanceof ChosenGoodsRequest) {
            GoodListParser2 parser = new GoodListParser2();
            parser.parse(data);

            // A refresh response replaces the list and leaves the loading state; a load-more
            // response decides hasMore, shows the no-more-goods toast on an empty page and ends
            // the load-more animation.
            if (isRefresh) {
                loadingController.showContent();
                this.goodsList.clear();
            } else {
                if (parser.getGoods().size() == 0) {
                    this.hasMore = false;
                    ((Main) getActivity()).showToast(getString(R.string.HINT_HAS_NO_MORE_GOODS));
                } else {
                    this.hasMore = true;
                }
                refreshLayout.finishLoadMore();
            }

            this.goodsList.addAll(parser.getGoods());
            this.goodsAdapter.setList(goodsList);

            // The imageview_local view shows only while at least one good is listed.
            getView().findViewById(R.id.imageview_local).setVisibility(goodsList.size() != 0 ? View.VISIBLE : View.GONE);
        } else if (request instanceof CategoryRequest) {
            AdListParser parser = new AdListParser();
            parser.parse(data);

            setBanners(parser.getAds());

        }

    }

    /**
     * Unwinds the pull-to-refresh state: a home failure fails the refresh, and a goods failure
     * fails the refresh or ends load-more depending on isRefresh, then switches to the error view,
     * whose retry calls refresh(false).
     */
    public void handleError(HttpRequest request, Throwable e) {

        if (request instanceof HomeRequest) {
            this.refreshLayout.failRefresh();
        }

        if (request instanceof ChosenGoodsRequest) {
            if (isRefresh) {
                refreshLayout.failRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }

            loadingController.showError();
        }
    }

    /**
     * Callable only after onViewCreated, since cityTextView is looked up there.
     */
    public void setCityName(String name) {

        cityTextView.setText(name);

    }

    /**
     * Looks up the category, recommendation and two gift grids plus the banner and section
     * containers, binding each grid to an adapter over its list field; every grid reports taps to
     * onItemClick.
     */
    void initViews() {

        recommendLayout = getView().findViewById(R.id.layout_tj);
        layoutActivity = getView().findViewById(R.id.layout_activity);

        bannerSlider = (SliderLayout) getView().findViewById(R.id.slider);
        typeGridView = (MyGridView) getView().findViewById(R.id.gridView);
        recommendGridView = (MyGridView) getView().findViewById(R.id.gridView2);
        secondGiftGridView = (MyGridView) getView().findViewById(R.id.gridView1);
        firstGiftGridView = (MyGridView) getView().findViewById(R.id.gridView0);

        typeAdapter = new TypeAdapter(getActivity(), typeList);
        typeGridView.setAdapter(typeAdapter);
        typeGridView.setOnItemClickListener(this);

        recommendAdapter = new RecommendGridAdapter(getActivity(), recommendGoodsList);
        recommendGridView.setAdapter(recommendAdapter);
        recommendGridView.setOnItemClickListener(this);

        // The final argument tells the two GiftsAdapter instances apart: 1 for gridView0, 2 for
        // gridView1.
        firstGiftsAdapter = new GiftsAdapter(getActivity(), firstGiftsList, 1);
        secondGiftsAdapter = new GiftsAdapter(getActivity(), secondGiftsList, 2);
        firstGiftGridView.setAdapter(firstGiftsAdapter);
        secondGiftGridView.setAdapter(secondGiftsAdapter);
        firstGiftGridView.setOnItemClickListener(this);
        secondGiftGridView.setOnItemClickListener(this);
    }

    /**
     * Sizes the banner to full screen width and half that height, for example 1080 by 540, or
     * collapses it to zero height with no ads, then rebuilds the slides when the ads differ.
     */
    void setBanners(List<Ad> list) {

        ViewGroup.LayoutParams lp = bannerSlider.getLayoutParams();
        lp.width = AppConfig.getInstance().getScreenWidth();
        if (list.size() == 0) {
            lp.height = 0;

        } else {
            lp.height = AppConfig.getInstance().getScreenWidth() / 2;
        }
        bannerHeight = lp.height;
        bannerSlider.setLayoutParams(lp);
        // Rebuild the sliders only when the ad list actually changed
        boolean same = false;
        // Lists count as the same when sizes match and each new ad is contained in the current
        // list, so reordering alone does not rebuild; an empty list takes the rebuild path and
        // clears the slides.
        if (list.size() == adList.size() && list.size() > 0) {

            same = true;
            for (int i = 0; i < list.size(); ++i) {
                Ad ad = list.get(i);
                if (!adList.contains(ad)) {
                    same = false;
                    break;
                }
            }
        }
        if (!same) {
            adList = list;
            bannerSlider.removeAllSliders();
            for (int i = 0; i < adList.size(); ++i) {
                ImageSliderView sliderView = new ImageSliderView(getActivity());

                // Each click handler captures its index and reads adList at click time; adList is
                // replaced only together with a rebuild, so the index still matches its slide.
                final int position = i;
                sliderView.image(adList.get(i).getImg())
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setPlaceholder(R.mipmap.activity_network);
                sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        bannerSlider.startAutoCycle();
                        // Type 1 opens the goods detail with an empty groupid, type 2 opens the ad
                        // detail page; other types only restart cycling.
                        if (adList.get(position).getType() == 1) {
                            Intent intent = new Intent(getActivity(), GoodsDetail.class);
                            intent.putExtra("goods_id", adList.get(position).getGoods_id());
                            intent.putExtra("groupid", "");
                            startActivity(intent);

                        } else if (adList.get(position).getType() == 2) {
                            Intent intent = new Intent(getActivity(), AdvDetail.class);
                            intent.putExtra("adv_id", adList.get(position).getId());
                            startActivity(intent);
                        }

                    }
                });

                bannerSlider.addSlider(sliderView);
                // A single slide does not cycle; two or more do.
                if (adList.size() <= 1) {
                    bannerSlider.stopAutoCycle();
                } else {
                    bannerSlider.startAutoCycle();
                }

                typeAdapter.notifyDataSetChanged();
            }

        }

    }

    /**
     * Tells handleResponse and handleError whether the pending goods request came from a pull down
     * (true) or a load-more (false).
     */
    boolean isRefresh = true;
    /**
     * Turns false after a load-more page comes back empty; each pull down resets it.
     */
    boolean hasMore = true;
    View recommendLayout;

    /**
     * Passes null to onHeaderRefresh, which does not read its argument.
     */
    public void refresh(boolean showLoadingView) {

        if (showLoadingView) {
            loadingController.showLoading();
        }

        this.onHeaderRefresh(null);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Dispatches on the grid's id and looks the tapped position up in the list backing that
        // grid.
        switch (parent.getId()) {
            case R.id.gridView:

                // A category tap opens the filtered search with the Type, its index and a type of
                // "1".
                startActivity(new Intent(getActivity(), FilterSearch.class)
                        .putExtra(Type.class.getSimpleName(), typeList.get(position))
                        .putExtra("index", position)
                        .putExtra("type", "1"));

                break;
            case R.id.gridView2:
                startActivity(new Intent(getActivity(), GoodsDetail.class).putExtra(Good.class.getName(), recommendGoodsList.get(position)));

                break;

            case R.id.gridView0:
                startActivity(new Intent(getActivity(), ActivityGoods.class).putExtra(Gifts.class.getName(), firstGiftsList.get(position)));

                break;
            case R.id.gridView1:
                startActivity(new Intent(getActivity(), ActivityGoods.class).putExtra(Gifts.class.getName(), secondGiftsList.get(position)));

                break;
            case R.id.gv:

                getContext().startActivity(new Intent(getContext(), GoodsDetail.class).putExtra(Good.class.getName(), goodsList.get(position)));

                break;
        }

    }

    /**
     * Page request state: pageSize stays 10, and pageIndex is what loadPage last asked for.
     */
    int pageIndex = 1;
    int pageSize = 10;

    /**
     * Records the index and asks Main to request that page; the result returns as a
     * ChosenGoodsRequest response.
     */
    public void loadPage(int pageIndex) {

        this.pageIndex = pageIndex;
        ((Main) getActivity()).requestPage(this.pageIndex, pageSize);

    }

    @Override
    public void onHeaderRefresh(PullToRefreshLayout refreshView) {
        isRefresh = true;
        hasMore = true;
        ((Main) getActivity()).loadHomeData();

        pageIndex = 1;
        loadPage(pageIndex);
    }

    @Override
    public void onFooterRefresh(PullToRefreshLayout refreshView) {
        // After an empty load-more page, only a refresh asks for more.
        if (!hasMore) {
            refreshLayout.finishLoadMore();
            return;
        }
        isRefresh = false;
        // The next index is one past the goods already listed: with 10 goods loaded, the request
        // asks for 11.
        pageIndex = goodsList.size() + 1;
        loadPage(pageIndex);

    }
}
