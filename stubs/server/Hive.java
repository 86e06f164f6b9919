// Stand-in for the shop server's shop-owner part: opening a shop, real-name and bank checks, shop goods and orders, income.
package server;

import static server.ShopServer.fail;
import static server.Store.fmt;
import static server.Store.money;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

import server.ShopServer.Handler;
import server.ShopServer.Req;
import server.ShopServer.Xml;

final class Hive {
    private static final BigDecimal FEE_RATE = new BigDecimal("0.006");

    static void register(Map<String, Handler> api) {
        api.put("yh_user_fc_info", (r, x) -> {
            Store.User u = r.user();
            Store.Shop s = r.st.shopOf(u);
            Store.Place c = s == null ? null : r.st.county(s.county);
            x.el("fengchao").a("id", s == null ? "" : s.id).a("tel", s == null ? u.tel : s.tel)
                    .a("name", s == null ? "" : s.name).a("smstatus", s == null ? 2 : s.status)
                    .a("lxr", s == null ? u.name : s.lxr).a("fc_areaName", c == null ? "" : c.name)
                    .a("sp_type", s == null ? 1 : s.spType);
        });
        api.put("yh_fc_zh_info", Hive::account);
        api.put("yh_user_fckt", Hive::apply);
        api.put("yh_user_qxfckt", (r, x) -> {
            Store.Shop s = r.shop();
            if (s.status == 3 || s.status == 4) {
                s.status = 2;
            } else if (s.status == 1) {
                s.status = 5;
            } else {
                throw fail("当前状态不能取消");
            }
        });
        api.put("yh_fengchao_modifyinfo", (r, x) -> {
            String sign = r.a("qianming").trim();
            if (sign.length() > 50) {
                throw fail("签名不能超过50个字");
            }
            r.shop().sign = sign;
        });
        api.put("yh_user_fc_url_get", (r, x) -> {
            String id = r.a("shop_id").isEmpty() ? r.shop().id : r.a("shop_id");
            if (!r.st.shops.containsKey(id)) {
                throw fail("店铺不存在");
            }
            x.leaf("url", r.base + "xhmWx/page/index.html?shop_id=" + id);
        });
        api.put("yh_user_shimin_xinxi", (r, x) -> {
            Store.Auth a = r.user().auth;
            x.el("shimin").a("status", a.status).a("type", a.type).a("name", a.name).a("zhengjian_id", a.idcard)
                    .leaf("img_sfz_z", r.url(a.imgs[1])).leaf("img_sfz_b", r.url(a.imgs[2]))
                    .leaf("img_sfz_s", r.url(a.imgs[3])).leaf("img_yyzz", r.url(a.imgs[4])).leaf("bh", a.note);
        });
        api.put("yh_user_shiminxinxi_tj", Hive::realName);
        api.put("yh_user_shimin_upimage", (r, x) -> {
            Store.User u = r.user();
            int id = r.i("id", 0);
            if (id < 1 || id > 5) {
                throw fail("图片类型不正确");
            }
            String path = ShopServer.keepImage(r);
            if (id == 5) {
                r.shop().logo = path;
            } else {
                u.auth.imgs[id] = path;
            }
            x.a("img", r.url(path));
        });
        api.put("yh_fc_yhk_info", (r, x) -> {
            Store.Shop s = r.shop();
            x.a("status", s.bankStatus).a("type", "1");
            if (!s.oldBank.id.isEmpty()) {
                bank(x, "bank", s.oldBank);
            }
            bank(x, "new_bank", s.bank);
            x.leaf("bh", s.bankNote);
        });
        api.put("yh_fc_yhk_bind", Hive::bindBank);
        api.put("yh_goods_list", Hive::goodsList);
        api.put("yh_goods_list_search", Hive::goodsList);
        api.put("yh_goods_list_sort_search", Hive::goodsList);
        api.put("yh_goods_operate", Hive::goodsOperate);
        api.put("yh_goods_zf", Hive::purchase);
        api.put("yh_sr_info", Hive::income);
        api.put("yh_sr_zrlq", Hive::transfer);
        api.put("yh_sr_tx", Hive::withdrawIncome);
        api.put("yh_yj_zh_tixian", Hive::withdrawCommission);
        api.put("yh_tj_info", Hive::statistics);
        api.put("shop_order_list", Hive::orderList);
        api.put("shop_order_getlistsum", (r, x) -> {
            List<Store.Order> list = orders(r, r.shop());
            String[] names = {"all", "dfk", "dfh", "dsh", "dpj", "tksh"};
            for (int tab = 0; tab < names.length; tab++) {
                int n = 0;
                for (Store.Order o : list) {
                    n += Buyer.inTab(o, tab) ? 1 : 0;
                }
                x.a(names[tab], n);
            }
        });
        api.put("shop_order_custom_orderinfo", (r, x) -> Buyer.order(x, r, shopOrder(r)));
        api.put("shop_order_fh", Hive::ship);
        api.put("shop_order_cancle", (r, x) -> {
            Store.Order o = shopOrder(r);
            if (o.status != 1 && o.status != 2) {
                throw fail("订单已发货或已关闭，不能取消");
            }
            if (o.status == 2) {
                Store.User buyer = r.st.users.get(o.user);
                buyer.balance = buyer.balance.add(o.total);
                r.st.entry(buyer.id, "lq", o.total, "订单" + o.no + "被取消退款");
            }
            o.status = 5;
            Buyer.restock(r.st, o);
        });
        api.put("shop_order_change_price", (r, x) -> {
            Store.Order o = shopOrder(r);
            BigDecimal p;
            try {
                p = money(r.a("price"));
            } catch (NumberFormatException e) {
                throw fail("价格格式不正确");
            }
            if (o.status != 1) {
                throw fail("只有待付款订单可以改价");
            }
            if (p.signum() <= 0) {
                throw fail("价格必须大于0");
            }
            o.total = p;
            x.a("price", fmt(p));
        });
        api.put("shop_order_change_address", (r, x) -> {
            Store.Order o = shopOrder(r);
            Element e = r.child("addr");
            if (o.status != 1 && o.status != 2) {
                throw fail("订单已发货，不能修改地址");
            }
            if (e == null || e.getAttribute("sjr").isEmpty() || e.getTextContent().trim().isEmpty()) {
                throw fail("请填写完整的收货地址");
            }
            Store.Address a = new Store.Address();
            a.id = o.addr.id;
            a.name = e.getAttribute("sjr");
            a.tel = e.getAttribute("tel");
            a.province = e.getAttribute("province_id");
            a.city = e.getAttribute("city_id");
            a.county = e.getAttribute("county_id");
            a.text = e.getTextContent().trim();
            o.addr = a;
        });
    }

    private static void bank(Xml x, String tag, Store.Bank b) {
        x.el(tag).a("id", b.id).a("khyh", b.khyh).a("zhmc", b.zhmc).a("zhzh", b.zhzh);
    }

    private static List<Store.Order> orders(Req r, Store.Shop s) {
        List<Store.Order> list = new ArrayList<>();
        for (Store.Order o : r.st.orders.values()) {
            if (s.id.equals(o.shop)) {
                list.add(0, o);
            }
        }
        return list;
    }

    private static Store.Order shopOrder(Req r) {
        Store.Shop s = r.shop();
        Store.Order o = r.order(r.a("order_id"));
        if (!s.id.equals(o.shop)) {
            throw fail("订单不存在");
        }
        return o;
    }

    private static Store.ShopGood shopGood(Store.Shop s, String goodId) {
        for (Store.ShopGood sg : s.goods) {
            if (sg.goodId.equals(goodId)) {
                return sg;
            }
        }
        throw fail("店铺没有该商品");
    }

    /** Pieces of a good sold through the shop's paid orders, and their amount. */
    private static BigDecimal[] sold(Req r, Store.Shop s, String goodId) {
        BigDecimal n = BigDecimal.ZERO, amount = BigDecimal.ZERO;
        for (Store.Order o : orders(r, s)) {
            for (Store.Item i : o.items) {
                if (i.goodId.equals(goodId) && o.status >= 2 && o.status <= 4) {
                    n = n.add(BigDecimal.valueOf(i.sum));
                    amount = amount.add(i.price.multiply(BigDecimal.valueOf(i.sum)));
                }
            }
        }
        return new BigDecimal[] {n, amount};
    }

    // ---------------------------------------------------------------- shop, real name, bank

    private static void account(Req r, Xml x) {
        Store.Shop s = r.shop();
        BigDecimal today = BigDecimal.ZERO, all = BigDecimal.ZERO;
        for (Store.Order o : orders(r, s)) {
            if (o.status >= 2 && o.status <= 4) {
                all = all.add(o.total);
                today = o.date.startsWith(Store.day(0)) ? today.add(o.total) : today;
            }
        }
        x.a("dqste", fmt(s.commission)).a("ljstze", fmt(s.commissionTotal)).a("jrfxze", fmt(today)).a("ljfxze", fmt(all))
                .a("dqsrye", fmt(s.income)).a("ljsrze", fmt(s.incomeTotal)).a("bankstatus", s.bankStatus)
                .a("smstatus", r.st.users.get(s.user).auth.status).a("type", s.spType)
                .leaf("img", r.url(s.logo.isEmpty() ? "img/seed-shop" + s.id + ".png" : s.logo)).leaf("qianming", s.sign);
    }

    /** An application waits for review (status 3); the review passes once the owner's real name is approved. */
    private static void apply(Req r, Xml x) {
        Store.User u = r.user();
        Store.Shop s = r.st.shopOf(u);
        if (s != null && (s.status == 1 || s.status == 3)) {
            throw fail(s.status == 1 ? "您已经开通了店铺" : "您的申请正在审核中");
        }
        if (r.a("name").trim().isEmpty() || !r.a("tel").matches("\\d{11}")) {
            throw fail("请填写联系人和正确的手机号");
        }
        Store.Place county = r.st.county(r.a("county_id"));
        if (county == null || !"2".equals(county.agent)) {
            throw fail("该地区暂未开放开店");
        }
        if (s == null) {
            s = new Store.Shop();
            s.id = r.st.next();
            s.user = u.id;
            s.income = s.incomeTotal = s.withdrawn = s.commission = s.commissionTotal = BigDecimal.ZERO;
            for (Store.Good g : r.st.goods.values()) {
                Store.ShopGood sg = new Store.ShopGood();
                sg.goodId = g.id;
                sg.date = Store.now();
                sg.fx = 1;
                s.goods.add(sg);
            }
            r.st.shops.put(s.id, s);
        }
        s.lxr = r.a("name").trim();
        s.name = s.lxr + "的小店";
        s.tel = r.a("tel");
        s.spType = r.i("sp_type", 1) == 2 ? 2 : 1;
        s.county = county.id;
        s.status = "1".equals(u.auth.status) ? 1 : 3;
        x.a("id", s.id);
    }

    /**
     * Checks the real-name form: a name, an 18-digit (or 15-digit) id number, both id-card photos, and for a
     * business (type 2) the shareholder and licence photos too. Passing approves it (status 1) and opens a shop
     * under review; failing rejects it and the shop's application (status 4) with the reason.
     */
    private static void realName(Req r, Xml x) {
        Store.User u = r.user();
        Store.Auth a = u.auth;
        a.type = r.a("type").isEmpty() ? "1" : r.a("type");
        a.name = r.a("name").trim();
        a.idcard = r.a("zhengjian_id").trim();
        List<String> missing = new ArrayList<>();
        if (a.name.isEmpty()) {
            missing.add("姓名");
        }
        if (!a.idcard.matches("\\d{17}[\\dXx]|\\d{15}")) {
            missing.add("身份证号");
        }
        for (int k = 1; k <= ("2".equals(a.type) ? 4 : 2); k++) {
            if (a.imgs[k].isEmpty()) {
                missing.add(new String[] {"", "身份证正面", "身份证反面", "股东照片", "营业执照"}[k]);
            }
        }
        a.status = missing.isEmpty() ? "1" : "4";
        a.note = missing.isEmpty() ? "" : "资料不完整：" + String.join("、", missing);
        Store.Shop s = r.st.shopOf(u);
        if (s != null && (s.status == 3 || s.status == 4)) {
            s.status = missing.isEmpty() ? 1 : 4;
        }
        x.a("status", a.status);
    }

    /** Needs the verify code last sent to the phone and the login password (its digest). */
    private static void bindBank(Req r, Xml x) {
        Store.User u = r.user();
        Store.Shop s = r.shop();
        String code = r.st.codes.get(r.a("tel"));
        if (code == null || !code.equals(r.a("code").trim())) {
            throw fail("验证码不正确");
        }
        if (!Catalog.md5(u.pwd).equalsIgnoreCase(r.a("pwd"))) {
            throw fail("密码不正确");
        }
        Element e = r.child("new_bank");
        Store.Bank b = e == null ? new Store.Bank() : Store.bank(e);
        if (r.st.banks.stream().noneMatch(k -> k.name.equals(b.khyh))) {
            throw fail("请选择开户银行");
        }
        if (b.zhmc.trim().isEmpty() || !b.zhzh.matches("\\d{12,19}")) {
            throw fail("请填写正确的户名和卡号");
        }
        r.st.codes.remove(r.a("tel"));
        s.oldBank = s.bank;
        s.bank = b;
        s.bankStatus = 3;
        s.bankNote = "";
    }

    // ---------------------------------------------------------------- shop goods

    /**
     * type 0 all, 1 stocked by the shop, 2 distributed (fx_type 1 stockable, 2 not), 3 on top; the text is a
     * name filter; time/sale/storage_classfy "0" sorts descending, "1" ascending. Goods on top come first.
     */
    private static void goodsList(Req r, Xml x) {
        Store.Shop s = r.shop();
        String key = r.text();
        int type = r.i("type", 0), fx = r.i("fx_type", 0);
        List<Store.ShopGood> list = new ArrayList<>();
        for (Store.ShopGood sg : s.goods) {
            Store.Good g = r.st.goods.get(sg.goodId);
            boolean in = type == 1 ? sg.status == 1 : type == 2 ? sg.status == 0 && (fx == 0 || sg.fx == (fx == 1 ? 1 : 0))
                    : type != 3 || sg.top;
            if (in && (key.isEmpty() || g.name.contains(key))) {
                list.add(sg);
            }
        }
        Comparator<Store.ShopGood> order = Comparator.comparing((Store.ShopGood sg) -> !sg.top);
        order = sorted(order, r.a("time_classfy"), Comparator.comparing(sg -> sg.date));
        order = sorted(order, r.a("sale_classfy"), Comparator.comparing(sg -> sold(r, s, sg.goodId)[0]));
        order = sorted(order, r.a("storage_classfy"), Comparator.comparingInt(sg -> kc(r, sg)));
        list.sort(order);
        x.a("sum", list.size());
        for (Store.ShopGood sg : r.page(list)) {
            Store.Good g = r.st.goods.get(sg.goodId);
            BigDecimal[] sold = sold(r, s, g.id);
            BigDecimal profit = g.pf.subtract(g.jh);
            x.el("good").a("id", g.id).a("name", g.name).a("pf_price", fmt(g.pf)).a("price", fmt(g.ls)).a("status", sg.status)
                    .a("buy_status", sg.fx).a("yl", fmt(profit)).a("kc", kc(r, sg)).a("xl", sold[0].intValue())
                    .a("cje", fmt(sold[1]))
                    .a("date", sg.date.replaceFirst("(\\d{4})(\\d\\d)(\\d\\d)(\\d\\d)(\\d\\d)", "$1-$2-$3 $4:$5:")).a("is_top", sg.top ? "1" : "0")
                    .a("pfl", profit.multiply(BigDecimal.valueOf(100)).divide(g.pf, 0, RoundingMode.HALF_UP) + "%")
                    .leaf("img", r.url(Catalog.img(g))).leaf("bk", g.xsm);
        }
    }

    private static int kc(Req r, Store.ShopGood sg) {
        return sg.status == 1 ? sg.kc : r.st.goods.get(sg.goodId).stock;
    }

    private static <T> Comparator<T> sorted(Comparator<T> base, String how, Comparator<T> key) {
        return "0".equals(how) ? base.thenComparing(key.reversed()) : "1".equals(how) ? base.thenComparing(key) : base;
    }

    /** op 1 stops stocking a good (its stock goes back), 2 / 3 move it down / up, 4 puts it on top, 5 takes it off. */
    private static void goodsOperate(Req r, Xml x) {
        Store.Shop s = r.shop();
        Store.ShopGood sg = shopGood(s, r.a("goods_id"));
        int at = s.goods.indexOf(sg);
        switch (r.i("op", 0)) {
            case 1:
                if (sg.status != 1) {
                    throw fail("该商品不是自发商品");
                }
                r.st.goods.get(sg.goodId).stock += sg.kc;
                sg.kc = 0;
                sg.status = 0;
                break;
            case 2:
            case 3: {
                int to = at + (r.i("op", 0) == 2 ? 1 : -1);
                if (to < 0 || to >= s.goods.size()) {
                    throw fail("已经到头了");
                }
                s.goods.set(at, s.goods.get(to));
                s.goods.set(to, sg);
                break;
            }
            case 4:
                sg.top = true;
                break;
            case 5:
                sg.top = false;
                break;
            default:
                throw fail("不支持的操作");
        }
    }

    /** The shop takes stock of a good from the platform and sends it itself. */
    private static void purchase(Req r, Xml x) {
        Store.Shop s = r.shop();
        Store.ShopGood sg = shopGood(s, r.a("goods_id"));
        Store.Good g = r.st.goods.get(sg.goodId);
        int n;
        try {
            n = Integer.parseInt(r.a("kc").trim());
        } catch (NumberFormatException e) {
            throw fail("请输入正确的库存数量");
        }
        if (sg.fx != 1) {
            throw fail("该商品不能自发");
        }
        if (n <= 0 || n > g.stock) {
            throw fail("库存数量须在1到" + g.stock + "之间");
        }
        g.stock -= n;
        sg.kc += n;
        sg.status = 1;
        x.a("kc", sg.kc);
    }

    // ---------------------------------------------------------------- money

    private static void income(Req r, Xml x) {
        Store.Shop s = r.shop();
        BigDecimal pending = BigDecimal.ZERO;
        for (Store.Order o : orders(r, s)) {
            pending = o.status == 2 || o.status == 3 ? pending.add(o.margin()) : pending;
        }
        BigDecimal fee = s.income.multiply(FEE_RATE).setScale(2, RoundingMode.HALF_UP);
        x.a("ktx", fmt(s.income)).a("ytx", fmt(s.withdrawn)).a("jyz", fmt(pending)).a("total_sr", fmt(s.incomeTotal))
                .a("jssj", "确认收货后计入可提现").a("yj", fmt(s.commission)).a("sxfbl", FEE_RATE.movePointRight(2) + "%")
                .a("hk", fmt(fee)).a("sjdz", fmt(s.income.subtract(fee))).text("提现1-3个工作日到账");
    }

    private static BigDecimal amount(Req r, BigDecimal max, String what) {
        BigDecimal m;
        try {
            m = money(r.a("money"));
        } catch (NumberFormatException e) {
            throw fail("请输入正确的金额");
        }
        if (m.signum() <= 0) {
            throw fail("金额必须大于0");
        }
        if (m.compareTo(max) > 0) {
            throw fail("超过" + what + "余额 " + fmt(max));
        }
        return m;
    }

    /** Moves income into the owner's change. */
    private static void transfer(Req r, Xml x) {
        Store.User u = r.user();
        Store.Shop s = r.shop();
        BigDecimal m = amount(r, s.income, "可转入");
        s.income = s.income.subtract(m);
        u.balance = u.balance.add(m);
        u.incomeIn = u.incomeIn.add(m);
        r.st.entry(s.id, "srzr", m.negate(), "转入零钱");
        r.st.entry(u.id, "lq", m, "收入转入");
        x.a("ktx", fmt(s.income));
    }

    private static void needBankAndName(Req r, Store.Shop s) {
        if (!"1".equals(r.user().auth.status) || s.bankStatus != 3) {
            throw fail("请先完成实名认证并绑定银行卡");
        }
    }

    /** Withdraws all withdrawable income to the bound card. */
    private static void withdrawIncome(Req r, Xml x) {
        Store.Shop s = r.shop();
        needBankAndName(r, s);
        if (s.income.signum() <= 0) {
            throw fail("没有可提现的收入");
        }
        r.st.entry(s.id, "srtx", s.income.negate(), "提现到" + s.bank.khyh);
        s.withdrawn = s.withdrawn.add(s.income);
        s.income = BigDecimal.ZERO;
        x.a("ytx", fmt(s.withdrawn));
    }

    private static void withdrawCommission(Req r, Xml x) {
        Store.Shop s = r.shop();
        needBankAndName(r, s);
        BigDecimal m = amount(r, s.commission, "佣金");
        s.commission = s.commission.subtract(m);
        r.st.entry(s.id, "yj", m.negate(), "佣金提现到" + s.bank.khyh);
        x.a("dqste", fmt(s.commission));
    }

    private static void statistics(Req r, Xml x) {
        Store.Shop s = r.shop();
        String today = Store.day(0), yesterday = Store.day(1), month = today.substring(0, 6);
        int byOrder = 0, zrOrder = 0, ysNum = 0, collects = 0, allViews = 0;
        BigDecimal sales = BigDecimal.ZERO, bySr = BigDecimal.ZERO, zrSr = BigDecimal.ZERO;
        List<Store.Order> list = orders(r, s);
        for (Store.Order o : list) {
            byOrder += o.date.startsWith(month) ? 1 : 0;
            zrOrder += o.date.startsWith(yesterday) ? 1 : 0;
            sales = o.status >= 2 && o.status <= 4 ? sales.add(o.total) : sales;
        }
        for (Store.Entry e : r.st.entries) {
            if (e.owner.equals(s.id) && e.kind.equals("sr")) {
                bySr = e.date.startsWith(month) ? bySr.add(e.amount) : bySr;
                zrSr = e.date.startsWith(yesterday) ? zrSr.add(e.amount) : zrSr;
            }
        }
        for (Store.ShopGood sg : s.goods) {
            ysNum += sold(r, s, sg.goodId)[0].signum() > 0 ? 1 : 0;
            for (Store.User u : r.st.users.values()) {
                collects += u.collects.contains(sg.goodId) ? 1 : 0;
            }
        }
        for (int v : r.st.views.values()) {
            allViews += v;
        }
        x.a("ll", r.st.views.getOrDefault(today, 0)).a("sc", collects).a("total_order", list.size())
                .a("total_sr", fmt(s.incomeTotal)).a("total_xse", fmt(sales));
        x.el("order").a("by_order", byOrder).a("zr_order", zrOrder);
        x.el("goods").a("ys_num", ysNum).a("zs_num", s.goods.size());
        x.el("sr").a("by_srze", fmt(bySr)).a("zr_srze", fmt(zrSr));
        x.el("customer").a("zr_sc", 0).a("zr_ll", r.st.views.getOrDefault(yesterday, 0)).a("zsc", collects).a("zll", allViews);
    }

    // ---------------------------------------------------------------- shop orders

    /** status 0 all, else the order status (1 to pay .. 5 closed); the text matches an order number or receiver. */
    private static void orderList(Req r, Xml x) {
        String key = r.text();
        int status = r.i("status", 0);
        List<Store.Order> list = new ArrayList<>();
        for (Store.Order o : orders(r, r.shop())) {
            if ((status == 0 || o.status == status) && (key.isEmpty() || o.no.contains(key) || o.addr.name.contains(key))) {
                list.add(o);
            }
        }
        x.a("sum", list.size());
        for (Store.Order o : r.page(list)) {
            Buyer.order(x, r, o);
        }
    }

    private static void ship(Req r, Xml x) {
        Store.Order o = shopOrder(r);
        Element post = r.child("post");
        if (o.status != 2) {
            throw fail("只有待发货订单可以发货");
        }
        if (post == null || r.st.expresses.stream().noneMatch(e -> e.id.equals(post.getAttribute("id")))) {
            throw fail("请选择快递公司");
        }
        if (post.getAttribute("code").trim().isEmpty()) {
            throw fail("请输入快递单号");
        }
        o.postId = post.getAttribute("id");
        o.postCode = post.getAttribute("code").trim();
        o.status = 3;
    }
}
