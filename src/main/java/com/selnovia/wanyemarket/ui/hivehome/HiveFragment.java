/*
 * Shows the user's shop panel: an intro web page with an open button when there is no active shop,
 * or commission and income figures and shortcut buttons when the shop's status is 1.
 * requestShopInfo sends UserFcInfoRequest through the host Base activity. onHttpResult then
 * dispatches each response by request class and stores the parsed Shop in the shop field. For
 * status 1 it chains a detail request, whose response fills the figures, and an order-count
 * request. The click handlers, the share flow and the render methods all read that one cached
 * shop, so the host activity must be a Base. Sharing runs tap, background logo load,
 * bitmapHandler, ShareDialog, then ShareAction.
 */
package com.selnovia.wanyemarket.ui.hivehome;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.protocol.request.bank.BankInfoRequest;
import com.selnovia.wanyemarket.request.stats.FcZhInfoRequest;
import com.selnovia.wanyemarket.request.stats.ShopOrderListSumRequest;
import com.selnovia.wanyemarket.request.stats.ShopUrlRequest;
import com.selnovia.wanyemarket.request.stats.UserFcInfoRequest;
import com.selnovia.wanyemarket.goodparser.OrderSumParser;
import com.selnovia.wanyemarket.protocol.response.BankInfoProtocol;
import com.selnovia.wanyemarket.protocol.response.FengchaoShopProtocol;
import com.selnovia.wanyemarket.protocol.response.ShopUpdateProtocol;
import com.selnovia.wanyemarket.protocol.response.UrlProtocol;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.hive.AccountManager;
import com.selnovia.wanyemarket.ui.hive.AuthInfoCenter;
import com.selnovia.wanyemarket.ui.hive.HiveInfo;
import com.selnovia.wanyemarket.ui.hive.Income;
import com.selnovia.wanyemarket.ui.hive.OpenHive;
import com.selnovia.wanyemarket.ui.hive.Statistics;
import com.selnovia.wanyemarket.ui.hive.exchange.IncomeTx;
import com.selnovia.wanyemarket.ui.hive.goods.GoodsManager;
import com.selnovia.wanyemarket.ui.hive.order.OrderManager;
import com.selnovia.wanyemarket.ui.web.HiveOpenDetail;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.widget.ConfirmDialog2;
import com.selnovia.wanyemarket.widget.IndexImageButton;
import com.selnovia.wanyemarket.widget.ShareDialog;
import com.selnovia.wanyemarket.utils.AppUtils;
import com.selnovia.wanyemarket.utils.GlideUtil;
import com.selnovia.wanyemarket.utils.text.TagStyleHandler;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.cj.http.protocol.HttpRequest;

/**
 * Implements OnClickListener itself so onViewCreated can register this fragment on every clickable
 * view, and onClick branches on the view id.
 */
public class HiveFragment extends Fragment implements View.OnClickListener {

    /**
     * 店铺信息
     */
    Shop shop;

    /**
     * 店名
     */
    TextView titleText;

    /**
     * 蜂巢类型
     */
    TextView shopTypeText;

    /**
     * 网页
     */
    WebView webView;

    //链接地址
    String shopUrl;

    /**
     * Every findViewById below and in the render methods relies on ids inside
     * R.layout.fragment_gifts.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gifts, container, false);
    }

    /**
     * Show/hide transactions do not rerun onViewCreated, so becoming visible (hidden false) is
     * where shop data is fetched again; hiding does nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            requestShopInfo();
        }
    }

    /**
     * Shown for shop type 1 and hidden for type 2 by fillCommissionStats; other types leave them
     * as they were.
     */
    View shopInfoLayout, authLayout;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        shopInfoLayout = view.findViewById(R.id.layout2);
        authLayout = view.findViewById(R.id.layout1);
        //加载H5网页
        webView = (WebView) view.findViewById(R.id.web);

        titleText = (TextView) view.findViewById(R.id.textView1);
        shopTypeText = (TextView) view.findViewById(R.id.textView2);

        todayCommissionText = (TextView) view.findViewById(R.id.textView2_1);
        totalCommissionText = (TextView) view.findViewById(R.id.textView2_2);

        pendingCommissionText = (TextView) view.findViewById(R.id.textView2_3);
        totalPendingText = (TextView) view.findViewById(R.id.textView2_4);


        todayIncomeText = (TextView) view.findViewById(R.id.textView2_5);
        totalIncomeText = (TextView) view.findViewById(R.id.textView2_6);


        view.findViewById(R.id.button1).setOnClickListener(this);
        view.findViewById(R.id.head).setOnClickListener(this);

        view.findViewById(R.id.textView2_1).setOnClickListener(this);
        view.findViewById(R.id.textView2_2).setOnClickListener(this);
        view.findViewById(R.id.textView2_3).setOnClickListener(this);
        view.findViewById(R.id.textView2_4).setOnClickListener(this);
        view.findViewById(R.id.textView2_5).setOnClickListener(this);
        view.findViewById(R.id.textView2_6).setOnClickListener(this);

        view.findViewById(R.id.imageButton1).setOnClickListener(this);
        view.findViewById(R.id.imageButton2).setOnClickListener(this);
        view.findViewById(R.id.imageButton3).setOnClickListener(this);
        view.findViewById(R.id.imageButton4).setOnClickListener(this);
        view.findViewById(R.id.imageButton5).setOnClickListener(this);
        view.findViewById(R.id.imageButton6).setOnClickListener(this);
        view.findViewById(R.id.imageButton7).setOnClickListener(this);
        view.findViewById(R.id.imageButton8).setOnClickListener(this);
        //加载URL
        webView.loadUrl(AppConfig.getInstance().getH5BaseUrl() + "client/page/yh_fc_sm_1_0.html");
        // Starts the shop fetch after the intro page begins loading; when not logged in nothing is
        // sent and the intro stays. Afterwards the number drawn by imageButton6 is shifted by
        // -20dp horizontally and 10dp vertically.
        requestShopInfo();
        ((IndexImageButton) getView().findViewById(R.id.imageButton6)).setOffsetX(-org.cj.util.DensityUtil.dip2px(getActivity(), 20));
        ((IndexImageButton) getView().findViewById(R.id.imageButton6)).setOffsetY(org.cj.util.DensityUtil.dip2px(getActivity(), 10));

    }

    /**
     * 重置店铺
     */
    public void resetShop() {
        // shop must be cleared first so updateShopView takes its no-shop branch. showEmptyStats
        // then writes 0.00 into the six figures and resets the logo, which updateShopView does not
        // touch.
        shop = null;
        updateShopView();
        showEmptyStats();
    }

    /////////////////////////统计信息/////////////////////////////////////////////////////////////////
    /**
     * 今日分享额
     */
    TextView todayCommissionText;
    /**
     * 累计分享额
     */
    TextView totalCommissionText;
    /**
     * 当前预计收益
     */
    TextView pendingCommissionText;
    /**
     * 累计预计收益
     */
    TextView totalPendingText;
    /**
     * 当前收入
     */
    TextView todayIncomeText;
    /**
     * 累计收入
     */
    TextView totalIncomeText;

    /**
     * The branches are separate ifs keyed on the request's class, and each parses content with its
     * own protocol. Parse or cast errors propagate to the caller because the method declares
     * throws Exception.
     */
    public void onHttpResult(HttpRequest request, String content) throws Exception {
        if (request instanceof UserFcInfoRequest) {  //店铺信息
            FengchaoShopProtocol protocol = new FengchaoShopProtocol();
            protocol.parse(content);
            shop = protocol.getShop();
            updateShopView();
            // Only a shop with a non-empty id and status 1 gets the detail and order-count
            // requests and hides the intro page. Any other result stops after updateShopView.
            if (shop != null && !TextUtils.isEmpty(shop.getId()) && shop.getStatus() == 1) {
                requestShopDetail();

                webView.setVisibility(View.GONE);
                ((Base) getActivity()).sendRequest(new ShopOrderListSumRequest());
            }
        }
        if (request instanceof FcZhInfoRequest) {
            // The protocol is seeded with the shop from the earlier UserFcInfoRequest response,
            // and its parsed result replaces the field. fillCommissionStats reads every figure
            // from that result.
            ShopUpdateProtocol update = new ShopUpdateProtocol(shop);
            update.parse(content);
            shop = update.getShop();
            fillCommissionStats();
        }
        if (request instanceof ShopUrlRequest) {

            UrlProtocol protocol = new UrlProtocol();
            protocol.parse(content);
            // The URL is kept in shopUrl, and the share flow starts once the logo has loaded.
            shopUrl = protocol.getUrl();
            loadLogoBitmap(protocol.getUrl());
        }
        //订单数量
        if (request instanceof ShopOrderListSumRequest) {
            // getDfh() from the parsed order sum becomes the number shown by imageButton6.
            OrderSumParser protocol = new OrderSumParser();
            protocol.parse(content);
            ((IndexImageButton) getView().findViewById(R.id.imageButton6)).setNum(protocol.getOrderSum().getDfh());

        }
        //银行卡信息
        if (request instanceof BankInfoRequest) {
            BankInfoProtocol protocol = new BankInfoProtocol();
            protocol.parse(content);
            // The status string is parsed as an int, so a non-numeric value throws
            // NumberFormatException out of this method. Status 3 opens IncomeTx with the shop. Any
            // other value shows a dialog whose callback opens AuthInfoCenter with the extra value
            // 1.
            switch (Integer.parseInt(protocol.getBankInfo().getStatus())) {
                case 3:
                    startActivity(new Intent(getActivity(), IncomeTx.class).putExtra(Shop.class.getName(), shop));
                    break;
                default:
                    new ConfirmDialog2(getActivity(),
                            getString(R.string.NEED_YHK),
                            new ConfirmDialog2.DialogCallback() {
                                @Override
                                public void onConfirm(boolean positive, Bundle extra) {
                                    startActivity(new Intent(getActivity(), AuthInfoCenter.class).putExtra(Shop.class.getName(), shop).putExtra(AuthInfoCenter.class.getName(), 1));
                                }
                            },
                            R.string.bt_sure).show();
                    break;
            }
        }

    }

    /**
     * Re-renders from the cached shop without any network request.
     */
    public void refresh() {
        updateShopView();
    }


    /**
     * 已登录时请求店铺信息
     */
    public void requestShopInfo() {
        // Without a login nothing is sent, and the views keep whatever state they last had.
        if (((Base) getActivity()).isLoggedIn()) {
            ((Base) getActivity()).sendRequest(new UserFcInfoRequest());
        }
    }

    /**
     * 请求店铺详情
     */
    void requestShopDetail() {
        ((Base) getActivity()).sendRequest(new FcZhInfoRequest(shop.getId()), -1);
    }

    @Override
    public void onClick(View view) {
        // Apart from button1, the branches use the shop field without a null check, so they assume
        // a shop has already been loaded.
        switch (view.getId()) {
            case R.id.button1: //去开通
                // Status 2 goes straight to OpenHive. Every other status opens HiveOpenDetail with
                // a relative page and query string; for shop id 12 that is
                // yh_fc_open_1_0.html?id=12&sid=<getSid()>&c_s=<getChannelSign()>.
                if (shop != null) {
                    switch (shop.getStatus()) {
                        case 2:
                            startActivity(new Intent(getActivity(), OpenHive.class)
                                    .putExtra(Shop.class.getName(), shop));
                            break;
                        default:
                            startActivity(new Intent(getActivity(), HiveOpenDetail.class)
                                    .putExtra("TITLE", getString(R.string.sqktfc))
                                    .putExtra(Shop.class.getName(), shop)
                                    .putExtra("URL", "yh_fc_open_1_0.html?id=" + shop.getId() + "&sid=" + AppConfig.getInstance().getSid() + "&c_s=" + AppConfig.getInstance().getChannelSign()));
                            break;
                    }

                } else {
                    // With no shop, a logged-in user goes to OpenHive with a null shop extra.
                    // Otherwise Login opens with EXTRA_BACK set to true.
                    if (((Base) getActivity()).isLoggedIn()) {
                        startActivity(new Intent(getActivity(), OpenHive.class)
                                .putExtra(Shop.class.getName(), shop));
                    } else
                        startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }
                break;
            // The four commission fields open the commission wallet; the income fields and
            // imageButton1 open Income.
            case R.id.textView2_1:
            case R.id.textView2_2:
            case R.id.textView2_3:
            case R.id.textView2_4:
                startActivity(new Intent(getActivity(), AccountManager.class).putExtra(Shop.class.getName(), shop));
                break;
            case R.id.textView2_5:
            case R.id.textView2_6:
            case R.id.imageButton1: //日收入
                startActivity(new Intent(getActivity(), Income.class).putExtra(Shop.class.getName(), shop));

                break;
            case R.id.head: //店铺信息
                startActivity(new Intent(getActivity(), HiveInfo.class).putExtra(Shop.class.getName(), shop));
                break;
            // Only the request is sent here; onHttpResult's BankInfoRequest branch decides whether
            // IncomeTx or the bank-card dialog opens.
            case R.id.imageButton2: //申请提现
                ((Base) getActivity()).sendRequest(new BankInfoRequest(shop.getId()));
                break;
            // Uses the same id, sid and c_s query shape as the open page, but passes no shop
            // extra.
            case R.id.imageButton3: //二维码
                startActivity(new Intent(getActivity(), IBrowser.class)
                        .putExtra("TITLE", getString(R.string.fcewm))
                        .putExtra("URL", "yh_fc_ewm_1_0.html?id=" + shop.getId() + "&sid=" + AppConfig.getInstance().getSid() + "&c_s=" + AppConfig.getInstance().getChannelSign()));
                break;
            case R.id.imageButton4: //分享
                // Status 5 shows the shop_cancle dialog with no callback and leaves the branch, so
                // nothing is shared.
                if (shop.getStatus() == 5) {
                    new ConfirmDialog2(getActivity(),
                            getString(R.string.shop_cancle),
                            null,
                            R.string.bt_sure).show();
                    break;
                }
                // Starts the share flow: the logo loads in the background and the dialog opens
                // when bitmapHandler receives the result.
                loadLogoBitmap("");
                break;
            case R.id.imageButton5: //商品管理
                startActivity(new Intent(getActivity(), GoodsManager.class).putExtra(Shop.class.getName(), shop));

                break;
            // imageButton6 and imageButton7 both open OrderManager, without a shop extra.
            case R.id.imageButton6: //订单管理
                startActivity(new Intent(getActivity(), OrderManager.class));
                break;
            case R.id.imageButton7:
                startActivity(new Intent(getActivity(), OrderManager.class));
                break;
            case R.id.imageButton8: //统计
                startActivity(new Intent(getActivity(), Statistics.class).putExtra(Shop.class.getName(), shop));
                break;

        }
    }

    /**
     * 分享图片的宽高
     */
    final static int LOAD_SIZE = 200;

    /**
     * Runs on a new thread because Glide's FutureTarget.get() blocks until the image is decoded
     * and may not be called on the main thread.
     */
    void loadLogoBitmap(final String url) {
        Thread bitmapThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // An empty logo skips loading entirely and leaves the bitmap null.
                    if (!TextUtils.isEmpty(shop.getLogo())) {
                        // centerCrop into LOAD_SIZE by LOAD_SIZE always yields a 200 by 200
                        // bitmap, cropping a 400 by 300 logo to its central square before scaling.
                        bitmap = Glide.with(getActivity())
                                .load(shop.getLogo())
                                .asBitmap()
                                .centerCrop()
                                .into(LOAD_SIZE, LOAD_SIZE)
                                .get();
                    } else {
                        bitmap = null;
                    }
                    Looper.prepare();
                    // The result goes through bitmapHandler, so the dialog is built on the
                    // handler's thread rather than on this worker.
                    bitmapHandler.obtainMessage(0, bitmap).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    Looper.prepare();
                    // A null bitmap is still posted on any failure, so the share dialog always
                    // opens, falling back to the bundled image.
                    bitmapHandler.obtainMessage(0, null).sendToTarget();
                }
            }
        });
        bitmapThread.start();
    }

    /**
     * Handler(Callback) binds to the Looper of the thread that constructs the fragment, and
     * showShareDialog runs there. Returning false passes the message on to the base
     * Handler.handleMessage, which does nothing.
     */
    Handler bitmapHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            showShareDialog((Bitmap) msg.obj);
            return false;
        }
    });


    /**
     * The bitmap may be null. It is captured by the listener and used only once a platform is
     * picked.
     */
    void showShareDialog(final Bitmap bitmap) {
        new ShareDialog(getActivity(), new ShareDialog.OnShareListener() {
            @Override
            public void onShareSelected(int shareType) {
                // Four dialog types map to SHARE_MEDIA targets. Any other type returns without
                // sharing.
                SHARE_MEDIA shareMedia = null;
                switch (shareType) {
                    case ShareDialog.SHARE_QQ:
                        shareMedia = SHARE_MEDIA.QQ;
                        break;
                    case ShareDialog.SHARE_QZONE:
                        shareMedia = SHARE_MEDIA.QZONE;
                        break;
                    case ShareDialog.SHARE_FRIEND:
                        shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                        // Both WEIXIN targets are shared only when AppUtils finds the checked
                        // package installed; otherwise a toast replaces the share.
                        if (!AppUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
                            ((Base) getActivity()).showToast(R.string.share_no_wx_component);
                            return;
                        }
                        break;
                    case ShareDialog.SHARE_WEIXIN:
                        shareMedia = SHARE_MEDIA.WEIXIN;
                        if (!AppUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
                            ((Base) getActivity()).showToast(R.string.share_no_wx_component);
                            return;
                        }
                        break;
                    default:
                        return;
                }

                ShareAction shareAction = null;
                // For shop id 12 this is the H5 base URL plus
                // xhmWx/page/index.html?shop_id=12&c_s=<channel sign>&frombb=1.
                String shareUrl = AppConfig.getInstance().getH5BaseUrl()+"xhmWx/page/index.html?shop_id=" + shop.getId() + "&c_s=" + AppConfig.getInstance().getChannelSign() + "&frombb=1";

                // A null bitmap, whether from an empty logo or a failed load, falls back to
                // R.mipmap.share_pt.
                com.umeng.socialize.media.UMImage image = bitmap == null
                        ? new com.umeng.socialize.media.UMImage(getActivity(), R.mipmap.share_pt)
                        : new com.umeng.socialize.media.UMImage(getActivity(), bitmap);
                // The host activity, cast to Base, receives the share callback. The text is app
                // name, area in parentheses, a dash, then the sign, or share_text when the sign is
                // empty: with app name A, area X and no sign it reads "A(X)-" followed by
                // share_text.
                shareAction = new ShareAction(getActivity())
                        .setPlatform(shareMedia)
                        .setCallback((Base) getActivity()).withTargetUrl(shareUrl)
                        .withMedia(image).withText(new StringBuilder(getString(R.string.app_name)).append("(").append(shop.getAreaName()).append(")-").append(TextUtils.isEmpty(shop.getSign()) ? getString(R.string.share_text) : shop.getSign()).toString());
                // Every target except SHARE_FRIEND gets only the app name as title.
                String title = getString(R.string.app_name);
                // 朋友圈的标题带上地区和签名
                if (shareType == ShareDialog.SHARE_FRIEND) {
                    title = new StringBuilder(getString(R.string.app_name)).append("(").append(shop.getAreaName()).append(")-").append(TextUtils.isEmpty(shop.getSign()) ? getString(R.string.share_text) : shop.getSign()).toString();

                }
                shareAction.withTitle(title).share();
            }
        }).show();

    }

    /**
     * 填充佣金信息
     */
    void fillCommissionStats() {

        // Each of the six figures is inserted into its format resource and rendered as HTML with
        // TagStyleHandler(1.5f). shop must be non-null here, since it is only called after
        // FcZhInfoRequest parses.
        todayCommissionText.setText(Html.fromHtml(getString(R.string.hive_fx_$, shop.getJrfxe()), null, new TagStyleHandler(1.5f)));

        totalCommissionText.setText(Html.fromHtml(getString(R.string.hive_fxlj_$, shop.getLjfxze()), null, new TagStyleHandler(1.5f)));

        pendingCommissionText.setText(Html.fromHtml(getString(R.string.hive_yj_$, shop.getDqyjye()), null, new TagStyleHandler(1.5f)));

        totalPendingText.setText(Html.fromHtml(getString(R.string.hive_yjlj_$, shop.getLjyjze()), null, new TagStyleHandler(1.5f)));

        todayIncomeText.setText(Html.fromHtml(getString(R.string.hive_sr_$, shop.getDqsrye()), null, new TagStyleHandler(1.5f)));

        totalIncomeText.setText(Html.fromHtml(getString(R.string.hive_srlj_$, shop.getLjsrze()), null, new TagStyleHandler(1.5f)));


        // The logo is drawn with GlideUtil's rounded-corner transform given 5, and net_color shows
        // as the placeholder while it loads.
        Glide.with(this)
                .load(shop.getLogo())
                .placeholder(R.drawable.net_color)
                .transform(new GlideUtil.RoundedCornersTransform(getActivity(), 5))
                .into((ImageView) getView().findViewById(R.id.imageView));

        // Types 1 and 2 prefix the text with a fixed label and choose whether shopInfoLayout and
        // authLayout show. getAuth_sm() indexes real_name_auth_names directly, so it must be a
        // valid index. Any other type leaves the text and both layouts unchanged.
        switch (shop.getShopType()) {
            case 1:
                shopTypeText.setText(new StringBuilder("实体店-").append(getActivity().getResources().getStringArray(R.array.real_name_auth_names)[shop.getAuth_sm()]));
                shopInfoLayout.setVisibility(View.VISIBLE);
                authLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                shopTypeText.setText(new StringBuilder("网销店-").append(getActivity().getResources().getStringArray(R.array.real_name_auth_names)[shop.getAuth_sm()]));
                shopInfoLayout.setVisibility(View.GONE);
                authLayout.setVisibility(View.GONE);
                break;
        }
    }

    void showEmptyStats() {
        // Writes the literal 0.00 through the same format resources, so the empty panel keeps the
        // styling of real figures.
        todayCommissionText.setText(Html.fromHtml(getString(R.string.hive_fx_$, "0.00"), null, new TagStyleHandler(1.5f)));
        totalCommissionText.setText(Html.fromHtml(getString(R.string.hive_fxlj_$, "0.00"), null, new TagStyleHandler(1.5f)));
        pendingCommissionText.setText(Html.fromHtml(getString(R.string.hive_yj_$, "0.00"), null, new TagStyleHandler(1.5f)));
        totalPendingText.setText(Html.fromHtml(getString(R.string.hive_yjlj_$, "0.00"), null, new TagStyleHandler(1.5f)));
        todayIncomeText.setText(Html.fromHtml(getString(R.string.hive_sr_$, "0.00"), null, new TagStyleHandler(1.5f)));
        totalIncomeText.setText(Html.fromHtml(getString(R.string.hive_srlj_$, "0.00"), null, new TagStyleHandler(1.5f)));

        // Replaces any earlier logo request with one for an empty string, with net_color as the
        // placeholder.
        Glide.with(this)
                .load("")
                .placeholder(R.drawable.net_color)
                .transform(new GlideUtil.RoundedCornersTransform(getActivity(), 5))
                .into((ImageView) getView().findViewById(R.id.imageView));
        // Brings back the intro page that the status-1 branch of onHttpResult hides.
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(AppConfig.getInstance().getH5BaseUrl() + "client/page/yh_fc_sm_1_0.html");
    }

    /**
     * The button text is reset to open_hive on every call, before any branch, so a status switch
     * below that does not set it keeps that text.
     */
    void updateShopView() {
        ((TextView) getView().findViewById(R.id.button1)).setText(getString(R.string.open_hive));
        // Covers both no shop and a shop without an id: the open button and intro page show, the
        // content area hides, and the title is not updated.
        if (shop == null || TextUtils.isEmpty(shop.getId())) {
            getView().findViewById(R.id.button1).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.view_content).setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(AppConfig.getInstance().getH5BaseUrl() + "client/page/yh_fc_sm_1_0.html");
            return;
        }

        ((TextView) getView().findViewById(R.id.button1))
                .setText(Html.fromHtml(getString(R.string.open_hive_$,
                        getResources().getStringArray(R.array.fcstats)[shop.getStatus()]), null, new TagStyleHandler()));
        // getStatus() indexes R.array.fcstats directly, so every status must be a valid index.
        // Status 1 shows the content, 2 puts back the plain open_hive text, and 3 and 4 keep the
        // status text. Any other status, such as 5, leaves both views' visibility as it was.
        switch (shop.getStatus()) {
            case 1:
                getView().findViewById(R.id.button1).setVisibility(View.GONE);
                getView().findViewById(R.id.view_content).setVisibility(View.VISIBLE);
                break;
            case 2:
                getView().findViewById(R.id.button1).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.view_content).setVisibility(View.GONE);
                ((TextView) getView().findViewById(R.id.button1)).setText(getString(R.string.open_hive));
                break;
            case 3:
            case 4:
                getView().findViewById(R.id.button1).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.view_content).setVisibility(View.GONE);
                break;
        }
        // The name gets a "-已注销" suffix only for status 5, and the phone number fills the second
        // argument of the qhmd format.
        titleText.setText(Html.fromHtml(getString(R.string.qhmd, shop.getName() + (shop.getStatus() == 5 ? "-已注销" : ""), shop.getTel()), null, new TagStyleHandler(0.8f)));
    }

}
