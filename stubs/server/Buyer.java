// Stand-in for the shop server's shopper part: cart, orders and payment notices, reviews, refunds, wallet and account.
package server;

import static server.ShopServer.fail;
import static server.Store.fmt;
import static server.Store.money;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

import server.ShopServer.Handler;
import server.ShopServer.Req;
import server.ShopServer.Xml;

final class Buyer {

    static void register(Map<String, Handler> api) {
        api.put("yh_user_balance", (r, x) -> {
            Store.User u = r.user();
            x.a("balance_sum", fmt(u.balance)).leaf("mm", Catalog.md5(u.payPwd));
        });
        api.put("yh_user_account_info", Buyer::account);
        api.put("yh_user_addr_list", (r, x) -> {
            for (Store.Address a : r.user().addrs) {
                addr(x, a);
            }
        });
        api.put("yh_user_sf_info", (r, x) -> {
            Store.User u = r.user();
            Store.Shop s = r.st.shopOf(u);
            x.a("user_id", u.id).a("tel", u.tel).a("name", u.name).a("points", u.points).a("balance", fmt(u.balance))
                    .a("auth_sm", u.auth.status).a("shop_id", s == null ? "" : s.id);
        });
        api.put("yh_user_qd", (r, x) -> {
            Store.User u = r.user();
            if (Store.day(0).equals(u.signDate)) {
                throw fail("今天已经签到过了");
            }
            u.signDate = Store.day(0);
            u.points += 5;
            u.pointsTotal += 5;
            r.st.entry(u.id, "jf", BigDecimal.valueOf(5), "签到");
            x.a("points", u.points);
        });
        api.put("yh_user_shop_goods_sc", (r, x) -> {
            Store.User u = r.user();
            String id = r.good(r.a("goods_id")).id;
            if ("1".equals(r.a("op"))) {
                u.collects.add(id);
            } else {
                u.collects.remove(id);
            }
        });
        api.put("yh_user_shop_cart_list", Buyer::cartList);
        api.put("yh_user_shop_cart_submit", (r, x) -> cartPut(r, x, true));
        api.put("yh_user_shop_cart_update", (r, x) -> cartPut(r, x, false));
        api.put("yh_user_shop_cart_delete", Buyer::cartDelete);
        api.put("yh_user_shop_order_gen", Buyer::orderGen);
        api.put("yh_user_shop_order_prepay", Buyer::prepay);
        api.put("yh_user_shop_order_buynotice", Buyer::buyNotice);
        api.put("yh_user_shop_order_list", Buyer::orderList);
        api.put("yh_user_shop_order_goodslist", (r, x) -> {
            Store.Order o = own(r);
            x.a("sum", o.items.size());
            for (Store.Item i : o.items) {
                Catalog.listGood(x, r, r.st.goods.get(i.goodId), i.spId);
            }
        });
        api.put("yh_user_shop_custom_orderinfo", (r, x) -> order(x, r, own(r)));
        api.put("yh_user_shop_order_op", Buyer::orderOp);
        api.put("yh_user_shop_order_gkc", Buyer::priceCheck);
        api.put("yh_user_shop_order_picupload", (r, x) -> {
            own(r);
            String path = ShopServer.keepImage(r);
            x.a("img", r.url(path)).a("path", path);
        });
        api.put("yh_user_shop_order_commentsubmit", Buyer::comment);
        api.put("yh_user_shop_order_th_req", Buyer::refund);
        api.put("yh_points_goodslist", (r, x) -> {
            r.user();
            List<Store.Good> list = new ArrayList<>();
            for (Store.Good g : r.st.goods.values()) {
                if (g.jf.signum() > 0 && g.name.contains(r.a("search_key").trim())) {
                    list.add(g);
                }
            }
            x.a("sum", list.size());
            for (Store.Good g : r.page(list)) {
                Catalog.listGood(x, r, g);
            }
        });
        api.put("yh_points_goodsop", Buyer::redeem);
        api.put("yh_lq_tx_status", (r, x) -> x.a("status", pending(r, r.user()) == null ? "0" : "1"));
        api.put("yh_lq_tx", Buyer::withdraw);
        api.put("yh_user_tx_op", Buyer::depositOp);
        api.put("yh_user_complain_op", Buyer::complainOp);
    }

    // ---------------------------------------------------------------- shared writers

    static Xml addr(Xml parent, Store.Address a) {
        return parent.el("addr").a("id", a.id).a("name", a.name).a("tel", a.tel).a("province_name", a.province)
                .a("city_name", a.city).a("county_name", a.county).text(a.text);
    }

    /** One order as OrderListProtocol and OrderProtocol read it, with all its goods. */
    static Xml order(Xml parent, Req r, Store.Order o) {
        Store.Address a = o.addr;
        Xml e = parent.el("order").a("id", o.id).a("order_id", o.no).a("date", o.date).a("status", o.status)
                .a("price", fmt(o.total)).a("totalprice", fmt(o.total)).a("sjr", a.name).a("refund", o.refund)
                .a("pay_type", o.payType).a("post_id", o.postId).a("post_code", o.postCode).a("points", o.points);
        e.el("addr").a("tel", a.tel).a("sjr", a.name).a("province_id", a.province).a("city_id", a.city)
                .a("county_id", a.county).text(a.text);
        for (Store.Item i : o.items) {
            e.el("good").a("id", i.goodId).a("name", i.name).a("sp_id", i.spId).a("sum", i.sum).a("price", fmt(i.price))
                    .a("is_comment", i.commented ? "1" : "0").leaf("img", r.url(Catalog.img(r.st.goods.get(i.goodId))));
        }
        return e;
    }

    /** An order of the logged-in buyer, by its id. */
    private static Store.Order own(Req r) {
        Store.User u = r.user();
        Store.Order o = r.order(r.a("order_id"));
        if (!o.user.equals(u.id)) {
            throw fail("订单不存在");
        }
        return o;
    }

    static void restock(Store st, Store.Order o) {
        for (Store.Item i : o.items) {
            st.goods.get(i.goodId).take(i.spId, -i.sum);
        }
        st.users.get(o.user).points += o.points;
    }

    /** An order's goods received: the shop's margin becomes withdrawable income. */
    static void complete(Store st, Store.Order o) {
        o.status = 4;
        Store.Shop s = st.shops.get(o.shop);
        if (s != null) {
            BigDecimal m = o.margin();
            s.income = s.income.add(m);
            s.incomeTotal = s.incomeTotal.add(m);
            st.entry(s.id, "sr", m, "订单" + o.no + "收入");
        }
    }

    // ---------------------------------------------------------------- account

    private static void account(Req r, Xml x) {
        Store.User u = r.user();
        BigDecimal out = BigDecimal.ZERO;
        for (Store.Deposit d : r.st.deposits) {
            out = d.user.equals(u.id) && !"3".equals(d.status) ? out.add(d.sum) : out;
        }
        Xml a = x.el("account").a("lqczze", fmt(u.recharged)).a("lqye", fmt(u.balance)).a("lqze", fmt(u.balance.add(out)))
                .a("jfye", u.points).a("jfze", u.pointsTotal).a("srzlqze", fmt(u.incomeIn)).a("ktx", fmt(u.balance));
        Store.Shop s = r.st.shopOf(u);
        if (s != null && !s.bank.khyh.isEmpty()) {
            a.el("bank").a("id", s.bank.id).a("name", s.bank.khyh).a("owner", s.bank.zhmc).a("account", s.bank.zhzh)
                    .a("status", s.bankStatus);
            a.leaf("des", s.bankNote);
        }
    }

    private static Store.Deposit pending(Req r, Store.User u) {
        for (Store.Deposit d : r.st.deposits) {
            if (d.user.equals(u.id) && "1".equals(d.status)) {
                return d;
            }
        }
        return null;
    }

    private static void withdraw(Req r, Xml x) {
        Store.User u = r.user();
        BigDecimal m = money(r.a("money"));
        if (m.signum() <= 0) {
            throw fail("请输入兑换金额");
        }
        if (m.compareTo(u.balance) > 0) {
            throw fail("已超过可兑换总额");
        }
        if (pending(r, u) != null) {
            throw fail("您存在未处理的提现申请");
        }
        u.balance = u.balance.subtract(m);
        Store.Deposit d = new Store.Deposit();
        d.id = r.st.next();
        d.user = u.id;
        d.sum = m;
        d.status = "1";
        d.date = Store.now();
        r.st.deposits.add(d);
        r.st.entry(u.id, "lq", m.negate(), "提现申请");
        x.a("id", d.id).a("balance_sum", fmt(u.balance));
    }

    /** op 1 cancels a pending withdrawal (the money goes back), op 2 deletes a finished record. */
    private static void depositOp(Req r, Xml x) {
        Store.User u = r.user();
        for (Iterator<Store.Deposit> it = r.st.deposits.iterator(); it.hasNext(); ) {
            Store.Deposit d = it.next();
            if (!d.id.equals(r.a("id")) || !d.user.equals(u.id)) {
                continue;
            }
            if ("1".equals(r.a("op")) && "1".equals(d.status)) {
                d.status = "3";
                u.balance = u.balance.add(d.sum);
                r.st.entry(u.id, "lq", d.sum, "取消提现");
            } else if ("2".equals(r.a("op")) && !"1".equals(d.status)) {
                it.remove();
            } else {
                throw fail("该记录不能这样操作");
            }
            return;
        }
        throw fail("记录不存在");
    }

    /** op 1 deletes a complaint, op 2 withdraws one still being handled. */
    private static void complainOp(Req r, Xml x) {
        Store.User u = r.user();
        for (Iterator<Store.Named> it = r.st.complains.iterator(); it.hasNext(); ) {
            Store.Named c = it.next();
            if (c.id.equals(r.a("id")) && c.user.equals(u.id)) {
                if ("1".equals(r.a("op"))) {
                    it.remove();
                } else if ("1".equals(c.status)) {
                    c.status = "3";
                } else {
                    throw fail("投诉已处理");
                }
                return;
            }
        }
        throw fail("投诉不存在");
    }

    // ---------------------------------------------------------------- cart

    private static void cartList(Req r, Xml x) {
        Store.User u = r.user();
        x.a("sum", u.cart.size());
        for (Store.CartItem c : u.cart) {
            Store.Good g = r.st.goods.get(c.goodId);
            Catalog.listGood(x, r, g, c.spId).a("sum", c.sum).a("buy_price", fmt(g.price(c.spId)))
                    .a("guige_cs", g.specText(c.spId)).a("inventory_sum", Math.max(0, g.stock(c.spId))).a("s_lsum_buy", "0");
        }
    }

    /** Submit adds to the quantity in the cart, update sets it. */
    private static void cartPut(Req r, Xml x, boolean add) {
        Store.User u = r.user();
        Element e = r.child("goods");
        Store.Good g = r.good(e == null ? "" : e.getAttribute("id"));
        String spId = e.getAttribute("sp_id");
        if (spId.isEmpty() && !g.specs.isEmpty()) {
            spId = g.specs.get(0).id;
        }
        if (!spId.isEmpty() && g.spec(spId) == null) {
            throw fail("商品规格不存在");
        }
        int n = Math.max(add ? 1 : 0, parseInt(e.getAttribute("sum")));
        Store.CartItem item = null;
        for (Store.CartItem c : u.cart) {
            item = c.goodId.equals(g.id) && c.spId.equals(spId) ? c : item;
        }
        if (item == null && !add) {
            throw fail("购物车中没有该商品");
        }
        int total = add ? n + (item == null ? 0 : item.sum) : n;
        if (total < 1) {
            throw fail("数量至少为1");
        }
        if (total > g.stock(spId)) {
            throw fail(g.name + " 库存不足");
        }
        if (item == null) {
            item = new Store.CartItem();
            item.goodId = g.id;
            item.spId = spId;
            u.cart.add(item);
        }
        item.sum = total;
        x.a("sum", u.cart.size());
    }

    private static void cartDelete(Req r, Xml x) {
        Store.User u = r.user();
        int before = u.cart.size();
        for (Element e : r.all("goods")) {
            u.cart.removeIf(c -> c.goodId.equals(e.getAttribute("id"))
                    && (e.getAttribute("sp_id").isEmpty() || c.spId.equals(e.getAttribute("sp_id"))));
        }
        if (u.cart.size() == before) {
            throw fail("购物车中没有这些商品");
        }
        x.a("sum", u.cart.size());
    }

    // ---------------------------------------------------------------- orders

    /** Builds the order from the goods and address sent; prices come from the goods data, not from the app. */
    private static void orderGen(Req r, Xml x) {
        Store.User u = r.user();
        Element oe = r.child("order"), ae = r.child("addr");
        if (oe == null || ae == null || ae.getAttribute("name").isEmpty() || ae.getTextContent().trim().isEmpty()) {
            throw fail("请填写收货地址");
        }
        Store.Order o = new Store.Order();
        o.id = r.st.next();
        o.no = Store.day(0) + o.id;
        o.user = u.id;
        o.county = oe.getAttribute("county_id");
        Store.Shop shop = r.st.shopFor(o.county);
        o.shop = shop == null ? "" : shop.id;
        o.groupId = oe.getAttribute("groupid");
        o.date = Store.now();
        o.status = 1;
        o.addr = Store.address(ae);
        o.total = BigDecimal.ZERO;
        List<Store.CartItem> used = new ArrayList<>();
        for (Element ge : r.all("goods")) {
            Store.Good g = r.good(ge.getAttribute("id"));
            int n = Math.max(1, parseInt(ge.getAttribute("sum")));
            String spId = g.specs.isEmpty() ? "" : g.specs.get(0).id;
            for (Store.CartItem c : u.cart) { // the app sends no spec: the good's next cart row gives it
                if (c.goodId.equals(g.id) && !used.contains(c)) {
                    spId = c.spId;
                    used.add(c);
                    break;
                }
            }
            if (n > g.stock(spId)) {
                throw fail(g.name + " 库存不足");
            }
            Store.Item i = Store.item(g, spId, n);
            Element bk = (Element) ge.getElementsByTagName("bk").item(0);
            i.bk = bk == null ? "" : bk.getTextContent();
            o.items.add(i);
            o.total = o.total.add(i.price.multiply(BigDecimal.valueOf(n)));
            o.points += g.jf.intValue() * n;
        }
        if (o.items.isEmpty()) {
            throw fail("请选择商品");
        }
        if (o.points > u.points) {
            x.a("code", "501").a("msg", "积分不足，需要" + o.points + "积分，是否去兑换？");
            return;
        }
        u.points -= o.points;
        for (Store.Item i : o.items) {
            r.st.goods.get(i.goodId).take(i.spId, i.sum);
        }
        u.cart.removeAll(used);
        r.st.orders.put(o.id, o);
        x.a("code", "0").a("order_id", o.no).a("id", o.id).a("totalprice", fmt(o.total)).a("buy_way", "1");
    }

    private static int parseInt(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Starts a payment. Change (balance) covers what it can; the rest goes to Alipay (an order string) or
     * WeChat (a prepay id). The order stays unpaid until the pay-result notice says paid (for change alone,
     * the app sends it once the pay password was typed right); an order of nothing to pay is settled here.
     */
    private static void prepay(Req r, Xml x) {
        Store.User u = r.user();
        Store.Order o = own(r);
        if (o.status != 1) {
            throw fail("订单已支付或已关闭");
        }
        BigDecimal use = money(r.a("balance")).max(BigDecimal.ZERO).min(u.balance).min(o.total);
        BigDecimal rest = o.total.subtract(use);
        o.balanceUsed = use;
        o.payType = r.a("pay_type");
        o.tradeNo = "T" + o.no + r.st.next();
        x.a("order_id", o.tradeNo).a("totalprice", fmt(rest));
        if (rest.signum() == 0) {
            if (use.signum() == 0) {
                pay(r.st, o); // nothing to pay: no notice follows
            }
        } else if ("2".equals(o.payType)) {
            x.a("preId", "wx" + o.tradeNo).a("w_id", "wxstandin").a("w_mch_id", "1000000001");
        } else {
            x.text("out_trade_no=\"" + o.tradeNo + "\"&subject=\"" + o.items.get(0).name + "\"&total_fee=\"" + fmt(rest) + "\"");
        }
    }

    private static void pay(Store st, Store.Order o) {
        Store.User u = st.users.get(o.user);
        if (o.balanceUsed.compareTo(u.balance) > 0) {
            throw fail("零钱余额不足");
        }
        u.balance = u.balance.subtract(o.balanceUsed);
        if (o.balanceUsed.signum() > 0) {
            st.entry(u.id, "lq", o.balanceUsed.negate(), "支付订单" + o.no);
        }
        o.status = 2;
    }

    /** The app's pay-result notice (order_id = the trade number from prepay); only op 1 means paid. */
    private static void buyNotice(Req r, Xml x) {
        Store.User u = r.user();
        Store.Order o = null;
        for (Store.Order k : r.st.orders.values()) {
            o = k.user.equals(u.id) && (k.tradeNo.equals(r.a("order_id")) || k.id.equals(r.a("order_id"))) ? k : o;
        }
        if (o == null) {
            throw fail("订单不存在");
        }
        if (!"1".equals(r.a("op"))) {
            x.a("status", o.status);
            return;
        }
        if (money(r.a("totalprice")).compareTo(o.total) != 0) {
            throw fail("支付金额与订单不符");
        }
        if (o.status == 1) {
            pay(r.st, o);
        }
        x.a("status", o.status);
    }

    /** status 0 all, 1 to pay, 2 to ship, 3 to receive, 4 to review, 5 refunds. */
    static boolean inTab(Store.Order o, int tab) {
        switch (tab) {
            case 0:
                return true;
            case 4:
                return o.status == 4 && o.items.stream().anyMatch(i -> !i.commented);
            case 5:
                return o.refund > 0;
            default:
                return o.status == tab;
        }
    }

    private static void orderList(Req r, Xml x) {
        Store.User u = r.user();
        String key = r.a("search_key").trim();
        List<Store.Order> list = new ArrayList<>();
        for (Store.Order o : r.st.orders.values()) {
            if (o.user.equals(u.id) && !o.deleted && inTab(o, r.i("status", 0))
                    && (key.isEmpty() || o.no.contains(key) || o.items.stream().anyMatch(i -> i.name.contains(key)))) {
                list.add(0, o);
            }
        }
        x.a("sum", list.size());
        for (Store.Order o : r.page(list)) {
            order(x, r, o);
        }
    }

    /** op 1 cancels an unpaid order, 2 confirms receipt, 3 deletes a finished or closed one. */
    private static void orderOp(Req r, Xml x) {
        Store.Order o = own(r);
        int op = r.i("op", 0);
        if (op == 1 && o.status == 1) {
            o.status = 5;
            restock(r.st, o);
        } else if (op == 2 && o.status == 3) {
            complete(r.st, o);
        } else if (op == 3 && (o.status == 4 || o.status == 5)) {
            o.deleted = true;
        } else {
            throw fail("当前订单状态不能执行该操作");
        }
        x.a("status", o.status);
    }

    /** Before paying: the order must still be unpaid and its goods still on sale. */
    private static void priceCheck(Req r, Xml x) {
        Store.Order o = own(r);
        if (o.status != 1) {
            throw fail("订单状态已变化");
        }
        for (Store.Item i : o.items) {
            if (!r.st.goods.containsKey(i.goodId)) {
                throw fail(i.name + " 已下架");
            }
        }
        x.a("order_id", o.no).a("totalprice", fmt(o.total));
    }

    private static void comment(Req r, Xml x) {
        Store.User u = r.user();
        Store.Order o = own(r);
        Element ge = r.child("good");
        String goodsId = ge != null && !ge.getAttribute("id").isEmpty() ? ge.getAttribute("id") : r.a("goods_id");
        Store.Item item = null;
        for (Store.Item i : o.items) {
            item = i.goodId.equals(goodsId) ? i : item;
        }
        if (item == null || o.status != 4) {
            throw fail("该商品不能评价");
        }
        if (item.commented) {
            throw fail("已经评价过了");
        }
        Store.Comment c = new Store.Comment();
        c.user = u.tel;
        c.score = Math.min(5, Math.max(1, 3 + 2 * parseInt(r.a("score")))); // 1 good, 0 fair, -1 poor
        Element ce = r.child("comment");
        c.text = ce == null ? "" : ce.getTextContent().trim();
        c.date = Store.now();
        for (Element img : r.all("img")) {
            c.imgs.add(img.getTextContent().trim());
        }
        if (r.image != null) {
            c.imgs.add(r.url(ShopServer.keepImage(r)));
        }
        r.st.goods.get(goodsId).comments.add(c);
        item.commented = true;
    }

    /** op 1 / 3 ask for a refund, -1 refuses it, 2 refunds the order's total to the buyer's change. */
    private static void refund(Req r, Xml x) {
        Store.User u = r.user();
        Store.Order o = r.order(r.a("order_id"));
        Store.Shop s = r.st.shopOf(u);
        if (!o.user.equals(u.id) && (s == null || !s.id.equals(o.shop))) {
            throw fail("订单不存在");
        }
        int op = r.i("op", 0);
        if ((op == 1 || op == 3) && o.refund == 0 && o.status >= 2 && o.status <= 4) {
            o.refund = 1;
        } else if (op == -1 && o.refund == 1) {
            o.refund = 0;
        } else if (op == 2 && o.refund == 1) {
            o.refund = 2;
            if (o.status == 2) {
                restock(r.st, o);
            }
            o.status = 5;
            Store.User buyer = r.st.users.get(o.user);
            buyer.balance = buyer.balance.add(o.total);
            r.st.entry(buyer.id, "lq", o.total, "订单" + o.no + "退款");
        } else {
            throw fail("当前订单不能执行该退款操作");
        }
        x.a("refund", o.refund).a("status", o.status);
    }

    private static void redeem(Req r, Xml x) {
        Store.User u = r.user();
        Store.Good g = r.good(r.a("goods_id"));
        int cost = g.jf.intValue();
        Element ae = r.child("addr");
        if (cost <= 0) {
            throw fail("该商品不能用积分兑换");
        }
        if (ae == null || ae.getAttribute("name").isEmpty()) {
            throw fail("请填写收货地址");
        }
        if (u.points < cost) {
            throw fail("积分不足");
        }
        String spId = g.specs.isEmpty() ? "" : g.specs.get(0).id;
        if (g.stock(spId) < 1) {
            throw fail(g.name + " 库存不足");
        }
        Store.Order o = new Store.Order();
        o.id = r.st.next();
        o.no = Store.day(0) + o.id;
        o.user = u.id;
        o.shop = "";
        o.county = "";
        o.date = Store.now();
        o.status = 2;
        o.addr = Store.address(ae);
        o.points = cost;
        Store.Item i = Store.item(g, spId, 1);
        i.price = BigDecimal.ZERO;
        i.jh = BigDecimal.ZERO;
        o.items.add(i);
        o.total = BigDecimal.ZERO;
        g.take(spId, 1);
        u.points -= cost;
        r.st.entry(u.id, "jf", BigDecimal.valueOf(-cost), "兑换" + g.name);
        r.st.orders.put(o.id, o);
        x.a("order_id", o.no).a("id", o.id).a("points", u.points);
    }
}
