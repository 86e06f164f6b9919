/*
 * Bottom-sheet dialog where the buyer sets a purchase count for one Good and chooses confirm, add
 * to cart or buy now. onCreate finds the views, attaches the listeners and then calls bindGood.
 * bindGood works out maxNum from the limit and the inventory, fills in the texts, marks the
 * preselected paras and starts the count at qiding_sum. The count is held twice, in num and in
 * good's buy_sum, and decNum and changeNum move both, redraw prices through refreshPrice and
 * report ACTION_SAVE_SPEC. Each action button runs checkBuyNum before handing good to the
 * listener, and setOperation decides which buttons are visible.
 */
package com.selnovia.wanyemarket.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.UiConstants;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.BuyParaAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.utils.GlideUtil.RoundedCornersTransform;
import com.selnovia.wanyemarket.utils.text.TagStyleHandler;

import org.cj.MyApplication;
import org.cj.config.DeviceConfig;

/**
 * 商品购买参数选择对话框
 *
 */
public class ParaSelectDialog extends Dialog {
    /**
     * 加入购物车的操作码
     */
    public static final int OP_ADD_TO_CART = 0x11;

    /**
     * 商品操作事件监听器
     *
     */
    public interface OnGoodsActionListener {
        public void onGoodsAction(int opCode, Good good);
    }

    /**
     * 当前被代表的商品
     */
    Good good = new Good();
    /**
     * 是否限购
     */
    boolean limited = false;
    /**
     * 产品的最大可购买数量
     */
    int maxNum;
    TextView priceText;
    TextView secondPriceText;
    TextView nameText;
    TextView numText;
    Button decButton;
    Button addButton;
    Button buyButton;
    Button cartButton;
    Button payButton;
    ImageView goodsImage;
    /**
     * Current count, kept equal to good's buy_sum by bindGood, decNum and changeNum. refreshPrice
     * multiplies it by pfPrice to get the total.
     */
    int num = 1;
    /**
     * Unit price parsed from pf_price in bindGood; it stays 0 until bindGood has run.
     */
    Float pfPrice = 0.0f;
    TextView oldPriceText;
    TextView totalText;
    TextView totalOldText;

    OnGoodsActionListener listener;
    Context context;

    TextView salesText, stockText, qidingText, limitText;
    private TextView paraText;
    MyListView paraList;
    BuyParaAdapter paraAdapter;
    /**
     * Set by setOperation. The confirm button validates against this code in checkBuyNum.
     */
    public int currentOp;
    /**
     * Static, so it is shared by every instance. It is set to true near the end of onCreate and is
     * not cleared anywhere in this class.
     */
    public static boolean initialized = false;

    /**
     * Only stores its arguments; the views are found in onCreate. bindGood and setGood write to
     * those views, so they can run only after the dialog has been created.
     */
    public ParaSelectDialog(Context context, Good good, OnGoodsActionListener listener) {
        super(context, R.style.bottom_dialog);
        this.context = context;
        this.good = good;
        this.listener = listener;
        this.setCanceledOnTouchOutside(true);
    }

    Float priceBackup = 0.0f;
    Float priceFallback = 0.0f;
    // 参数列表变化时通知外部更新
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            sendUpdate();
            return false;
        }
    });

    /**
     * Needs the views found by onCreate. When the good is limited, maxNum is the smaller of the
     * remaining limit and the inventory: s_lsum 10, s_lsum_buy 3 and inventory 5 give min(7, 5) =
     * 5. When it is unlimited, maxNum is the inventory. Each call resets the count to qiding_sum
     * and calls setOperation again with GoodsDetail.dialogAction, now that the buttons exist.
     */
    @SuppressLint("StringFormatMatches")
    public void bindGood() {
        // 判断是否限购，若限购且为零，视为不限购
        limited = good.getS_lsum() != 0;
        if (limited) {
            // 限购的产品，有些限购数量是大于库存的，添加限购处理
            maxNum = (good.getS_lsum() - good.getS_lsum_buy()) > good.getInventory_sum() ? good.getInventory_sum() : (good.getS_lsum() - good.getS_lsum_buy());
            if (good.getS_lsum() != 0) {
                limitText.setText("限购：" + good.getS_lsum());
            }
        } else {
            // 不限购
            maxNum = good.getInventory_sum();
            // Cleared so that rebinding from a limited good to an unlimited one does not leave the
            // old limit text showing.
            limitText.setText("");
        }

        // Throws NumberFormatException if pf_price is not numeric. It must run before
        // refreshPrice, which multiplies by this value.
        pfPrice = Float.parseFloat(good.getPf_price());
        paraText.setText(good.getPara());
        nameText.setText("名称: " + good.getName());
        salesText.setText("已售：" + good.getSales_sum() + good.getPara());

        stockText.setText("库存：" + good.getInventory_sum() + good.getPara());

        qidingText.setText(context.getString(R.string.pf_s, good.getQiding_sum()));
        com.bumptech.glide.Glide.with(context).load(good.getImg())
                .transform(new RoundedCornersTransform(context, 5))
                .placeholder(R.mipmap.network).into(goodsImage);

        // Runs before the adapter is built, so the adapter gets buy paras whose positions already
        // match the good's chosen values.
        bindParas();

        // The adapter gets the handler, and any message it posts triggers sendUpdate with code
        // ACTION_GROUP_BUY.
        paraAdapter = new BuyParaAdapter(context, good.getBuyParas(), handler);
        paraList.setAdapter(paraAdapter);


        // The count starts at qiding_sum, so a qiding_sum of 0 starts it at 0.
        numText.setText(String.valueOf(good.getQiding_sum()));
        num = good.getQiding_sum();
        good.setBuy_sum(num);
        setOperation(GoodsDetail.dialogAction);
        refreshPrice();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the window feature to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sel_goods_para);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
        // An empty drawable replaces the default dialog background. Together with zero decor
        // padding, this lets the layout reach the screen edges.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Full screen width and two thirds of the screen height: a 1920-pixel-high screen gives
        // 1280.
        getWindow().setLayout(DeviceConfig.getInstance().getScreenWidth(),
                DeviceConfig.getInstance().getScreenHeight() * 2 / 3);

        paraList = (MyListView) findViewById(R.id.listView1);
        priceText = (TextView) findViewById(R.id.textView1);

        secondPriceText = (TextView) findViewById(R.id.textView1);
        nameText = (TextView) findViewById(R.id.textView2);

        goodsImage = (ImageView) findViewById(R.id.imageView1);

        // The count is shown in a TextView. Tapping it opens QuantityDialog, set up below.
        numText = (TextView) findViewById(R.id.editText1);

        totalText = (TextView) findViewById(R.id.textView6);
        oldPriceText = (TextView) findViewById(R.id.textView1_0);
        totalOldText = (TextView) findViewById(R.id.textView6_0);

        salesText = (TextView) findViewById(R.id.textView_1);
        stockText = (TextView) findViewById(R.id.textView_2);
        qidingText = (TextView) findViewById(R.id.textView_3);
        limitText = (TextView) findViewById(R.id.textView_4);// 限购

        paraText = (TextView) findViewById(R.id.para_tv);

        decButton = (Button) findViewById(R.id.button2); // 获取左边实现减少的按钮
        addButton = (Button) findViewById(R.id.button3); // 获取右边实现增加的按钮
        buyButton = (Button) findViewById(R.id.button4); // 获取确定按钮
        cartButton = (Button) findViewById(R.id.button5); // 获取加入购物车按钮
        payButton = (Button) findViewById(R.id.button6); // 获取立即购买按钮
        ImageButton close = (ImageButton) findViewById(R.id.button_close);


        addButton.setEnabled(true);
        paraText.setText(good.getPara());


        // One listener dispatches on the view id. The add button calls changeNum(-1), which is the
        // add-one code, while decrement has its own method.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.button4) {
                    onBuyClick(v);
                } else if (v.getId() == R.id.button_close) {
                    close();
                } else if (v.getId() == R.id.button2) { // 左边按钮
                    decNum();
                } else if (v.getId() == R.id.button3) { // 右边按钮
                    changeNum(-1);
                } else if (v.getId() == R.id.button5) {
                    // 加入购物车
                    onCartClick(v);
                } else if (v.getId() == R.id.button6) {
                    // 立即购买
                    onPayClick(v);
                }
            }

        };

        buyButton.setOnClickListener(listener);
        cartButton.setOnClickListener(listener);
        payButton.setOnClickListener(listener);
        close.setOnClickListener(listener);
        decButton.setOnClickListener(listener);
        addButton.setOnClickListener(listener);

        numText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only limited goods gate the add button here: once the shown count reaches
                // maxNum, add is disabled. An empty field leaves both buttons as they were.
                // Unlimited goods keep both buttons enabled and leave the bounds to decNum and
                // changeNum.
                if (limited) {
                    if (!numText.getText().toString().equals("")) {
                        if (Integer.parseInt(numText.getText().toString()) >= maxNum) {
                            // 达到最大值，加号按钮失效
                            addButton.setEnabled(false);
                            decButton.setEnabled(true);
                        } else {
                            // 未达到最大值，两个按钮都能用
                            decButton.setEnabled(true);
                            addButton.setEnabled(true);
                        }
                    }
                } else {
                    // 不限购
                    decButton.setEnabled(true);
                    addButton.setEnabled(true);
                }

            }

        });

        initialized = true;

        // Binding runs after every view is found and every listener is attached, because bindGood
        // writes these views and setOperation toggles the buttons.
        bindGood();
        // Opens QuantityDialog on the same Good object. Each tap creates a new dialog seeded from
        // the current buy_sum.
        numText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new QuantityDialog(context, good, new QuantityDialog.OnNumChangeListener() {
                    @Override
                    public void onNumConfirmed(boolean yesOrNo, Good good) {
                        if (yesOrNo) {
                            // QuantityDialog has already written the new count into good, so
                            // changeNum's bound test sees that value. Confirming exactly maxNum
                            // therefore passes through its buy_sum == maxNum clause.
                            changeNum(good.getBuy_sum());
                        }
                    }
                }).show();
            }
        });
    }

    /**
     * 设置选择参数对话框关联商品
     *
     * @param good 商品
     */
    public void setGood(Good good) {
        // Rebinds everything, including resetting the count to qiding_sum and re-running
        // setOperation.
        this.good = good;
        bindGood();
    }

    /**
     * 为商品关联可选参数
     */
    public void bindParas() {
        // For each chosen para, finds the buy para with the same id and sets its position to the
        // index of the matching value: values [S, M, L] with M chosen give position 1. If a value
        // appears twice, the last index wins. With no match, the position is left as it was.
        for (int m = 0; m < good.getParas().size(); m++) {
            for (int i = 0; i < good.getBuyParas().size(); i++) {
                if (good.getBuyParas().get(i).getId()
                        .equals(good.getParas().get(m).getId())) {
                    for (int j = 0; j < good.getBuyParas().get(i).getValues()
                            .size(); j++) {
                        if (good.getBuyParas().get(i).getValues().get(j)
                                .equals(good.getParas().get(m).getValue())) {
                            good.getBuyParas().get(i).setPosition(j);
                        }

                    }
                }

            }
        }
    }

    // 立即购买
    public void onBuyClick(View view) {
        // Validates with currentOp but reports the static GoodsDetail.dialogAction. bindGood sets
        // currentOp from that same value.
        if (!checkBuyNum(currentOp)) return;
        if (listener == null) return;
        listener.onGoodsAction(GoodsDetail.dialogAction, good);
    }

    public void onCartClick(View view) {
        // Cart requests go to the listener under this class's own OP_ADD_TO_CART code.
        if (!checkBuyNum(OP_ADD_TO_CART)) return;
        if (listener == null) return;
        listener.onGoodsAction(OP_ADD_TO_CART, good);
    }

    public void onPayClick(View view) {
        // The pay button always uses ACTION_BUY_NOW, so its count always goes through the full
        // bound checks.
        if (!checkBuyNum(GoodsDetail.ACTION_BUY_NOW)) return;
        if (listener == null) return;
        listener.onGoodsAction(GoodsDetail.ACTION_BUY_NOW, good);
    }

    /**
     * Only ACTION_BUY_NOW is validated; every other code passes. tg goods skip the maximum check
     * but still get the minimum order check.
     */
    public boolean checkBuyNum(int opCode) {
        if (opCode == GoodsDetail.ACTION_BUY_NOW) {
            // tg goods skip only the maximum test; for all others, buy_sum must not exceed maxNum.
            // The hint names the bound that applies. s_lsum 10, s_lsum_buy 4 and inventory 20 give
            // the remaining-limit message with 10 and 6. If s_lsum_buy is 10, nothing remains and
            // the shorter limit message is used. If the inventory does not exceed the remaining
            // limit, the inventory message is shown.
            if (!good.isTg() && (good.getBuy_sum() > maxNum)) {
                String hintText = "";
                if (limited) {
                    // 库存数大于剩余限购数
                    if (good.getInventory_sum() > good.getS_lsum() - good.getS_lsum_buy()) {
                        if ((good.getS_lsum() - good.getS_lsum_buy()) > 0) {
                            hintText = context.getString(R.string.tx_limit_buy_tip2, String.valueOf(good.getS_lsum()), String.valueOf(good.getS_lsum() - good.getS_lsum_buy()));
                        } else {
                            hintText = context.getString(R.string.tx_limit_buy_tip_2, String.valueOf(good.getS_lsum()));
                        }
                    } else {
                        hintText = context.getString(R.string.tx_limit_buy_inventory, String.valueOf(good.getInventory_sum()));
                    }
                } else {
                    hintText = context.getString(R.string.tx_limit_buy_inventory, String.valueOf(good.getInventory_sum()));
                }
                ((Base) context).showAlert(false, hintText);
                return false;
            } else {
                // Reached once the maximum test passes. A qiding_sum of 0 or less turns off the
                // minimum test.
                if (good.getQiding_sum() > 0 && good.getBuy_sum() < good.getQiding_sum()) {
                    ((Base) context).showAlert(false, "进货数量小于起订量，请重新设置进货数量！");
                    return false;
                }
            }
        }
        return true;
    }

    public void close() {
        // Only dismisses the dialog; the listener is not told.
        dismiss();
    }

    /**
     * The floor is qiding_sum. It assumes num equals buy_sum and that listener is non-null, since
     * the change is reported with code ACTION_SAVE_SPEC.
     */
    public void decNum() {
        // With qiding_sum 5, a buy_sum of 6 drops to 5 and is reported. At 5, the alert shows
        // qiding_sum and para instead, and nothing changes.
        if (good.getBuy_sum() > good.getQiding_sum()) {
            num--;
            good.setBuy_sum(num);
            refreshPrice();
            numText.setText(String.valueOf(good.getBuy_sum()));
            // 通知购买数量已变化
            listener.onGoodsAction(GoodsDetail.ACTION_SAVE_SPEC, good);
        } else {
            ((Base) context).showAlert(false, context.getString(R.string.qd_1_s, good.getQiding_sum(), good.getPara()));
        }

    }

    // 给增加购买个数计数
    public void changeNum(int count) {
        // count -1 means add one; any other value is an absolute count. Allowed below maxNum, when
        // setting exactly maxNum, or always for tg goods.
        if ((good.getBuy_sum() < maxNum) || ((count != -1) && (good.getBuy_sum() == maxNum)) || (good.isTg())) {
            if (count == -1) {
                num++;
            } else {
                num = count;
            }
            // num is updated first, so refreshPrice and the text both read the new count before
            // the listener is told.
            good.setBuy_sum(num);
            numText.setText(String.valueOf(good.getBuy_sum()));
            refreshPrice();
            // 通知购买数量已变化
            listener.onGoodsAction(GoodsDetail.ACTION_SAVE_SPEC, good);
        } else {
            String hintText = "";
            // Picks the hint the same way as checkBuyNum but without the inventory comparison, so
            // any limited good gets one of the two limit messages.
            if (limited) {
                // 限购大于可购买数量
                if ((good.getS_lsum() - good.getS_lsum_buy()) > 0) {
                    hintText = context.getString(R.string.tx_limit_buy_tip2, String.valueOf(good.getS_lsum()), String.valueOf((good.getS_lsum() - good.getS_lsum_buy())));
                } else {
                    hintText = context.getString(R.string.tx_limit_buy_tip_2, String.valueOf(good.getS_lsum()));
                }

            } else {
                hintText = context.getString(R.string.tx_limit_buy_inventory, String.valueOf(good.getInventory_sum()));
            }

            ((Base) context).showAlert(false, hintText);


        }
    }

    /**
     * 根据当前的购买数量，重绘商品的价格
     */
    void refreshPrice() {
        // num 3 with pfPrice 2.5 gives 7.5. The unit price line below re-parses pf_price rather
        // than using pfPrice.
        Float totalPrice = num * pfPrice;

        priceText
                .setText(Html.fromHtml(
                        getContext().getString(R.string.use_xj, UiConstants.priceFormat.format(Float.parseFloat(good.getPf_price()))),
                        null, new TagStyleHandler(0.7f)));
        totalText.setText(Html.fromHtml(getContext().getString(R.string.use_xj,
                UiConstants.priceFormat.format(totalPrice)), null, new TagStyleHandler(0.7f)));
        // Struck-through old unit and total prices are shown only when pf_old is nonzero, and
        // hidden otherwise.
        // parseFloat throws on non-numeric text.
        if (Float.parseFloat(good.getPf_old()) != 0) {
            oldPriceText.setVisibility(View.VISIBLE);
            oldPriceText.setText("￥" + UiConstants.priceFormat.format(Float.parseFloat(good.getPf_old())));
            // Paint.setFlags replaces all of the paint's flags with strike-through plus
            // anti-aliasing.
            oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            totalOldText.setVisibility(View.VISIBLE);
            // The old total is pf_old times num: 4 × 3 = 12 before formatting.
            totalOldText.setText("￥" + UiConstants.priceFormat.format(Float.parseFloat(good.getPf_old()) * num));
            totalOldText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            oldPriceText.setVisibility(View.GONE);
            totalOldText.setVisibility(View.GONE);
        }
    }

    /**
     * Called from the handler whenever the para adapter posts a message. Unlike decNum and
     * changeNum, it skips the call when listener is null.
     */
    public void sendUpdate() {
        if (listener != null) {
            listener.onGoodsAction(GoodsDetail.ACTION_GROUP_BUY, good);
        }
    }

    /**
     * 修改对话框类型
     *
     * @param opCode 操作码
     */
    public void setOperation(int opCode) {
        MyApplication.getInstance().getLogger().log("op == " + opCode);
        currentOp = opCode;
        // Before onCreate the buttons are null, so only currentOp is stored. ACTION_SHOW_SPEC shows
        // cart and pay, hiding cart for tj or activity goods.
        switch (opCode) {
            case OP_ADD_TO_CART:
                if (buyButton != null) {
                    buyButton.setVisibility(View.VISIBLE);
                    cartButton.setVisibility(View.GONE);
                    payButton.setVisibility(View.GONE);
                }
                break;
            case GoodsDetail.ACTION_BUY_NOW:
                if (buyButton != null) {
                    buyButton.setVisibility(View.VISIBLE);
                    cartButton.setVisibility(View.GONE);
                    payButton.setVisibility(View.GONE);
                }
                break;
            case GoodsDetail.ACTION_SHOW_SPEC:
                if (buyButton != null) {
                    buyButton.setVisibility(View.GONE);
                    cartButton.setVisibility(!good.isTj() && !good.isActivity() ? View.VISIBLE : View.GONE); //活动商品和特价不提供放入购物车
                    payButton.setVisibility(View.VISIBLE);
                }
                break;
            // Any other code only updates currentOp and leaves the button visibility as it was.
            default:
                break;
        }
    }

}
