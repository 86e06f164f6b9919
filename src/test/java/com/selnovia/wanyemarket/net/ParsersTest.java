/*
 * Feeds hand-written <resp> documents to each reply parser and checks the beans it builds. parse
 * prepends the XML declaration, runs the parser and hands it back with its own type, so assertions
 * can call the parser's getters directly. The goods-list test runs one shared document through
 * eight parsers, pairing each with a function that reads its goods. Some parsers write to app-wide
 * state (stored RSA keys, the session id, the payment app id) rather than only to their own
 * fields, and the tests read that state back.
 */
package com.selnovia.wanyemarket.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selnovia.wanyemarket.bean.Ad;
import com.selnovia.wanyemarket.bean.Brand;
import com.selnovia.wanyemarket.bean.City;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.bean.Province;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.goodparser.*;
import com.selnovia.wanyemarket.parser.common.*;
import com.selnovia.wanyemarket.protocol.account.LoginResponse;
import com.selnovia.wanyemarket.protocol.account.MemberResponse;
import com.selnovia.wanyemarket.protocol.account.PrepayResponse;
import com.selnovia.wanyemarket.protocol.finance.*;
import com.selnovia.wanyemarket.protocol.response.*;

import java.util.List;
import java.util.function.Function;

import org.cj.MyApplication;
import org.cj.http.protocol.BaseParser;
import org.cj.util.TextCodec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each reply class reading a <resp> document into beans. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    /**
     * Returns the same parser typed as it was passed in, so a call chains straight into its
     * getters.
     */
    private static <T extends BaseParser> T parse(T parser, String body) throws Exception {
        parser.parse("<?xml version='1.0' encoding='UTF-8'?>" + body);
        return parser;
    }

    @SuppressWarnings("unchecked")
    private static Object[] list(BaseParser p, Function<BaseParser, List<Good>> goods) {
        return new Object[]{p, goods};
    }

    @Test
    public void goodsListParsersReadEachGoodWithItsImage() throws Exception {
        // Covers attributes on resp (remaining_time, show_time), one good with every figure and
        // one with only id, name and image, so each parser must read both shapes.
        String xml = "<resp remaining_time='60' show_time='1'><good_list is_commend='1'>"
                + "<good id='g1' name='Tea' pf_price='2.5' sales_sum='4' xg_sum='2' is_recommend='0'><img>t.png</img><xsm>x</xsm></good>"
                + "<good id='g2' name='Rice' is_recommend='1'><img>r.png</img></good></good_list></resp>";
        Object[][] rows = {
                list(new GoodListParser2(), p -> ((GoodListParser2) p).getGoods()),
                list(new GoodListParser3(), p -> ((GoodListParser3) p).getGoods()),
                list(new GoodListExtParser(), p -> ((GoodListExtParser) p).getGoods()),
                list(new GoodListItemParser(), p -> ((GoodListItemParser) p).getGoods()),
                list(new LegacyGoodListParser(), p -> ((LegacyGoodListParser) p).getGoods()),
                list(new SimpleGoodListParser(), p -> ((SimpleGoodListParser) p).getGoods()),
                list(new ActivityGoodsParser(), p -> ((ActivityGoodsParser) p).getGoods()),
                list(new GoodListParser(), p -> ((GoodListParser) p).getGoods()),
        };
        // Each row must yield two goods, with the first good's id and name and the second good's
        // image; the parser's class name labels any failure.
        for (Object[] r : rows) {
            BaseParser parser = parse((BaseParser) r[0], xml);
            List<Good> goods = ((Function<BaseParser, List<Good>>) r[1]).apply(parser);
            String label = parser.getClass().getSimpleName();
            assertEquals(label, 2, goods.size());
            assertEquals(label, "g1", goods.get(0).getId());
            assertEquals(label, "Tea", goods.get(0).getName());
            assertEquals(label, "r.png", goods.get(1).getImg());
        }
        ActivityGoodsParser activity = parse(new ActivityGoodsParser(), xml);
        // Only ActivityGoodsParser reads the timing attributes on resp.
        assertEquals(60L, activity.getRemainingTime());
        assertEquals(1, activity.getShowTime());
        assertTrue(activity.getGoods().get(0).isActivity());
        // xg_sum is read into s_lsum, so xg_sum='2' gives 2.
        assertEquals(2, activity.getGoods().get(0).getS_lsum());
        assertEquals("2.5", parse(new GoodListParser2(), xml).getGoods().get(0).getPf_price());
    }

    @Test
    public void goodDetailParsersReadFiguresImagesCommentsAndParameters() throws Exception {
        // Shared children: a main image, two gallery images, one comment summary and one buy
        // parameter.
        String children = "<img>m.png</img><imglist><x_img>a.png</x_img><x_img>b.png</x_img></imglist>"
                + "<comment sum='3'><item name='Good' sum='2'/></comment><buypare><item id='p1' name='Size' value='L'/></buypare>";
        GoodDetailParser detail = parse(new GoodDetailParser(), "<resp><good id='g1' name='Tea' is_collect='1' sales_sum='5' inventory_sum='-2'>"
                + children + "</good></resp>");
        GoodInfoParser info = parse(new GoodInfoParser(), "<resp><good id='g1' type='1' tg_status='1' qiding_num='3' sales_sum='5' inventory_sum='7'>"
                + children + "</good></resp>");
        for (Good g : new Good[]{detail.getGood(), info.getGood()}) {
            assertEquals("g1", g.getId());
            assertEquals("m.png", g.getImg());
            assertEquals(2, g.getImgs().size());
            // The comment line joins the item's name and sum: name 'Good' with sum '2' gives
            // "Good2".
            assertEquals("Good2", g.getComment_contents().get(0));
            assertEquals("L", g.getParas().get(0).getValue());
            assertEquals(5, g.getSales_sum());
        }
        // GoodDetailParser reports inventory_sum='-2' as 0, while GoodInfoParser keeps 7
        // unchanged.
        assertEquals(0, detail.getGood().getInventory_sum());
        assertEquals(1, detail.getGood().getIs_collect());
        Good g = info.getGood();
        assertEquals(7, g.getInventory_sum());
        assertTrue(g.isTg());
        assertEquals(1, g.getTgStatus());
        assertEquals(3, g.getQiding_sum());
        // The buy amount starts at the minimum order, so qiding_num='3' gives 3 for both qiding
        // and buy.
        assertEquals(3, g.getBuy_sum());
    }

    @Test
    public void homeDataReadsCategoriesOffersActivitiesAndMessages() throws Exception {
        HomeDataParser p = parse(new HomeDataParser(), "<resp have_css='1'>"
                + "<good_classlist><class1 id='c1' name='Food'><img>f.png</img><class2 id='c2' name='Tea'/></class1></good_classlist>"
                + "<tejia_list is_recommend='1'><good id='g1' name='Tea' is_tj='0'><img>t.png</img></good></tejia_list>"
                + "<activities_list><activities id='a1' name='A'>a.png</activities></activities_list>"
                + "<activities_list2><activities id='a2' name='B'>b.png</activities></activities_list2>"
                + "<msgdate_list msg1_id='m1' msg2_id='m2'/></resp>");
        assertEquals("1", p.getHaveCss());
        assertEquals("f.png", p.getTypes().get(0).getImg());
        assertFalse(p.getTypes().get(0).getClasses().isEmpty());
        // Goods in tejia_list come out marked as specials even though the good itself says
        // is_tj='0'.
        assertTrue(p.getTejiaGoods().get(0).isTj());
        assertEquals("t.png", p.getTejiaGoods().get(0).getImg());
        // Pictures in the first activities list are shown and those in the second are not; the
        // image is the element's text.
        assertTrue(p.getActivityGifts().get(0).isShowImage());
        assertEquals("a.png", p.getActivityGifts().get(0).getImg());
        assertFalse(p.getSecondActivityGifts().get(0).isShowImage());
        // Both message ids are attributes of msgdate_list.
        assertEquals("m1", p.getMessagePoint().getMes1_id());
        assertEquals("m2", p.getMessagePoint().getMsg2_id());
    }

    @Test
    public void goodsGroupReadsGroupIdAndBuyParameters() throws Exception {
        GoodsGroupParser p = parse(new GoodsGroupParser(), "<resp><goodsgroup id='gg1'/><itemlist>"
                + "<item id='i1' name='Color'><value name='Red'/><value name='Blue'/></item></itemlist></resp>");
        // The group id is an attribute of goodsgroup; each item's value children become its
        // values.
        assertEquals("gg1", p.getGoodsGroupId());
        assertEquals("Color", p.getBuyParas().get(0).getName());
        assertEquals(2, p.getBuyParas().get(0).getValues().size());
    }

    @Test
    public void accountParsersReadWalletAndBank() throws Exception {
        String bank = "<bank id='b1' name='ICBC' owner='Li' account='6222'/><des>bad card</des>";
        AccountParser a = parse(new AccountParser(), "<resp><account lqczze='1' lqye='2' lqze='3' jfye='4' jfze='5' srzlqze='6' ktx='7'>" + bank + "</account></resp>");
        assertEquals("2", a.getAccountInfo().getAccount().getLqye());
        assertEquals("7", a.getAccountInfo().getAccount().getKtx());
        // srzlqze is read into the account's lqsr, so '6' comes back there.
        assertEquals("6", a.getAccountInfo().getAccount().getLqsr());
        AccountDetailParser d = parse(new AccountDetailParser(), "<resp><account balance='2' ktx='7' crje='3'>" + bank + "</account></resp>");
        assertEquals("7", d.getAccountInfo().getAccount().getKtx());
        // The detail parser reads balance into the same lqye field that AccountParser fills from
        // lqye.
        assertEquals("2", d.getAccountInfo().getAccount().getLqye());
    }

    @Test
    public void smallListParsersReadTheirItems() throws Exception {
        Brand b = parse(new BrandListParser(), "<resp><pinpai_list id='p1' name='Big'><img>p.png</img>"
                + "<pingpai id='s1' name='Small'><img>s.png</img></pingpai></pinpai_list></resp>").getBrands().get(0);
        // The nested pingpai element becomes a child brand of the pinpai_list brand.
        assertEquals(1, b.getBrands().size());
        assertEquals("l.png", parse(new GiftListParser(), "<resp><libao_list><libao id='l1' name='Pack'><img>l.png</img></libao></libao_list></resp>")
                .getGifts().get(0).getImg());
        // The title attribute is spelled tilte, as the parser reads it.
        Ad ad = parse(new AdListParser(), "<resp><advlist><adv id='a1' type='2' tilte='Sale'><img>a.png</img><goods_id>g1</goods_id></adv></advlist></resp>").getAds().get(0);
        assertEquals(2, ad.getType());
        assertEquals("g1", ad.getGoods_id());
        // A bank's toString is its name.
        assertEquals("ICBC", parse(new BankListParser(), "<resp><item id='1' name='ICBC'/></resp>").getBanks().get(0).toString());
        assertEquals("p1", parse(new PostListProtocol(), "<resp><item id='p1' name='SF'/></resp>").getPosts().get(0).getId());
        assertEquals("i.png", parse(new ImageParser(), "<resp img='i.png'/>").getImg());
        assertEquals("i.png", parse(new ImageProtocol(), "<resp img='i.png'/>").getImg());
        assertEquals("1234", parse(new VerifyCodeParser(), "<resp vccode='1234'/>").getVerifyCode());
        assertEquals("http://x/", parse(new UrlProtocol(), "<resp><url> http://x/ </url></resp>").getUrl());
    }

    @Test
    public void regionParserBuildsProvincesCitiesAndCounties() throws Exception {
        RegionParser p = parse(new RegionParser(), "<resp dq2_v='9'><sf id='1' name='Yunnan'><cs id='2' name='Kunming' is_agent='2'>"
                + "<qx id='3' name='Wuhua' is_agent='2'/></cs></sf></resp>");
        assertEquals("9", p.getVersion());
        Province province = p.getProvinces().get(0);
        City city = province.getCities().get(0);
        assertEquals("Yunnan", province.getName());
        assertEquals("2", city.getId());
        assertEquals("Wuhua", city.getList().get(0).getName());
        // is_agent='2' marks the district as having an agent.
        assertTrue(city.getList().get(0).is_Agent());
    }

    @Test
    public void upgradeParserReadsOfferAndRootVersion() throws Exception {
        UpgradeParser p = parse(new UpgradeParser(), "<resp app_version='2.1' upgrade_type='2' dq_v='5' dq2_v='6'>"
                + "<upgrade des='New' url='http://x/a.apk' size='1024'/><s_img>s.png</s_img></resp>");
        // upgradeType is a public field read directly; dq_v, not dq2_v, is the version read below.
        assertEquals(2, p.upgradeType);
        assertEquals("http://x/a.apk", p.getUpgrade().getUrl());
        assertEquals("New", p.getUpgrade().getContent());
        assertEquals(1024L, p.getUpgrade().getSize());
        assertEquals("s.png", p.getSmallImg());
        assertEquals("5", p.getDqVersion());
    }

    @Test
    public void rsaKeyParserStoresTheDecryptedKeys() throws Exception {
        // Each key is encoded with TextCodec under the same key the parser decrypts with; the
        // parser stores the plain keys and their versions in preferences.
        parse(new RsaKeyParser(), "<resp><rsa1 ver='1'>" + TextCodec.encode("K1", "YOUR_DES_KEY") + "</rsa1><rsa2 ver='2'>"
                + TextCodec.encode("K2", "YOUR_DES_KEY") + "</rsa2></resp>");
        assertEquals("K2", MyApplication.getInstance().getPreference("rsaKey2", ""));
        // A new VerifyCodeParser reads its RSA key from those preferences, so it sees K2 without
        // parsing anything.
        assertEquals("K2", new VerifyCodeParser().getRsaKey());
        assertEquals("1", MyApplication.getInstance().getPreference("rsaVer1", ""));
    }

    @Test
    public void shopProtocolsReadShopFigures() throws Exception {
        Shop shop = parse(new FengchaoShopProtocol(), "<resp><fengchao id='s1' name='Bee' smstatus='1' sp_type='2' lxr='Li'/></resp>").getShop();
        assertEquals("s1", shop.getId());
        assertEquals(2, shop.getShopType());
        // ShopUpdateProtocol writes into the shop it was given, so the earlier shop object is the
        // one checked.
        parse(new ShopUpdateProtocol(shop), "<resp dqste='3' bankstatus='3' smstatus='1' type='1'><img>l.png</img><qianming>hi</qianming></resp>");
        // dqste lands in dqyjye, and bankstatus in auth_bank.
        assertEquals("3", shop.getDqyjye());
        assertEquals(3, shop.getAuth_bank());
        assertEquals("hi", shop.getSign());
        assertEquals("20", parse(new StatisticsProtocol(), "<resp ll='20'><order by_order='1'/><goods ys_num='2'/><sr by_srze='3'/></resp>")
                .getStatisticsInfo().getLl());
        // The text around the attributes plays no part in these figures.
        IncomeInfoProtocol income = parse(new IncomeInfoProtocol(), "<resp ktx='5' yj='1'> note </resp>");
        assertEquals("5", income.getIncomeInfo().getKtx());
    }

    @Test
    public void authAndBankProtocolsReadTheirSections() throws Exception {
        AuthInfoProtocol auth = parse(new AuthInfoProtocol(), "<resp><shimin status='1' name='Li'><img_sfz_z>z</img_sfz_z><img_sfz_b>b</img_sfz_b>"
                + "<img_sfz_s>s</img_sfz_s><img_yyzz>y</img_yyzz><bh> no </bh></shimin></resp>");
        assertEquals("1", auth.getAuthInfo().getStatus());
        assertEquals("b", auth.getAuthInfo().getImg_f());
        // The bh text is trimmed, so " no " reads as "no".
        assertEquals("no", auth.getAuthInfo().getBk());
        BankInfoProtocol bank = parse(new BankInfoProtocol(), "<resp status='3'><new_bank id='n1' khyh='ICBC'/><bh>x</bh></resp>");
        assertEquals("3", bank.getBankInfo().getStatus());
        assertEquals("ICBC", bank.getBankInfo().getNewBank().getKhyh());
        // With no old_bank element, an old bank is still returned, with an empty khyh.
        assertEquals("", bank.getBankInfo().getOldBank().getKhyh());
    }

    @Test
    public void orderProtocolsReadOrdersAndCounts() throws Exception {
        OrderListProtocol list = parse(new OrderListProtocol(), "<resp sum='1'><order id='o1' status='2' sjr='Li'><good id='g1'><img>g.png</img></good></order></resp>");
        assertEquals(1, list.getTotal());
        Order o = list.getOrders().get(0);
        assertEquals(2, o.getStatus());
        // The recipient in sjr becomes the order address's name, and the first good becomes the
        // order's good.
        assertEquals("Li", o.getAddress().getName());
        assertEquals("g.png", o.getGood().getImg());
        Order one = parse(new OrderProtocol(), "<resp><order id='o1' status='1'><addr tel='138' province_id='YN'>Road</addr></order></resp>").getOrder();
        assertEquals("Road", one.getAddress().getAddress());
        // province_id is stored as the province name.
        assertEquals("YN", one.getAddress().getProvince_name());
        GoodListProtocol goods = parse(new GoodListProtocol(), "<resp sum='4'><good id='g1' status='1' buy_status='2'><img>i</img><bk>b</bk></good></resp>");
        assertEquals(4, goods.getTotal());
        // buy_status is read into fx_type.
        assertEquals(2, goods.getGoods().get(0).getFx_type());
        OrderSumParser sum = parse(new OrderSumParser(), "<resp all='9' dfk='1' dsh='2'/>");
        // Counts missing from the reply, dfh here, read as "0".
        assertEquals("0", sum.getOrderSum().getDfh());
        assertEquals("2", sum.getOrderSum().getDsh());
    }

    @Test
    public void accountResponsesReadSessionMemberPaymentAndHistory() throws Exception {
        LoginResponse login = parse(new LoginResponse(), "<resp user_id='u1' sid='SID9'/>");
        assertEquals("u1", login.getUserId());
        // The session id is kept in AppConfig rather than in the response.
        assertEquals("SID9", AppConfig.getInstance().getSid());
        // The member is found even with whitespace text around it.
        assertNotNull(parse(new MemberResponse(), "<resp status='1'>\n  <m id='1' name='Li'/>\n</resp>").getMember());
        PrepayResponse pay = parse(new PrepayResponse(), "<resp order_id='o1' totalprice='12.5' preId='wx1' w_id='app'> alipay=1 </resp>");
        assertEquals("12.5", pay.getTotalPrice());
        // The body text is trimmed into the prepay text.
        assertEquals("alipay=1", pay.getText());
        // w_id sets the static payment app id in AppConstants, which other code reads.
        assertEquals("app", com.selnovia.wanyemarket.pay.wechat.AppConstants.appId);
        BalanceResponse balance = parse(new BalanceResponse(), "<resp balance_sum='8.5'><mm>abc</mm></resp>");
        assertEquals("8.5", balance.getBalanceSum());
        assertEquals("abc", balance.getPayPassword());
        // A reply with no balance_sum gives "0.0".
        assertEquals("0.0", parse(new BalanceResponse(), "<resp/>").getBalanceSum());
        assertEquals(2, parse(new BalanceListResponse(), "<resp><exchange id='1' type='1'/><exchange id='2'/></resp>").getBalances().size());
        assertEquals("1", parse(new DepositDetailListResponse(), "<resp><exchange id='d1' tx_status='1'/></resp>").getDepositDetails().get(0).getStatus());
        assertEquals("o7", parse(new OrderIdResponse(), "<resp order_id='o7'/>").getOrderId());
        // With no order element, the order stays null.
        assertNull(parse(new OrderProtocol(), "<resp/>").getOrder());
    }
}
