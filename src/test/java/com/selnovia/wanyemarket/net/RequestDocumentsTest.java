/*
 * Checks what the app's request classes write and how the server's replies to them are read. The
 * first test walks a table of rows that pairs each request with its expected api name, checksum
 * attribute order and attribute or text values, and compares each against the parsed XML. Two
 * tests cover requests that build their own document or carry a file. The last three send requests
 * through send, with each reply read by a parser, and run in a fixed order: later assertions
 * depend on what earlier requests changed, such as a shipped order that can no longer be
 * cancelled. The @Before method sets the session id on the AppConfig singleton before every test.
 */
package com.selnovia.wanyemarket.net;

import static com.selnovia.wanyemarket.net.NetTestSupport.child;
import static com.selnovia.wanyemarket.net.NetTestSupport.root;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selnovia.wanyemarket.bean.AuthInfo;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.bean.SearchCondition;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.bean.BankBean;
import com.selnovia.wanyemarket.bean.BankInfo;
import com.selnovia.wanyemarket.bean.BuyPara;
import com.selnovia.wanyemarket.goodparser.*;
import com.selnovia.wanyemarket.jobs.ServerTest;
import com.selnovia.wanyemarket.net.protocol.order.OrderSubmitResponse;
import com.selnovia.wanyemarket.net.request.account.AddressListRequest;
import com.selnovia.wanyemarket.net.request.account.PrepayRequest;
import com.selnovia.wanyemarket.net.request.common.ConfigInfoRequest;
import com.selnovia.wanyemarket.net.request.common.CountyListRequest;
import com.selnovia.wanyemarket.net.request.common.SupplyListRequest;
import com.selnovia.wanyemarket.net.request.complain.ComplainDeleteRequest;
import com.selnovia.wanyemarket.net.request.finance.BalanceRequest;
import com.selnovia.wanyemarket.net.request.goods.GoodsGroupRequest;
import com.selnovia.wanyemarket.net.request.goods.GoodsSpecRequest;
import com.selnovia.wanyemarket.net.request.wallet.DepositCancelRequest;
import com.selnovia.wanyemarket.net.response.order.OrderBuyNoticeResponse;
import com.selnovia.wanyemarket.net.response.shop.SiteListResponse;
import com.selnovia.wanyemarket.parser.common.*;
import com.selnovia.wanyemarket.protocol.ResultParser;
import com.selnovia.wanyemarket.protocol.account.*;
import com.selnovia.wanyemarket.protocol.finance.BalanceResponse;
import com.selnovia.wanyemarket.protocol.finance.OrderIdResponse;
import com.selnovia.wanyemarket.protocol.request.account.IdentityInfoRequest;
import com.selnovia.wanyemarket.protocol.request.account.LoginRequest;
import com.selnovia.wanyemarket.protocol.request.account.SignInRequest;
import com.selnovia.wanyemarket.protocol.request.bank.BankInfoRequest;
import com.selnovia.wanyemarket.protocol.request.bank.BindBankRequest;
import com.selnovia.wanyemarket.protocol.request.common.BankListRequest;
import com.selnovia.wanyemarket.protocol.request.common.CategoryRequest;
import com.selnovia.wanyemarket.protocol.request.common.PushBindRequest;
import com.selnovia.wanyemarket.protocol.request.common.VerifyCodeRequest;
import com.selnovia.wanyemarket.protocol.request.good.CollectGoodRequest;
import com.selnovia.wanyemarket.protocol.request.good.GoodDetailRequest;
import com.selnovia.wanyemarket.protocol.request.home.ChosenGoodsRequest;
import com.selnovia.wanyemarket.protocol.request.home.HomeRequest;
import com.selnovia.wanyemarket.protocol.request.wallet.AccountInfoRequest;
import com.selnovia.wanyemarket.protocol.request.wallet.WithdrawRequest;
import com.selnovia.wanyemarket.protocol.request.wallet.WithdrawStatusRequest;
import com.selnovia.wanyemarket.protocol.response.*;
import com.selnovia.wanyemarket.protocol.response.account.IdentityInfoResponse;
import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.request.order.*;
import com.selnovia.wanyemarket.request.points.*;
import com.selnovia.wanyemarket.request.stats.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cj.androidexception.ServerErrorException;
import org.cj.androidexception.SessionTimeoutException;
import org.cj.http.protocol.BaseParser;
import org.cj.http.protocol.HttpRequest;
import org.cj.util.CryptoUtil;
import org.cj.util.Encryptor;
import org.cj.util.TextCodec;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

/**
 * The request documents: api name, key attributes and checksum of every request; and every request sent to the
 * stand-in server, its reply read by the parser the app reads it with.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestDocumentsTest extends ServerTest {
    /**
     * County id passed to the home, catalog, detail, collect and cart requests in the sequence
     * tests.
     */
    private static final String COUNTY = "330106";

    /** A checksum is the digest of these attributes' values joined; "enc" stands for TextCodec.encode(totalprice). */
    private static final String CK = "sid time c_s r_key";

    /**
     * Runs before every test, so each one starts with sid "S1" on the shared AppConfig singleton;
     * the table and image-upload tests expect exactly this value in the sid attribute of the root
     * element.
     */
    @Before
    public void session() {
        AppConfig.getInstance().setSid("S1");
    }

    /**
     * Packs a table row in the order the loop reads it: [0] the request, [1] the api name without
     * its "_1_0" suffix, [2] space-separated checksum attribute names, or null when the root must
     * carry no checksum, [3] expected values as "attr=value", "child/attr=value" or "#text=value"
     * for text content.
     */
    private static Object[] row(BaseRequest r, String api, String checksum, String... attrs) {
        return new Object[]{r, api, checksum, attrs};
    }

    /**
     * The fixtures below are shared by several rows, so one value shows up under different names:
     * c's type 2 is written as type=2 by GoodsListRequest but as status=2 by ShopOrderListRequest,
     * and its search key "tea" becomes text content rather than an attribute.
     */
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
        // Each row lists only the values it checks, so other attributes may be present. "post/id="
        // expects an empty string; because DOM getAttribute returns "" for a missing attribute,
        // that row passes whether the post child has no id attribute or an empty one.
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
            // The class name prefixes every assertion message, so a failure names the row that
            // broke.
            String label = request.getClass().getSimpleName();
            String xml = request.toXml();
            // The declaration must match character for character, including the single quotes and
            // standalone='yes'.
            assertTrue(label, xml.startsWith("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>"));
            Element req = root(xml);
            assertEquals(label, "req", req.getTagName());
            // The version suffix is appended here, e.g. row "yh_sr_info" expects
            // api="yh_sr_info_1_0".
            assertEquals(label, r[1] + "_1_0", req.getAttribute("api"));
            assertEquals(label, "S1", req.getAttribute("sid"));
            assertEquals(label, "1", req.getAttribute("c_s"));
            for (String a : (String[]) r[3]) {
                // A split limit of 2 keeps any later '=' inside the value, and "post/id=" yields
                // the value "".
                String[] kv = a.split("=", 2);
                String[] path = kv[0].split("/");
                // A two-part path reads from the named child of req and a one-part path from req
                // itself; the rows use at most one level of nesting.
                Element e = path.length == 2 ? child(req, path[0]) : req;
                String name = path[path.length - 1];
                // "#text" compares the element's text content, which includes all descendant text;
                // e.g. "addr/#text=Road 1" checks the addr child's text instead of an attribute.
                assertEquals(label + " " + a, kv[1], name.equals("#text") ? e.getTextContent() : e.getAttribute(name));
            }
            // A null checksum list means the request is unsigned and must not write the attribute.
            // Otherwise the expected digest is recomputed from the same element's attributes, so
            // only the order of the names is really under test.
            if (r[2] == null) {
                assertFalse(label, req.hasAttribute("checksum"));
            } else {
                assertEquals(label, checksum(req, (String) r[2]), req.getAttribute("checksum"));
            }
        }
    }

    /**
     * Concatenates the named attribute values in the given order, with no separator, and hashes
     * the result with CryptoUtil.Digest.hash. A missing attribute adds "" by DOM rules. "enc" is
     * replaced by TextCodec.encode of the totalprice attribute. Order matters:
     * CustomOrderInfoRequest signs "sid time c_s order_id r_key" and OrderGoodsListRequest signs
     * "sid order_id time c_s r_key", so the same four values give different digests.
     */
    private static String checksum(Element req, String names) {
        StringBuilder sb = new StringBuilder();
        for (String n : names.split(" ")) {
            sb.append(n.equals("enc") ? TextCodec.encode(req.getAttribute("totalprice"), "YOUR_KEY") : req.getAttribute(n));
        }
        return CryptoUtil.Digest.hash(sb.toString());
    }

    /**
     * CommentSubmitRequest is outside the table because it writes a nested good element:
     * setZjb("4") comes out as attribute xjb, the comment text sits in a comment child, and each
     * of the two image strings becomes one img element.
     */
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
        // Here order_id is signed between time and c_s.
        assertEquals(checksum(req, "sid time order_id c_s r_key"), req.getAttribute("checksum"));
        Element good = child(req, "good");
        assertEquals("4", good.getAttribute("xjb"));
        assertEquals("fine", child(good, "comment").getTextContent());
        assertEquals(2, good.getElementsByTagName("img").getLength());
        // Images are passed as strings rather than a file, so there are no bytes to upload.
        assertNull(request.getImageBytes());
    }

    /**
     * Writes a three-byte temp file and expects the request to carry its id and sid, skip signing,
     * return the file's exact bytes, and end its describe() text with the byte count.
     */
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
        // An empty path yields null bytes rather than an exception.
        assertNull(new ImageUploadRequest(5, "").getImageBytes());
    }

    /**
     * Executes the request and feeds the result to the given parser, returning that same parser
     * typed as P so callers can chain a getter. Exceptions from execute or parse propagate, which
     * refused relies on.
     */
    private static <P extends BaseParser> P send(HttpRequest request, P parser) throws Exception {
        parser.parse(request.execute());
        return parser;
    }

    /**
     * Passes only if the send raises ServerErrorException with exactly this message. If the send
     * returns normally, fail throws an AssertionError that the catch below does not intercept, so
     * the test fails with the request's class name.
     */
    private static void refused(HttpRequest request, String message) throws Exception {
        try {
            send(request, new ResultParser());
            fail(request.getClass().getSimpleName());
        } catch (ServerErrorException e) {
            assertEquals(message, e.getMessage());
        }
    }

    /**
     * Logs in with an empty third argument and returns the parsed user. The session-bound requests
     * that follow in the same test depend on it, as the timeout at the end of the catalog test
     * shows.
     */
    private static User logInAs(String tel, String password) throws Exception {
        return send(new LoginRequest(tel, password, ""), new UserResponse()).getUser();
    }

    /**
     * Sets only id and buy_sum; e.g. good("3", 0) names good 3 without a quantity for operate and
     * delete requests.
     */
    private static Good good(String id, int sum) {
        Good g = new Good();
        g.setId(id);
        g.setBuy_sum(sum);
        return g;
    }

    /**
     * A two-byte PNG temp file for the shop owner's image upload.
     */
    private static File picture() throws Exception {
        File f = File.createTempFile("img", ".png");
        Files.write(f.toPath(), new byte[]{7, 8});
        return f;
    }

    /**
     * Requests that need no login, checked against the shop data's replies. The final
     * AccountInfoRequest is sent without logging in and must raise SessionTimeoutException with
     * the server's timeout message.
     */
    @Test
    public void startAndCatalogRequestsAreAnsweredFromTheShopData() throws Exception {
        assertEquals("3", send(new ConfigInfoRequest(), new UpgradeParser()).getDqVersion());
        assertEquals("余杭区", send(new SupplyListRequest(), new RegionParser()).getProvinces().get(0).getCities().get(0).getList().get(1).getName());
        send(new CountyListRequest(), new ResultParser());
        HomeDataParser home = send(new HomeRequest(COUNTY), new HomeDataParser());
        assertEquals("1", home.getHaveCss());
        assertEquals("烟台红富士苹果", home.getTejiaGoods().get(0).getName());
        assertEquals("1", send(new CategoryRequest(COUNTY), new AdListParser()).getAds().get(0).getGoods_id());
        assertEquals("有机小白菜", send(new ChosenGoodsRequest(COUNTY, 1, 10), new GoodListParser2()).getGoods().get(0).getName());
        // The fully qualified names select a different ChosenGoodsRequest and GoodsListRequest
        // from the http.request.home package; these take a User instead of a county id.
        assertEquals(2, send(new com.selnovia.wanyemarket.http.request.home.ChosenGoodsRequest(new User(), 2, 10), new GoodListParser2()).getGoods().size());
        ActivityGoodsParser activity = send(new com.selnovia.wanyemarket.http.request.home.GoodsListRequest("1", new User(), 1, 10), new ActivityGoodsParser());
        assertEquals(1, activity.getShowTime());
        assertEquals("洗衣液 2L", activity.getGoods().get(1).getName());
        SearchCondition c = new SearchCondition();
        c.setClass1_id("1");
        c.setSearch_key("白菜");
        c.setStart_id("1");
        assertEquals("2", send(new GoodsSearchRequest(c), new GoodListParser2()).getGoods().get(0).getId());
        assertEquals(60, send(new GoodDetailRequest(COUNTY, "1", "SG001", "", "1"), new GoodInfoParser()).getGood().getInventory_sum());
        // The first buy parameter from the group reply is marked as position 1 and sent as the
        // chosen spec. The spec reply's price and stock (55.00, 40) differ from the good-level
        // stock of 60 seen above.
        BuyPara weight = send(new GoodsGroupRequest(COUNTY, "1", "1"), new GoodsGroupParser()).getBuyParas().get(0);
        weight.setPosition(1);
        Good spec = send(new GoodsSpecRequest(COUNTY, "1", "1", Collections.singletonList(weight)), new GoodDetailParser()).getGood();
        assertEquals("55.00", spec.getPf_price());
        assertEquals(40, spec.getInventory_sum());
        // Only the length of the returned code is stable, so the test checks for 6 characters.
        assertEquals(6, send(new VerifyCodeRequest("13800000001", 20), new VerifyCodeParser()).getVerifyCode().length());
        assertEquals("工商银行", send(new BankListRequest(), new BankListParser()).getBanks().get(1).toString());
        assertEquals("中通快递", send(new ExpressListRequest(), new PostListProtocol()).getPosts().get(1).getName());
        assertEquals("地址无法配送", send(new RejectListRequest(), new PostListProtocol()).getPosts().get(1).getName());
        assertEquals("五常自提点", send(new SiteListRequest("330110", 1, 10, 30.28, 120.05), new SiteListResponse()).getSites().get(0).getName());
        send(new PushBindRequest("token1"), new ResultParser());
        try {
            send(new AccountInfoRequest(), new AccountParser());
            fail("no session");
        } catch (SessionTimeoutException e) {
            assertEquals("登录已超时，请重新登录", e.getMessage());
        }
    }

    /**
     * Steps run in order on one logged-in owner; each block changes the shop, its goods or its
     * orders, and the next reads the result.
     */
    @Test
    public void shopOwnerRequestsChangeAndReadTheShop() throws Exception {
        User owner = logInAs("13800000001", "123456");
        String shopId = owner.getShop().getId();
        send(new PushBindRequest("token1"), new ResultParser());
        Shop shop = send(new UserFcInfoRequest(), new FengchaoShopProtocol()).getShop();
        assertEquals(1, shop.getStatus());
        send(new FengchaoModifyRequest("每日新鲜", owner.getId()), new ResultParser());
        // ShopUpdateProtocol is given the shop object and fills it in place, so the signature
        // written by FengchaoModifyRequest two lines earlier shows up on that same object.
        send(new FcZhInfoRequest(shopId), new ShopUpdateProtocol(shop));
        assertEquals("120.00", shop.getDqsrye());
        assertEquals("每日新鲜", shop.getSign());
        assertEquals("1", send(new ShopOrderListSumRequest(), new OrderSumParser()).getOrderSum().getDfh());
        assertTrue(send(new ShopUrlRequest(shopId), new UrlProtocol()).getUrl().endsWith("shop_id=" + shopId));
        assertTrue(send(new ImageUploadRequest(5, picture().getPath()), new ImageProtocol()).getImg().contains("/img/u"));
        // goods: put a good on top, take stock of another
        SearchCondition c = new SearchCondition();
        // Operation 4 on good 3 makes it come first in the sort search that follows.
        send(new GoodsOperateRequest(good("3", 0), 4), new ResultParser());
        assertEquals("3", send(new GoodsSortSearchRequest(c), new GoodListProtocol()).getGoods().get(0).getId());
        // Buying 5 of stock for good 2 is read back below as kc "5" in the search for that good.
        send(new GoodsPurchaseRequest("2", "5"), new ResultParser());
        c.setType(1);
        assertEquals(2, send(new GoodsListRequest(c), new GoodListProtocol()).getTotal());
        c.setSearch_key("白菜");
        assertEquals("5", send(new GoodsListSearchRequest(c), new GoodListProtocol()).getGoods().get(0).getKc());
        // money
        send(new IncomeTransferRequest("20"), new ResultParser());
        assertEquals("100.00", send(new IncomeInfoRequest(), new IncomeInfoProtocol()).getIncomeInfo().getKtx());
        send(new CommissionWithdrawRequest("5", owner.getId()), new ResultParser());
        send(new IncomeWithdrawRequest(), new ResultParser());
        assertEquals("500.00", send(new IncomeInfoRequest(), new IncomeInfoProtocol()).getIncomeInfo().getYtx());
        assertEquals("2", send(new StatisticsRequest(), new StatisticsProtocol()).getStatisticsInfo().getTotal_order());
        // orders: change the address of the order to ship, ship it, then it can no longer be cancelled
        c.setType(2);
        c.setSearch_key("");
        Order order = send(new ShopOrderListRequest(c), new OrderListProtocol()).getOrders().get(0);
        Address addr = new Address();
        addr.setName("王五");
        addr.setTel("13900000009");
        addr.setAddress("文二路5号");
        send(new ShopOrderChangeAddressRequest(order.getId(), addr), new ResultParser());
        // The points exchange must return a non-empty order id and leave a points balance of 400.
        assertEquals("100", send(new PointsGoodsListRequest(owner, "洗衣", 1), new GoodListParser2()).getGoods().get(0).getJf());
        assertFalse(send(new PointsGoodsOpRequest(owner, "3", addr), new OrderIdResponse()).getOrderId().isEmpty());
        assertEquals("400", send(new AccountInfoRequest(), new AccountParser()).getAccountInfo().getAccount().getBalanceJf());
        // Shipping needs an express company id, taken from the first express entry, and a tracking
        // code. Afterwards the order reads status 3 with the changed address, and both cancelling
        // and re-pricing are refused.
        order.getPost().setId(send(new ExpressListRequest(), new PostListProtocol()).getPosts().get(0).getId());
        order.getPost().setCode("SF1");
        send(new ShopOrderShipRequest(order), new ResultParser());
        Order shipped = send(new ShopOrderInfoRequest(order), new OrderProtocol()).getOrder();
        assertEquals(3, shipped.getStatus());
        assertEquals("王五", shipped.getAddress().getName());
        refused(new ShopOrderCancelRequest(order.getId()), "订单已发货或已关闭，不能取消");
        refused(new ShopOrderChangePriceRequest(order.getId(), "9"), "只有待付款订单可以改价");
        // bank card and real name
        String code = send(new VerifyCodeRequest(owner.getTel(), 20), new VerifyCodeParser()).getVerifyCode();
        BankBean card = new BankBean();
        card.setKhyh("工商银行");
        card.setZhmc("王小明");
        card.setZhzh("6222000000000002");
        send(new BindBankRequest(Encryptor.encrypt("123456"), code, card, null, owner.getTel(), shopId), new ResultParser());
        // After binding, the new card reads as newBank and the previously bound bank as oldBank.
        BankInfo bank = send(new BankInfoRequest(shopId), new BankInfoProtocol()).getBankInfo();
        assertEquals("工商银行", bank.getNewBank().getKhyh());
        assertEquals("中国银行", bank.getOldBank().getKhyh());
        // Resubmits the real-name data with a short id number; the next info read carries the
        // remark about the incomplete id number.
        AuthInfo auth = send(new CitizenInfoRequest(owner.getId()), new AuthInfoProtocol()).getAuthInfo();
        auth.setIdcard("123");
        send(new CitizenAuthSubmitRequest(auth), new com.selnovia.wanyemarket.protocol.BaseResponse());
        assertEquals("资料不完整：身份证号", send(new CitizenInfoRequest(owner.getId()), new AuthInfoProtocol()).getAuthInfo().getBk());
        // Cancelling the shop is read back as status 5.
        send(new UserCancelFcktRequest(owner.getId()), new ResultParser());
        assertEquals(5, send(new UserFcInfoRequest(), new FengchaoShopProtocol()).getShop().getStatus());
    }

    /**
     * A second account's session: wallet reads, sign-in, cart, order and payment, refund,
     * withdrawal, complaint and a shop application, each depending on the step before.
     */
    @Test
    public void buyerRequestsOrderPayRefundAndUseTheWallet() throws Exception {
        User buyer = logInAs("13800000002", "abc123");
        assertEquals("80.00", send(new AccountInfoRequest(), new AccountParser()).getAccountInfo().getAccount().getLqye());
        // The reply carries the digest of the pay password, compared here against the hash of the
        // plain text.
        assertEquals(CryptoUtil.Digest.hash("123456"), send(new BalanceRequest(), new BalanceResponse()).getPayPassword());
        // The list is read untyped, so the second address needs a cast.
        Address addr = (Address) send(new AddressListRequest(), new AddressListResponse()).getList().get(1);
        send(new IdentityInfoRequest(), new IdentityInfoResponse());
        send(new SignInRequest(), new ResultParser());
        // A second sign-in on the same day is refused.
        refused(new SignInRequest(), "今天已经签到过了");
        Good apple = good("1", 0);
        send(new CollectGoodRequest(COUNTY, apple), new ResultParser());
        assertEquals(1, send(new GoodDetailRequest(COUNTY, "1", "", "", "1"), new GoodInfoParser()).getGood().getIs_collect());
        // cart
        send(new CartSubmitRequest(good("3", 1), COUNTY), new ResultParser());
        send(new CartSubmitRequest(good("1", 1), COUNTY), new ResultParser());
        apple.setSp_id("101");
        apple.setBuy_sum(3);
        send(new CartUpdateRequest(COUNTY, apple), new ResultParser());
        send(new CartDeleteRequest(COUNTY, Collections.singletonList(good("3", 0))), new ResultParser());
        List<Good> cart = send(new CartListRequest(COUNTY), new CartListParser()).getGoods();
        assertEquals(1, cart.size());
        assertEquals(3, cart.get(0).getBuy_sum());
        // order, pay, refund
        OrderSubmitResponse made = send(new OrderGenRequest(COUNTY, buyer, new ArrayList<>(cart), addr, "", ""), new OrderSubmitResponse());
        Order order = made.getOrder();
        assertEquals(0, made.code);
        assertEquals("89.70", order.getTotal_price());
        assertEquals(order.getOrder_id(), send(new OrderPriceCheckRequest(order.getId()), new OrderIdResponse()).getOrderId());
        // The prepay total of 79.70 is 10 below the order's 89.70, matching the "10" passed.
        PrepayResponse prepay = send(new PrepayRequest(order.getId(), order.getTotal_price(), "1", "10", buyer.getId()), new PrepayResponse());
        assertEquals("79.70", prepay.getTotalPrice());
        // The notice uses the prepay reply's order id together with the order's total; the order
        // then reads status 2.
        send(new OrderBuyNoticeRequest(1, prepay.getOrderId(), order.getTotal_price(), 1, order.getId()), new OrderBuyNoticeResponse());
        assertEquals(2, send(new CustomOrderInfoRequest(order.getId()), new OrderProtocol()).getOrder().getStatus());
        assertEquals("烟台红富士苹果", send(new OrderGoodsListRequest(order.getId()), new GoodListParser2()).getGoods().get(0).getName());
        assertEquals(2, send(new OrderListRequest(1, 2, "", 10), new OrderListProtocol()).getTotal());
        // After the refund the order is listed first under status 5. Operation 3 on it is refused,
        // while the same operation on order "1" is accepted.
        send(new RefundRequest(order.getId(), cart, Collections.singletonList("img/x"), 1, "坏了", 1), new ResultParser());
        assertEquals(order.getId(), send(new OrderListRequest(1, 5, "", 10), new OrderListProtocol()).getOrders().get(0).getId());
        refused(new OrderOpRequest(order.getId(), 3, ""), "当前订单状态不能执行该操作");
        send(new OrderOpRequest("1", 3, ""), new ResultParser());
        assertEquals(2, send(new OrderListRequest(1, 0, "", 10), new OrderListProtocol()).getTotal());
        refused(new PointsGoodsOpRequest(buyer, "3", addr), "积分不足");
        // wallet: withdraw change, cancel it; withdraw a complaint
        ResultParser withdrawal = send(new WithdrawRequest("5"), new ResultParser());
        assertEquals("1", send(new WithdrawStatusRequest(), new WithdrawStatusParser()).getStatus());
        send(new DepositCancelRequest(withdrawal.getId(), 1), new com.selnovia.wanyemarket.net.ResultParser());
        assertEquals("0", send(new WithdrawStatusRequest(), new WithdrawStatusParser()).getStatus());
        // Deleting the same complaint twice: the second attempt is refused as already handled.
        send(new ComplainDeleteRequest("1", 2), new com.selnovia.wanyemarket.net.ResultParser());
        refused(new ComplainDeleteRequest("1", 2), "投诉已处理");
        // apply to open a shop: waits for review until the real name is approved
        Shop shop = new Shop();
        shop.setTel(buyer.getTel());
        shop.setLxr("李买家");
        shop.setShopType(1);
        assertFalse(send(new UserFcktRequest(shop, "330110"), new ResultParser()).getId().isEmpty());
        assertEquals(3, send(new UserFcInfoRequest(), new FengchaoShopProtocol()).getShop().getStatus());
    }
}
