package com.selnovia.wanyemarket.jobs.shopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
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
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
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

/** N4: list adapters that no screen hosts bind their rows; the widgets do what their callers ask. */
public class AdaptersTest extends ServerTest {
    final List<Message> sent = new ArrayList<>();
    final Handler handler = new Handler(Looper.getMainLooper(), m -> sent.add(Message.obtain(m)));

    @Test
    public void adaptersBindTheirRows() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        GoodListParser2 parser = new GoodListParser2();
        parser.parse(new ChosenGoodsRequest("330110", 0, 10).execute());
        List<Good> goods = parser.getGoods();
        assertEquals(3, goods.size());

        GoodsPairGridAdapter pairs = new GoodsPairGridAdapter(host, goods, handler);
        assertEquals(2, pairs.getCount());
        View row = pairs.getView(0, null, null);
        assertEquals(goods.get(0).getName(), text(row, R.id.textView1));
        assertEquals(goods.get(1).getName(), text(row, R.id.textView1_0));
        assertEquals("￥" + goods.get(1).getPf_price(), text(row, R.id.textView2_0));
        row.findViewById(R.id.imageView3_0).performClick();
        row.findViewById(R.id.layout1).performClick();
        assertEquals(GoodsDetail.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        row = pairs.getView(1, row, null);
        assertEquals(goods.get(2).getName(), text(row, R.id.textView1));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.layout2).getVisibility());

        set(goods.get(0), "isComment", "1");
        GoodsCommentAdapter comments = new GoodsCommentAdapter(host, goods, handler);
        assertEquals(View.GONE, comments.getView(0, null, null).findViewById(R.id.button1).getVisibility());
        comments.getView(1, null, null).findViewById(R.id.button1).performClick();

        set(goods.get(0), "type", 2);
        goods.get(0).setTgStatus(1);
        View tg = new GroupBuyAdapter(host, goods).getView(0, null, null);
        Good first = goods.get(0);
        assertEquals("批发 ￥" + first.getPf_price() + " 零售 ￥" + first.getLs_price() + " 积分 " + first.getJf(), text(tg, R.id.textView4));
        assertEquals("已结束", text(tg, R.id.textView6));

        Msg unread = new Msg();
        unread.setFlag("0");
        unread.setTitle("系统通知");
        Msg read = new Msg();
        read.setFlag("1");
        MsgAdapter msgs = new MsgAdapter(host, Arrays.asList(unread, read));
        assertEquals(View.VISIBLE, msgs.getView(0, null, null).findViewById(R.id.textView2).getVisibility());
        assertEquals("系统通知", text(msgs.getView(0, null, null), R.id.textView5));
        assertEquals(View.GONE, msgs.getView(1, null, null).findViewById(R.id.textView2).getVisibility());

        List<Type> types = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            types.add(new Type());
        }
        MainTypeAdapter typeAdapter = new MainTypeAdapter(host, types);
        assertEquals(10, typeAdapter.getCount());
        assertTrue(typeAdapter.getView(9, null, new FrameLayout(host)) != null);

        Vouchers discount = vouchers(2, "85", 0, "0");
        Vouchers cash = vouchers(1, "20", 2, "50");
        VoucherAdapter voucherAdapter = new VoucherAdapter(host, Arrays.asList(discount, cash), handler);
        View v = voucherAdapter.getView(0, null, null);
        assertEquals("8.5折", text(v, R.id.textView2));
        assertEquals("购买任意商品都可使用", text(v, R.id.textView4));
        assertEquals("使用期限：2024.01.01-2024.02.01", text(v, R.id.textView5));
        v = voucherAdapter.getView(1, null, null);
        assertEquals("￥20", text(v, R.id.textView2));
        assertEquals("购买苹果满50元可用", text(v, R.id.textView4));

        idleFor(10);
        assertEquals(21, sent.get(0).what);
        assertEquals(goods.get(1), sent.get(0).obj);
        assertEquals(13, sent.get(1).what);
        assertEquals(goods.get(1), sent.get(1).obj);
    }

    @Test
    public void countDownShowsDaysToSecondsThenTellsItsCaller() {
        Activity host = Robolectric.setupActivity(Activity.class);
        CountDownView count = LayoutInflater.from(host).inflate(R.layout.view_activity_head, null).findViewById(R.id.count);
        boolean[] done = {false};
        count.setOnTimeCountDownCallback(() -> done[0] = true);
        count.start(90061);
        idleFor(0);
        assertEquals("01 01 01 01", times(count));
        count.start(2);
        idleFor(0);
        assertEquals("00 00 00 02", times(count));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00 00 00 01", times(count));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(done[0]);
    }

    @Test
    public void tagsScrollBadgeAndCorners() {
        Activity host = Robolectric.setupActivity(Activity.class);
        Spanned old = (Spanned) Html.fromHtml("原价<de>39.90</de>", null, new TagStyleHandler(0.7f));
        assertEquals("39.90", spanned(old, StrikethroughSpan.class));
        assertEquals(Color.GRAY, old.getSpans(0, old.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        Spanned price = (Spanned) Html.fromHtml("￥<f>29.90</f>", null, new TagStyleHandler(0.7f, Color.RED));
        assertEquals("29.90", spanned(price, RelativeSizeSpan.class));
        assertEquals(0.7f, price.getSpans(0, price.length(), RelativeSizeSpan.class)[0].getSizeChange(), 0);
        assertEquals(Color.RED, price.getSpans(0, price.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        price = (Spanned) Html.fromHtml("￥<f>29.90</f>", null, new TagStyleHandler(1.5f));
        assertEquals(0, price.getSpans(0, price.length(), ForegroundColorSpan.class).length);

        ScrollViewNested scroll = LayoutInflater.from(host).inflate(R.layout.fragment_homelistview, null).findViewById(R.id.scroll_view);
        int[] moved = new int[2];
        scroll.setOnScrollChangedListener((y, oldY) -> {
            moved[0] = y;
            moved[1] = oldY;
        });
        scroll.getChildAt(0).setMinimumHeight(2000);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 480, 200);
        scroll.scrollTo(0, 40);
        assertEquals(40, moved[0]);
        assertEquals(0, moved[1]);
        scroll.requestChildRectangleOnScreen(scroll.getChildAt(0), new Rect(0, 1500, 480, 1600), true);
        assertEquals(40, scroll.getScrollY());

        IndexImageButton button = LayoutInflater.from(host).inflate(R.layout.fragment_gifts, null).findViewById(R.id.imageButton6);
        button.layout(0, 0, 96, 96);
        assertEquals(0, badge(button, 0));
        assertEquals("7", badgeText(button, "7"));
        assertEquals("99+", badgeText(button, "120"));

        Bitmap source = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        Bitmap round = new RoundedCornersTransformation(host, 5).transform(
                BitmapResource.obtain(source, Glide.get(host).getBitmapPool()), 60, 40).get();
        assertNotSame(source, round);
        assertEquals(60, round.getWidth());
        assertEquals(40, round.getHeight());
        assertTrue(new RoundedCornersTransformation(host, 5).getId().endsWith(String.valueOf(Math.round(host.getResources().getDisplayMetrics().density * 5))));
    }

    /** Circles the button draws with the given badge number. */
    static int badge(IndexImageButton button, int num) {
        button.setNum(num);
        Canvas canvas = new Canvas(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888));
        button.draw(canvas);
        return ((ShadowLegacyCanvas) Shadow.extract(canvas)).getCirclePaintHistoryCount();
    }

    static String badgeText(IndexImageButton button, String num) {
        button.setNum(num);
        Canvas canvas = new Canvas(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888));
        button.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        assertEquals(1, drawn.getCirclePaintHistoryCount());
        return drawn.getDrawnTextEvent(0).text;
    }

    static String spanned(Spanned text, Class<?> kind) {
        Object span = text.getSpans(0, text.length(), kind)[0];
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }

    static String times(CountDownView count) {
        return text(count, R.id.tv_day) + " " + text(count, R.id.tv_hour) + " " + text(count, R.id.tv_min) + " " + text(count, R.id.tv_sec);
    }

    static Vouchers vouchers(int kind, String limit, int limitType, String limitMoney) throws Exception {
        Vouchers v = new Vouchers();
        set(v, "vouchers_type", kind);
        set(v, "limit", limit);
        set(v, "limit_good_type", limitType);
        set(v, "limit_money", limitMoney);
        set(v, "limit_goods", "苹果");
        set(v, "useAble", true);
        set(v, "s_date", "2024-01-01 00:00:00");
        set(v, "e_date", "2024-02-01 00:00:00");
        return v;
    }

    /** Beans whose fields only a server reply would fill, and no parser here does: set as that reply would. */
    static void set(Object bean, String field, Object value) throws Exception {
        java.lang.reflect.Field f = bean.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(bean, value);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
