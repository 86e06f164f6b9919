/*
 * Shows one product and drives its purchase flow. setupLayout reads the good's id from the intent,
 * wires three pager tabs and sends a GoodDetailRequest. onRequestSuccess binds the parsed good to
 * the detail fragment and sets up the bottom buttons, then builds the spec dialog at once for tg
 * goods or first fetches group data. The spec dialog reports each choice to a listener that
 * submits to the cart, opens order confirmation, requests a new spec or rebinds params; the static
 * handler, dialogAction and currentCity are shared by all instances.
 */
package com.selnovia.wanyemarket.ui.home.GoodsDetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.ResultParser;
import com.selnovia.wanyemarket.net.request.goods.CollectGoodRequest;
import com.selnovia.wanyemarket.net.request.goods.GoodDetailRequest;
import com.selnovia.wanyemarket.net.request.goods.GoodsGroupRequest;
import com.selnovia.wanyemarket.net.request.goods.GoodsOperateRequest;
import com.selnovia.wanyemarket.net.request.goods.GoodsSpecRequest;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.config.UiConstants;
import com.selnovia.wanyemarket.constant.app.AppConstants;
import com.selnovia.wanyemarket.goodparser.GoodDetailParser;
import com.selnovia.wanyemarket.goodparser.GoodInfoParser;
import com.selnovia.wanyemarket.goodparser.GoodsGroupParser;
import com.selnovia.wanyemarket.bean.City;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.request.order.CartSubmitRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.adapter.FragmentListAdapter;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirm;
import com.selnovia.wanyemarket.ui.shopcart.ShopCart;
import com.selnovia.wanyemarket.ui.web.IBrowser1;
import com.selnovia.wanyemarket.utils.AppUtils;
import com.selnovia.wanyemarket.widget.ConfirmDialog;
import com.selnovia.wanyemarket.widget.ParaSelectDialog;
import com.selnovia.wanyemarket.widget.ShareDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

import org.cj.MyApplication;
import org.cj.androidexception.ServerErrorException;
import org.cj.http.protocol.HttpRequest;

/**
 * Activity for one product. A pager holds the detail fragment, the web content fragment and the
 * comment fragment, and a bottom bar offers collect, cart, buy and customer service. The spec
 * dialog is built only after the detail data (and, for non-tg goods, the group data) has arrived.
 */
public class GoodsDetail extends Base implements View.OnClickListener {

    /**
     * Bound to the looper of whichever thread first initialises this class, and shared by every
     * instance.
     */
    public static Handler handler = new Handler();

    /**
     * Action codes exchanged with ParaSelectDialog: cart, buy and show-spec are set as
     * dialogAction before the dialog is shown, while group-buy and save-spec only arrive back in
     * onGoodsAction.
     */
    public static final int ACTION_ADD_TO_CART = 17;
    public static final int ACTION_BUY_NOW = 34;
    public static final int ACTION_SHOW_SPEC = 51;
    public static final int ACTION_GROUP_BUY = 102;
    public static final int ACTION_SAVE_SPEC = 153;

    ViewPager contentPager;
    RadioGroup tabGroup;
    RadioButton tabDetail;
    RadioButton tabContent;
    RadioButton tabReviews;
    GoodsDetailFragment detailFragment;
    GoodsDetailContentFragment webFragment;
    ArrayList<Fragment> fragments = new ArrayList<>();
    FragmentListAdapter pagerAdapter;

    /**
     * Stays null until initSpecDialog runs after the detail (and possibly group) response, which
     * is why the cart and buy clicks check for null before show().
     */
    public ParaSelectDialog specDialog;
    IWXAPI wxApi;

    /**
     * Replaced, not mutated, on each detail and spec response; the spec dialog receives the new
     * object through setGood when initSpecDialog runs again.
     */
    public Good good = new Good();
    /**
     * Reused list that carries the single chosen good to OrderConfirm; it is cleared before each
     * buy-now.
     */
    ArrayList<Good> selectedGoods = new ArrayList<>();
    boolean specChosen = false;
    /**
     * Group id from the last GoodsGroupRequest response, sent as the key of the GoodsSpecRequest
     * on group-buy; empty until that response arrives.
     */
    String buyParameter = "";
    public static City currentCity;

    /**
     * Guards initSpecDialog so the dialog is created once; later calls only swap in the current
     * good.
     */
    boolean dialogInitialized = false;
    int operation = 1;

    /**
     * False only while a GoodsSpecRequest is pending; cart submit and buy-now both check it.
     */
    private boolean canBuy = true;
    /**
     * Taken from the boolean extra "EXTRA"; it hides the bottom bar and cart button and turns
     * showSpecDialog into a no-op.
     */
    private boolean hideBottom = false;

    /**
     * Reads the good from the intent in priority order: a serialized Good extra wins, else
     * goods_id plus groupid, and a goods_code extra then overwrites the id in either case.
     * operation must be read before initViews because the web fragment is constructed with it.
     */
    @Override
    public void setupLayout(Bundle savedInstanceState) {
        setContentView(R.layout.home_gooddetail);

        if (getIntent().hasExtra(Good.class.getName())) {// 通过被赋值的对象获取
            this.good = (Good) getIntent().getExtras().get(Good.class.getName());
        } else if (getIntent().hasExtra("goods_id")) {
            good.setId(getIntent().getStringExtra("goods_id"));
            good.setGroupId(getIntent().getStringExtra("groupid"));
        }

        // operation defaults to 1. A value of 2 opens on the content tab and is also sent as "op"
        // to the web content page.
        if (getIntent().hasExtra("op")) {
            this.operation = getIntent().getExtras().getInt("op");
        }

        // goods_code goes through setId, so it replaces any id read above and is sent as the id
        // parameter of the detail request.
        if (getIntent().hasExtra("goods_code")) {
            good.setId(getIntent().getExtras().getString("goods_code"));
        }

        hideBottom = getIntent().getBooleanExtra("EXTRA", false);

        // Creates the WeChat API object and registers the configured app id with it; the object is
        // kept in wxApi.
        wxApi = WXAPIFactory.createWXAPI(this, AppConstants.WX_APP_ID);
        wxApi.registerApp(AppConstants.WX_APP_ID);

        // initViews must run before setupTabs, because the tab listeners move the pager, which
        // needs its adapter already set.
        initViews();
        setupTabs();

        // Stored in a static field, so each new instance overwrites the value.
        currentCity = getCity();


        // Starts the request chain: the detail response may trigger a group request, and one of
        // the two builds the spec dialog.
        loadGoodsInfo();

        // The detail response later leaves bt_shopcart alone while hideBottom is true, so these
        // views stay hidden whatever the good type.
        if (hideBottom) {
            findViewById(R.id.layout_bottom).setVisibility(View.GONE);
            findViewById(R.id.bt_shopcart).setVisibility(View.GONE);
        }

    }

    /**
     * Sends the detail request keyed by county, id, code and group id, with the tj flag as "1" or
     * "0"; the answer is handled in onRequestSuccess.
     */
    public void loadGoodsInfo() {
        sendRequest(new GoodDetailRequest(getCountyId(), good.getId(), good.getCode(),
                good.getGroupId(), good.isTj() ? "1" : "0"));
    }

    /**
     * Read by the web fragment when it builds its query, so it returns whichever good object is
     * current after any replacement.
     */
    public Good getGood() {
        return good;
    }

    /**
     * Keeps only the id and group id, both strings, under keys such as "Good:id"; restoreState
     * reads them back into the existing good.
     */
    @Override
    public Bundle saveState() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(Good.class.getSimpleName() + ":id", good.getId());
        bundle.putSerializable(Good.class.getSimpleName() + ":groupid", good.getGroupId());
        return bundle;
    }

    /**
     * Applies only when the id key exists; a null bundle or one without that key leaves the good
     * untouched before the base restore runs.
     */
    @Override
    public void restoreState(Bundle bundle) {
        if (null != bundle && bundle.containsKey(Good.class.getSimpleName()
                + ":id")) {
            this.good.setId(bundle.getString(Good.class.getSimpleName()
                    + ":id"));
            this.good.setGroupId(bundle.getString(Good.class.getSimpleName()
                    + ":groupid"));
        }
        super.restoreState(bundle);
    }

    /**
     * Stops the detail fragment's countdown before teardown; detailFragment is null only if
     * initViews never ran.
     */
    @Override
    protected void onDestroy() {
        if (null != detailFragment) {
            detailFragment.stopCountdown();
        }
        super.onDestroy();
    }

    /**
     * Dispatches on request type, and each branch parses the body before touching any view or
     * field.
     */
    @Override
    public void onRequestSuccess(HttpRequest request, String content)
            throws Exception {
        super.onRequestSuccess(request, content);
        if (request instanceof GoodDetailRequest) {// 商品详情
            GoodInfoParser parser = new GoodInfoParser();
            parser.parse(content);

            // The tj and activity flags come from the intent-side good and are copied onto the
            // parsed one before it replaces the field, so they survive the response.
            parser.getGood().setIsTj(good.getIsTj());
            parser.getGood().setActivity(good.isActivity());
            good = parser.getGood();
            detailFragment.bindGood(good);

            ((ImageButton) findViewById(R.id.button2))
                    .setImageResource(good.getIs_collect() == 0 ? R.drawable.sc_bg : R.drawable.ysc_bg);

            // button3 is add-to-cart, so a tj or activity good is left with buy as its only
            // purchase button.
            findViewById(R.id.button3).setVisibility(
                    good.isTj() || good.isActivity() ? View.GONE : View.VISIBLE);

            if (!hideBottom) {
                findViewById(R.id.bt_shopcart).setVisibility(
                        good.isTj() || good.isActivity() ? View.GONE : View.VISIBLE);
            }
            // tg goods build the dialog now; other goods wait for GoodsGroupRequest, whose handler
            // calls initSpecDialog.
            if (good.isTg()) {
                // A tgStatus of 1 relabels button4 with tg_over and disables it, so the good
                // cannot be bought.
                if (good.getTgStatus() == 1) {
                    ((Button) findViewById(R.id.button4)).setText(R.string.tg_over);
                    findViewById(R.id.button4).setEnabled(false);
                }
                initSpecDialog();
            } else {
                sendRequest(new GoodsGroupRequest(getCountyId(), good.getId(), good.getIsTj()));
            }
        } else if (request instanceof CartSubmitRequest) {
            // Only the spec dialog's listener sends this request, so specDialog already exists
            // when it is dismissed here.
            ResultParser parser = new ResultParser();
            parser.parse(content);
            showHint(true, R.string.HINT_ADD_TROLLEY);
            specDialog.dismiss();
        } else if (request instanceof CollectGoodRequest) {

            ResultParser parser = new ResultParser();
            parser.parse(content);
            // Re-enables the collect button that onClick disabled while the request was in flight.
            findViewById(R.id.button2).setEnabled(true);

            // Toggled locally: 1 becomes 0 and any other value becomes 1, and the hint and icon
            // follow the new value.
            good.setIs_collect(good.getIs_collect() == 1 ? 0 : 1);
            showHint(true, good.getIs_collect() == 0 ? R.string.HINT_CANCLE_COLLECT
                    : R.string.HINT_COLLECT_ED);

            ((ImageButton) findViewById(R.id.button2))
                    .setImageResource(good.getIs_collect() == 0 ? R.drawable.sc_bg : R.drawable.ysc_bg);

        } else if (request instanceof GoodsGroupRequest) {
            GoodsGroupParser parser = new GoodsGroupParser();
            parser.parse(content);
            // Appended rather than replaced, so the good's existing buy paras are kept alongside
            // the group's.
            good.getBuyParas().addAll(parser.getBuyParas());

            // Kept for the GoodsSpecRequest that a later group-buy action sends.
            buyParameter = parser.getGoodsGroupId();

            // On the second and later calls this only hands the current good to the existing
            // dialog.
            initSpecDialog();
        } else if (request instanceof GoodsSpecRequest) {
            GoodDetailParser parser = new GoodDetailParser();
            parser.parse(content);
            // The spec response carries a whole good, which replaces the current one with no flags
            // carried over from it.
            good = parser.getGood();

            // Clears the pending state that ACTION_GROUP_BUY set.
            canBuy = true;

            // Fetches group data for the new good so initSpecDialog refreshes the dialog with it,
            // then rebinds the detail view and reloads the web page with the stored operation.
            sendRequest(new GoodsGroupRequest(getCountyId(), good.getId(),
                    good.isTj() ? "1" : "0"));
            detailFragment.bindGood(good);

            webFragment.loadPage(operation);
        } else if (request instanceof GoodsOperateRequest) {
            // The body is only parsed; no view changes follow.
            ResultParser resultParser = new ResultParser();
            resultParser.parse(content);
        }
    }

    /**
     * A detail failure shows a confirm dialog with the server's message, or a generic retry hint
     * for any other error, and confirming finishes the activity.
     */
    @Override
    public void onRequestFailure(HttpRequest request, Throwable error) {
        if (request instanceof GoodDetailRequest) {// 商品详情
            String hint = error instanceof ServerErrorException ? error
                    .getMessage() : getString(R.string.retry_later);
            new ConfirmDialog(this, hint, new ConfirmDialog.ConfirmListener() {

                @Override
                public void onConfirm(boolean confirmed, Bundle data) {
                    if (confirmed)
                        finish();
                }
            }, false).show();
        }

        // A failed collect frees its button again, and a failed spec request leaves the good
        // shown buyable. These four request types reach the base failure handling; failures of
        // group requests are ignored here.
        if (request instanceof CollectGoodRequest)
            findViewById(R.id.button2).setEnabled(true);
        if (request instanceof GoodsSpecRequest)
            canBuy = true;
        if (request instanceof GoodsOperateRequest
                || request instanceof CollectGoodRequest
                || request instanceof CartSubmitRequest
                || request instanceof GoodsSpecRequest) {
            super.onRequestFailure(request, error);
        }
    }

    /**
     * Static, so it is shared across instances; it is set before each show of the spec dialog and
     * passed to the dialog once ParaSelectDialog.initialized is true.
     */
    public static int dialogAction;

    /**
     * Routes toolbar and bottom-bar clicks; each action that needs an account sends a logged-out
     * user to Login for a result, with request code 21 and EXTRA_BACK set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.bt_share: // 分享
                new ShareDialog(this, new ShareDialog.OnShareListener() {
                    @Override
                    public void onShare(int mediaId) {
                        // Users without a shop id share the goods-info page with goods, county,
                        // group and tj fields, while users with a shop share the shop's goods page
                        // under the base url. For example, a tj good gives is_tj=1&source=1 in
                        // either form.
                        String shareUrl;
                        if (TextUtils.isEmpty(getUser().getShop().getId())) {
                            shareUrl = UiConstants.goodsInfoUrl + "goods_id="
                                    + good.getId() + "&type=" + 1
                                    + "&county_id=" + getCountyId()
                                    + "&groupid=" + good.getGroupId()
                                    + "&is_tj=" + (good.isTj() ? "1" : "0")
                                    + "&source=" + (good.isTj() ? "1" : "0");
                        } else {
                            shareUrl = AppConfig.getInstance().getBaseUrl()
                                    + "xhmWx/page/goods_detail.html?shop_id=" + getUser().getShop().getId()
                                    + "&is_tj=" + (good.isTj() ? "1" : "0")
                                    + "&source=" + (good.isTj() ? "1" : "0")
                                    + "&goodid=" + good.getId() + "&county_id=" + getCountyId();
                        }
                        // WeChat and WeChat Moments first check that the WeChat package is
                        // installed. QQ and Qzone go without that check.
                        switch (mediaId) {
                            case ShareDialog.SHARE_WEIXIN:
                                if (!AppUtils.isAppInstalled(GoodsDetail.this,
                                        "com.tencent.mm")) {
                                    showToast(R.string.share_no_wx_component);
                                } else {
                                    new ShareAction(GoodsDetail.this)
                                            .setPlatform(SHARE_MEDIA.WEIXIN)
                                            .setCallback(GoodsDetail.this)
                                            .withTargetUrl(shareUrl)
                                            .withMedia(new UMImage(GoodsDetail.this,
                                                    good.getImg()))
                                            .withText(good.getXsm())
                                            .withTitle(good.getName())
                                            .share();
                                }
                                break;
                            case ShareDialog.SHARE_FRIEND:
                                if (!AppUtils.isAppInstalled(GoodsDetail.this,
                                        "com.tencent.mm")) {
                                    showToast(R.string.share_no_wx_component);
                                } else {
                                    new ShareAction(GoodsDetail.this)
                                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                            .setCallback(GoodsDetail.this)
                                            .withTargetUrl(shareUrl)
                                            .withMedia(new UMImage(GoodsDetail.this,
                                                    good.getImg()))
                                            .withText(good.getXsm())
                                            .withTitle(good.getName())
                                            .share();
                                }
                                break;
                            case ShareDialog.SHARE_QQ:
                                new ShareAction(GoodsDetail.this)
                                        .setPlatform(SHARE_MEDIA.QQ)
                                        .setCallback(GoodsDetail.this)
                                        .withTargetUrl(shareUrl)
                                        .withMedia(new UMImage(GoodsDetail.this,
                                                good.getImg()))
                                        .withText(good.getXsm())
                                        .withTitle(good.getName())
                                        .share();
                                break;

                            case ShareDialog.SHARE_QZONE:
                                new ShareAction(GoodsDetail.this)
                                        .setPlatform(SHARE_MEDIA.QZONE)
                                        .setCallback(GoodsDetail.this)
                                        .withTargetUrl(shareUrl)
                                        .withMedia(new UMImage(GoodsDetail.this,
                                                good.getImg()))
                                        .withText(good.getXsm())
                                        .withTitle(good.getName())
                                        .share();
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
                break;
            case R.id.bt_shopcart:
                if (isLoggedIn()) {
                    startActivity(new Intent(GoodsDetail.this, ShopCart.class));
                } else {
                    startActivityForResult(new Intent(this, Login.class).putExtra(Login.EXTRA_BACK, true),
                            21);
                }
                break;
            case R.id.button2: // 收藏
                // tg goods cannot be collected: the message is shown and no request is sent.
                if (good.isTg()) {
                    showMessage(getString(R.string.can_collect_tg_good));
                    return;
                }
                if (isLoggedIn()) {
                    // Sent with id -1, and the button stays disabled until success or failure
                    // re-enables it, so a second tap cannot send another request meanwhile.
                    sendRequestWithId(new CollectGoodRequest(getCountyId(), good), -1);
                    findViewById(R.id.button2).setEnabled(false);
                } else
                    startActivityForResult(new Intent(this, Login.class).putExtra(Login.EXTRA_BACK, true),
                            21);

                break;
            case R.id.button3: // 加入购物车

                if (isLoggedIn()) {
                    dialogAction = ACTION_ADD_TO_CART;
                    // setOperation runs only once the dialog class reports itself initialized, and
                    // show is skipped while the dialog is still null, that is, before the detail
                    // (and group) response.
                    if (ParaSelectDialog.initialized)
                        specDialog.setOperation(dialogAction);
                    if (specDialog != null) specDialog.show();
                } else {
                    startActivityForResult(new Intent(this, Login.class).putExtra(Login.EXTRA_BACK, true),
                            21);
                }
                break;
            case R.id.button1: // 客服

                if (isLoggedIn()) {
                    // The service page gets id=1 plus the base class's share params, appended to
                    // its relative url.
                    startActivity(new Intent(this, IBrowser1.class).putExtra(
                                    "TITLE", getString(R.string.service))
                                    .putExtra("URL",
                                            "yh_user_service_1_0.html?id=1&"
                                                    + getShareParams()

                                    )
                    );
                } else {
                    startActivityForResult(new Intent(this, Login.class).putExtra(Login.EXTRA_BACK, true),
                            21);
                }
                break;
            case R.id.button4: // 购买
                if (isLoggedIn()) {
                    // Same sequence as add-to-cart, with ACTION_BUY_NOW passed to the dialog.
                    dialogAction = ACTION_BUY_NOW;
                    if (ParaSelectDialog.initialized)
                        specDialog.setOperation(dialogAction);
                    if (specDialog != null) specDialog.show();
                } else {
                    startActivityForResult(new Intent(this, Login.class).putExtra(Login.EXTRA_BACK, true),
                            21);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checking the tab fires its listener, which moves the pager to page 1.
     */
    public void selectContentTab() {
        tabContent.setChecked(true);
    }

    /**
     * Unlike the click paths, show() is called without a null check, so initSpecDialog must have
     * run first; with hideBottom set the method does nothing.
     */
    public void showSpecDialog() {
        if (!hideBottom) {
            dialogAction = ACTION_SHOW_SPEC;
            if (ParaSelectDialog.initialized)
                specDialog.setOperation(dialogAction);
            specDialog.show();
        }
    }

    /**
     * Checking the tab moves the pager to page 2 through the tab listener.
     */
    public void selectReviewsTab() {
        tabReviews.setChecked(true);
    }

    /**
     * Makes the three radio buttons act as one group by hand: checking one unchecks the others,
     * sets its text to tv_4 and the other two to tv_3, and moves the pager. Dimensions come back
     * in pixels and setTextSize takes sp, hence the division; for example, 24 px at a scale of 2.0
     * gives 12 sp.
     */
    public void setupTabs() {
        final float scale = getResources().getDisplayMetrics().scaledDensity;

        tabDetail
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            tabContent.setChecked(false);
                            tabReviews.setChecked(false);
                            MyApplication.getInstance().getLogger().log("size == " + getResources().getDimension(
                                    R.dimen.tv_4));
                            tabDetail.setTextSize(getResources().getDimension(R.dimen.tv_4) / scale);
                            tabContent.setTextSize(getResources().getDimension(R.dimen.tv_3) / scale);
                            tabReviews.setTextSize(getResources().getDimension(R.dimen.tv_3) / scale);
                            contentPager.setCurrentItem(0);
                        }
                    }
                });
        tabContent
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            tabDetail.setChecked(false);
                            tabReviews.setChecked(false);
                            tabDetail.setTextSize(getResources().getDimension(R.dimen.tv_3) / scale);
                            tabContent.setTextSize(getResources().getDimension(R.dimen.tv_4) / scale);
                            tabReviews.setTextSize(getResources().getDimension(R.dimen.tv_3) / scale);
                            contentPager.setCurrentItem(1);
                        }
                    }
                });
        tabReviews
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            tabDetail.setChecked(false);
                            tabContent.setChecked(false);
                            tabDetail.setTextSize(getResources().getDimension(R.dimen.tv_3) / scale);
                            tabContent.setTextSize(getResources().getDimension(R.dimen.tv_3) / scale);
                            tabReviews.setTextSize(getResources().getDimension(R.dimen.tv_4) / scale);
                            contentPager.setCurrentItem(2);
                        }
                    }
                });

        // Checking a tab here fires its listener, so the pager opens on page 1 for operation 2 and
        // on page 0 otherwise.
        if (this.operation == 2) {
            tabContent.setChecked(true);
        } else {
            tabDetail.setChecked(true);
        }
    }

    /**
     * Fragment order fixes the page indices: 0 is the detail, 1 the web content and 2 the
     * comments, and both the tab listeners and the page listener rely on them.
     */
    public void initViews() {
        contentPager = (ViewPager) findViewById(R.id.vp_FindFragment_pager);
        tabGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        tabDetail = (RadioButton) findViewById(R.id.radio0);
        tabContent = (RadioButton) findViewById(R.id.radio1);
        tabReviews = (RadioButton) findViewById(R.id.radio2);

        detailFragment = new GoodsDetailFragment();
        webFragment = new GoodsDetailContentFragment(operation);

        fragments.add(detailFragment);
        fragments.add(webFragment);
        fragments.add(new CommentFragment());

        pagerAdapter = new FragmentListAdapter(fragments, getSupportFragmentManager());
        contentPager.setAdapter(pagerAdapter);
        // A swipe reports the page to GoodsDetailPageListener, which checks the matching tab; that
        // tab's listener then sets the same page again.
        contentPager.setOnPageChangeListener(new GoodsDetailPageListener());

        findViewById(R.id.left).setOnClickListener(this);
        findViewById(R.id.bt_share).setOnClickListener(this);

        findViewById(R.id.bt_shopcart).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        findViewById(R.id.button3).setOnClickListener(this);
        findViewById(R.id.button4).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the share SDK can finish its callbacks; Login results arrive here
        // too with request code 21, and no branch in this method handles them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Keeps the tabs in step with swipes; positions outside 0 to 2 are ignored.
     */
    public class GoodsDetailPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    tabDetail.setChecked(true);
                    break;
                case 1:
                    tabContent.setChecked(true);
                    break;
                case 2:
                    tabReviews.setChecked(true);
                    break;
                default:
            }
        }
    }

    //---------- ParaSpecDialog ------------------------------------------
    void initSpecDialog() {
        // Built once, on the first detail or group response. The listener's good argument is the
        // dialog's choice and shadows the field, so cart and buy use the selected spec and
        // quantity.
        if (!dialogInitialized) {
            dialogInitialized = true;
            specDialog = new ParaSelectDialog(this, good, new ParaSelectDialog.OnGoodsActionListener() {
                @Override
                public void onGoodsAction(int action, Good good) {
                    specChosen = true;
                    // Every action first copies the chosen quantity into the detail view.
                    detailFragment.setQuantity(good.getBuy_sum());
                    switch (action) {
                        case ACTION_ADD_TO_CART: {
                            if (isLoggedIn()) {
                                // canBuy is false while a group-buy spec request is still pending.
                                if (canBuy)
                                    sendRequest(new CartSubmitRequest(good, getCountyId()));
                                else
                                    showMessage(getString(R.string.no_good));
                            } else {
                                startActivityForResult(new Intent(GoodsDetail.this, Login.class).putExtra(Login.EXTRA_BACK, true),
                                        21);
                            }
                            break;
                        }
                        case ACTION_BUY_NOW: {
                            // The list holds just this one good, and the activity finishes after
                            // handing it to OrderConfirm.
                            selectedGoods.clear();
                            selectedGoods.add(good);
                            if (isLoggedIn()) {
                                if (canBuy) {
                                    GoodsDetail.this.startActivity(new Intent(GoodsDetail.this, OrderConfirm.class)
                                            .putExtra(Good.class.getSimpleName(), selectedGoods));
                                    GoodsDetail.this.finish();
                                } else
                                    showMessage(getString(R.string.no_good));
                            } else {
                                startActivityForResult(new Intent(GoodsDetail.this, Login.class).putExtra(Login.EXTRA_BACK, true),
                                        21);
                            }
                            break;
                        }
                        case ACTION_GROUP_BUY: {

                            // canBuy stays false until the GoodsSpecRequest is answered or fails, so
                            // cart and buy show "no good" meanwhile.
                            canBuy = false;
                            sendRequest(new GoodsSpecRequest(getCountyId(), buyParameter, good.isTj() ? "1" : "0", good.getBuyParas()));

                            break;
                        }
                        case ACTION_SAVE_SPEC: {
                            // Only refreshes the parameters shown in the detail view; nothing is
                            // sent.
                            detailFragment.bindParams(good);
                            break;
                        }
                        default:
                            break;
                    }
                }
            });
        } else {
            // Later calls keep the existing dialog and only pass it the current good.
            MyApplication.getInstance().getLogger().log("GoodsDetail -- Dialog.init()");
            specDialog.setGood(good);
        }
    }
}
