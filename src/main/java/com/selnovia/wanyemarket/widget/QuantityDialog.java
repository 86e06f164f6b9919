/*
 * Small centered dialog for typing or stepping a purchase count for one Good before it is
 * committed. The constructor copies buy_sum into buySum, and the text watcher keeps buySum in step
 * with every non-empty edit of the field. adjustNum steps the count up or down, capping increases
 * at the inventory or the remaining limit. confirmNum checks the typed value against qiding_sum
 * and the same caps, and only its accepting branches write buy_sum into good and call the listener
 * with true.
 */
package com.selnovia.wanyemarket.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.ui.Base;

/**
 * 商品购买数量变更对话框
 *
 */
public class QuantityDialog extends Dialog {
    /**
     * '增加'按钮对应的操作码
     */
    public static final int OP_ADD = 0x22;
    /**
     * '减少'按钮对应的操作码
     */
    public static final int OP_DEC = 0x11;

    /**
     * '取消'按钮对应的操作码
     */

    public static final int OP_CANCEL = 0x11;
    /**
     * '确定'按钮对应的操作码
     */
    public static final int OP_SURE = 0x22;

    Context context;
    EditText numEdit;
    Button decButton;
    Button addButton;
    /**
     * Replaced by the three-argument constructor. The one-argument constructor leaves a new Good
     * and a null listener.
     */
    Good good = new Good();
    /**
     * Working count: seeded from buy_sum, overwritten by the text watcher on each non-empty edit,
     * and stepped by adjustNum.
     */
    int buySum;
    OnNumChangeListener listener;

    /**
     * 数量变更监听器
     *
     */
    public interface OnNumChangeListener {
        public void onNumConfirmed(boolean yesOrNo, Good good);
    }

    public QuantityDialog(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * 构造一个对应商品的数量变更对话框
     *
     * @param context  调用上下文
     * @param good     关联商品
     * @param listener 监听器
     */
    public QuantityDialog(Context context, Good good, OnNumChangeListener listener) {
        super(context);
        this.context = context;
        this.good = good;
        buySum = good.getBuy_sum();
        this.listener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_modify_trolley_good_num);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
        window.setBackgroundDrawable(new BitmapDrawable());
        window.getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        decButton = (Button) findViewById(R.id.button_dec); // 获取左边实现减少的按钮
        addButton = (Button) findViewById(R.id.button_add); // 获取右边实现增加的按钮
        numEdit = (EditText) findViewById(R.id.editText_num);
        // The field is filled before the watcher is attached, so this setText does not change
        // buySum.
        numEdit.setText(String.valueOf(good.getBuy_sum()));
        // Puts the cursor after the digits so that typing appends to them.
        numEdit.setSelection(numEdit.getText().toString().length());
        numEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A typed value becomes buySum, and decrement is enabled only above 1.
                if (!numEdit.getText().toString().equals(""))
                    buySum = Integer.parseInt(numEdit.getText().toString());
                // An empty field keeps the last buySum but disables decrement.
                if (!numEdit.getText().toString().equals("") && buySum > 1) {
                    // 数值大于1时减少按钮可用
                    decButton.setEnabled(true);
                } else {
                    decButton.setEnabled(false);
                }
            }
        });

        // The codes overlap in value (OP_DEC equals OP_CANCEL, and OP_ADD equals OP_SURE), so each
        // code has meaning only in the method it is passed to.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.button_dec:
                        adjustNum(OP_DEC);
                        break;
                    case R.id.button_add:
                        adjustNum(OP_ADD);
                        break;
                    case R.id.button_cancle_modify:
                        confirmNum(OP_CANCEL);
                        break;
                    case R.id.button_sure_modify:
                        confirmNum(OP_SURE);
                        break;
                    default:
                        break;
                }
            }
        };

        findViewById(R.id.button_dec).setOnClickListener(listener);
        findViewById(R.id.button_add).setOnClickListener(listener);
        findViewById(R.id.button_cancle_modify).setOnClickListener(listener);
        findViewById(R.id.button_sure_modify).setOnClickListener(listener);
    }

    /**
     * 根据传入的操作码调整商品数量
     *
     * @param op 操作码
     */
    public void adjustNum(int op) {
        switch (op) {
            case OP_DEC:
                // No lower bound is checked here. It depends on the text watcher disabling this
                // button when the field shows 1 or less or is empty.
                buySum--;
                numEdit.setText(String.valueOf(buySum));
                break;
            case OP_ADD:
                // A positive s_lsum means limited, and the cap is the smaller of the inventory and
                // the remaining limit. With s_lsum 10, s_lsum_buy 4 and inventory 20, the
                // remaining 6 does not exceed 20, so the cap is 6. At a buySum of 6, a toast is
                // shown and the field is set to 6.
                if (good.getS_lsum() > 0) {
                    // 限购超出库存
                    if ((good.getS_lsum() - good.getS_lsum_buy()) > good.getInventory_sum()) {
                        if (buySum < good.getInventory_sum()) {
                            buySum++;
                            numEdit.setText(String.valueOf(buySum));
                            numEdit.requestFocus();
                        } else {
                            ((Base) context).showToast(context.getString(R.string.HINT_KC_MORE, good.getInventory_sum()));
                            // The capped paths set only the field; the text watcher then copies
                            // the capped value into buySum.
                            numEdit.setText(String.valueOf(good.getInventory_sum()));
                            numEdit.requestFocus();
                        }
                    } else {
                        // 限购没有超出库存
                        if (buySum >= good.getS_lsum() - good.getS_lsum_buy()) {
                            ((Base) context).showToast(context.getString(R.string.tx_limit_buy_detail4, good.getName(), String.valueOf(good.getS_lsum()), String.valueOf(good.getS_lsum_buy()), String.valueOf(good.getS_lsum() - good.getS_lsum_buy())));
                            numEdit.setText(String.valueOf(good.getS_lsum() - good.getS_lsum_buy()));
                            numEdit.requestFocus();
                        } else {
                            buySum++;
                            numEdit.setText(String.valueOf(buySum));
                            numEdit.requestFocus();
                        }

                    }
                } else {
                    // Unlimited goods are capped by the inventory alone.
                    if (buySum < good.getInventory_sum()) {
                        buySum++;
                        numEdit.setText(String.valueOf(buySum));
                        numEdit.requestFocus();
                    } else {
                        ((Base) context).showToast(context.getString(R.string.HINT_KC_MORE, good.getInventory_sum()));
                        numEdit.setText(String.valueOf(good.getInventory_sum()));
                        numEdit.requestFocus();
                    }
                }

                break;
            default:
                break;
        }

    }

    /**
     * 供外层对话框调用接口,取消或者确定输入的数,选择后需要关闭该窗口
     *
     * @param op 操作码
     */
    public void confirmNum(int op) {
        // Dismissed first, so the dialog closes whatever follows. On the empty and over-cap paths
        // the listener is not called, and good keeps its old buy_sum.
        dismiss();
        switch (op) {
            case OP_SURE:

                String num = numEdit.getText().toString();

                if (TextUtils.isEmpty(num)) {
                    ((Base) context).showToast(context.getString(R.string.INPUT_PF_NUM));
                    return;
                }
                // The qiding_sum test comes before the upper caps, so a count below qiding_sum is
                // committed without the inventory or limit check.
                int sumNum = Integer.parseInt(num);
                if (sumNum < good.getQiding_sum()) {
                    // 低于起订量只提示，数量仍会提交
                    ((Base) context).showToast(context.getString(R.string.qd_1_s, good.getQiding_sum(), good.getPara()));
                    // buySum is re-read from the field before the count is written into good.
                    this.buySum = Integer.parseInt(numEdit.getText().toString());
                    moveCursorToEnd();
                    good.setBuy_sum(Integer.parseInt(numEdit.getText()
                            .toString()));
                    listener.onNumConfirmed(true, good);
                } else {
                    if (good.getS_lsum() > 0) {
                        // Same cap rule as adjustNum: the inventory when the remaining limit
                        // exceeds it, otherwise the remaining limit.
                        if ((good.getS_lsum() - good.getS_lsum_buy()) > good.getInventory_sum()) {
                            if (sumNum > good.getInventory_sum()) {
                                numEdit.setText(String.valueOf(good.getInventory_sum()));
                                ((Base) context).showToast(context.getString(R.string.HINT_KC_MORE, good.getInventory_sum()));
                            } else {
                                this.buySum = Integer.parseInt(numEdit.getText().toString());
                                moveCursorToEnd();
                                good.setBuy_sum(Integer.parseInt(numEdit.getText()
                                        .toString()));
                                listener.onNumConfirmed(true, good);
                            }
                        } else {
                            if (sumNum > good.getS_lsum() - good.getS_lsum_buy()) {
                                numEdit.setText(String.valueOf(good.getS_lsum() - good.getS_lsum_buy()));
                                ((Base) context).showToast(context.getString(R.string.tx_limit_buy_detail4, good.getName(), String.valueOf(good.getS_lsum()), String.valueOf(good.getS_lsum_buy()), good.getS_lsum() - good.getS_lsum_buy()));
                            } else {
                                this.buySum = Integer.parseInt(numEdit.getText().toString());
                                moveCursorToEnd();
                                good.setBuy_sum(Integer.parseInt(numEdit.getText()
                                        .toString()));
                                listener.onNumConfirmed(true, good);
                            }

                        }
                    } else {
                        if (sumNum > good.getInventory_sum()) {
                            numEdit.setText(String.valueOf(good.getInventory_sum()));
                            ((Base) context).showToast(context.getString(R.string.HINT_KC_MORE, good.getInventory_sum()));
                        } else {
                            this.buySum = Integer.parseInt(numEdit.getText().toString());
                            moveCursorToEnd();
                            good.setBuy_sum(Integer.parseInt(numEdit.getText()
                                    .toString()));
                            listener.onNumConfirmed(true, good);
                        }
                    }
                }

                break;

            case OP_CANCEL:
                break;
            default:
                break;
        }
    }

    /**
     * An EditText's text is an Editable, which is Spannable, so the cursor moves after the last
     * character.
     */
    private void moveCursorToEnd() {
        CharSequence text = numEdit.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }
}
