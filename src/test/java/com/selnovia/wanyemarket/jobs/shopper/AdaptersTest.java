/*
 * Binds rows of several adapters directly on a bare Activity, using goods fetched with
 * ChosenGoodsRequest, and checks what each row shows. Widgets are inflated from their layouts
 * without a hosting screen. The handler field keeps copies of every message the adapters send, so
 * clicks made across several adapters can be checked in order. The second test drives a
 * count-down, a tagged price span, a nested scroll view's listener, an IndexImageButton badge
 * drawn to a shadow canvas, and the ids of two rounded-corner transformations.
 */
package com.selnovia.wanyemarket.jobs.shopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Msg;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.bean.Vouchers;
import com.selnovia.wanyemarket.goodparser.GoodListParser2;
import com.selnovia.wanyemarket.jobs.ServerTest;
import com.selnovia.wanyemarket.protocol.request.home.ChosenGoodsRequest;
import com.selnovia.wanyemarket.ui.adapter.GoodsCommentAdapter;
import com.selnovia.wanyemarket.ui.adapter.GoodsPairGridAdapter;
import com.selnovia.wanyemarket.ui.adapter.GroupBuyAdapter;
import com.selnovia.wanyemarket.ui.adapter.MainTypeAdapter;
import com.selnovia.wanyemarket.ui.adapter.MsgAdapter;
import com.selnovia.wanyemarket.ui.adapter.VoucherAdapter;
import com.selnovia.wanyemarket.utils.text.TagStyleHandler;
import com.selnovia.wanyemarket.widget.CountDownView;
import com.selnovia.wanyemarket.widget.IndexImageButton;
import com.selnovia.wanyemarket.widget.RoundedCornersTransformation;
import com.selnovia.wanyemarket.widget.ScrollViewNested;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

/** N4: adapters no screen hosts bind their rows; widgets do what their callers ask. */
public class AdaptersTest extends ServerTest {
    final List<Message> sent = new ArrayList<>();
    /**
     * The callback stores a copy because the looper recycles each message once it has been
     * handled. Returning the result of add, which is true, marks the message as handled.
     */
    final Handler handler = new Handler(Looper.getMainLooper(), m -> sent.add(Message.obtain(m)));
    Activity host;

    @Test
    public void adaptersBindTheirRows() throws Exception {
        host = Robolectric.setupActivity(Activity.class);
        GoodListParser2 list = new GoodListParser2();
        // The goods come from the server's answer to this request, and the counts and indexes
        // below depend on it.
        list.parse(new ChosenGoodsRequest("330110", 0, 10).execute());
        List<Good> goods = list.getGoods();
        Adapter pairs = new GoodsPairGridAdapter(host, goods, handler);
        // There are two rows. Row 1 starts with goods index 2, so each row holds two goods, and
        // its second slot is invisible, so the list ends on an odd good.
        assertEquals(2, pairs.getCount());
        View row = row(pairs, 0);
        // This click posts the first message in sent, which is only dispatched during the idle
        // further down.
        row.findViewById(R.id.imageView3_0).performClick();
        // Passing row as the convert view checks that rebinding replaces the first pair's data.
        row = pairs.getView(1, row, null);
        assertEquals(goods.get(2).getName(), text(row, R.id.textView1));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.layout2).getVisibility());

        set(goods.get(0), "isComment", "1");
        Adapter comments = new GoodsCommentAdapter(host, goods, handler);
        // A good already commented on hides its comment button. Clicking the second good's button
        // sends a message that carries that good.
        assertEquals(View.GONE, row(comments, 0).findViewById(R.id.button1).getVisibility());
        row(comments, 1).findViewById(R.id.button1).performClick();
        idleFor(10);
        // The pair click's message comes first and the comment click's second, with the codes 21
        // and 13.
        assertEquals(Arrays.asList(21, 13), Arrays.asList(sent.get(0).what, sent.get(1).what));
        assertEquals(goods.get(1), sent.get(1).obj);

        goods.get(0).setTgStatus(1);
        // A group buy with tgStatus 1 shows 已结束.
        assertEquals("已结束", text(row(new GroupBuyAdapter(host, goods), 0), R.id.textView6));

        Msg msg = new Msg();
        msg.setFlag("1");
        assertEquals(View.GONE, row(new MsgAdapter(host, Arrays.asList(msg)), 0).findViewById(R.id.textView2).getVisibility());
        // Twelve types give a count of 10, so the adapter shows at most ten.
        assertEquals(10, new MainTypeAdapter(host, java.util.Collections.nCopies(12, new Type())).getCount());

        Vouchers voucher = new Vouchers();
        set(voucher, "vouchers_type", 2);
        set(voucher, "limit", "85");
        set(voucher, "limit_money", "0");
        Vouchers marked = new Vouchers();
        set(marked, "useWay", 1);
        set(marked, "limit_money", "0");
        VoucherAdapter vouchers = new VoucherAdapter(host, Arrays.asList(voucher, marked), handler);
        row = row(vouchers, 0);
        // A type 2 voucher shows its limit of 85 as 85 / 10 = 8.5折, and a limit_money of 0 gives
        // the text for use with any goods.
        assertEquals("8.5折", text(row, R.id.textView2));
        assertEquals("购买任意商品都可使用", text(row, R.id.textView4));
        assertEquals(View.GONE, row.findViewById(R.id.imageView2).getVisibility());
        // Only the voucher with useWay 1 shows imageView2, so binding it into the first row's view
        // turns the image on.
        assertEquals(View.VISIBLE, vouchers.getView(1, row, null).findViewById(R.id.imageView2).getVisibility());
    }

    @Test
    public void widgetsCountTagScrollAndBadge() {
        host = Robolectric.setupActivity(Activity.class);
        CountDownView count = inflate(R.layout.view_activity_head, R.id.count);
        boolean[] done = {false};
        count.setOnTimeCountDownCallback(() -> done[0] = true);
        // 90061 seconds is 1 day (86400), 1 hour (3600), 1 minute and 1 second, shown as two
        // digits each: 01010101.
        count.start(90061);
        idleFor(0);
        assertEquals("01010101", times(count));
        // Restarting with 1 replaces the running count, and one second later the finish callback
        // has fired.
        count.start(1);
        idleFor(0);
        assertEquals("00000001", times(count));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(done[0]);

        Spanned price = Html.fromHtml("￥<f>29.90</f>", null, new TagStyleHandler(0.7f));
        // The <f> tag gets a RelativeSizeSpan of the handler's 0.7, and the range 0 to 7 covers
        // the whole six-character text.
        RelativeSizeSpan size = price.getSpans(0, 7, RelativeSizeSpan.class)[0];
        assertEquals(0.7f, size.getSizeChange(), 0);

        ScrollViewNested scroll = inflate(R.layout.fragment_homelistview, R.id.scroll_view);
        int[] moved = new int[1];
        scroll.setOnScrollChangedListener((y, oldY) -> moved[0] = y - oldY);
        // A 2000 pixel child in a 200 pixel view, measured and laid out, leaves room to scroll, so
        // scrollTo(0, 40) is not clamped and the listener gets 40 - 0 = 40.
        scroll.getChildAt(0).setMinimumHeight(2000);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 480, 200);
        scroll.scrollTo(0, 40);
        assertEquals(40, moved[0]);

        IndexImageButton button = inflate(R.layout.fragment_gifts, R.id.imageButton6);
        button.layout(0, 0, 96, 96);
        // A count of 0 draws no circle and 7 draws its digit. Anything over 99, such as 120, draws
        // 99+.
        assertEquals(0, badge(button, "0").getCirclePaintHistoryCount());
        assertEquals("7", badge(button, "7").getDrawnTextEvent(0).text);
        assertEquals("99+", badge(button, "120").getDrawnTextEvent(0).text);

        RoundedCornersTransformation small = new RoundedCornersTransformation(host);
        RoundedCornersTransformation large = new RoundedCornersTransformation(host, 8);
        assertNotEquals(small.getId(), large.getId());
    }

    static ShadowLegacyCanvas badge(IndexImageButton button, String num) {
        button.setNum(num);
        // Each call draws on a new canvas, so the shadow's history holds only this drawing.
        Canvas canvas = new Canvas(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888));
        button.draw(canvas);
        return Shadow.extract(canvas);
    }

    <T extends View> T inflate(int layout, int id) {
        // The layout is inflated without a parent, and only the widget with the given id is
        // returned.
        return LayoutInflater.from(host).inflate(layout, null).findViewById(id);
    }

    static View row(Adapter adapter, int i) {
        return adapter.getView(i, null, null);
    }

    static String times(CountDownView count) {
        return text(count, R.id.tv_day) + text(count, R.id.tv_hour) + text(count, R.id.tv_min) + text(count, R.id.tv_sec);
    }

    static void set(Object bean, String field, Object value) throws Exception {
        // getDeclaredField finds only fields declared by the bean's own class, not inherited ones,
        // and setAccessible lets private fields be written.
        java.lang.reflect.Field f = bean.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(bean, value);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
