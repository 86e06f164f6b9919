/*
 * Shows orders in a tab strip above a pager whose pages come from OrderPagerAdapter, built on the
 * child fragment manager so the page fragments belong to this fragment. The pager is revealed 150
 * ms after the view is created, first moving to initialItem if that is non-zero. While the
 * fragment is resumed, a local broadcast receiver takes three string extras and passes them to the
 * adapter to relabel the tabs.
 */
package com.selnovia.wanyemarket.ui.hive.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.adapter.OrderPagerAdapter;
import com.selnovia.wanyemarket.widget.tab.AdvancedPagerSlidingTabStrip;
import com.selnovia.wanyemarket.widget.tab.NoPreloadViewPager;

public class OrderFragment2 extends Fragment {

    OrderPagerAdapter adapter;
    NoPreloadViewPager viewPager;
    AdvancedPagerSlidingTabStrip tabStrip;
    /**
     * Page index chosen once the delay runs out; 0 leaves the pager on its first page.
     */
    int initialItem;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_order, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new OrderPagerAdapter(getChildFragmentManager(), getActivity(), 1);
        viewPager = (NoPreloadViewPager) view.findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
        tabStrip = (AdvancedPagerSlidingTabStrip) view.findViewById(R.id.tabs);
        tabStrip.setViewPager(viewPager);
        tabStrip.setDrawMode(0);

        // 延迟切换到初始页并显示pager
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (initialItem != 0) {
                    viewPager.setCurrentItem(initialItem);
                }
                // Becomes visible only after any page switch above, so the pager first appears on
                // the chosen page.
                viewPager.setVisibility(View.VISIBLE);
            }
        }, 150);
    }


    /**
     * Reads extras keyed "1", "2" and "3"; adapter and tabStrip are already set because
     * registration happens in onResume, which follows onViewCreated.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.updateTabs(intent.getStringExtra("1"), intent.getStringExtra("2"), intent.getStringExtra("3"), tabStrip);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The action is this class's fully qualified name, so senders must broadcast with that
        // exact string.
        IntentFilter intentFilter = new IntentFilter(OrderFragment2.class.getName());
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so tab updates arrive only while resumed and
        // the receiver is never registered twice.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }
}
