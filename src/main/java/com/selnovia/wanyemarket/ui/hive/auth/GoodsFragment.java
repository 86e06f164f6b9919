/*
 * Shows a pull-to-refresh list of goods whose toolbar and request kind depend on an integer type
 * read from the fragment arguments. Every reload goes through onRefresh, which resets the shared
 * SearchCondition and sends a list request. onResponse then fills goodsList and hands it to
 * GoodsAdapter. Tab clicks, dropdown picks and the search box each change fields of condition and
 * then reload the list. Adapter actions send operate or purchase requests, and their responses
 * also trigger a reload. setShop must be called before a good is shared, because the share link
 * reads the shop id.
 */
package com.selnovia.wanyemarket.ui.hive.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.SearchCondition;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.protocol.BaseRequest;
import com.selnovia.wanyemarket.protocol.ResultParser;
import com.selnovia.wanyemarket.request.stats.GoodsListRequest;
import com.selnovia.wanyemarket.request.stats.GoodsListSearchRequest;
import com.selnovia.wanyemarket.request.stats.GoodsOperateRequest;
import com.selnovia.wanyemarket.request.stats.GoodsPurchaseRequest;
import com.selnovia.wanyemarket.request.stats.GoodsSortSearchRequest;
import com.selnovia.wanyemarket.protocol.response.GoodListProtocol;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.hive.adapter.GoodsAdapter;
import com.selnovia.wanyemarket.ui.hive.goods.GoodsSortActivity;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.utils.AppUtils;
import com.selnovia.wanyemarket.utils.GlideUtil;
import com.selnovia.wanyemarket.widget.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.cj.BaseFragment;
import org.cj.http.protocol.HttpRequest;
import org.cj.util.ScreenUtil;

import java.util.ArrayList;

import v3.widget.listview.PullListView;
import v3.widget.listview.RefreshListView;

/**
 * 商品列表，按参数中的类型显示
 */
public class GoodsFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, TextView.OnEditorActionListener, RefreshListView.IListViewListener {

    /**
     * Values of type: DEFAULT, SORT and FX are also copied into the condition's type, while ALL
     * and SHOP_ONLY send condition type 0.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_SORT = 1;
    public static final int TYPE_FX = 2;
    public static final int TYPE_ALL = -1;
    public static final int TYPE_SHOP_ONLY = -2;
    PullListView listView;
    GoodsAdapter adapter;
    EditText searchEdit;
    /**
     * Holds the last purchase dialog opened from an adapter action, so that the purchase response
     * can dismiss it.
     */
    AlertDialog dialog;
    /**
     * Set through setShop; its id goes into every share link, so it must be non-null by the time a
     * share target is picked.
     */
    Shop shop;
    /**
     * The dropdown view and window are created on the first showDropdown call and reused after
     * that.
     */
    View dropdownView;
    PopupWindow dropdownWindow;
    private TextView tabTime, tabSale, tabStorage;
    private ImageView arrowTime, arrowSale, arrowStorage;
    ArrayList<Good> goodsList = new ArrayList<>();
    /**
     * Sort direction per tab, 0 or 1. A click on a tab holding 0 asks for order "0" and sets it to
     * 1; a click on a tab holding 1 asks for "1" and sets it back to 0. Clicking one tab zeroes
     * the other two.
     */
    int timeDirection = 0;
    int saleDirection = 0;
    int storageDirection = 0;
    /**
     * Starts as TYPE_ALL but is overwritten in onViewCreated from the arguments.
     */
    int type = TYPE_ALL;
    /**
     * Shared filter for every list request: type, sort fields, search key, paging start and sum.
     */
    SearchCondition condition = new SearchCondition();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_goods, container, false);
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The type is stored under this class's name, and a missing key reads as 0, which is
        // TYPE_DEFAULT.
        type = getArguments().getInt(GoodsFragment.class.getName());
        adapter = new GoodsAdapter(getActivity(), goodsList, type);
        // SHOP_ONLY hides both the condition bar and the search bar, ALL keeps both, and every
        // other type hides only the search bar. Only SORT also shows the sort entry, which opens
        // GoodsSortActivity.
        switch (type) {
            case TYPE_SHOP_ONLY:
                condition.setType(0);
                view.findViewById(R.id.layout_condition).setVisibility(View.GONE);
                view.findViewById(R.id.layout_search).setVisibility(View.GONE);
                break;

            case TYPE_ALL:
                condition.setType(0);
                break;

            default:
                condition.setType(type);
                view.findViewById(R.id.layout_search).setVisibility(View.GONE);
                if (type == TYPE_SORT) {
                    view.findViewById(R.id.layout_sort).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.layout_sort).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), GoodsSortActivity.class));
                        }
                    });
                }
                break;
        }
        // An empty string means no ordering on that field. The sale and storage tabs, and the time
        // tab of a SORT list, set one of these to "0" or "1" and clear the other two.
        condition.setTime_classfy("");
        condition.setSale_classfy("");
        condition.setStorage_classfy("");
        initViews(view);
        listView = (PullListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setIListViewListener(this);
        // Only pull-to-refresh is turned on here; load more stays off.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setAdapter(adapter);
        adapter.setActionListener(new GoodsAdapter.GoodsActionListener() {
            @Override
            public void onAction(int operation, final Good good) {
                // Operation 6 opens a dialog that shows the good and takes text input before a
                // purchase is sent. Every other operation code is sent straight to the server as a
                // GoodsOperateRequest.
                switch (operation) {
                    default:
                        sendRequest(new GoodsOperateRequest(good, operation), 0);
                        break;

                    case 6:
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_goods_zf, null);
                        builder.setView(view);
                        final EditText editText;
                        ((TextView) view.findViewById(R.id.textView1)).setText(good.getName());
                        ((TextView) view.findViewById(R.id.textView2)).setText(good.getPf_price());
                        ((TextView) view.findViewById(R.id.textView3)).setText(good.getLs_price());
                        ((TextView) view.findViewById(R.id.textView5)).setText(getContext().
                                getString(R.string.yl_1_s, good.getYl()));
                        ((TextView) view.findViewById(R.id.textView4)).setText(getContext().
                                getString(R.string.pfl_1_s, good.getPfl()));
                        // Loads the good's image at 100x100 dp with a rounded-corner transform of
                        // 5, showing the network placeholder until it arrives.
                        Glide.with(getActivity()).load(good.getImg()).placeholder(R.mipmap.network).override(ScreenUtil.dip2px(getActivity(), 100), ScreenUtil.dip2px(getActivity(), 100)).transform(new GlideUtil.RoundedCornersTransform(getActivity(), 5)).into((ImageView) view.findViewById(R.id.imageView1));
                        editText = (EditText) view.findViewById(R.id.editText1);
                        view.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty field shows a toast and sends nothing. Any other text
                                // is sent unchanged with the good's id, and the dialog stays open
                                // until the purchase response is handled.
                                if (TextUtils.isEmpty(editText.getText().toString())) {
                                    ((Base) getActivity()).showToast(R.string.INPUT_ZF_KC);
                                } else {
                                    sendRequest(new GoodsPurchaseRequest(good.getId(), editText.getText()
                                            .toString()), 0);
                                }
                            }
                        });
                        dialog = builder.create();

                        dialog.show();
                        break;
                }
            }
        });
        // Selecting a good opens the share dialog for it.
        adapter.setSelectListener(new GoodsAdapter.GoodsSelectListener() {
            @Override
            public void onGoodSelected(Good good) {
                showShareDialog(good);
            }
        });
    }

    /**
     * Binds the three sort tabs and their arrows, and sets the starting look: the time tab is red
     * with its arrow shown.
     */
    private void initViews(View view) {
        // getView() already returns the inflated layout here, because onViewCreated runs after
        // onCreateView has returned it.
        searchEdit = (EditText) getView().findViewById(R.id.editText1);
        tabTime = (TextView) view.findViewById(R.id.tv_01);
        tabSale = (TextView) view.findViewById(R.id.tv_02);
        tabStorage = (TextView) view.findViewById(R.id.tv_03);
        arrowTime = (ImageButton) view.findViewById(R.id.iv_01);
        arrowSale = (ImageButton) view.findViewById(R.id.iv_02);
        arrowStorage = (ImageButton) view.findViewById(R.id.iv_03);
        tabTime.setOnClickListener(this);
        tabSale.setOnClickListener(this);
        tabStorage.setOnClickListener(this);
        view.findViewById(R.id.radio01).setOnClickListener(this);
        view.findViewById(R.id.radio2).setOnClickListener(this);
        view.findViewById(R.id.radio3).setOnClickListener(this);
        // On the first call timeDirection is 0, so this shows the up arrow and leaves
        // timeDirection at 1. The first time-tab click in a SORT list therefore takes the "1"
        // branch of updateTimeFilter.
        if (timeDirection == 0) {
            arrowTime.setBackgroundResource(R.drawable.huishang);
            arrowTime.setVisibility(View.VISIBLE);
            timeDirection = 1;
        } else {
            arrowTime.setBackgroundResource(R.drawable.huixia);
            arrowTime.setVisibility(View.GONE);
            timeDirection = 0;
        }
        tabTime.setTextColor(getResources().getColor(R.color.red_color));
        tabSale.setTextColor(getResources().getColor(R.color.black));
        tabStorage.setTextColor(getResources().getColor(R.color.black));
        arrowTime.setVisibility(View.VISIBLE);
        arrowSale.setVisibility(View.INVISIBLE);
        arrowStorage.setVisibility(View.INVISIBLE);
        // ALL, DEFAULT and FX label the time tab 全部; SORT and SHOP_ONLY get 添加时间.
        switch (type) {
            case TYPE_ALL:
                tabTime.setText("全部");
                break;

            case TYPE_DEFAULT:
                tabTime.setText("全部");
                break;

            default:
                tabTime.setText("添加时间");
                break;

            case TYPE_FX:
                tabTime.setText("全部");
                break;
        }
        searchEdit.setOnEditorActionListener(this);
        // The textView control finishes the hosting activity.
        getView().findViewById(R.id.textView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is not a good, so clicks on it are ignored. Later positions map to goodsList
        // at position minus one; for example, position 3 opens goodsList.get(2).
        if (position == 0) {
            return;
        }
        startActivity(new Intent(getActivity(), GoodsDetail.class).putExtra("EXTRA", true).putExtra(Good.class.getName(), goodsList.get(position - 1)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A refresh is requested on every resume, so the list reloads after returning from the
        // detail or sort screens.
        listView.autoRefresh(1, "");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Also reloads when the fragment becomes visible again after being hidden.
        if (!hidden)
            listView.autoRefresh(1, "");
    }

    @Override
    public void onRefresh() {
        // condition.reset() runs before every load started here. onResponse and onError then use
        // condition.isRefresh() to tell a full reload from a next page.
        condition.reset();
        loadData();
    }

    @Override
    public void onLoadMore() {
        // The next page starts one past the items already held: with 20 goods loaded, start_id
        // becomes "21".
        condition.setStart_id(String.valueOf(goodsList.size() + 1));
        loadData();
    }

    /**
     * SHOP_ONLY lists come from GoodsSortSearchRequest and all other types from GoodsListRequest,
     * both built from the shared condition.
     */
    void loadData() {
        BaseRequest request = null;
        switch (type) {
            case TYPE_SHOP_ONLY:
                request = new GoodsSortSearchRequest(condition);
                break;
            default:
                request = new GoodsListRequest(condition);
                break;
        }
        sendRequest(request, -1);
    }

    @Override
    public void onResponse(HttpRequest request, String result) throws Exception {
        super.onResponse(request, result);
        // Each of the three list request kinds is parsed and merged the same way.
        if (request instanceof GoodsListRequest || request instanceof GoodsListSearchRequest || request
                instanceof GoodsSortSearchRequest) {
            GoodListProtocol goodListProtocol = new GoodListProtocol();
            goodListProtocol.parse(result);
            // A refresh clears the old rows before appending the new page, while a page load
            // appends to them.
            if (condition.isRefresh()) {
                goodsList.clear();
            }
            goodsList.addAll(goodListProtocol.getGoods());
            if (condition.isRefresh()) {
                // The second argument marks the end of data when the count held equals the
                // server's total; for example, 12 goods held with a total of 12.
                listView.refreshComplete(true, goodsList.size() == goodListProtocol.getTotal(), R.string.GOODS_LOADED, null);
            } else {
                listView.loadMoreComplete(goodsList.size() == goodListProtocol.getTotal(), false);
            }
            adapter.setList(goodsList);
        }
        // After an operate request, codes 4 and 5 show their own toast, and then the list reloads.
        if (request instanceof GoodsOperateRequest) {
            ResultParser resultParser = new ResultParser();
            resultParser.parse(result);
            switch (((GoodsOperateRequest) request).getOperation()) {
                case 4:
                    ((Base) getActivity()).showToast(getString(R.string.ZD_ALREADY));
                    break;

                case 5:
                    ((Base) getActivity()).showToast(getString(R.string.ZDD_ALREADY));
                    break;
            }
            // Sum is set to the count held plus one while onRefresh runs, then set back to 5. With
            // 12 goods, it is 13 during the reload.
            condition.setSum(goodsList.size() + 1);
            onRefresh();
            condition.setSum(5);
        }
        if (request instanceof GoodsPurchaseRequest) {
            ResultParser resultParser = new ResultParser();
            resultParser.parse(result);
            //强制刷新商品列表
            condition.setSum(goodsList.size() < 4 ? 5 : goodsList.size() + 1);
            onRefresh();
            condition.setSum(5);
            ((Base) getActivity()).showToast(getString(R.string.zf_success));
            // The purchase dialog is closed only here, after a purchase response has been handled.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onError(HttpRequest request, Throwable error) {
        super.onError(request, error);
        // For list requests, condition.isRefresh() chooses whether the list is told of a failed
        // refresh or a failed page load.
        if (request instanceof GoodsListRequest || request instanceof GoodsListSearchRequest || request
                instanceof GoodsSortSearchRequest) {
            if (condition.isRefresh()) {
                listView.refreshFailed(false,  error);
            } else {
                listView.loadMoreComplete(false, true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // textView1 to textView4 are dropdown items that set condition type 0 to 3. For FX lists
        // the type stays 2 and the item sets fx_type 0, 1 or 2 instead; textView4 is hidden for
        // FX, so it is not reached there.
        switch (v.getId()) {
            case R.id.textView1:
                condition.setType(0);
                if (type == TYPE_FX) {
                    condition.setFx_type(0);
                    condition.setType(2);
                }
                break;
            case R.id.textView2:
                condition.setType(1);
                if (type == TYPE_FX) {
                    condition.setFx_type(1);
                    condition.setType(2);
                }
                break;
            case R.id.textView3:
                condition.setType(2);
                if (type == TYPE_FX) {
                    condition.setFx_type(2);
                    condition.setType(2);
                }
                break;
            case R.id.textView4:
                condition.setType(3);
                break;
            // Tab clicks return here and refresh by themselves where needed, which skips the label
            // copy below.
            case R.id.radio01:
            case R.id.tv_01:
                updateTimeFilter();
                return;
            case R.id.radio2:
            case R.id.tv_02:
                updateSaleFilter();
                return;
            case R.id.radio3:
            case R.id.tv_03:
                updateStorageFilter();
                return;
        }
        // After a dropdown pick, the chosen item's text becomes the time tab's label, the dropdown
        // closes and the list reloads.
        tabTime.setText(((TextView) v).getText().toString());
        dropdownWindow.dismiss();
        onRefresh();
    }

    /**
     * For any type but SORT, the time tab opens the dropdown and clears the sale and storage
     * orders without reloading; the reload waits until an item is picked. For SORT it toggles the
     * time order between "0" and "1" and reloads at once.
     */
    private void updateTimeFilter() {
        tabTime.setTextColor(getResources().getColor(R.color.red_color));
        tabSale.setTextColor(getResources().getColor(R.color.black));
        tabStorage.setTextColor(getResources().getColor(R.color.black));
        if (type != TYPE_SORT) {
            showDropdown();
            condition.setSale_classfy("");
            condition.setStorage_classfy("");
            arrowTime.setVisibility(View.VISIBLE);
            arrowSale.setVisibility(View.INVISIBLE);
            arrowStorage.setVisibility(View.INVISIBLE);
        } else {
            if (timeDirection == 0) {
                arrowTime.setBackgroundResource(R.drawable.huishang);
                arrowTime.setVisibility(View.VISIBLE);
                timeDirection = 1;
                condition.setTime_classfy("0");
                condition.setSale_classfy("");
                condition.setStorage_classfy("");
            } else {
                arrowTime.setBackgroundResource(R.drawable.huixia);
                arrowTime.setVisibility(View.GONE);
                timeDirection = 0;
                condition.setTime_classfy("1");
                condition.setSale_classfy("");
                condition.setStorage_classfy("");
            }
            // Visibility is set back to VISIBLE after either branch, so only the arrow drawable
            // differs between the two directions.
            arrowTime.setVisibility(View.VISIBLE);
            arrowSale.setVisibility(View.INVISIBLE);
            arrowStorage.setVisibility(View.INVISIBLE);
            // Zeroing the other directions makes the next click on sale or storage start with
            // order "0".
            saleDirection = 0;
            storageDirection = 0;
            onRefresh();
        }
    }

    /**
     * Toggles the sale order. The first click sends "0" with the up arrow and the next sends "1"
     * with the down arrow; time and storage order are cleared before each reload.
     */
    private void updateSaleFilter() {
        tabSale.setTextColor(getResources().getColor(R.color.red_color));
        tabTime.setTextColor(getResources().getColor(R.color.black));
        tabStorage.setTextColor(getResources().getColor(R.color.black));
        if (saleDirection == 0) {
            arrowSale.setBackgroundResource(R.drawable.huishang);
            arrowSale.setVisibility(View.VISIBLE);
            saleDirection = 1;
            condition.setTime_classfy("");
            condition.setSale_classfy("0");
            condition.setStorage_classfy("");
        } else {
            arrowSale.setBackgroundResource(R.drawable.huixia);
            arrowSale.setVisibility(View.GONE);
            saleDirection = 0;
            condition.setTime_classfy("");
            condition.setSale_classfy("1");
            condition.setStorage_classfy("");
        }
        arrowTime.setVisibility(View.INVISIBLE);
        arrowSale.setVisibility(View.VISIBLE);
        arrowStorage.setVisibility(View.INVISIBLE);
        timeDirection = 0;
        storageDirection = 0;
        onRefresh();
    }

    /**
     * Works the same way as updateSaleFilter, but for the storage order.
     */
    private void updateStorageFilter() {
        tabStorage.setTextColor(getResources().getColor(R.color.red_color));
        tabTime.setTextColor(getResources().getColor(R.color.black));
        tabSale.setTextColor(getResources().getColor(R.color.black));
        if (storageDirection == 0) {
            arrowStorage.setBackgroundResource(R.drawable.huishang);
            arrowStorage.setVisibility(View.VISIBLE);
            storageDirection = 1;
            condition.setTime_classfy("");
            condition.setSale_classfy("");
            condition.setStorage_classfy("0");
        } else {
            arrowStorage.setBackgroundResource(R.drawable.huixia);
            arrowStorage.setVisibility(View.GONE);
            storageDirection = 0;
            condition.setTime_classfy("");
            condition.setSale_classfy("");
            condition.setStorage_classfy("1");
        }
        arrowTime.setVisibility(View.INVISIBLE);
        arrowSale.setVisibility(View.INVISIBLE);
        arrowStorage.setVisibility(View.VISIBLE);
        timeDirection = 0;
        saleDirection = 0;
        onRefresh();
    }

    /**
     * The popup is built once, a third of the screen wide, and closes on outside touches. Its four
     * items route clicks to onClick.
     */
    private void showDropdown() {
        if (dropdownWindow == null) {
            dropdownView = LayoutInflater.from(getActivity()).inflate(R.layout.view_dropdown, null);
            dropdownWindow = new PopupWindow(dropdownView, AppConfig.getInstance().getScreenWidth() / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
            dropdownWindow.setOutsideTouchable(true);
            dropdownView.findViewById(R.id.textView1).setOnClickListener(this);
            dropdownView.findViewById(R.id.textView2).setOnClickListener(this);
            dropdownView.findViewById(R.id.textView3).setOnClickListener(this);
            dropdownView.findViewById(R.id.textView4).setOnClickListener(this);
        }
        // ALL and DEFAULT hide the fourth item and relabel items 2 and 3 with the zf and fx
        // strings, while FX uses bdwg and bdyg. Other types keep the layout's own items.
        switch (type) {
            case TYPE_ALL:
            case TYPE_DEFAULT:
                dropdownView.findViewById(R.id.textView4).setVisibility(View.GONE);
                ((TextView) dropdownView.findViewById(R.id.textView2)).setText(R.string.zf);
                ((TextView) dropdownView.findViewById(R.id.textView3)).setText(R.string.fx);
                break;

            case TYPE_FX:
                dropdownView.findViewById(R.id.textView4).setVisibility(View.GONE);
                ((TextView) dropdownView.findViewById(R.id.textView2)).setText(R.string.bdwg);
                ((TextView) dropdownView.findViewById(R.id.textView3)).setText(R.string.bdyg);
                break;
        }
        dropdownWindow.showAsDropDown(getView().findViewById(R.id.radio01));
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search IME action applies the search: it stores the typed text as the search
        // key and reloads. Returning false leaves the event to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            ((Base) getActivity()).hideKeyboard();
            condition.setSearch_key(searchEdit.getText().toString());
            onRefresh();
        }
        return false;
    }

    /**
     * The share link is built when a target is picked, from the shop id, the good's id and status,
     * and the activity's county id.
     */
    void showShareDialog(final Good good) {
        ShareDialog shareDialog = new ShareDialog(getActivity(), new ShareDialog.OnShareListener() {
            @Override
            public void onShare(int result) {
                String url = AppConfig.getInstance().getWebBaseUrl() + "xhmWx/page/goods_detail.html?shop_id="
                        + shop.getId() + "&is_tj=0&source=0&goodid=" + good.getId() + "&is_zf=" + good.getStatus() + "&county_id=" + ((Base) getActivity()).getCountyId();
                switch (result) {
                    case ShareDialog.SHARE_WEIXIN:
                        // Both WeChat targets first check that the WeChat package is installed and
                        // show a toast if it is not; QQ and Qzone are sent without a check.
                        if (!AppUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
                            ((Base) getActivity()).showToast(R.string.share_no_wx_component);
                        } else
                            // 微信好友分享
                            new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN).setCallback((Base) getActivity())
                                    .withTargetUrl(url)
                                    .withMedia(new UMImage(getActivity(), good.getImg()))
                                    .withText(good.getBk())
                                    .withTitle(good.getName()).share();
                        break;

                    case ShareDialog.SHARE_FRIEND:
                        // 微信朋友圈分享
                        if (!AppUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
                            ((Base) getActivity()).showToast(R.string.share_no_wx_component);
                        } else
                            new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback((Base) getActivity())
                                    .withTargetUrl(url)
                                    .withMedia(new UMImage(getActivity(), good.getImg()))
                                    .withText(good.getBk())
                                    .withTitle(good.getName()).share();
                        break;

                    case ShareDialog.SHARE_QQ:
                        // QQ and Qzone shares use getXsm as their text, whereas the WeChat shares
                        // use getBk.
                        new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ).setCallback((Base) getActivity())
                                .withTargetUrl(url)
                                .withMedia(new UMImage(getActivity(), good.getImg()))
                                .withText(good.getXsm())
                                .withTitle(good.getName()).share();
                        break;

                    case ShareDialog.SHARE_QZONE:
                        new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QZONE).setCallback((Base) getActivity())
                                .withTargetUrl(url)
                                .withMedia(new UMImage(getActivity(), good.getImg()))
                                .withText(good.getXsm())
                                .withTitle(good.getName()).share();
                        break;
                }
            }
        });
        shareDialog.show();
    }
}
