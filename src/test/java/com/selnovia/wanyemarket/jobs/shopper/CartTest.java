/*
 * Tests of the cart screen, plus helpers that other shopper tests share to set up and read the
 * server's cart through the same requests the app uses. buyerWithTwoGoods logs in, stores county
 * 330110 and submits two goods. serverCart parses a fresh cart list from the server, and
 * waitForCart polls it until a predicate holds. row lays out the ListView so its rows exist as
 * child views and can be clicked.
 */
package com.selnovia.wanyemarket.jobs.shopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.data.CountyDataStore;
import com.selnovia.wanyemarket.goodparser.CartListParser;
import com.selnovia.wanyemarket.jobs.ServerTest;
import com.selnovia.wanyemarket.request.order.CartListRequest;
import com.selnovia.wanyemarket.request.order.CartSubmitRequest;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirm;
import com.selnovia.wanyemarket.ui.shopcart.ShopCart;

import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** B6: the cart screen lists two goods, changes a quantity, totals the chosen goods, deletes and settles. */
public class CartTest extends ServerTest {

    /** Logs the buyer in, in county 330110, with 2 × apple 2.5kg (29.90) and 1 × cabbage (8.80) in the cart. */
    static void buyerWithTwoGoods() throws Exception {
        logIn("13800000002", "abc123");
        County county = new County();
        county.setId("330110");
        county.setName("余杭区");
        // The county is stored under an empty key, the same way HomeTest.pickCounty stores it.
        CountyDataStore.putCounty("", county);
        put("1", "101", 2);
        // The cabbage is submitted with an empty spec id, as a good with no spec.
        put("2", "", 1);
    }

    /**
     * Submits one cart line for county 330110. Submitting a good already in the cart adds to its
     * quantity; for example, 1 then 49 gives 50 in the second test.
     */
    static void put(String id, String spId, int sum) throws Exception {
        Good good = new Good();
        good.setId(id);
        good.setSp_id(spId);
        good.setBuy_sum(sum);
        new CartSubmitRequest(good, "330110").execute();
    }

    /**
     * Sends a new request on every call, so the result always reflects the server's current cart
     * rather than the screen's.
     */
    static List<Good> serverCart() throws Exception {
        CartListParser parser = new CartListParser();
        parser.parse(new CartListRequest("330110").execute());
        return parser.getGoods();
    }

    /** Waits until the cart the server keeps passes the check. */
    static void waitForCart(Predicate<List<Good>> check) {
        waitUntil(() -> {
            try {
                return check.test(serverCart());
            } catch (Exception e) {
                // An exception from the request or the parser counts as a failed check, so the
                // wait keeps polling instead of failing the test.
                return false;
            }
        });
    }

    static View row(ListView list, int i) {
        // A ListView only creates its row views during layout. The list is measured 480 wide and
        // up to 4000 tall so both rows are built, and because the list is not scrolled,
        // getChildAt(i) matches adapter position i.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(i);
    }

    static String total(ShopCart cart) {
        return ((TextView) cart.findViewById(R.id.textView_total)).getText().toString();
    }

    @Test
    public void chooseChangeDeleteAndSettle() throws Exception {
        buyerWithTwoGoods();
        ShopCart cart = Robolectric.buildActivity(ShopCart.class).setup().get();
        ListView list = cart.findViewById(R.id.listView1);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        cart.findViewById(R.id.checkBox_all).performClick();
        // 2 × 29.90 + 8.80 = 68.60 with both goods chosen.
        assertEquals("￥68.60", total(cart));
        row(list, 1).findViewById(R.id.button_add).performClick();
        idleFor(50);
        // Row 1 is the cabbage: adding one raises the total by 8.80 to 77.40, and the server's
        // second line becomes 2.
        assertEquals("￥77.40", total(cart));
        waitForCart(c -> c.get(1).getBuy_sum() == 2);
        row(list, 0).findViewById(R.id.checkBox1).performClick();
        idleFor(50);
        // Unchoosing the apples leaves 2 × 8.80 = 17.60, so only the cabbage goes on to
        // OrderConfirm.
        assertEquals("￥17.60", total(cart));
        cart.findViewById(R.id.button_submit).performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(OrderConfirm.class.getName(), next.getComponent().getClassName());
        List<?> chosen = (List<?>) next.getSerializableExtra(Good.class.getSimpleName());
        assertEquals("有机小白菜", ((Good) chosen.get(0)).getName());
        // The right button switches the cart into edit mode, where submit deletes the chosen
        // cabbage instead of settling it.
        cart.findViewById(R.id.right).performClick();
        cart.findViewById(R.id.button_submit).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("烟台红富士苹果", serverCart().get(0).getName());
        // leaving the edit mode shows the spec again
        cart.findViewById(R.id.right).performClick();
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.textView4).getVisibility());
    }

    @Test
    public void refusesSettlingNothingAndQuantitiesPastStockOrMinimum() throws Exception {
        buyerWithTwoGoods();
        // Adds 49 cabbages to the 1 already there, making 50, which is all the stock.
        put("2", "", 49);
        ShopCart cart = Robolectric.buildActivity(ShopCart.class).setup().get();
        ListView list = cart.findViewById(R.id.listView1);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // Clearing earlier starts lets the null check below prove that settling with nothing
        // chosen starts no screen.
        shadowOf(cart).clearNextStartedActivities();
        cart.findViewById(R.id.button_submit).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());
        // 50 cabbages are all the stock; the apples are at their minimum of 1 after one less
        row(list, 1).findViewById(R.id.button_add).performClick();
        idleFor(10);
        assertEquals("数量超过库存50", ShadowToast.getTextOfLatestToast());
        // The apples go from 2 to 1; the second tap is then refused at the minimum, and the server
        // ends up holding 1.
        row(list, 0).findViewById(R.id.button_dec).performClick();
        idleFor(50);
        row(list, 0).findViewById(R.id.button_dec).performClick();
        assertEquals("最少购买1", ShadowToast.getTextOfLatestToast());
        waitForCart(c -> c.get(0).getBuy_sum() == 1);
        assertEquals(50, serverCart().get(1).getBuy_sum());
    }
}
