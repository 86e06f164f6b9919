/*
 * Start-up screen that gathers what the app needs before it opens Main. A one-second animation
 * with no visible change acts as a timer; when it ends, the screen shows a cached splash image,
 * checks the network and, 500 ms later, requests the configuration. The config reply either opens
 * an upgrade dialog or compares the stored supply-region version, which may lead to a new supply
 * list download. When no county is stored, location runs alongside. checkCountyExist waits until
 * the supply data is ready and, when location is needed, until it has reported, and it is held
 * back until the first-launch guide is closed. A known agent county leads to a saved-credentials
 * login and then Main; otherwise the city picker opens. Deep-link ids and a push message are
 * passed on to Main.
 */
package com.selnovia.wanyemarket.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.CacheLocalImgUrl;
import com.selnovia.wanyemarket.bean.Msg;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.data.CountyDataStore;
import com.selnovia.wanyemarket.net.request.common.CountyListRequest;
import com.selnovia.wanyemarket.net.request.common.ConfigInfoRequest;
import com.selnovia.wanyemarket.net.request.common.SupplyListRequest;
import com.selnovia.wanyemarket.net.request.user.LoginRequest;
import com.selnovia.wanyemarket.parser.common.RegionParser;
import com.selnovia.wanyemarket.parser.common.UpgradeParser;
import com.selnovia.wanyemarket.protocol.account.UserResponse;
import com.selnovia.wanyemarket.ui.home.SetSupplyCityActivity;
import com.selnovia.wanyemarket.utils.AppUtils;
import com.selnovia.wanyemarket.utils.location.LocationCallback;
import com.selnovia.wanyemarket.utils.location.LocationHelper;
import com.selnovia.wanyemarket.widget.ConfirmDialog;
import com.selnovia.wanyemarket.widget.SupplyUpdateDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.cj.download.DownloadCallback;
import org.cj.download.DownloadInfo;
import org.cj.download.DownloadManager;
import org.cj.download.task.DownloadTask;
import org.cj.http.protocol.HttpRequest;
import org.cj.log.Logger;
import org.cj.upgrade.PageInfo;
import org.cj.upgrade.UpgradeDownloader;
import org.cj.util.CryptoUtil;
import org.cj.util.PreferenceHelper;

import v3.utils.GuideHelper;

public class Loading extends Base implements UpgradeDownloader.UpgradeCallback {
    ImageView loadingImage;
    private PageInfo pageInfo = new PageInfo();
    String dq2Version;
    String dqVersion;
    String province, city, district;
    /**
     * Start-up gates shared by the callbacks: supplyLoaded and locationReady must both be
     * satisfied before checkCountyExist goes on, and while firstLaunch is true the callbacks skip
     * the check so the guide's click listener can run it.
     */
    boolean locationReady = false, supplyLoaded = false, firstLaunch = true, noCounty = false;
    int[] guideImages = new int[]{R.drawable.l_1, R.drawable.l_2, R.drawable.l_3};
    String goodsId;
    String countyId;
    String groupId;
    Msg pushMsg;

    @Override
    @SuppressLint("ResourceAsColor")
    public void setupLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_loading);
        // Comes from the "First" preference, which showGuide sets to false as soon as the guide is
        // shown, so later starts skip the guide.
        firstLaunch = PreferenceHelper.getInstance().getBoolean("First");
        View layout = findViewById(R.id.layout);
        loadingImage = (ImageView) this.findViewById(R.id.loading_img);

        County county = getCounty();
        // A stored county without an id is treated as no county: location then has to finish
        // before checkCountyExist proceeds.
        noCounty = TextUtils.isEmpty(county.getId());
        if (!noCounty) {
            province = county.getProvince_name();
            city = county.getCity_name();
            district = county.getName();
        }

        if (getIntent().hasExtra(Msg.class.getSimpleName())) {
            pushMsg = (Msg) getIntent().getExtras().get(Msg.class.getSimpleName());
            MyApplication.getInstance().getLogger().log(pushMsg.getTitle());
        }
        // For a view intent, reads goodsid, groupid and county_id from the URI query; parameters
        // that are missing stay null and are passed to Main as null extras.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            org.cj.MyApplication.getInstance().getLogger().log(String.valueOf(uri));
            if (uri != null) {
                goodsId = uri.getQueryParameter("goodsid");
                groupId = uri.getQueryParameter("groupid");
                countyId = uri.getQueryParameter("county_id");

            }
        }


        // Alpha from 1 to 1 keeps the layout fully opaque, so the animation serves only as a 1000
        // ms delay before onAnimationEnd.
        AlphaAnimation anima = new AlphaAnimation(1, 1);
        anima.setDuration(1000);// 设置动画显示时间
        layout.setAnimation(anima);


        anima.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //读取图片名称并加载

                MyApplication.getInstance().getLogger().log("图片名称 == " + getLocalImgUrl());

                // Shows the image saved on an earlier run. An image that downloadImage fetches
                // during this start arrives only after this point, so it appears on a later
                // launch.
                if (!getLocalImgUrl().equals("") && new File(CryptoUtil.IMAGE_DIR + getLocalImgUrl()).exists()) {
                    ImageLoader.getInstance().displayImage("file://" + CryptoUtil.IMAGE_DIR + getLocalImgUrl(), loadingImage);//加载url，和加载控件
                }

                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo gprs = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // 没有移动网络的设备上 getNetworkInfo 会返回 null
                boolean next = (gprs != null && gprs.isConnectedOrConnecting()) | (wifi != null && wifi.isConnectedOrConnecting());
                if (next) {
                    // Config is requested through the handler 500 ms after the animation; with no
                    // network, only the dialog appears and confirming it closes the screen.
                    handler.sendEmptyMessageDelayed(LOAD_DONE_WHAT, 500);
                } else {

                    new ConfirmDialog(Loading.this, "无网络连接，请连接网络使用", new ConfirmDialog.ConfirmListener() {

                        @Override
                        public void onConfirm(boolean yesOrno, Bundle params) {

                            if (yesOrno) {
                                finish();
                            }
                        }
                    }, false).show();
                }
                // Runs whether or not a network was found.
                Loading.this.showGuide();
            }
        });
        // Push setup and location start right away and run alongside the animation delay.
        JPushInterface.init(getApplicationContext());
        startLocation();

    }

    /**
     * Expects "LOGIN" as account,password split at the first comma, so "user1,pa,ss" gives account
     * "user1" and password "pa,ss". A missing value or one without a comma goes straight to Main
     * without logging in.
     */
    void loginWithSaved() {
        Logger.getInstance().info("---------->Login  ");
        String pswdAccout = PreferenceHelper.getInstance().getString("LOGIN");
        if (!TextUtils.isEmpty(pswdAccout) && pswdAccout.indexOf(",") != -1) {
            int commaIndex = pswdAccout.indexOf(",");
            String acount = pswdAccout.substring(0, commaIndex);
            String pswd = pswdAccout.substring(commaIndex + 1);
            startRequest(new LoginRequest(acount, pswd), -1);
        } else {
            goMain();

        }
    }

    void startLocation() {//启动定位
        // Location runs only when no county is stored. Every callback marks locationReady, and
        // error and disabled-GPS results pass empty names to the county check.
        if (noCounty)
            LocationHelper.getInstance(this).startLocationIfEnabled(new LocationCallback() {
                @Override
                public void onLocationError() {
                    locationReady = true;
                    if (!firstLaunch)
                        checkCountyExist("", "", "");
                }

                @Override
                public void onAddressChanged(String province, String city, String district) {
                    Logger.getInstance().info("---------->定位 success " + province + city + district);
                    locationReady = true;
                    Loading.this.province = province;
                    Loading.this.city = city;
                    Loading.this.district = district;
                    if (!firstLaunch)
                        checkCountyExist(province, city, district);
                }


                @Override
                public void onLatLngChanged(double latitude, double longitude) {

                }


                @Override
                public void onGpsDisabled() {
                    Logger.getInstance().info("---------->onNoGps  ");
                    locationReady = true;
                    if (!firstLaunch)
                        checkCountyExist("", "", "");
                }


            });
    }

    void showGuide() {//显示向导页
        if (firstLaunch) {
            Logger.getInstance().debug(firstLaunch);

            new GuideHelper().show(this, (ViewGroup) findViewById(R.id.layout)
                    , guideImages, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            firstLaunch = false; // replies that arrive later go on by themselves
                            checkCountyExist(Loading.this.province, Loading.this.city, Loading.this.district);
                        }
                    });
            try {
                // The flag is stored when the guide appears, not when it is closed, so leaving
                // during the guide still skips it next time.
                PreferenceHelper.getInstance().put("First", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private static final int LOAD_DONE_WHAT = 0x298;
    private static final int SELECT_CITY_WHAT = 0x2f8;

    /**
     * A Handler built without a Looper binds to the thread that creates the activity, so the
     * config request and the city-picker launch run there even when checkCountyExist is called
     * from another callback.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_DONE_WHAT:
                    requestConfig();
                    break;

                case SELECT_CITY_WHAT:
                    startActivityForResult(new Intent(Loading.this, SetSupplyCityActivity.class), 23);
                    break;

            }
        }
    };

    @Override
    public void onSuccess(HttpRequest request, String result) throws Exception {
        super.onSuccess(request, result);

        if (request instanceof LoginRequest) {//自动登入成功
            UserResponse response = new UserResponse();
            response.parse(result);
            User user = response.getUser();
            // Keeps the password of the current user object on the newly parsed user before both
            // are stored.
            user.setPwd(getUser().getPwd());
            MyApplication.getInstance().putValue("USR", user);
            // Stores the login as tel plus a comma plus the encoded password, the same
            // comma-separated shape that loginWithSaved splits.
            org.cj.MyApplication.getInstance().putValue("LOGIN", user.getTel() + "," + CryptoUtil.Digest.encode(user.getPwd()));
            goMain();

        }
        if (request instanceof CountyListRequest) {
        }

        if (request instanceof SupplyListRequest) {
            RegionParser parser = new RegionParser();
            parser.parse(result);
            // The saved region version becomes the "LOCAL_SUPPLY" value that checkSupplyChanged
            // compares on the next start.
            CountyDataStore.saveProvinces(parser.getProvinces(), true);
            PreferenceHelper.getInstance().put("LOCAL_SUPPLY", parser.getRegionVersion());
            supplyLoaded = true;
            if (!firstLaunch)
                checkCountyExist(province, city, district);
        }

        if (request instanceof ConfigInfoRequest) {
            UpgradeParser parser = new UpgradeParser();
            parser.parse(result);

            //图片加载
            downloadImage(parser.getSmallImg());

            pageInfo = parser.getUpgrade();
            dq2Version = parser.getDq2Version();
            dqVersion = parser.getDqVersion();
            // Type 0 goes straight to the supply version check, while 1 and 2 both open the update
            // dialog first; any other value takes neither branch.
            switch (parser.upgradeType) {
                case 0:
                    checkSupplyChanged(parser.getDq2Version(), parser.getDqVersion());
                    break;
                case 1:
                    showSupplyUpdateDialog(parser.getDq2Version(), parser.getDqVersion());
                    break;
                case 2:
                    showSupplyUpdateDialog(parser.getDq2Version(), parser.getDqVersion());
                    break;
            }
        }
    }

    /**
     * Downloads when no image name is cached, when the cached file is missing, or when the URL's
     * last path segment differs from the cached name. For example "img/a.png" with an existing
     * cached "a.png" is skipped. An empty URL stores an empty CacheLocalImgUrl. Only download
     * state 4 records the task result as the new cached image.
     */
    public void downloadImage(String url) {
        String saveName = url.substring(url.lastIndexOf("/") + 1, url.length());
        if (!TextUtils.isEmpty(url)) {
            if (!getLocalImgUrl().equals("")) {
                if (new File(CryptoUtil.IMAGE_DIR + getLocalImgUrl()).exists()) {
                    if (!saveName.equals(getLocalImgUrl())) {
                        DownloadTask download = new DownloadTask();
                        download.setUrl(url);
                        download.setSavePath(CryptoUtil.IMAGE_DIR);
                        DownloadManager.getInstance(Loading.this).download(download, new DownloadCallback() {
                            @Override
                            public void onUpdate(DownloadInfo task) {
                                switch (task.getState()) {
                                    case 4:
                                        MyApplication.getInstance().putValue(CacheLocalImgUrl.class.getName(), task.getResult());
                                        break;
                                }
                            }
                        });
                    }
                } else {
                    DownloadTask download = new DownloadTask();
                    download.setUrl(url);
                    download.setSavePath(CryptoUtil.IMAGE_DIR);
                    DownloadManager.getInstance(Loading.this).download(download, new DownloadCallback() {
                        @Override
                        public void onUpdate(DownloadInfo task) {
                            switch (task.getState()) {
                                case 4:
                                    MyApplication.getInstance().putValue(CacheLocalImgUrl.class.getName(), task.getResult());
                                    break;
                            }
                        }
                    });
                }
            } else {
                DownloadTask download = new DownloadTask();
                download.setUrl(url);
                download.setSavePath(CryptoUtil.IMAGE_DIR);
                DownloadManager.getInstance(Loading.this).download(download, new DownloadCallback() {
                    @Override
                    public void onUpdate(DownloadInfo task) {
                        switch (task.getState()) {
                            case 4:
                                MyApplication.getInstance().putValue(CacheLocalImgUrl.class.getName(), task.getResult());
                                break;
                        }
                    }
                });
            }
        } else {
            MyApplication.getInstance().putValue(CacheLocalImgUrl.class.getName(), new CacheLocalImgUrl(""));
        }
    }

    @Override
    public void onFailure(HttpRequest request, Throwable e) {//加载失败
        if (request instanceof CountyListRequest) {
        } else if (request instanceof SupplyListRequest) {
            // A failed supply download still sets supplyLoaded, so start-up goes on with whatever
            // region data is already stored.
            supplyLoaded = true;
            if (!firstLaunch)
                checkCountyExist(province, city, district);
        } else if (request instanceof ConfigInfoRequest) {

            // Without a county, the fallback versions "1", "1" go through the supply check; with a
            // county, the county check is skipped and the saved login runs directly.
            if (noCounty) {
                checkSupplyChanged("1", "1");//检查供应商
            } else {
                loginWithSaved();
            }


        } else {
            super.onFailure(request, e);

            if (request instanceof LoginRequest) {
                //登入失败
                User u = new User();
                u.setTel(((User) org.cj.MyApplication.getInstance().getObject("USR")).getTel());
                u.setAddress(((User) org.cj.MyApplication.getInstance().getObject("USR")).getAddress());
                org.cj.MyApplication.getInstance().putValue("USR", u);
                AppConfig.getInstance().setSid("");
                goMain();
            }
        }
    }

    /**
     * Forwards the deep-link ids and push message, any of which may be null, then closes this
     * screen so back does not return to it.
     */
    void goMain() {
        startActivity(new Intent(this, Main.class).putExtra("goods_id", goodsId).putExtra("county_id", countyId).putExtra("groupid", groupId).
                putExtra(Msg.class.getSimpleName(), pushMsg));
        finish();
    }

    void requestConfig() {
        sendRequest(new ConfigInfoRequest(), null, -1);
    }

    /**
     * Compares only dqVersion with the stored "LOCAL_SUPPLY" value. A mismatch fetches the list
     * and the flow resumes in onSuccess or onFailure; a match marks the supply data ready
     * immediately.
     */
    void checkSupplyChanged(final String dq2Version, final String dqVersion) {//检查供应商是否更新
        String supplyVersion = PreferenceHelper.getInstance().getString("LOCAL_SUPPLY");
        if (!dqVersion.equals(supplyVersion)) {//供应商有变化，需要更新
            requestSupplyList(false);//请求供应商列表
        } else {
            supplyLoaded = true;
            if (!firstLaunch)
                checkCountyExist(province, city, district);
        }
    }

    /**
     * Synchronized because location, network and guide callbacks all call it. Any call that
     * arrives before the gates are open returns without doing anything, and a later call repeats
     * the check.
     */
    synchronized void checkCountyExist(String province, String city, String district) {
        if (!supplyLoaded || (noCounty && !locationReady))
            return;
        Logger.getInstance().info("---------->checkCountyExist success " + province + city + district);
        County countyBean = CountyDataStore.findCounty(province, city, district);//确定县级id是否存在
        Logger.getInstance().info("---------->checkCountyExist  " + countyBean);
        if (countyBean != null && countyBean.is_Agent()) {
            // An agent county is stored with the "" key and through saveCounty before the saved
            // login runs.
            CountyDataStore.putCounty("", countyBean);
            saveCounty(countyBean);
            loginWithSaved();
        } else {
            // Any other result, including no match, opens the city picker through the handler; its
            // answer comes back in onActivityResult.
            handler.sendEmptyMessage(SELECT_CITY_WHAT);
        }
    }


    void showSupplyUpdateDialog(final String dq2Version, final String dqVersion) {
        // The dialog shows the page content and formatted size and cannot be skipped when
        // getForce() is 1. Confirming starts UpgradeDownloader with this activity as callback;
        // declining continues with the supply check.
        SupplyUpdateDialog updateDialog = new SupplyUpdateDialog(Loading.this,

                pageInfo.getContent(), AppUtils.format(pageInfo.getSize()), new SupplyUpdateDialog.UpdateListener() {
            @Override
            public void onConfirm(boolean yesOrno, Bundle params) {
                if (yesOrno) {
                    UpgradeDownloader downloader = new UpgradeDownloader(Loading.this);
                    downloader.setCallback(Loading.this);
                    downloader.setPageInfo(pageInfo);
                    downloader.start();
                } else {
                    checkSupplyChanged(dq2Version, dqVersion);//检查供应商

                }

            }
        }, pageInfo.getForce() == 1);
        updateDialog.show();
    }

    @Override
    public void onLocationRetry(int code) {
        checkCountyExist(province, city, district);
    }

    /**
     * Opens the APK at CryptoUtil.APK_PATH with the package-archive type in a new task and closes
     * this screen.
     */
    @Override
    public void installApk(int code) {//安装app

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(CryptoUtil.APK_PATH)), "application/vnd.android.package-archive");
        startActivity(intent);//安装链接
        finish();
    }

    @Override
    public void onPushAdvertise(Object advertiseUrl) {

        // Continues with the versions saved from the config reply.
        checkSupplyChanged(dq2Version, dqVersion);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result that carries a County extra continues to the login; otherwise
        // nothing further is started here.
        if (requestCode == 23) {
            if (data != null && data.hasExtra(County.class.getName()))
                loginWithSaved();
        }
    }
}
