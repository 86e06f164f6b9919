/*
 * Follows the owner's withdrawals end to end. Each screen is opened by tapping on the hive tab or
 * on the screen before it, amounts are typed in, and each step waits for its toast and the
 * refreshed figures. The seed owner starts with 120.00 of income, 400.00 already withdrawn and
 * 60.00 of commission. The last test sets up a new shop for a second user by calling the app's
 * requests directly. It then checks that every withdraw entry asks for a bank card first.
 */
package com.selnovia.wanyemarket.jobs.hive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.AuthInfo;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.protocol.request.auth.SubmitAuthRequest;
import com.selnovia.wanyemarket.request.stats.ImageUploadRequest;
import com.selnovia.wanyemarket.request.stats.UserFcktRequest;
import com.selnovia.wanyemarket.ui.hive.AccountManager;
import com.selnovia.wanyemarket.ui.hive.AuthInfoCenter;
import com.selnovia.wanyemarket.ui.hive.Income;
import com.selnovia.wanyemarket.ui.hive.exchange.IncomeTx;
import com.selnovia.wanyemarket.ui.hive.exchange.Tx;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** H8: the owner moves income into change, withdraws the rest to the card, and withdraws commission. */
public class IncomeTest extends HiveTest {

    @Test
    public void transferThenWithdrawIncome() {
        View hive = ownerTab();
        Income income = tapOpens(hive.findViewById(R.id.textView2_5), Income.class);
        View v = income.getWindow().getDecorView();
        // Income needs its reply and its bound-card state before the checks can run.
        waitUntil(() -> text(v, R.id.textView1).equals("￥120.00") && text(v, R.id.textView2).equals("已绑定"));
        assertEquals("已提现：400.00", text(v, R.id.textView1_2));
        IncomeTx tx = tapOpens(income.findViewById(R.id.button), IncomeTx.class);
        View t = tx.getWindow().getDecorView();
        assertEquals("可提现金额：￥120.00", text(t, R.id.textView1));
        // An empty amount is refused.
        tx.findViewById(R.id.button2).performClick();
        waitToast("请输入金额");
        // 500 is more than the 120.00 on hand.
        type(t, R.id.editText1, "500");
        tx.findViewById(R.id.button2).performClick();
        waitToast("超过可转入余额 120.00");
        type(t, R.id.editText1, "20");
        tx.findViewById(R.id.button2).performClick();
        waitToast("已转入零钱");
        // A successful transfer closes the screen.
        assertTrue(tx.isFinishing());
        // Income is resumed by hand, after which it shows 120 - 20 = 100.
        resume(income);
        waitUntil(() -> text(v, R.id.textView1).equals("￥100.00"));

        tx = tapOpens(income.findViewById(R.id.button), IncomeTx.class);
        // button1 withdraws all that is left, 100.00, to the card.
        tx.findViewById(R.id.button1).performClick();
        waitToast("提现申请已提交");
        resume(income);
        // Income drops to 0, and the withdrawn total rises from 400.00 to 500.00.
        waitUntil(() -> text(v, R.id.textView1).equals("￥0.00") && text(v, R.id.textView1_2).equals("已提现：500.00"));
        // From the tab's withdraw button, with a bound card, the same screen opens.
        tx = tapOpens(hive.findViewById(R.id.imageButton2), IncomeTx.class);
        tx.findViewById(R.id.button1).performClick();
        // Nothing is left after the withdrawal above.
        waitToast("没有可提现的收入");
    }

    @Test
    public void withdrawCommissionFromTheWallet() {
        AccountManager wallet = tapOpens(ownerTab().findViewById(R.id.textView2_3), AccountManager.class);
        View v = wallet.getWindow().getDecorView();
        waitUntil(() -> text(v, R.id.textView1_1).equals("当前预计佣金：60.00"));
        Tx tx = tapOpens(wallet.findViewById(R.id.imagebutton1_2), Tx.class);
        type(tx.getWindow().getDecorView(), R.id.editText1, "100");
        tx.findViewById(R.id.button1).performClick();
        // 100 is more than the 60.00 of commission.
        waitToast("超过佣金余额 60.00");
        type(tx.getWindow().getDecorView(), R.id.editText1, "25");
        tx.findViewById(R.id.button1).performClick();
        waitToast("提现申请已提交");
        // Tx reports success to its caller through its result.
        assertEquals(Activity.RESULT_OK, shadowOf(tx).getResultCode());
        // The result is handed to the wallet by hand and matched to the intent the wallet started
        // for a result; 60 - 25 leaves 35.
        shadowOf(wallet).receiveResult(shadowOf(wallet).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(tx).getResultIntent());
        waitUntil(() -> text(v, R.id.textView1_1).equals("当前预计佣金：35.00"));
    }

    /** Every way to withdraw from a new shop without a bank card leads to the bank tab of the check screen. */
    @Test
    public void withdrawalsNeedABoundCard() throws Exception {
        logIn("13800000002", "abc123");
        Shop apply = new Shop();
        apply.setLxr("李店主");
        apply.setTel("13800000002");
        apply.setShopType(1);
        // The shop application, two image uploads and the identity details are sent through the
        // app's requests rather than through screens.
        new UserFcktRequest(apply, "330110").execute();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id.jpg");
        // The uploaded file holds only three bytes.
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        new ImageUploadRequest(1, photo.getPath()).execute();
        new ImageUploadRequest(2, photo.getPath()).execute();
        AuthInfo auth = new AuthInfo();
        auth.setType("1");
        auth.setName("李买家");
        auth.setIdcard("330106198505054327");
        new SubmitAuthRequest(auth).execute();

        View hive = hiveTab("13800000002", "abc123");
        // Waits until the tab's shop has auth_sm equal to 1.
        waitUntil(() -> tabShop() != null && tabShop().getAuth_sm() == 1);
        hive.findViewById(R.id.imageButton2).performClick();
        // confirm reads the dialog's message and taps its confirm button, which leads on to
        // AuthInfoCenter.
        assertEquals("请先绑定银行卡", confirm());
        // On every path, the int extra keyed by the class name is 1.
        assertEquals(1, waitStarted(main, AuthInfoCenter.class).getIntExtra(AuthInfoCenter.class.getName(), 0));

        Income income = tapOpens(hive.findViewById(R.id.textView2_5), Income.class);
        waitUntil(() -> text(income.getWindow().getDecorView(), R.id.textView2).equals("未绑定"));
        income.findViewById(R.id.button).performClick();
        assertEquals("请先绑定银行卡", confirm());
        assertEquals(1, waitStarted(income, AuthInfoCenter.class).getIntExtra(AuthInfoCenter.class.getName(), 0));

        AccountManager wallet = tapOpens(hive.findViewById(R.id.textView2_1), AccountManager.class);
        wallet.findViewById(R.id.imagebutton1_2).performClick();
        assertEquals("请先绑定银行卡", confirm());
        assertEquals(1, waitStarted(wallet, AuthInfoCenter.class).getIntExtra(AuthInfoCenter.class.getName(), 0));
    }
}
