/*
 * Wraps one row view and finds its child views by id only when first asked. Each lookup is cached
 * in a SparseArray, so findViewById runs once per found id. Several getters share an id and return
 * the very same view. The result is cast to whatever type the getter declares.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.widget.TagCloudView;

/**
 * 列表行的控件缓存，控件在第一次取用时查找。
 * 行布局里的 id：textView1..textView7，imageView1，imageView2(标记)，editText1，checkBox1，
 * button1(编辑/加入购物车/购买)，button_dec/button_add(减/加)，layout1，layout2，tag_cloud_view；
 * 名称/价格类控件按行布局的 textViewN 排列：名称 textView1，价格 textView2，零售价 textView3，
 * 原价 textView4，零售原价 textView5，批发价 textView6，规格 textView7，批发原价 textView8，
 * 零售划线价 textView9，右侧一格的原价 textView4_0、零售原价 textView5_0。
 */
public class ViewHolder {
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<View>();

    public ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    /**
     * The cast is unchecked here. If the view under an id is not of the getter's type, the
     * ClassCastException is thrown in the calling getter, not in find.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T find(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            // A missing id stores null. Because a null entry looks like a miss, that id is
            // searched again on the next call.
            views.put(id, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * Returns the same object as getConvertView.
     */
    public View getRootView() {
        return convertView;
    }

    public TextView getTextView1() {
        return find(R.id.textView1);
    }

    public TextView getTextView2() {
        return find(R.id.textView2);
    }

    public TextView getTextView3() {
        return find(R.id.textView3);
    }

    public TextView getTextView4() {
        return find(R.id.textView4);
    }

    public TextView getTextView5() {
        return find(R.id.textView5);
    }

    public TextView getTextView6() {
        return find(R.id.textView6);
    }

    public TextView getTextView7() {
        return find(R.id.textView7);
    }

    /**
     * The named getters reuse the textViewN ids, so getNameView and getTextView1 return the same
     * cached view.
     */
    public TextView getNameView() {
        return find(R.id.textView1);
    }

    public TextView getPriceView() {
        return find(R.id.textView2);
    }

    public TextView getLsPriceView() {
        return find(R.id.textView3);
    }

    public TextView getOldPriceView() {
        return find(R.id.textView4);
    }

    public TextView getLsOldView() {
        return find(R.id.textView5);
    }

    public TextView getPfPriceView() {
        return find(R.id.textView6);
    }

    public TextView getSpecView() {
        return find(R.id.textView7);
    }

    public TextView getPfOldView() {
        return find(R.id.textView8);
    }

    public TextView getRetailOldView() {
        return find(R.id.textView9);
    }

    public TextView getSecondOldPriceView() {
        return find(R.id.textView4_0);
    }

    public TextView getSecondLsOldView() {
        return find(R.id.textView5_0);
    }

    public ImageView getImageView() {
        return find(R.id.imageView1);
    }

    public View getMarkView() {
        return find(R.id.imageView2);
    }

    public EditText getEditText() {
        return find(R.id.editText1);
    }

    public CheckBox getCheckBox() {
        return find(R.id.checkBox1);
    }

    /**
     * Edit, cart and buy all map to button1, so all three getters return the same view.
     */
    public View getEditButton() {
        return find(R.id.button1);
    }

    public View getCartButton() {
        return find(R.id.button1);
    }

    public View getBuyButton() {
        return find(R.id.button1);
    }

    /**
     * Only the minus button is typed as Button; the plus button comes back as a plain View.
     */
    public Button getMinusButton() {
        return find(R.id.button_dec);
    }

    public View getPlusButton() {
        return find(R.id.button_add);
    }

    /**
     * getRemarkContainer and getLinearLayout both resolve layout1; the latter only adds the
     * LinearLayout cast.
     */
    public View getRemarkContainer() {
        return find(R.id.layout1);
    }

    public LinearLayout getLinearLayout() {
        return find(R.id.layout1);
    }

    public RelativeLayout getRelativeLayout() {
        return find(R.id.layout2);
    }

    public TagCloudView getTagCloudView() {
        return find(R.id.tag_cloud_view);
    }
}
