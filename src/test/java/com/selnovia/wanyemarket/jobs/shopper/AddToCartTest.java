/*
 * Robolectric tests that drive the goods detail and reviews screens against the test server, then
 * check the cart the server keeps. Each add is checked through CartTest.serverCart, so the
 * server's copy is what counts, not the screen. Toasts are awaited and then reset, so the next
 * wait only passes on a new toast. The second test walks from a promotion listing into a good's
 * detail and checks which buy and cart buttons are hidden.
 */
package com.selnovia.wanyemarket.jobs.shopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.jobs.ServerTest;
import com.selnovia.wanyemarket.ui.home.ActivityGoods;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirm;
import com.selnovia.wanyemarket.ui.web.GoodEvaluate;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** B5: a good goes into the cart from its detail and from its reviews page; more than the stock is refused; a promotion good is offered no cart. */
public class AddToCartTest extends ServerTest {

    /**
     * Returns the quantity on the first cart line the server reports, or 0 for an empty cart. The
     * test below only adds good 1, so that line is the one it keeps adding to.
     */
    static int inCart() throws Exception {
        List<Good> cart = CartTest.serverCart();
        return cart.isEmpty() ? 0 : cart.get(0).getBuy_sum();
    }

    static void waitForToast(String text) {
        // Resetting after the match matters because the same text is awaited twice in a row;
        // without it, the second wait would pass on the first toast.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    @Test
    public void addFromDetailThenFromReviewsPastTheStock() throws Exception {
        // The county is stored before the detail opens, because every cart request here is made
        // for county 330110.
        HomeTest.pickCounty("330110", "余杭区");
        logIn("13800000002", "abc123");
        GoodsDetail detail = CollectTest.open("1");
        detail.findViewById(R.id.button3).performClick();
        // The detail's button3 opens the spec dialog for the cart. In that dialog, button3 raises
        // the quantity from 1 to 2 and button4 adds it, so the server ends up holding 2 of spec
        // 101.
        detail.specDialog.findViewById(R.id.button3).performClick();
        detail.specDialog.findViewById(R.id.button4).performClick();
        waitForToast(detail.getString(R.string.HINT_ADD_TROLLEY));
        assertEquals(2, inCart());
        assertEquals("101", CartTest.serverCart().get(0).getSp_id());
        // The reviews page gets the Good the detail screen loaded, passed as a serializable extra
        // keyed by the class's simple name.
        GoodEvaluate reviews = Robolectric.buildActivity(GoodEvaluate.class,
                new Intent().putExtra(Good.class.getSimpleName(), detail.good)).setup().get();
        reviews.findViewById(R.id.button3).performClick();
        // The quantity dialog is fetched once and the same reference is used for every later
        // round, which works because tapping button3 again shows this same dialog.
        Dialog quantity = ShadowDialog.getLatestDialog();
        ((EditText) quantity.findViewById(R.id.editText1)).setText("3");
        quantity.findViewById(R.id.button4).performClick();
        waitForToast(detail.getString(R.string.HINT_ADD_TROLLEY));
        // 2 + 3 = 5, which shows that adding a good already in the cart adds to its line rather
        // than replacing it.
        assertEquals(5, inCart());
        // 60 of the 2.5kg apples are in stock: 5 + 56 is refused with the server's reason
        reviews.findViewById(R.id.button3).performClick();
        ((EditText) quantity.findViewById(R.id.editText1)).setText("56");
        quantity.findViewById(R.id.button4).performClick();
        waitForToast("烟台红富士苹果 库存不足");
        // The refused add leaves the line at 5.
        assertEquals(5, inCart());
        // an emptied count changes nothing; buy-now still opens the dialog, and confirming orders
        ((EditText) quantity.findViewById(R.id.editText1)).setText("");
        // With the count field emptied, buy-now does not start an order; it leaves the dialog
        // showing, waiting for a count.
        reviews.findViewById(R.id.button4).performClick();
        assertTrue(quantity.isShowing());
        ((EditText) quantity.findViewById(R.id.editText1)).setText("2");
        quantity.findViewById(R.id.button4).performClick();
        Intent order = shadowOf(reviews).getNextStartedActivity();
        assertEquals(OrderConfirm.class.getName(), order.getComponent().getClassName());
        // OrderConfirm receives a List of Good under the same extra key, and its first element
        // carries the typed quantity of 2.
        assertEquals(2, ((Good) ((List<?>) order.getSerializableExtra(Good.class.getSimpleName())).get(0)).getBuy_sum());
    }

    @Test
    public void aPromotionGoodOffersNoCartEvenFromItsParameterRow() {
        ActivityGoods promotion = PromotionTest.openPromotion(R.id.gridView0);
        ((ListView) promotion.findViewById(R.id.gridView1)).performItemClick(null, 2, 0);
        GoodsDetail detail = Robolectric.buildActivity(GoodsDetail.class, shadowOf(promotion).getNextStartedActivity()).setup().get();
        // A non-null specDialog is the sign that the good's data has loaded and the buttons have
        // their final visibility.
        waitUntil(() -> detail.specDialog != null);
        assertEquals(View.GONE, detail.findViewById(R.id.button3).getVisibility());
        // Opening the spec dialog from the parameter row still shows no cart button (button5) and
        // keeps the buy button (button6).
        detail.findViewById(R.id.layout_2).performClick();
        assertEquals(View.GONE, detail.specDialog.findViewById(R.id.button5).getVisibility());
        assertEquals(View.VISIBLE, detail.specDialog.findViewById(R.id.button6).getVisibility());
    }
}
