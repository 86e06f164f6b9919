/*
 * Hosts five bottom tabs as fragments that are created on first selection and afterwards only
 * shown or hidden, and routes each HTTP reply from the inherited sendRequest to the fragment that
 * owns that request type. Deferred work goes through a Handler keyed by the MSG_ constants, so
 * callers can post it with a delay. Extras on the launch intent or on onNewIntent drive
 * navigation: goods links open GoodsDetail, push Msg objects are dispatched by type in
 * handlePushMessage, a Login marker refreshes the mine tab, and a County marker reloads
 * city-dependent data. Local broadcasts for push notices and timeouts are registered in
 * setupLayout and unregistered in onDestroy. currentCounty, read through getCounty, supplies the
 * county id for every home and category request.
 */
package com.selnovia.wanyemarket.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.RadioGroup;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.protocol.ResultParser;
import com.selnovia.wanyemarket.protocol.request.home.ChosenGoodsRequest;
import com.selnovia.wanyemarket.protocol.request.home.HomeRequest;
import com.selnovia.wanyemarket.request.stats.FcZhInfoRequest;
import com.selnovia.wanyemarket.request.stats.UserFcInfoRequest;
import com.selnovia.wanyemarket.request.stats.ShopOrderListSumRequest;
import com.selnovia.wanyemarket.request.stats.ShopUrlRequest;
import com.selnovia.wanyemarket.request.order.CartSubmitRequest;
import com.selnovia.wanyemarket.request.order.CartUpdateRequest;
import com.selnovia.wanyemarket.request.order.CartDeleteRequest;
import com.selnovia.wanyemarket.request.order.CartListRequest;
import com.selnovia.wanyemarket.protocol.request.account.SignInRequest;
import com.selnovia.wanyemarket.protocol.request.account.IdentityInfoRequest;
import com.selnovia.wanyemarket.protocol.request.account.BankInfoRequest;
import com.selnovia.wanyemarket.protocol.request.common.CategoryRequest;
import com.selnovia.wanyemarket.protocol.request.common.PushBindRequest;
import com.selnovia.wanyemarket.bean.Complain;
import com.selnovia.wanyemarket.bean.IdentityInfo;
import com.selnovia.wanyemarket.bean.Msg;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.protocol.response.account.IdentityInfoResponse;
import com.selnovia.wanyemarket.ui.hivehome.HiveFragment;
import com.selnovia.wanyemarket.ui.hivehome.HomeFragment;
import com.selnovia.wanyemarket.ui.hivehome.CategoryFragment;
import com.selnovia.wanyemarket.ui.hivehome.MineFragment;
import com.selnovia.wanyemarket.ui.hivehome.ShopCartFragment;
import com.selnovia.wanyemarket.ui.hive.order.OrderManager;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.home.SetSupplyCityActivity;
import com.selnovia.wanyemarket.ui.home.message.AYMessage;
import com.selnovia.wanyemarket.ui.home.message.NotifyMessage;
import com.selnovia.wanyemarket.ui.web.ComplainDetail;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.ui.web.OrderDetail;
import com.umeng.socialize.UMShareAPI;

import org.cj.http.protocol.HttpRequest;

public class Main extends Base implements RadioGroup.OnCheckedChangeListener {

    /**
     * Values of Message.what understood by handler; setupLayout and onCheckedChanged post them
     * with delays.
     */
    public static final int MSG_HANDLE_INTENT = 0xAA;
    public static final int MSG_LOAD_IDENTITY = 0xAB;
    public static final int MSG_REFRESH_CART = 0xBB;
    public static final int MSG_REFRESH_MINE = 0xBC;
    public static final int MSG_LOAD_HOME = 0xCC;
    public static final int MSG_DISABLE_REFRESH = 0xCD;

    RadioGroup tabGroup;
    FragmentManager fragmentManager;

    HomeFragment homeFragment;
    CategoryFragment categoryFragment;
    ShopCartFragment shopCartFragment;
    HiveFragment hiveFragment;
    MineFragment mineFragment;

    /**
     * Snapshot of the selected county, refreshed only in applyCountyChange; loadHomeData and
     * requestPage read its id, so it must be set before either runs.
     */
    County currentCounty;
    /**
     * Time in ms of the back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    long lastBackPressTime;
    Intent pendingIntent;
    /**
     * Set by applyCountyChange and cleared there only when the home tab is showing; other code
     * reads it through isCityChanged.
     */
    boolean cityChanged = false;
    boolean refreshEnabled = true;

    /**
     * Created during construction, so it uses the looper of the thread that builds the activity;
     * returning false also lets the Handler's own handleMessage run.
     */
    public Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HANDLE_INTENT:
                    // Reads getIntent(), the launch intent; intents delivered later go through
                    // onNewIntent, which calls handleGoodsIntent itself.
                    handleGoodsIntent(getIntent());
                    break;
                case MSG_LOAD_IDENTITY:
                    sendRequest(new IdentityInfoRequest(), -1);
                    break;
                case MSG_REFRESH_CART:
                    if (shopCartFragment != null)
                        shopCartFragment.refresh();
                    break;
                case MSG_REFRESH_MINE:
                    if (mineFragment != null)
                        mineFragment.refresh();
                    break;
                case MSG_LOAD_HOME:
                    loadHomeData();
                    break;
                case MSG_DISABLE_REFRESH:
                    refreshEnabled = false;
                    break;
            }
            return false;
        }
    });

    @Override
    public void setupLayout(Bundle savedInstanceState) {
        setContentView(R.layout.main);
        currentCounty = getCounty();
        fragmentManager = getSupportFragmentManager();
        tabGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        tabGroup.setOnCheckedChangeListener(this);
        // Checking radio0 fires onCheckedChanged, which creates and shows HomeFragment, so this
        // must come after the listener is set.
        tabGroup.check(R.id.radio0);
        requestPushBind();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selnovia.market.xmf.push.notice");
        filter.addAction("com.selnovia.market.xmf.timeout");
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);

        // A goods link in the launch intent is handled 500 ms later through MSG_HANDLE_INTENT
        // rather than during setup.
        handler.sendEmptyMessageDelayed(MSG_HANDLE_INTENT, 500);
        if (getIntent().hasExtra(Msg.class.getSimpleName())) {
            final Msg msg = (Msg) getIntent().getExtras().get(
                    Msg.class.getSimpleName());
            // A one-off Handler opens the pushed message captured in msg 1000 ms after setup.
            new Handler() {
                @Override
                public void handleMessage(Message msgH) {
                    super.handleMessage(msgH);

                    handlePushMessage(msg);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }
    }

    public void handleGoodsIntent(Intent intent) {
        // Expects goods_id, groupid and county_id as String extras; the detail opens only when
        // county_id equals the current county id, so a link for another county, or one without
        // county_id, is ignored.
        if (intent.hasExtra("goods_id")) {
            String id = (String) intent.getExtras().get("goods_id");
            String groupid = (String) intent.getExtras().get("groupid");
            String c_id = (String) intent.getExtras().get("county_id");
            if (getCountyId().equals(c_id)) {
                startActivity(new Intent(this, GoodsDetail.class).putExtra(
                        "goods_id", id).putExtra("groupid", groupid));
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One transaction per tab change: every fragment already created is hidden, the target is
        // added on first use under its simple class name (the tag onRestoreState looks up), and
        // then it is shown with fade animations.
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        switch (checkedId) {
            case R.id.radio0:
                hideAllFragments(transaction);
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    // Each first add pushes a back-stack entry; Main.onBackPressed never calls
                    // super, so the back key does not pop these.
                    transaction.addToBackStack(null);
                    transaction.add(R.id.content, homeFragment,
                            HomeFragment.class.getSimpleName());
                }
                transaction.show(homeFragment);
                break;
            case R.id.radio1:
                hideAllFragments(transaction);
                if (hiveFragment == null) {
                    hiveFragment = new HiveFragment();
                    transaction.addToBackStack(null);
                    transaction.add(R.id.content, hiveFragment,
                            HiveFragment.class.getSimpleName());
                }
                transaction.show(hiveFragment);
                break;
            case R.id.radio2:
                hideAllFragments(transaction);
                if (categoryFragment == null) {
                    categoryFragment = new CategoryFragment();
                    transaction.addToBackStack(null);
                    transaction.add(R.id.content, categoryFragment,
                            CategoryFragment.class.getSimpleName());
                }
                transaction.show(categoryFragment);
                // 300 ms after the category tab is shown, MSG_DISABLE_REFRESH clears
                // refreshEnabled.
                handler.sendEmptyMessageDelayed(MSG_DISABLE_REFRESH, 300);
                break;
            case R.id.radio3:
                hideAllFragments(transaction);
                if (shopCartFragment == null) {
                    shopCartFragment = new ShopCartFragment(false);
                    transaction.addToBackStack(null);
                    transaction.add(R.id.content, shopCartFragment,
                            ShopCartFragment.class.getSimpleName());
                }
                transaction.show(shopCartFragment);
                break;
            case R.id.radio4:
                hideAllFragments(transaction);
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    transaction.addToBackStack(null);
                    transaction.add(R.id.content, mineFragment,
                            MineFragment.class.getSimpleName());
                }
                transaction.show(mineFragment);
                // The mine tab is refreshed 300 ms after it is shown, through handler.
                handler.sendEmptyMessageDelayed(MSG_REFRESH_MINE, 300);
                break;
        }
        transaction.commit();
    }

    /**
     * Only fragments already created are hidden; a null field means that tab was never added.
     */
    void hideAllFragments(FragmentTransaction transaction) {
        if (homeFragment != null)
            transaction.hide(homeFragment);
        if (hiveFragment != null)
            transaction.hide(hiveFragment);
        if (categoryFragment != null)
            transaction.hide(categoryFragment);
        if (shopCartFragment != null)
            transaction.hide(shopCartFragment);
        if (mineFragment != null)
            transaction.hide(mineFragment);
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String data)
            throws Exception {
        super.onRequestSuccess(request, data);

        // These branches use the fragment fields with no null check, so the fragment that owns a
        // request type must exist by the time its reply arrives.
        if (request instanceof HomeRequest) {
            homeFragment.handleResponse(request, data);

        } else if (request instanceof ChosenGoodsRequest) {
            homeFragment.handleResponse(request, data);
        } else if (request instanceof CategoryRequest) {
            homeFragment.handleResponse(request, data);
        } else if (request instanceof CartListRequest) {
            shopCartFragment.handleResponse(request, data);
        } else if (request instanceof CartUpdateRequest) {
            shopCartFragment.handleResponse(request, data);
        } else if (request instanceof CartDeleteRequest) {
            shopCartFragment.handleResponse(request, data);
        } else if (request instanceof SignInRequest) {
            // The success tip shows only if ResultParser.parse returns normally; an exception
            // skips it and propagates to the caller.
            new ResultParser().parse(data);
            showTip(true, "签到成功!");
        } else if (request instanceof CartSubmitRequest) {
            new ResultParser().parse(data);
            showTip(true, R.string.HINT_ADD_TROLLEY);
        } else if (request instanceof BankInfoRequest
                || request instanceof UserFcInfoRequest
                || request instanceof ShopOrderListSumRequest
                || request instanceof FcZhInfoRequest
                || request instanceof ShopUrlRequest) {
            // Five request types share one handler, hiveFragment.onHttpResult, which must tell
            // them apart itself.
            hiveFragment.onHttpResult(request, data);
        } else if (request instanceof IdentityInfoRequest) {
            IdentityInfoResponse ir = new IdentityInfoResponse();
            ir.parse(data);
            // Identity info fetched via MSG_LOAD_IDENTITY is cached under IdentityInfo's class
            // name for other screens to read.
            MyApplication.getInstance().putCache(IdentityInfo.class.getName(), ir.getIdentityInfo());
        }
    }

    @Override
    public void onRequestFailure(HttpRequest request, Throwable error) {
        // Failures of push bind and order-sum requests are dropped entirely and skip the base
        // class's error handling.
        if (request instanceof PushBindRequest ) {
            return;
        }
        if( request instanceof ShopOrderListSumRequest){
            return;
        }
        // Base error handling runs first, then the owning fragment gets its own error callback.
        super.onRequestFailure(request, error);

        if (request instanceof HomeRequest) {
            if (homeFragment != null) {
                homeFragment.handleError(request, error);
            }
        } else if (request instanceof CartListRequest) {
            if (shopCartFragment != null) {
                shopCartFragment.handleError(request, error);
            }
        } else if (request instanceof UserFcInfoRequest) {
            // Unlike the branches above, this has no null check, so hiveFragment must exist when a
            // UserFcInfoRequest fails.
            hiveFragment.refresh();
        }
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // After a restore, FragmentManager recreates the fragments itself; looking them up by the
        // tags used in onCheckedChanged keeps the fields pointing at them, so a later tab
        // selection does not add duplicates.
        fragmentManager = getSupportFragmentManager();

        if (homeFragment == null) {
            homeFragment = (HomeFragment) fragmentManager.findFragmentByTag(HomeFragment.class.getSimpleName());
        }

        if (hiveFragment == null) {
            hiveFragment = (HiveFragment) fragmentManager
                    .findFragmentByTag(HiveFragment.class.getSimpleName());
        }

        if (categoryFragment == null) {
            categoryFragment = (CategoryFragment) fragmentManager
                    .findFragmentByTag(CategoryFragment.class.getSimpleName());
        }

        if (shopCartFragment == null) {
            shopCartFragment = (ShopCartFragment) fragmentManager
                    .findFragmentByTag(ShopCartFragment.class.getSimpleName());
        }

        if (mineFragment == null) {
            mineFragment = (MineFragment) fragmentManager
                    .findFragmentByTag(MineFragment.class.getSimpleName());
        }
    }

    public void selectHomeTab() {
        if (tabGroup != null)
            tabGroup.check(R.id.radio0);
    }

    /**
     * Checks radio3, which onCheckedChanged maps to ShopCartFragment.
     */
    public void selectOrderTab() {
        if (tabGroup != null)
            tabGroup.check(R.id.radio3);
    }

    public void refreshCategory() {
        if (categoryFragment != null)
            categoryFragment.refresh();
    }

    public boolean isCityChanged() {
        return cityChanged;
    }

    /**
     * Both replies go to homeFragment through onRequestSuccess; currentCounty must not be null.
     */
    public void loadHomeData() {
        sendRequest(new CategoryRequest(currentCounty.getId()), -1);
        sendRequest(new HomeRequest(currentCounty.getId()), -1);
    }

    /**
     * Pages of chosen goods for the current county; replies also go to homeFragment.
     */
    public void requestPage(int pageNo, int pageSize) {
        sendRequest(new ChosenGoodsRequest(currentCounty.getId(), pageNo, pageSize), -1);
    }

    public void openCitySelect() {
        // Request code 23; onActivityResult below only forwards results to the base class and
        // UMShareAPI.
        startActivityForResult(new Intent(this, SetSupplyCityActivity.class)
                .putExtra("goback", true), 23);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pendingIntent = intent;
        // Only one of the Msg, Login and County extras is acted on, in that priority, but
        // handleGoodsIntent runs for every delivered intent.
        if (intent.hasExtra(Msg.class.getSimpleName())) {
            handlePushMessage((Msg) intent.getExtras().get(
                    Msg.class.getSimpleName()));
        } else if (intent.hasExtra(Login.class.getName())) {
            // The Login marker, set by Login when it returns to Main, refreshes the mine tab 300
            // ms later, if that tab exists.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (mineFragment != null)
                        mineFragment.refresh();
                }
            }.sendEmptyMessageDelayed(0, 300);

        } else if (intent.hasExtra(County.class.getName())) {
            applyCountyChange();
        }
        handleGoodsIntent(intent);
    }

    public void handlePushMessage(Msg m) {
        // Built up front but filled and used only for type 3.
        Order order = new Order();
        if (m != null) {
            // Types map to screens: 1 and 2 open message lists, 3 and 4 open order and complaint
            // details with id and status copied, 5 updates the shop, 9 and 21 open browser pages,
            // 20 opens OrderManager; any other type is ignored.
            switch (m.getType()) {
                case 1:
                    startActivity(new Intent(this, NotifyMessage.class));
                    break;
                case 2:
                    startActivity(new Intent(this, AYMessage.class));
                    break;
                case 3:
                    MyApplication.getInstance().getLogger().log("msg -- " + m);
                    order.setId(m.getId());
                    order.setStatus(m.getStatus());

                    startActivity(new Intent(this, OrderDetail.class).putExtra(Order.class.getSimpleName(), order));
                    break;
                case 4:
                    // 投诉
                    Complain complain = new Complain();
                    complain.setId(m.getId());
                    complain.setStatus(m.getStatus());
                    startActivity(new Intent(this, ComplainDetail.class).putExtra(Complain.class.getName(), complain));
                    break;
                case 5:
                    // If the hive tab is missing or hidden, this switches to radio3, the cart tab,
                    // instead of refreshing hive shop info.
                    if (hiveFragment == null || !hiveFragment.isVisible())
                        selectOrderTab();
                    else
                        hiveFragment.requestShopInfo();
                    break;
                case 9:
                    startActivity(new Intent(this, IBrowser.class).putExtra(
                            "TITLE", "提现记录").putExtra(
                            "URL",
                            "yh_sr_txjl_1_0.html?sid=" + AppConfig.getInstance().getSessionId() + "&c_s=" + AppConfig.getInstance().getCs()));
                    break;
                case 20:
                    startActivity(new Intent(this, OrderManager.class));
                    break;
                case 21:
                    startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", getString(R.string.xxcz)).putExtra("URL", "yh_lq_xxcz_1_0.html?"));
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit the app: presses at t=0 and t=1500 ms exit, while at t=0
        // and t=2500 ms the second press only shows the toast again and resets the timer.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            showToast(R.string.CLICK_AGAIN_EXIT);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            org.cj.MyApplication.getInstance().exitApp();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume the cart is refreshed only if visible, the mine tab whenever it exists,
        // hive shop info only if visible, and the hive shop is reset when the user is not logged
        // in.
        if (shopCartFragment != null && shopCartFragment.isVisible()) {
            shopCartFragment.refresh();
        }

        if (mineFragment != null) {
            mineFragment.refresh();
        }

        if (hiveFragment != null && hiveFragment.isVisible()) {
            hiveFragment.requestShopInfo();
        }

        if (hiveFragment != null && !isLoggedIn()) {
            hiveFragment.resetShop();
        }
    }

    // 全局消息接收
    BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Push notices must carry a Msg under Msg's full class name, or m.getType() throws;
            // only types 100 and 101 act, and only while the hive tab is visible.
            if (action.equals("com.selnovia.market.xmf.push.notice")) {
                Msg m = (Msg) intent.getSerializableExtra(Msg.class.getName());
                switch (m.getType()) {
                    case 100:
                    case 101:
                        if (hiveFragment != null && hiveFragment.isVisible())
                            hiveFragment.requestShopInfo();
                        break;
                }
            }
            // Checked separately from the notice branch; it does the same reset as handleTimeout.
            if (action.equals("com.selnovia.market.xmf.timeout") && hiveFragment != null) {
                hiveFragment.resetShop();
            }
        }
    };

    public void handleTimeout() {
        if (hiveFragment != null)
            hiveFragment.resetShop();
    }

    /**
     * Re-reads the county, updates city names, and reloads only the tab now showing; with the home
     * tab showing cityChanged goes back to false, but with the cart tab showing only the names
     * change and cityChanged stays true.
     */
    void applyCountyChange() {
        refreshEnabled = true;
        cityChanged = true;
        currentCounty = getCounty();
        if (homeFragment != null)
            homeFragment.setCityName(currentCounty.getName());
        if (categoryFragment != null)
            categoryFragment.setCityName(currentCounty.getName());
        switch (tabGroup.getCheckedRadioButtonId()) {
            case R.id.radio0:
                cityChanged = false;
                if (homeFragment != null)
                    homeFragment.refresh(true);
                break;
            case R.id.radio2:
                refreshEnabled = false;
                if (categoryFragment != null)
                    categoryFragment.refresh();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, is also forwarded to UMShareAPI.
        super.onActivityResult(requestCode, resultCode, data);
        //全局友盟
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
