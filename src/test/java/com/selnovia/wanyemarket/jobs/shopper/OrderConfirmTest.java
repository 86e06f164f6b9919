/*
 * Confirms orders of the cart's goods on the OrderConfirm screen and checks where the flow goes
 * next. open() drains leftover started-activity intents, then launches the screen with the goods
 * as an extra. confirm() waits for the address to load, and submit() taps confirm and returns the
 * Order handed to OrderPay. The static helpers next(), text() and tap() read the next started
 * activity, a text field (falling back to the first list row) and a dialog button. PayTest,
 * WalletTest and MineTest reuse them.
 */
package com.selnovia.wanyemarket.jobs.shopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.jobs.ServerTest;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirm;
import com.selnovia.wanyemarket.ui.me.order.OrderPay;
import com.selnovia.wanyemarket.ui.me.order.SelLinkMan;
import com.selnovia.wanyemarket.ui.redpacket.AutoIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** B9: the buyer confirms an order of the cart's goods to an address, then goes on to pay. */
public class OrderConfirmTest extends ServerTest {

    @Test
    public void twoGoodsAreOrderedToTheCountysAddress() throws Exception {
        CartTest.buyerWithTwoGoods();
        // The two goods total 68.60, and after a successful confirm the server-side cart is empty.
        assertEquals("68.60", confirm().getTotal_price());
        assertTrue(CartTest.serverCart().isEmpty());
    }

    /** Confirms the cart to the county's address; returns the order handed to the pay screen. */
    static Order confirm() throws Exception {
        OrderConfirm screen = open(CartTest.serverCart());
        waitUntil(() -> "李买家".equals(text(screen, R.id.textView_1)));
        assertTrue(text(screen, R.id.textView_3).contains("余杭区文一西路99号"));
        return submit(screen);
    }

    @Test
    public void noAddressRefusedOnePickedThenTooFewPoints() throws Exception {
        CartTest.buyerWithTwoGoods();
        // Adds a third good. With it, the confirm after an address is picked ends in the dialog
        // whose button opens AutoIn, and the cart keeps all three goods.
        CartTest.put("3", "301", 1);
        // In this county the buyer has no address, so the warning line shows and the first confirm
        // is refused with a toast and no started activity.
        WalletTest.inCounty("330106", "西湖区");
        OrderConfirm screen = open(CartTest.serverCart());
        idleFor(300);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textView_6).getVisibility());
        screen.findViewById(R.id.button1).performClick();
        assertEquals("请选择收货地址！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.selloc_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        SelLinkMan picker = Robolectric.buildActivity(SelLinkMan.class, pick.intent).setup().get();
        ListView list = picker.findViewById(R.id.listView1);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Picks the second address (position 1). The picker's result code and intent are then
        // passed back to the confirm screen by hand, since the two activities were built
        // separately.
        list.performItemClick(null, 1, 1);
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("李四", text(screen, R.id.textView_1));
        screen.findViewById(R.id.button1).performClick();
        tap("去兑换");
        assertEquals(AutoIn.class.getName(), next(screen));
        assertEquals(3, CartTest.serverCart().size());
    }

    static OrderConfirm open(List<Good> goods) {
        // Drains intents queued by earlier steps, so next() and peekNextStartedActivity see only
        // what this screen starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        // Copies the goods into an ArrayList so the list is put as a Serializable extra under the
        // Good class's simple name.
        Intent intent = new Intent().putExtra(Good.class.getSimpleName(), new ArrayList<>(goods));
        return Robolectric.buildActivity(OrderConfirm.class, intent).setup().get();
    }

    static Order submit(Activity screen) {
        screen.findViewById(R.id.button1).performClick();
        waitUntil(screen::isFinishing);
        // Peeks before next() pops the intent, so the Order extra can still be read from it
        // afterwards.
        Intent next = shadowOf(screen).peekNextStartedActivity();
        assertEquals(OrderPay.class.getName(), next(screen));
        return (Order) next.getSerializableExtra(Order.class.getSimpleName());
    }

    /** Taps the showing dialog's button (last view) with this text. */
    static void tap(String label) {
        ArrayList<View> found = new ArrayList<>();
        waitUntil(() -> {
            // Cleared on every poll so views found by earlier polls are not counted again.
            found.clear();
            if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
            }
            return !found.isEmpty();
        });
        found.get(found.size() - 1).performClick();
    }

    static String next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    static String text(Activity screen, int id) {
        View v = screen.findViewById(id);
        // When the id is not on the screen itself but listView1 is, the field is looked up in the
        // list's first row. A view that is still missing gives null rather than an exception.
        if (v == null && screen.findViewById(R.id.listView1) != null) {
            v = CartTest.row(screen.findViewById(R.id.listView1), 0).findViewById(id);
        }
        return v == null ? null : ((TextView) v).getText().toString();
    }
}
