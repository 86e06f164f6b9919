package com.selnovia.wanyemarket.jobs.hive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.hive.AccountManager;
import com.selnovia.wanyemarket.ui.hive.Income;
import com.selnovia.wanyemarket.ui.hive.exchange.IncomeTx;
import com.selnovia.wanyemarket.ui.hive.exchange.Tx;

import org.junit.Test;

/** H8: the owner moves income into change, withdraws the rest to the card, and withdraws commission. */
public class IncomeTest extends HiveTest {

    @Test
    public void transferThenWithdrawIncome() {
        View hive = hiveTab("13800000001", "123456");
        waitUntil(() -> text(hive, R.id.textView2_6).contains("520.00"));
        Income income = tapOpens(hive.findViewById(R.id.textView2_5), Income.class);
        View v = income.getWindow().getDecorView();
        waitUntil(() -> text(v, R.id.textView1).equals("￥120.00") && text(v, R.id.textView2).equals("已绑定"));
        assertEquals("已提现：400.00", text(v, R.id.textView1_2));

        IncomeTx tx = tapOpens(income.findViewById(R.id.button), IncomeTx.class);
        assertEquals("可提现金额：￥120.00", text(tx.getWindow().getDecorView(), R.id.textView1));
        tx.findViewById(R.id.button2).performClick();
        waitToast("请输入金额");
        type(tx.getWindow().getDecorView(), R.id.editText1, "500");
        tx.findViewById(R.id.button2).performClick();
        waitToast("超过可转入余额 120.00");
        type(tx.getWindow().getDecorView(), R.id.editText1, "20");
        tx.findViewById(R.id.button2).performClick();
        waitToast("已转入零钱");
        assertTrue(tx.isFinishing());
        resume(income);
        waitUntil(() -> text(v, R.id.textView1).equals("￥100.00"));

        tx = tapOpens(income.findViewById(R.id.button), IncomeTx.class);
        tx.findViewById(R.id.button1).performClick();
        waitToast("提现申请已提交");
        resume(income);
        waitUntil(() -> text(v, R.id.textView1).equals("￥0.00") && text(v, R.id.textView1_2).equals("已提现：500.00"));
        tx = tapOpens(income.findViewById(R.id.button), IncomeTx.class);
        tx.findViewById(R.id.button1).performClick();
        waitToast("没有可提现的收入");
    }

    @Test
    public void withdrawCommissionFromTheWallet() {
        View hive = hiveTab("13800000001", "123456");
        waitUntil(() -> text(hive, R.id.textView2_6).contains("520.00"));
        AccountManager wallet = tapOpens(hive.findViewById(R.id.textView2_3), AccountManager.class);
        View v = wallet.getWindow().getDecorView();
        waitUntil(() -> text(v, R.id.textView1_1).equals("当前预计佣金：60.00"));
        Tx tx = tapOpens(wallet.findViewById(R.id.imagebutton1_2), Tx.class);
        type(tx.getWindow().getDecorView(), R.id.editText1, "100");
        tx.findViewById(R.id.button1).performClick();
        waitToast("超过佣金余额 60.00");
        type(tx.getWindow().getDecorView(), R.id.editText1, "25");
        tx.findViewById(R.id.button1).performClick();
        waitToast("提现申请已提交");
        assertEquals(Activity.RESULT_OK, shadowOf(tx).getResultCode());
        shadowOf(wallet).receiveResult(shadowOf(wallet).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(tx).getResultIntent());
        waitUntil(() -> text(v, R.id.textView1_1).equals("当前预计佣金：35.00"));
    }
}
