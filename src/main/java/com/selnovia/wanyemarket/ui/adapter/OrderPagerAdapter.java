/*
 * Provides six order tabs, each page an OrderFragment built from its position. Titles gain a
 * bracketed count once updateTabs fills one in. Page 0 is refreshed each time it becomes the
 * primary item.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.ui.hive.auth.OrderFragment;
import com.selnovia.wanyemarket.widget.tab.AdvancedPagerSlidingTabStrip;

/**
 * 店铺订单的分页：全部、待发货、待付款、待收货、交易完成、已关闭（页序同 OrderFragment 的页序）
 */
public class OrderPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"全部", "待发货", "待付款", "待收货", "交易完成", "已关闭"};
    /**
     * One slot per title, all null at first, so the titles start without counts.
     */
    final String[] counts = new String[TITLES.length];

    /**
     * @param type 订单类别，1 为店铺订单
     */
    public OrderPagerAdapter(FragmentManager fm, Context context, int type) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return OrderFragment.newInstance(position);
    }

    /**
     * 全部页在 onResume 时不加载，每次显示时由此刷新（页面建好之后）
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (position == 0)
            container.post(((OrderFragment) object)::refreshList);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String count = counts[position];
        // An empty or "0" count leaves the bare title. A count of "3" on page 2 gives 待付款(3).
        return TextUtils.isEmpty(count) || "0".equals(count) ? TITLES[position] : TITLES[position] + "(" + count + ")";
    }

    /**
     * 更新各页的订单数并刷新标签
     *
     * @param waitPay     待付款
     * @param waitSend    待发货
     * @param waitReceive 待收货
     */
    public void updateTabs(String waitPay, String waitSend, String waitReceive, AdvancedPagerSlidingTabStrip tabStrip) {
        // In TITLES, index 2 is 待付款, 1 is 待发货 and 3 is 待收货, hence the out-of-order assignment.
        // Pages 0, 4 and 5 are never given a count here.
        counts[2] = waitPay;
        counts[1] = waitSend;
        counts[3] = waitReceive;
        tabStrip.notifyDataSetChanged();
    }
}
