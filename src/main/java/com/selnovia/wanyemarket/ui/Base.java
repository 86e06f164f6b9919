/*
 * Base activity that the app's screens extend: it puts a shared toolbar above the subclass's own
 * layout, reads and stores county, address and user data through the application object and
 * preferences, and wires the toolbar's back, title and right-side buttons to overridable hooks. It
 * also hides the soft keyboard when a touch lands outside the focused input field. It pauses Glide
 * image loading while a list scrolls. It sends the common county, supply and push-bind requests
 * through the inherited startRequest, and reports share results from UMShareListener as toast or
 * message text.
 */
package com.selnovia.wanyemarket.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.City;
import com.selnovia.wanyemarket.bean.IdentityInfo;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.net.request.common.CountyListRequest;
import com.selnovia.wanyemarket.net.request.common.PushBindRequest;
import com.selnovia.wanyemarket.net.request.common.SupplyListRequest;
import com.selnovia.wanyemarket.pay.constants.AppConstants;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;

import org.cj.BaseAppCompatFragmentActivity;
import org.cj.util.PreferenceHelper;

public class Base extends BaseAppCompatFragmentActivity implements  UMShareListener {


    /**
     * Set in setupLayout, so the navigation and right-button helpers below only work after the
     * layout has been built.
     */
    protected Toolbar toolbar;

    /**
     * Inflates activity_parent as the root, then adds the subclass's layout into the LinearLayout
     * with id parent at MATCH_PARENT in both directions (the -1, -1). A subclass that keeps
     * getLayoutResId at -1 gets only the toolbar frame and must add its own views.
     */
    @Override
    @SuppressLint("ResourceAsColor")
    public void setupLayout(Bundle savedInstanceState) {
        LayoutInflater mInflater = LayoutInflater.from(this);
        LinearLayout contentView = (LinearLayout) mInflater.inflate(R.layout.activity_parent, null);
        setContentView(contentView);
        this.contentView = contentView;
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        // Clears the built-in toolbar title; titles go to the TextView inside the toolbar through
        // setTitle and showTitle instead.
        toolbar.setTitle("");
        initToolbar(toolbar);
        if (getLayoutResId() != -1) {
            final View mChildView = LayoutInflater.from(Base.this).inflate(getLayoutResId(), null);
            LinearLayout container = (LinearLayout) findViewById(R.id.parent);
            container.addView(mChildView, new ViewGroup.LayoutParams(-1, -1));
        }
    }


    public View getContentView() {
        return contentView;
    }

    /**
     * Root view from setupLayout; stays null until setupLayout has run.
     */
    View contentView;


    /**
     * 数据储存和获取
     **/
    public County getCounty() {
        return ((MyApplication) MyApplication.getInstance()).getCounty();
    }

    public boolean isLoggedIn() {
        return ((MyApplication) MyApplication.getInstance()).isLogin();
    }

    public User getUser() {
        return ((MyApplication) MyApplication.getInstance()).getUser();
    }

    public String getCountyId() {
        return getCounty().getId();
    }

    /**
     * Reads the Address object stored under the "ADDRESS" preference key, the same key saveAddress
     * writes. Returns null when nothing is stored or the read throws.
     */
    public Address getAddress() {
        Address address = null;
        try {
            address = (Address) PreferenceHelper.getInstance().getObject("ADDRESS", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return address;
    }

    protected void onRightButtonClick() {
    }

    /**
     * Hands the county to AppConstants.setCounty; getCounty reads through MyApplication instead.
     */
    public void saveCounty(County c) {
        AppConstants.setCounty(c);
    }


    /**
     * A write that fails with IOException is only printed, so the previously stored address stays
     * in place.
     */
    public void saveAddress(Address c) {
        try {
            PreferenceHelper.getInstance().put("ADDRESS", c);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public City getCity() {
        return ((MyApplication) MyApplication.getInstance()).getCity();
    }


    public IdentityInfo getIdentityInfo() {
        return ((MyApplication) MyApplication.getInstance()).getIdentityInfo();
    }


    public String getLocalImgUrl() {
        return ((MyApplication) MyApplication.getInstance()).getLocalImgUrl();
    }


    /**
     * 设置标题
     */

    @Override
    public void setTitle(int titleId) {
        // A title id of -1 leaves the current title unchanged.
        if (titleId != -1)
            ((TextView) findViewById(R.id.id_toolbar).findViewById(R.id.textView)).setText(titleId);
    }


    public void showTitle(String title) {

        ((TextView) findViewById(R.id.id_toolbar).findViewById(R.id.textView)).setText(title);

    }

    public int getLayoutResId() {
        return -1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);


    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Points the toolbar's navigation icon at onBack, which finishes the activity unless a
     * subclass overrides it.
     */
    public void setBackNavigation() {
        toolbar.setNavigationIcon(R.drawable.rect_button_back_bg);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
    }

    /**
     * Back walks the web view's own history first; the activity is finished only once the page
     * cannot go back any further.
     */
    public void setWebBackNavigation(final CustomWebView webview) {
        toolbar.setNavigationIcon(R.drawable.rect_button_back_bg);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webview.canGoBack())
                    webview.goBack();
                else
                    finish();
            }
        });
    }

    protected void onBack() {
        finish();
    }

    /**
     * Builds a bare query string with no leading ? or &, and the values are not URL-encoded; for
     * example sid "abc", c_s "x" and county id "12" give "sid=abc&c_s=x&county_id=12".
     * getShareParams below builds the same string.
     */
    public String getWebParams() {

        return "sid=" + AppConfig.getInstance().getSid()
                + "&c_s=" + AppConfig.getInstance().getCs() + "&county_id=" + getCountyId();
    }

    public String getShareParams() {

        return "sid=" + AppConfig.getInstance().getSid()
                + "&c_s=" + AppConfig.getInstance().getCs() + "&county_id=" + getCountyId();
    }


    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    /**
     * @param imageResId 图片资源，为 -1 时不设置图片
     */
    public ImageButton setRightImageButton(int imageResId) {
        // The image button is always shown and bound to onRightImageClick; -1 only skips replacing
        // its current image.
        ImageButton right2 = ((ImageButton) findViewById(R.id.right2));
        right2.setVisibility(View.VISIBLE);
        if (imageResId != -1)
            right2.setImageResource(imageResId);
        right2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightImageClick();
            }
        });
        return right2;
    }

    protected void onRightImageClick() {

    }

    /**
     * @param strResId 文字资源，为 -1 时隐藏按钮
     */
    public Button setRightButton(int strResId) {
        // Unlike the image button, -1 here hides the text button with GONE and leaves its click
        // listener unset.
        Button right = ((Button) findViewById(R.id.right));
        if (strResId != -1) {
            right.setVisibility(View.VISIBLE);
            right.setText(strResId);
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightButtonClick();

                }
            });
        } else {
            right.setVisibility(View.GONE);
        }
        return right;
    }

    @Override
    public void onShareFailure(Throwable e) {

    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * window rectangle. The comparisons are strict, so an EditText with left 100 and width 200 has
     * right 300, and a touch at x = 300 counts as outside. A null or non-EditText view gives
     * false.
     */
    public boolean isTouchOutsideEdit(View view, MotionEvent event) {
        if (view != null && view instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN can close the keyboard. The other actions go to the window first and
        // fall back to onTouchEvent, which is the same order Activity uses by default.
        boolean res = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isTouchOutsideEdit(view, event)) {//点击了获得焦点的输入框之外的区域
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    // view is non-null here, because isTouchOutsideEdit returns true only for a
                    // non-null EditText.
                    manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            res = super.dispatchTouchEvent(event);
        } else {
            if (getWindow().superDispatchTouchEvent(event)) {
                res =true ;
            } else {
                res= onTouchEvent(event);
            }
        }
        return res;
    }


    public void setPauseImageOnScroll(AbsListView listView) {
        // Replaces any scroll listener already set on the list. Glide requests are paused while
        // the list is touched or flinging and resumed once it goes idle.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                    Glide.with(Base.this).resumeRequests();
                else
                    Glide.with(Base.this).pauseRequests();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    public void requestCountyList() {
        startRequest(new CountyListRequest(), -1);
    }

    public void requestSupplyList(boolean isreflush) {
        // A refresh passes 0 to startRequest instead of -1.
        startRequest(new SupplyListRequest(), isreflush ? 0 : -1);
    }


    public void requestPushBind() {
        // Takes the push id stored under "PUSH_CID" and falls back to JPush's registration id when
        // that is empty. The bind request is sent only when a token exists and a user is logged
        // in.
        String token = (String) org.cj.MyApplication.getInstance().getValue("PUSH_CID", "");
        if (TextUtils.isEmpty(token)) {
            token = JPushInterface.getRegistrationID(getApplicationContext());
        }

        if (!TextUtils.isEmpty(token) && isLoggedIn())
            startRequest(new PushBindRequest(token), -1);
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        showToast(true, "分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        showMessage(" 分享失败啦");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
    }


}
