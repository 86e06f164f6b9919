/*
 * Switches between three goods lists of one shop with a radio group. TYPES and TABS are parallel
 * arrays: the tab at index i shows the GoodsFragment of type TYPES[i]. Each fragment is created
 * the first time its tab is chosen and is only hidden and shown after that, so a list keeps its
 * state while other tabs are open. Fragments are always looked up by tag(type), which is also how
 * restored instances are found again.
 */
package com.selnovia.wanyemarket.ui.hive.goods;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.hive.auth.GoodsFragment;

/**
 * 商品管理：全部、自发、分销三个商品列表
 */
public class GoodsManager extends Base implements RadioGroup.OnCheckedChangeListener {
    static final int[] TYPES = {GoodsFragment.TYPE_ALL, GoodsFragment.TYPE_SORT, GoodsFragment.TYPE_FX};
    static final int[] TABS = {R.id.tab1, R.id.tab2, R.id.tab3};
    Shop shop;

    @Override
    public int getLayoutResId() {
        return R.layout.hive_goods_manager;
    }

    @Override
    public void setupLayout(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState);
        setBackNavigation();
        showTitle(getString(R.string.hive_goods_manager));
        shop = (Shop) getIntent().getSerializableExtra(Shop.class.getName());
        // Fragments restored by the fragment manager need the shop again for sharing.
        for (int type : TYPES) {
            GoodsFragment f = (GoodsFragment) getSupportFragmentManager().findFragmentByTag(tag(type));
            if (f != null)
                f.setShop(shop);
        }
        RadioGroup group = (RadioGroup) findViewById(R.id.radioGroup1);
        // The listener is set before the first check, so checking tab1 runs onCheckedChanged and
        // adds the first list. After a restore the fragment manager brings the fragments back, so
        // no check is made.
        group.setOnCheckedChangeListener(this);
        if (savedInstanceState == null)
            group.check(R.id.tab1);
    }

    static String tag(int type) {
        // Gives one tag per type: the simple class name followed by the type's int. It must stay
        // stable, because restored fragments are found by it.
        return GoodsFragment.class.getSimpleName() + type;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            GoodsFragment f = (GoodsFragment) fm.findFragmentByTag(tag(TYPES[i]));
            if (TABS[i] != checkedId) {
                if (f != null)
                    ft.hide(f);
            } else if (f == null) {
                f = new GoodsFragment();
                Bundle args = new Bundle();
                args.putInt(GoodsFragment.class.getName(), TYPES[i]);
                f.setArguments(args);
                f.setShop(shop);
                ft.add(R.id.content, f, tag(TYPES[i]));
            } else {
                ft.show(f);
            }
        }
        // Allowing state loss lets a tab switch commit even after the activity's state has been
        // saved.
        ft.commitAllowingStateLoss();
    }
}
