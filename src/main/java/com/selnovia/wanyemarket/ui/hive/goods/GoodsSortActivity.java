/*
 * Hosts a single GoodsFragment of type TYPE_SHOP_ONLY, the list that the sort actions work on.
 */
package com.selnovia.wanyemarket.ui.hive.goods;

import android.os.Bundle;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.hive.auth.GoodsFragment;

/**
 * 商品排序：本店商品的下移、上移、置顶（GoodsFragment 的 TYPE_SHOP_ONLY 列表）
 */
public class GoodsSortActivity extends Base {

    @Override
    public int getLayoutResId() {
        return R.layout.hive_goods_sort;
    }

    @Override
    public void setupLayout(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState);
        setBackNavigation();
        showTitle(getString(R.string.hive_goods_sort));
        // Runs only on first creation. After a restore the fragment manager re-adds the fragment
        // with its arguments, and adding it again would stack a second list.
        if (savedInstanceState == null) {
            GoodsFragment fragment = new GoodsFragment();
            Bundle args = new Bundle();
            args.putInt(GoodsFragment.class.getName(), GoodsFragment.TYPE_SHOP_ONLY);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, fragment, GoodsFragment.class.getSimpleName()).commit();
        }
    }
}
