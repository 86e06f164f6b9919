/*
 * Tests the goods detail screen: its fields and web page, the spec dialog's price and quantity
 * rules, the comments tab, the reply to an unknown good, and behaviour when the server stops.
 * Screens are opened either from a tapped home row or from a goods_id link, and each waits for
 * specDialog as the sign that the good's data arrived. Quantities are set through a second dialog
 * opened from the spec dialog's count field, with typeQuantity as the shared path. One test stops
 * the shared server and starts a new one before it ends.
 */
package com.selnovia.wanyemarket.jobs.shopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.jobs.ServerTest;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.adapter.FragmentListAdapter;
import com.selnovia.wanyemarket.ui.home.SetSupplyCityActivity;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirm;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

/** B3: a good opened from the home list shows its data and page; a chosen spec and quantity go on to the order. */
public class GoodsDetailTest extends ServerTest {

    static String text(View parent, int id) {
        // Reads a TextView's text under the given parent. Views in the spec dialog are read from
        // that dialog's decor view, because they are not in the screen's own view tree.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Opens the home row at position (most sold first: 有机小白菜, 烟台红富士苹果, 洗衣液 2L) as a user taps it. */
    static GoodsDetail openFromHome(int position) {
        HomeTest.pickCounty("330110", "余杭区");
        Main main = HomeTest.openHome();
        ((GridView) main.findViewById(R.id.gv)).performItemClick(null, position, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        GoodsDetail screen = Robolectric.buildActivity(GoodsDetail.class, open).setup().get();
        waitUntil(() -> screen.specDialog != null);
        return screen;
    }

    /** The message of a ConfirmDialog (built in code: message, then a row of buttons), tapping its last button. */
    static String dialogText(Dialog dialog, String tapButton) {
        // Walks the dialog's tree from its content view: the first child is the root, whose child
        // 0 is the message and child 1 is the button row. The label of the last button is checked
        // before it is clicked, and the message is still read through the view reference after the
        // click.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup buttons = (ViewGroup) root.getChildAt(1);
        Button tap = (Button) buttons.getChildAt(buttons.getChildCount() - 1);
        assertEquals(tapButton, tap.getText().toString());
        tap.performClick();
        return ((TextView) root.getChildAt(0)).getText().toString();
    }

    @Test
    public void detailChoosesSpecAndQuantityThenBuys() {
        logIn("13800000002", "abc123");
        // Position 1 of the home grid is the apple, good 1.
        GoodsDetail screen = openFromHome(1);
        assertEquals("烟台红富士苹果", text(screen.getWindow().getDecorView(), R.id.textView1));
        assertEquals("批发价 ￥29.90", text(screen.getWindow().getDecorView(), R.id.textView2));
        assertEquals("库存60", text(screen.getWindow().getDecorView(), R.id.textView5));
        assertEquals("2.5kg", text(screen.getWindow().getDecorView(), R.id.textView8));
        WebView page = screen.findViewById(R.id.webview);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("yh_user_goods_infoweb_1_0.html?"));
        // The page URL carries the good's id, op=1 and the picked county.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("&goods_id=1&op=1&county_id=330110"));
        screen.findViewById(R.id.button4).performClick();
        Dialog dialog = screen.specDialog;
        assertTrue(dialog.isShowing());
        ListView paras = dialog.findViewById(R.id.listView1);
        ViewGroup tags = paras.getAdapter().getView(0, null, paras).findViewById(R.id.tag_cloud_view);
        // Row 0 of the parameter list is built directly from the adapter, and its tag at index 1
        // is the 5kg spec, 102. Choosing it updates the price in the dialog and on the screen
        // itself.
        tags.getChildAt(1).performClick();
        // The wait is needed because the new spec's price does not show at once after the tap.
        waitUntil(() -> "￥55.00".equals(text(dialog.getWindow().getDecorView(), R.id.textView1)));
        assertEquals("5kg", text(screen.getWindow().getDecorView(), R.id.textView8));
        assertEquals("批发价 ￥55.00", text(screen.getWindow().getDecorView(), R.id.textView2));
        dialog.findViewById(R.id.button3).performClick();
        // button3 raises the quantity to 2, so 2 × 55.00 = 110.00.
        assertEquals("￥110.00", text(dialog.getWindow().getDecorView(), R.id.textView6));
        dialog.findViewById(R.id.button4).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderConfirm.class.getName(), next.getComponent().getClassName());
        Good chosen = (Good) ((List<?>) next.getSerializableExtra(Good.class.getSimpleName())).get(0);
        assertEquals("102", chosen.getSp_id());
        assertEquals(2, chosen.getBuy_sum());
        // Buying sends spec 102 with a quantity of 2 on to OrderConfirm and finishes the detail
        // screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void reviewsTabAndCommentSummaryOpenTheGoodsComments() {
        // the county is picked as a user picks it, so the app holds the region list with its cities
        SetSupplyCityActivity city = Robolectric.buildActivity(SetSupplyCityActivity.class).setup().get();
        ListView list = city.findViewById(R.id.listView1);
        // The region list starts with two entries. Each tap replaces the list with the next level,
        // so index 0, 0, 1 walks from province to city to district.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0); // 浙江省
        list.performItemClick(null, 0, 0); // 杭州市
        list.performItemClick(null, 1, 0); // 余杭区
        Main main = HomeTest.openHome();
        ((GridView) main.findViewById(R.id.gv)).performItemClick(null, 1, 0);
        GoodsDetail screen = Robolectric.buildActivity(GoodsDetail.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitUntil(() -> screen.specDialog != null);
        ViewPager pages = screen.findViewById(R.id.vp_FindFragment_pager);
        screen.findViewById(R.id.comment_layout).performClick();
        // Tapping the comment summary jumps the pager to page 2. Checking radio0 and then radio2
        // lands on page 2 again, which shows the radio buttons drive the pager.
        assertEquals(2, pages.getCurrentItem());
        ((RadioButton) screen.findViewById(R.id.radio0)).setChecked(true);
        ((RadioButton) screen.findViewById(R.id.radio2)).setChecked(true);
        assertEquals(2, pages.getCurrentItem());
        WebView comments = ((FragmentListAdapter) pages.getAdapter()).getItem(2).getView().findViewById(R.id.webview);
        assertTrue(shadowOf(comments).getLastLoadedUrl().contains("yh_user_goods_commentlist_1_0.html?"));
        // The comments URL ends with the city id 3301 of the picked city, not with the county id.
        assertTrue(shadowOf(comments).getLastLoadedUrl().endsWith("&goods_id=1&city_id=3301"));
        WebPagesTest.handsOutside(screen, comments);
    }

    @Test
    public void unknownGoodTellsTheServersReasonAndCloses() {
        HomeTest.pickCounty("330110", "余杭区");
        Intent link = new Intent().putExtra("goods_id", "99").putExtra("groupid", "");
        GoodsDetail screen = Robolectric.buildActivity(GoodsDetail.class, link).setup().get();
        // The wait covers both the dialog existing and it showing, because the server's reason
        // arrives later than the screen's setup.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("商品不存在", dialogText(ShadowDialog.getLatestDialog(), "确定"));
        // Confirming the dialog that shows the server's reason finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void failedCollectAndSpecRequestsLeaveCollectingAndBuyingOpen() {
        HomeTest.pickCounty("330110", "余杭区");
        logIn("13800000002", "abc123");
        GoodsDetail screen = CollectTest.open("3");
        // Stopping the shared server makes both the collect request and the spec request below
        // fail.
        server.stop();
        screen.findViewById(R.id.button2).performClick();
        // The test only goes on once the collect button is enabled again after the failed request.
        waitUntil(() -> screen.findViewById(R.id.button2).isEnabled());
        screen.findViewById(R.id.button4).performClick();
        Dialog spec = screen.specDialog;
        ListView paras = spec.findViewById(R.id.listView1);
        // The reset ensures the wait below only passes on a toast from the failed spec request.
        ShadowToast.reset();
        ((ViewGroup) paras.getAdapter().getView(0, null, paras).findViewById(R.id.tag_cloud_view)).getChildAt(1).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        spec.findViewById(R.id.button4).performClick();
        // Buying still reaches OrderConfirm, even though the spec request failed.
        assertEquals(OrderConfirm.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // A new server is started and stored in the shared field, so a running server is in place
        // again once this test ends.
        server = ShopServer.start(0);
    }

    static void typeQuantity(Dialog spec, String count) {
        // Tapping the count field opens the quantity dialog. The typed count is only applied when
        // button_sure_modify is tapped.
        spec.findViewById(R.id.editText1).performClick();
        Dialog quantity = ShadowDialog.getLatestDialog();
        ((EditText) quantity.findViewById(R.id.editText_num)).setText(count);
        quantity.findViewById(R.id.button_sure_modify).performClick();
    }

    @Test
    public void quantityStaysWithinStockAndMinimumAndPricesFollowTheSpec() {
        HomeTest.pickCounty("330110", "余杭区");
        logIn("13800000002", "abc123");
        GoodsDetail screen = CollectTest.open("3");
        screen.findViewById(R.id.button4).performClick();
        Dialog spec = screen.specDialog;
        ListView paras = spec.findViewById(R.id.listView1);
        ((ViewGroup) paras.getAdapter().getView(0, null, paras).findViewById(R.id.tag_cloud_view)).getChildAt(1).performClick();
        View window = spec.getWindow().getDecorView();
        waitUntil(() -> "￥36.00".equals(text(window, R.id.textView1)));
        // Spec 2 of good 3 costs 36.00 and has 10 in stock, which sets the limits tested below.
        assertEquals("库存：10", text(window, R.id.textView_2));
        typeQuantity(spec, "11");
        assertEquals("数量超过库存10", ShadowToast.getTextOfLatestToast());
        // 11 is more than the 10 in stock, so it is refused and the count stays at 1.
        assertEquals("1", text(window, R.id.editText1));
        typeQuantity(spec, "10");
        // 10 × 36.00 = 360.00.
        assertEquals("￥360.00", text(window, R.id.textView6));
        spec.findViewById(R.id.button3).performClick();
        // Adding at the stock limit is refused with a different toast, and the count stays at 10.
        assertEquals("库存仅剩10", ShadowToast.getTextOfLatestToast());
        assertEquals("10", text(window, R.id.editText1));
        typeQuantity(spec, "1");
        assertEquals("1", text(window, R.id.editText1));
        // the quantity dialog steps from a typed count, and never below 1
        spec.findViewById(R.id.editText1).performClick();
        Dialog quantity = ShadowDialog.getLatestDialog();
        EditText num = quantity.findViewById(R.id.editText_num);
        num.setText("5");
        quantity.findViewById(R.id.button_add).performClick();
        assertEquals("6", num.getText().toString());
        num.setText("01");
        // 01 is read as 1, the minimum, so the decrease button is disabled.
        assertFalse(quantity.findViewById(R.id.button_dec).isEnabled());
        quantity.findViewById(R.id.button_sure_modify).performClick();
        // below the minimum of 1 the count is taken with a hint, but buying is refused
        typeQuantity(spec, "0");
        assertEquals("最少购买1", ShadowToast.getTextOfLatestToast());
        spec.findViewById(R.id.button4).performClick();
        // A count of 0 is entered with a hint, but buying it is refused and the screen stays open.
        assertEquals("进货数量小于起订量，请重新设置进货数量！", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
