package com.selnovia.wanyemarket.net;

import static com.selnovia.wanyemarket.net.NetTestSupport.child;
import static com.selnovia.wanyemarket.net.NetTestSupport.root;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selnovia.wanyemarket.bean.AuthInfo;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.bean.SearchCondition;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.request.order.*;
import com.selnovia.wanyemarket.request.points.*;
import com.selnovia.wanyemarket.request.stats.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.cj.util.CryptoUtil;
import org.cj.util.TextCodec;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

/** The request documents: api name, key attributes and checksum of every request. */
@RunWith(RobolectricTestRunner.class)
public class RequestDocumentsTest {

    /** A checksum is the digest of these attributes' values joined; "enc" stands for TextCodec.encode(totalprice). */
    private static final String CK = "sid time c_s r_key";

    @Before
    public void session() {
        AppConfig.getInstance().setSid("S1");
    }

    private static Object[] row(BaseRequest r, String api, String checksum, String... attrs) {
        return new Object[]{r, api, checksum, attrs};
    }

    @Test
    public void everyRequestWritesItsApiAttributesAndChecksum() throws Exception {
        SearchCondition c = new SearchCondition();
        c.setType(2);
        c.setSum(10);
        c.setStart_id("0");
        c.setSearch_key("tea");
        Good good = new Good();
        good.setId("g1");
        good.setSp_id("sp1");
        good.setBuy_sum(3);
        good.setPf_price("9.5");
        good.setPay_money("9.5");
        Address addr = new Address();
        addr.setName("Li");
        addr.setTel("138");
        addr.setAddress("Road 1");
        Order order = new Order();
        order.setId("o1");
        AuthInfo auth = new AuthInfo();
        auth.setType("1");
        auth.setIdcard("ID9");
        auth.setName("Wang");
        Shop shop = new Shop();
        shop.setId("s1");
        shop.setTel("139");
        Object[][] rows = {
                row(new CitizenAuthSubmitRequest(auth), "yh_user_shiminxinxi_tj", null, "type=1", "zhengjian_id=ID9", "name=Wang"),
                row(new CitizenInfoRequest("u1"), "yh_user_shimin_xinxi", null, "id=u1"),
                row(new CommissionWithdrawRequest("5", "u1"), "yh_yj_zh_tixian", null, "id=u1", "money=5"),
                row(new ExpressListRequest(), "yh_order_kdlist", null),
                row(new FcZhInfoRequest("a1"), "yh_fc_zh_info", null, "id=a1"),
                row(new FengchaoModifyRequest("hi", "u1"), "yh_fengchao_modifyinfo", null, "qianming=hi", "id=u1"),
                row(new GoodsListRequest(c), "yh_goods_list", null, "type=2", "sum=10", "start_id=0", "#text=tea"),
                row(new GoodsListSearchRequest(c), "yh_goods_list_search", null, "type=2", "#text=tea"),
                row(new GoodsOperateRequest(good, 4), "yh_goods_operate", null, "goods_id=g1", "op=4"),
                row(new GoodsPurchaseRequest("g1", "7"), "yh_goods_zf", null, "goods_id=g1", "kc=7"),
                row(new GoodsSortSearchRequest(c), "yh_goods_list_sort_search", null, "sum=10", "start_id=0"),
                row(new IncomeInfoRequest(), "yh_sr_info", null),
                row(new IncomeTransferRequest("8"), "yh_sr_zrlq", null, "money=8"),
                row(new IncomeWithdrawRequest(), "yh_sr_tx", null),
                row(new ShopOrderCancelRequest("o1"), "shop_order_cancle", null, "order_id=o1"),
                row(new ShopOrderChangeAddressRequest("o1", addr), "shop_order_change_address", null, "order_id=o1", "addr/sjr=Li", "addr/#text=Road 1"),
                row(new ShopOrderChangePriceRequest("o1", "12"), "shop_order_change_price", null, "order_id=o1", "price=12"),
                row(new ShopOrderInfoRequest(order), "shop_order_custom_orderinfo", null, "order_id=o1"),
                row(new ShopOrderListRequest(c), "shop_order_list", null, "status=2", "#text=tea"),
                row(new ShopOrderListSumRequest(), "shop_order_getlistsum", CK),
                row(new ShopOrderShipRequest(order), "shop_order_fh", null, "order_id=o1", "post/id="),
                row(new ShopUrlRequest("s1"), "yh_user_fc_url_get", null, "shop_id=s1"),
                row(new StatisticsRequest(), "yh_tj_info", null),
                row(new UserCancelFcktRequest("u1"), "yh_user_qxfckt", null, "id=u1"),
                row(new UserFcInfoRequest(), "yh_user_fc_info", null),
                row(new UserFcktRequest(shop, "c9"), "yh_user_fckt", null, "tel=139", "county_id=c9", "id=s1"),
                row(new CartSubmitRequest(good, "c9"), "yh_user_shop_cart_submit", CK, "county_id=c9", "goods/id=g1", "goods/sum=3"),
                row(new CustomOrderInfoRequest("o1"), "yh_user_shop_custom_orderinfo", "sid time c_s order_id r_key", "order_id=o1"),
                row(new OrderBuyNoticeRequest(1, "o1", "20.5", 2, "x"), "yh_user_shop_order_buynotice", "sid enc order_id time c_s r_key", "op=1", "pay_type=2", "totalprice=20.5"),
                row(new OrderGenRequest("c9", new User(), new ArrayList<>(Collections.singletonList(good)), addr, "", ""), "yh_user_shop_order_gen", null,
                        "order/type=1", "order/county_id=c9", "addr/name=Li", "goods/id=g1", "goods/realmoeny=9.5", "goods/sum=3"),
                row(new OrderGoodsListRequest("o1"), "yh_user_shop_order_goodslist", "sid order_id time c_s r_key", "order_id=o1"),
                row(new OrderListRequest(0, 1, "k", 10), "yh_user_shop_order_list", CK, "status=1", "search_key=k", "sum=10"),
                row(new OrderOpRequest("o1", 3, "late"), "yh_user_shop_order_op", "sid time order_id c_s r_key", "op=3", "bk/#text=late"),
                row(new OrderPriceCheckRequest("o1"), "yh_user_shop_order_gkc", "sid time c_s order_id r_key", "order_id=o1"),
                row(new RefundRequest("o1", Collections.singletonList(good), Arrays.asList("i1", "i2"), 1, "bad", 2), "yh_user_shop_order_th_req",
                        "sid time c_s order_id r_key", "direction=2", "goods/id=g1", "img2/#text=i2", "bk/#text=bad"),
                row(new RejectListRequest(), "yh_dd_rejectlist", null),
                row(new PointsGoodsListRequest(new User(), "k", 5), "yh_points_goodslist", CK, "search_key=k", "start_id=5", "sum=10"),
                row(new PointsGoodsOpRequest(new User(), "g1", addr), "yh_points_goodsop", "sid goods_id time c_s r_key", "goods_id=g1", "addr/tel=138"),
        };
        for (Object[] r : rows) {
            BaseRequest request = (BaseRequest) r[0];
            String label = request.getClass().getSimpleName();
            String xml = request.toXml();
            assertTrue(label, xml.startsWith("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>"));
            Element req = root(xml);
            assertEquals(label, "req", req.getTagName());
            assertEquals(label, r[1] + "_1_0", req.getAttribute("api"));
            assertEquals(label, "S1", req.getAttribute("sid"));
            assertEquals(label, "1", req.getAttribute("c_s"));
            for (String a : (String[]) r[3]) {
                String[] kv = a.split("=", 2);
                String[] path = kv[0].split("/");
                Element e = path.length == 2 ? child(req, path[0]) : req;
                String name = path[path.length - 1];
                assertEquals(label + " " + a, kv[1], name.equals("#text") ? e.getTextContent() : e.getAttribute(name));
            }
            if (r[2] == null) {
                assertFalse(label, req.hasAttribute("checksum"));
            } else {
                assertEquals(label, checksum(req, (String) r[2]), req.getAttribute("checksum"));
            }
        }
    }

    private static String checksum(Element req, String names) {
        StringBuilder sb = new StringBuilder();
        for (String n : names.split(" ")) {
            sb.append(n.equals("enc") ? TextCodec.encode(req.getAttribute("totalprice"), "YOUR_KEY") : req.getAttribute(n));
        }
        return CryptoUtil.Digest.hash(sb.toString());
    }

    @Test
    public void commentSubmitBuildsItsOwnDocument() throws Exception {
        Good.Comment comment = new Good.Comment();
        comment.setScore("1");
        comment.setGood_id("g1");
        comment.setZjb("4");
        comment.setNcontent("fine");
        CommentSubmitRequest request = new CommentSubmitRequest("o1", "g1", comment, Arrays.asList("u1", "u2"));
        Element req = root(request.toXml());
        assertEquals("o1", req.getAttribute("order_id"));
        assertEquals(checksum(req, "sid time order_id c_s r_key"), req.getAttribute("checksum"));
        Element good = child(req, "good");
        assertEquals("4", good.getAttribute("xjb"));
        assertEquals("fine", child(good, "comment").getTextContent());
        assertEquals(2, good.getElementsByTagName("img").getLength());
        assertNull(request.getImageBytes());
    }

    @Test
    public void imageUploadSendsTheFileWithoutSignature() throws Exception {
        File f = File.createTempFile("img", ".jpg");
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        ImageUploadRequest request = new ImageUploadRequest(5, f.getPath());
        Element req = root(request.toXml());
        assertEquals("5", req.getAttribute("id"));
        assertEquals("S1", req.getAttribute("sid"));
        assertFalse(request.isSignRequired());
        assertArrayEquals(new byte[]{1, 2, 3}, request.getImageBytes());
        assertTrue(request.describe().endsWith("imglen=3"));
        assertNull(new ImageUploadRequest(5, "").getImageBytes());
    }
}
