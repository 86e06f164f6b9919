/*
 * Shows a goods item's comment list in a WebView and lets the user collect the item, add it to the
 * cart, buy it at once or open a share sheet. The Good passed in the intent is the shared state.
 * The collect toggle flips its is_collect flag and icon, and the add-to-cart dialog writes the
 * chosen count into its buy_sum. The dialog then either submits a CartSubmitRequest or hands the
 * Good to OrderConfirm, depending on the buyNow flag set by whichever bottom button opened it.
 * Server replies return through onRequestSuccess, which branches on the request type. setupLayout
 * must read the Good before initAddTrolleyDialog runs, because the dialog fills its price, stock
 * and brand text from it only once.
 */
package com.selnovia.wanyemarket.ui.web;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.protocol.request.good.CollectGoodRequest;
import com.selnovia.wanyemarket.protocol.request.good.GoodDetailRequest;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirm;
import com.selnovia.wanyemarket.ui.shopcart.ShopCart;
import com.selnovia.wanyemarket.utils.AppUtils;
import com.selnovia.wanyemarket.utils.ImHelper;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.widget.TagCloudView;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;
import com.selnovia.wanyemarket.widget.webview.CustomWebChromeClient;
import com.selnovia.wanyemarket.pay.wechat.AppConstants;
import com.selnovia.wanyemarket.request.order.CartSubmitRequest;
import com.selnovia.wanyemarket.goodparser.GoodInfoParser;
import com.selnovia.wanyemarket.protocol.ResultParser;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Arrays;

import org.cj.MyApplication;
import org.cj.http.protocol.HttpRequest;

/**
 * @类 名 ： GoodEvaluate
 * @描 述 ：商品评价详情
 */
public class GoodEvaluate extends Base implements OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    WebView webView;
    Dialog shareDialog;
    ImageButton weixinShareButton, shopButton, friendShareButton;
    Button cancelShareButton;
    /**
     * Replaced in setupLayout by the Good from the intent, and again by a GoodDetailRequest reply;
     * the dialogs and listeners read whichever object is current at the time they run.
     */
    Good good = new Good();
    int buyCount = 1;
    boolean buyRequested = false;
    boolean buyNow = false;
    View addTrolleyView;
    Dialog addTrolleyDialog;
    BGARefreshLayout refreshLayout;
    TagCloudView tagCloud;
    /**
     * Built at field initialisation with this activity as context; setupLayout registers it under
     * the same app id.
     */
    final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, AppConstants.APP_ID);

    @SuppressLint({"ResourceAsColor", "SetJavaScriptEnabled"})
    @Override
    public void setupLayout(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.evalute);
        wxApi.registerApp(AppConstants.APP_ID);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        webView = (WebView) findViewById(R.id.webview);
        // Reads the Good stored under its class's simple name; an intent with no extras bundle
        // makes getExtras() return null, so this line throws.
        good = (Good) getIntent().getExtras().get(Good.class.getSimpleName());
        ((ImageButton) findViewById(R.id.button2)).setImageResource(good.getIs_collect() == 0 ? R.drawable.sc_bg : R.drawable.ysc_bg);
        MyApplication.getInstance().getBrowseRecord().addGoodId(good.getId());

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, false));
        refreshLayout.setDelegate(this);

        // The wait dialog stays up until EvaluateWebViewClient.onPageFinished dismisses it.
        showWaitDialog(R.string.wait);
        // WEBVIEW
        webView.setWebViewClient(new EvaluateWebViewClient());
        webView.setWebChromeClient(new CustomWebChromeClient(this, (CustomWebView) webView));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        // Exposes a JsBridge object to the page's script under the name "ANY".
        webView.addJavascriptInterface(new JsBridge(this), "ANY");
        // For goods id 42 the address is the base URL +
        // "client/page/yh_user_goods_commentlist_1_0.html?goods_id=42&" followed by
        // getWebParams().
        webView.loadUrl(AppConfig.getInstance().getBaseUrl() + "client/page/yh_user_goods_commentlist_1_0.html?goods_id=" + good.getId() + "&" + getWebParams());
        // Sizes the WebView to the full screen width and height held in AppConfig, whatever the
        // layout file declares.
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        layoutParams.width = AppConfig.getInstance().getScreenWidth();
        layoutParams.height = AppConfig.getInstance().getScreenHeight();
        webView.setLayoutParams(layoutParams);
        // All six views route to this activity's onClick, which switches on the view id.
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        findViewById(R.id.button3).setOnClickListener(this);
        findViewById(R.id.button4).setOnClickListener(this);
        findViewById(R.id.right).setOnClickListener(this);
        findViewById(R.id.right2).setOnClickListener(this);
        // Must run after the Good is read above, since the dialog copies its price, stock, brand
        // and image at build time.
        initAddTrolleyDialog();
        initShareDialog();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_web_good_evaluate;
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) throws Exception {
        super.onRequestSuccess(request, result);
        // The parsed Good replaces the current one wholesale; the texts already shown in the
        // add-to-cart dialog are left as they were.
        if (request instanceof GoodDetailRequest) {
            GoodInfoParser parser = new GoodInfoParser();
            parser.parse(result);
            good = parser.getGood();
        } else if (request instanceof CollectGoodRequest) {
            // The parse result is not kept; if parse throws, the flag and icon below stay
            // unchanged.
            new ResultParser().parse(result);
            // Toggles 1 to 0 and any other value to 1, then redraws the icon by the rule used in
            // setupLayout.
            good.setIs_collect(good.getIs_collect() == 1 ? 0 : 1);
            ((ImageButton) findViewById(R.id.button2)).setImageResource(good.getIs_collect() == 0 ? R.drawable.sc_bg : R.drawable.ysc_bg);
        } else if (request instanceof CartSubmitRequest) {
            ResultParser parser = new ResultParser();
            parser.parse(result);
            // The toast appears only when parsing did not throw.
            showToast(R.string.HINT_ADD_TROLLEY);

        }
    }

    /**
     * Builds the add-to-cart dialog once: a full-width window at the bottom of the screen, with a
     * count field, minus and plus buttons, a close button and a confirm button.
     */
    public void initAddTrolleyDialog() {
        addTrolleyView = LayoutInflater.from(this).inflate(R.layout.dialog_add_trolley, null);
        addTrolleyDialog = new Dialog(this, R.style.transparentFrameWindowStyleFullScreen);
        addTrolleyDialog.setContentView(addTrolleyView);
        Window dialogWindow = addTrolleyDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        // A y offset equal to the display height pushes the window to the bottom edge.
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = AppConfig.getInstance().getScreenWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        addTrolleyDialog.onWindowAttributesChanged(lp);
        addTrolleyDialog.setCanceledOnTouchOutside(true);
        ImageView imageView = (ImageView) addTrolleyView.findViewById(R.id.imageView1);
        // Declared final so the anonymous listeners below can use them.
        final EditText countEdit = (EditText) addTrolleyView.findViewById(R.id.editText1);
        final Button minusButton = (Button) addTrolleyView.findViewById(R.id.button2);
        final Button plusButton = (Button) addTrolleyView.findViewById(R.id.button3);
        ((TextView) addTrolleyView.findViewById(R.id.textView1)).setText("￥" + good.getNow_price());
        ((TextView) addTrolleyView.findViewById(R.id.textView2)).setText(getString(R.string.tx_hav_num, good.getInventory_sum()));
        ((TextView) addTrolleyView.findViewById(R.id.textView3)).setText(good.getBrand());
        ((TextView) addTrolleyView.findViewById(R.id.textView4)).setText("￥" + good.getNow_price());
        // Keeps buyCount and the minus and plus buttons in line with the count and stock. With
        // inventory 5: "1" turns minus off and plus on, "5" turns minus on and plus off, and "3"
        // turns both on. With inventory 1, "1" turns both off. An emptied field changes nothing.
        countEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Returning here leaves buyCount at its last value until a number is typed again.
                if (s.length() == 0)
                    return;
                buyCount = Integer.parseInt(s.toString());
                if (countEdit.getText().toString().equals(new String("1")) && Integer.parseInt(countEdit.getText().toString()) < good.getInventory_sum()) {
                    minusButton.setEnabled(false);
                    plusButton.setEnabled(true);
                } else if (countEdit.getText().toString().equals(new String("1")) && Integer.parseInt(countEdit.getText().toString()) >= good.getInventory_sum()) {
                    minusButton.setEnabled(false);
                    plusButton.setEnabled(false);
                } else {
                    if (!countEdit.getText().toString().equals(new String("1")) && Integer.parseInt(countEdit.getText().toString()) >= good.getInventory_sum()) {
                        minusButton.setEnabled(true);
                        plusButton.setEnabled(false);
                    } else {
                        minusButton.setEnabled(true);
                        plusButton.setEnabled(true);
                    }
                }
                // The total is now_price times the count; a price of "12.5" with a count of 3
                // shows "￥37.5".
                Float price = Float.parseFloat(good.getNow_price());
                TextView totalText = (TextView) addTrolleyView.findViewById(R.id.textView4);
                float count = Integer.parseInt(countEdit.getText().toString());
                totalText.setText("￥" + price * count);
            }
        });
        ((ImageButton) addTrolleyView.findViewById(R.id.button_close)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addTrolleyDialog.dismiss();
            }
        });
        // At a count of 1, a press only disables this button and leaves the count as it is.
        minusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buyCount > 1) {
                    buyCount--;
                    // setText fires the TextWatcher, which updates buyCount, the button states and
                    // the total.
                    countEdit.setText(String.valueOf(buyCount));
                    good.setBuy_sum(buyCount);
                } else {
                    minusButton.setEnabled(false);
                }
            }
        });
        plusButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Has no stock check of its own; the watcher disables this button once the count
                // reaches the inventory.
                buyCount++;
                countEdit.setText(String.valueOf(buyCount));
                good.setBuy_sum(buyCount);
            }
        });
        ((Button) addTrolleyView.findViewById(R.id.button4)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // buyNow is set by whichever bottom button opened the dialog.
                if (!buyNow) {
                    addTrolleyDialog.dismiss();
                    // buyCount follows the text field, so a typed value is what gets submitted.
                    good.setBuy_sum(buyCount);
                    // Sends the item to the cart with the current city's id; the reply is handled
                    // by the CartSubmitRequest branch of onRequestSuccess.
                    sendRequest(new CartSubmitRequest(good, getCity().getId()), -1);
                } else {
                    // Once true, the buy-now button no longer opens this dialog; the order screen
                    // takes over, as from the goods detail.
                    buyRequested = true;
                    addTrolleyDialog.dismiss();
                    good.setBuy_sum(buyCount);
                    // Wraps the single Good in an ArrayList, the form OrderConfirm receives under
                    // the Good class's simple name.
                    startActivity(new Intent(GoodEvaluate.this, OrderConfirm.class)
                            .putExtra(Good.class.getSimpleName(), new ArrayList<Good>(Arrays.asList(good))));
                    finish();
                }
            }
        });
        getImageLoader().display(good.getImg(), imageView);
        // Setting "1" runs the watcher once, which sets buyCount to 1, disables minus and prices
        // the total for a single item.
        countEdit.setText("1");
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The pull indicator is ended by onPageFinished when the reloaded page completes.
        webView.reload();
        showLoadingDialog(getResources().getString(R.string.wait));
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false means pull-to-load-more never starts on this screen.
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                startActivity(new Intent(this, ShopCart.class));
                break;
            case R.id.button2:
                // Collecting, adding to the cart and buying each require login; otherwise Login
                // opens with EXTRA_BACK set to true.
                if (isLoggedIn())
                    sendRequest(new CollectGoodRequest(getCity().getId(),good), -1);
                else startActivity(new Intent(this, Login.class).putExtra(Login.EXTRA_BACK,true));
                break;
            case R.id.button3:// 加入购物车
                if(isLoggedIn()){
                    addTrolleyDialog.show();
                    // Set after show(), but always before the confirm button can be pressed, so
                    // the dialog acts as add-to-cart.
                    buyNow = false;
                }else startActivity(new Intent(this, Login.class).putExtra(Login.EXTRA_BACK,true));
                break;
            case R.id.button4:// 立即购买
                if(isLoggedIn()){
                    // In this mode the dialog's confirm button opens the order screen.
                    buyNow = true;
                    if (!buyRequested) {
                        addTrolleyDialog.show();
                    }
                }else startActivity(new Intent(this, Login.class).putExtra(Login.EXTRA_BACK,true));
                break;
            case R.id.right2:// 分享
                shareDialog.show();
                break;
            case R.id.cancle_share:
                shareDialog.dismiss();
                break;
        }
    }

    /**
     * Builds the share sheet once: a full-width dialog at the bottom with two square share buttons
     * and a cancel button.
     */
    public void initShareDialog() {
        shareDialog = new Dialog(this, R.style.dialog);
        shareDialog.setContentView(R.layout.share_xml);
        shareDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = shareDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        shareDialog.getWindow().setLayout(AppConfig.getInstance().getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        weixinShareButton = (ImageButton) shareDialog.findViewById(R.id.weixin_share);
        friendShareButton = (ImageButton) shareDialog.findViewById(R.id.friend_share);
        cancelShareButton = (Button) shareDialog.findViewById(R.id.cancle_share);

        // 设置宽高
        ViewGroup.LayoutParams weixinParams = weixinShareButton.getLayoutParams();
        ViewGroup.LayoutParams friendParams = friendShareButton.getLayoutParams();
        // On a 1080 px screen at density 3, 180 dp is 540 px, so each button is (1080 − 540) / 3 =
        // 180 px square.
        int space = AppUtils.dp2px(getApplicationContext(), 180);
        weixinParams.width = (AppConfig.getInstance().getScreenWidth() - space) / 3;
        friendParams.width = (AppConfig.getInstance().getScreenWidth() - space) / 3;
        weixinParams.height = (AppConfig.getInstance().getScreenWidth() - space) / 3;
        friendParams.height = (AppConfig.getInstance().getScreenWidth() - space) / 3;
        weixinShareButton.setLayoutParams(weixinParams);
        friendShareButton.setLayoutParams(friendParams);
        weixinShareButton.setOnClickListener(this);
        friendShareButton.setOnClickListener(this);
        cancelShareButton.setOnClickListener(this);
    }

    /**
     * Signs in to instant messaging only when the user's myim_id is not empty. The handler
     * disables button1 on message 0 and enables it on 1, and ignores any other value. It returns
     * false, so the message is not marked as consumed.
     */
    public void initImButton() {
        if (!(getUser().getMyim_id().equals(""))) {
            new ImHelper().loginIm(getUser(), this, new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0:
                            findViewById(R.id.button1).setEnabled(false);
                            break;
                        case 1:
                            findViewById(R.id.button1).setEnabled(true);
                            break;
                    }
                    return false;
                }
            }));
        }

    }

    /**
     * Keeps links on the app's own host inside this WebView and hands every other link to an
     * external ACTION_VIEW activity.
     */
    private class EvaluateWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isAppUrl(url)) {
                view.loadUrl(url);// 使用当前WebView处理跳转
            } else {
                try {
                    // If no installed app can open the link, the exception is swallowed and
                    // nothing happens.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                }
            }
            // Returns true on both branches, so the WebView never loads a link by itself.
            return true;// true表示此事件在此处被处理，不需要再广播
        }

        private boolean isAppUrl(String url) {
            String host = Uri.parse(url).getHost();
            String baseHost = Uri.parse(AppConfig.getInstance().getBaseUrl()).getHost();
            // The host match ignores case; a URL without a host, such as a mailto: link, counts as
            // external.
            return host != null && host.equalsIgnoreCase(baseHost);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs for every finished page load, including in-page navigation, ending the pull
            // refresh and the wait dialog from setupLayout.
            refreshLayout.endRefreshing();
            dismissWaitDialog();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
