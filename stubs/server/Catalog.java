// Stand-in for the shop server's public part: start-up config, regions, home page, goods lists and details, login, lookup lists.
package server;

import static server.ShopServer.fail;
import static server.Store.fmt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.w3c.dom.Element;

import server.ShopServer.Handler;
import server.ShopServer.Req;
import server.ShopServer.Xml;

final class Catalog {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Map<String, Handler> api) {
        api.put("yh_config_info", (r, x) -> {
            // the api's suffix is the client's version ("_1_0"): an older client is offered the published one
            boolean older = r.a("api").replaceFirst("^.*_(\\d+)_(\\d+)$", "$1.$2").compareTo(r.st.appVersion) < 0;
            x.a("app_version", r.st.appVersion).a("upgrade_type", older ? "1" : "0")
                    .a("dq2_v", r.st.regionVersion).a("dq_v", r.st.regionVersion)
                    .el("upgrade").a("des", "版本 " + r.st.appVersion).a("url", r.base + "client/app.apk")
                    .a("size", String.valueOf(ShopServer.appPackage(r.st).length));
        });
        api.put("yh_dq_list", Catalog::regions);
        api.put("yh_qx_list", (r, x) -> {
            for (Store.Place p : r.st.provinces) {
                for (Store.Place c : p.children) {
                    for (Store.Place q : c.children) {
                        if ("2".equals(q.agent)) {
                            x.el("qx").a("id", q.id).a("name", q.name).a("city_id", c.id).a("province_id", p.id);
                        }
                    }
                }
            }
        });
        api.put("yh_user_shop_home", Catalog::home);
        api.put("yh_user_shop_advlist", Catalog::advs);
        api.put("yh_user_shop_goods_jx", (r, x) -> {
            List<Store.Good> all = new ArrayList<>(r.st.goods.values());
            all.sort(Comparator.comparingInt((Store.Good g) -> -g.sales));
            goodsPage(r, x, all);
        });
        api.put("yh_user_shop_goods_search", Catalog::search);
        api.put("yh_hd_goodslist", Catalog::activityGoods);
        api.put("yh_user_shop_goods_info", Catalog::goodInfo);
        api.put("yh_user_shop_goods_group", Catalog::goodsGroup);
        api.put("yh_user_shop_goods_guige", Catalog::spec);
        api.put("yh_user_login", Catalog::login);
        api.put("yh_yzm_send", Catalog::verifyCode);
        api.put("yh_push_bind", (r, x) -> {
            Store.User u = r.userOrNull();
            if (u != null) {
                u.pushToken = r.a("token");
            }
        });
        api.put("yh_bank_list", (r, x) -> items(x, r.st.banks));
        api.put("yh_order_kdlist", (r, x) -> items(x, r.st.expresses));
        api.put("yh_dd_rejectlist", (r, x) -> items(x, r.st.rejects));
        api.put("yh_thd_list", Catalog::sites);
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String img(Store.Good g) {
        return "img/seed-g" + g.id + ".png";
    }

    private static void items(Xml x, List<Store.Named> list) {
        for (Store.Named n : list) {
            x.el("item").a("id", n.id).a("name", n.name);
        }
    }

    // ---------------------------------------------------------------- goods as the parsers read them

    /** A row of a goods list (GoodListParser2, ActivityGoodsParser, CartListParser). */
    static Xml listGood(Xml parent, Req r, Store.Good g) {
        return listGood(parent, r, g, g.specs.isEmpty() ? "" : g.specs.get(0).id);
    }

    static Xml listGood(Xml parent, Req r, Store.Good g, String spId) {
        return parent.el("good").a("id", g.id).a("name", g.name).a("code", g.code).a("brand", g.brand)
                .a("pf_price", fmt(g.price(spId))).a("ls_price", fmt(g.ls)).a("pf_price_old", fmt(g.pf)).a("ls_price_old", fmt(g.ls))
                .a("qiding_num", "1").a("hb_price", "0").a("oldhb_price", "0").a("jf_price", g.jf.intValue())
                .a("oldjf_price", g.jf.intValue()).a("is_tj", g.tj ? "1" : "0").a("is_commend", g.tj ? "1" : "0")
                .a("sp_id", spId).a("s_ldate", "").a("e_ldate", "")
                .a("sales_sum", g.sales).a("xg_sum", "0")
                .leaf("img", r.url(img(g))).leaf("jkd", g.jkd).leaf("xsm", g.xsm);
    }

    private static void goodsPage(Req r, Xml x, List<Store.Good> all) {
        x.a("sum", all.size());
        for (Store.Good g : r.page(all)) {
            listGood(x, r, g);
        }
    }

    /** A whole good with its pictures, comment summary and parameters (GoodInfoParser, GoodDetailParser). */
    static Xml fullGood(Xml parent, Req r, Store.Good g, Store.Spec spec) {
        Store.User u = r.userOrNull();
        int bought = 0;
        if (u != null) {
            for (Store.Order o : r.st.orders.values()) {
                for (Store.Item i : o.items) {
                    bought += o.user.equals(u.id) && o.status != 5 && i.goodId.equals(g.id) ? i.sum : 0;
                }
            }
        }
        int tgNow = 0;
        for (Store.Order o : r.st.orders.values()) {
            tgNow += !g.tgId.isEmpty() && g.tgId.equals(o.groupId) && o.status > 1 && o.status < 5 ? 1 : 0;
        }
        Xml e = parent.el("good").a("id", g.id).a("name", g.name).a("code", g.code).a("type_no", g.code)
                .a("type", g.tgId.isEmpty() ? "0" : "1").a("brand", g.brand).a("status", "1")
                .a("pf_price", fmt(spec == null ? g.pf : spec.price)).a("ls_price", fmt(g.ls))
                .a("pf_price_old", fmt(g.pf)).a("ls_price_old", fmt(g.ls)).a("jh_price", fmt(g.jh))
                .a("hb_price", "0").a("oldhb_price", "0").a("jf_price", g.jf.intValue()).a("oldjf_price", g.jf.intValue())
                .a("is_tj", g.tj ? "1" : "0").a("tg_id", g.tgId).a("now_sum", tgNow).a("all_sum", g.tgAll)
                .a("tg_status", !g.tgId.isEmpty() && tgNow >= g.tgAll ? "1" : "0").a("Need_bz", "0").a("need_tishi", "")
                .a("is_recommend", g.tj ? "1" : "0").a("is_collect", u != null && u.collects.contains(g.id) ? "1" : "0")
                .a("qiding_num", "1").a("ls_qiding_num", "1").a("peisong_tel", "4000000000").a("s_ldate", "").a("e_ldate", "")
                .a("sales_sum", g.sales).a("deliver_time", g.deliverTime)
                .a("inventory_sum", spec == null ? g.stock : spec.stock).a("xg_sum", "0").a("s_lsum_buy", bought)
                .a("guige_cs", spec == null ? "" : String.join(",", spec.values)).a("sp_id", spec == null ? "" : spec.id);
        e.leaf("img", r.url(img(g))).leaf("bk", g.xsm);
        Xml imgs = e.el("imglist");
        imgs.leaf("x_img", r.url(img(g))).leaf("x_img", r.url("img/seed-g" + g.id + "b.png"));
        int[] counts = new int[3];
        for (Store.Comment c : g.comments) {
            counts[c.score >= 4 ? 0 : c.score == 3 ? 1 : 2]++;
        }
        Xml cm = e.el("comment").a("sum", g.comments.size());
        cm.el("item").a("name", "好评").a("sum", counts[0]);
        cm.el("item").a("name", "中评").a("sum", counts[1]);
        cm.el("item").a("name", "差评").a("sum", counts[2]);
        Xml bp = e.el("buypare");
        for (int k = 0; k < g.paras.size(); k++) {
            Store.Para p = g.paras.get(k);
            bp.el("item").a("id", p.id).a("name", p.name).a("value", spec == null ? String.join(",", p.values) : spec.values.get(k));
        }
        // para is the unit the app puts after counts ("已售：12" + para); the seed has none
        return e.leaf("jkd", g.jkd).leaf("xsm", g.xsm).leaf("para", "");
    }

    // ---------------------------------------------------------------- handlers

    private static void regions(Req r, Xml x) {
        x.a("dq2_v", r.st.regionVersion);
        for (Store.Place p : r.st.provinces) {
            Xml sf = x.el("sf").a("id", p.id).a("name", p.name).a("is_agent", p.agent);
            for (Store.Place c : p.children) {
                Xml cs = sf.el("cs").a("id", c.id).a("name", c.name).a("is_agent", c.agent);
                for (Store.Place q : c.children) {
                    cs.el("qx").a("id", q.id).a("name", q.name).a("is_agent", q.agent);
                }
            }
        }
    }

    private static void home(Req r, Xml x) {
        x.a("have_css", r.st.shopFor(r.a("county_id")) != null ? "1" : "0");
        Xml classes = x.el("good_classlist");
        for (Store.Category c : r.st.categories) {
            Xml c1 = classes.el("class1").a("id", c.id).a("name", c.name).a("pinyin", c.pinyin)
                    .leaf("img", r.url("img/seed-c" + c.id + ".png"));
            for (Store.Category k : c.children) {
                c1.el("class2").a("id", k.id).a("name", k.name).a("pinyin", k.pinyin)
                        .leaf("img", r.url("img/seed-c" + k.id + ".png"));
            }
        }
        Xml tejia = x.el("tejia_list").a("is_recommend", "1").a("is_commend", "1");
        for (Store.Good g : r.st.goods.values()) {
            if (g.tj) {
                listGood(tejia, r, g);
            }
        }
        Xml l1 = x.el("activities_list"), l2 = x.el("activities_list2");
        for (Store.Gifts g : r.st.gifts.values()) {
            (g.list == 1 ? l1 : l2).el("activities").a("id", g.id).a("name", g.name).text(r.url("img/seed-a" + g.id + ".png"));
        }
        String[] latest = {"", ""};
        for (Store.Named m : r.st.msgs) {
            latest["1".equals(m.type) ? 0 : 1] = m.id;
        }
        x.el("msgdate_list").a("msg1_id", latest[0]).a("msg2_id", latest[1]);
    }

    private static void advs(Req r, Xml x) {
        Xml list = x.el("advlist");
        for (Store.Adv a : r.st.advs) {
            list.el("adv").a("id", a.id).a("type", a.type).a("tilte", a.title)
                    .leaf("img", r.url("img/seed-adv" + a.id + ".png")).leaf("goods_id", a.goodsId).leaf("gifts_id", a.giftsId);
        }
    }

    private static void search(Req r, Xml x) {
        String key = r.a("search_key").trim();
        List<Store.Good> found = new ArrayList<>();
        for (Store.Good g : r.st.goods.values()) {
            if ((r.a("class1_id").isEmpty() || r.a("class1_id").equals(g.class1))
                    && (r.a("class2_id").isEmpty() || r.a("class2_id").equals(g.class2))
                    && (key.isEmpty() || g.name.contains(key) || g.brand.contains(key))) {
                found.add(g);
            }
        }
        goodsPage(r, x, found);
    }

    private static void activityGoods(Req r, Xml x) {
        Store.Gifts gifts = r.st.gifts.get(r.a("gifts_id"));
        if (gifts == null) {
            throw fail("活动不存在");
        }
        long left = Math.max(0, (gifts.end - System.currentTimeMillis()) / 1000);
        x.a("remaining_time", left).a("show_time", left > 0 ? "1" : "0");
        List<Store.Good> in = new ArrayList<>();
        for (Store.Good g : r.st.goods.values()) {
            if (gifts.id.equals(g.giftsId)) {
                in.add(g);
            }
        }
        goodsPage(r, x, in);
    }

    private static void goodInfo(Req r, Xml x) {
        Store.Good g = r.good(r.a("goods_id"));
        r.st.views.merge(Store.day(0), 1, Integer::sum);
        fullGood(x, r, g, g.specs.isEmpty() ? null : g.specs.get(0)); // the default variant, as lists and the cart take it
    }

    private static void goodsGroup(Req r, Xml x) {
        Store.Good g = r.good(r.a("goods_id"));
        x.el("goodsgroup").a("id", g.id);
        Xml list = x.el("itemlist");
        for (Store.Para p : g.paras) {
            Xml item = list.el("item").a("id", p.id).a("name", p.name);
            for (String v : p.values) {
                item.el("value").a("name", v);
            }
        }
    }

    /** The variant whose parameter values are the chosen ones. */
    private static void spec(Req r, Xml x) {
        Store.Good g = r.good(r.a("groupid"));
        for (Store.Spec s : g.specs) {
            boolean match = true;
            for (Element item : r.all("item")) {
                int k = indexOfPara(g, item.getAttribute("id"));
                match &= k >= 0 && s.values.get(k).equals(item.getAttribute("value"));
            }
            if (match) {
                fullGood(x, r, g, s);
                return;
            }
        }
        throw fail("该规格暂无商品");
    }

    private static int indexOfPara(Store.Good g, String id) {
        for (int k = 0; k < g.paras.size(); k++) {
            if (g.paras.get(k).id.equals(id)) {
                return k;
            }
        }
        return -1;
    }

    /** The app sends the lower-case MD5 hex of the password; it is compared with the digest of the stored one. */
    private static void login(Req r, Xml x) {
        Store.User u = r.st.userByTel(r.a("tel"));
        if (u == null || !md5(u.pwd).equalsIgnoreCase(r.a("pwd"))) {
            throw fail("手机号或密码错误");
        }
        String sid = UUID.randomUUID().toString().replace("-", "");
        r.st.sessions.put(sid, u.id);
        Store.Shop shop = r.st.shopOf(u);
        x.a("user_id", u.id).a("myim_id", "im" + u.id).a("kfim_id", "kf1").a("sid", sid).a("tel", u.tel)
                .a("name", u.name).a("shop_id", shop == null ? "" : shop.id);
    }

    private static void verifyCode(Req r, Xml x) {
        String tel = r.a("tel");
        if (!tel.matches("\\d{11}")) {
            throw fail("手机号码不正确");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        r.st.codes.put(tel, code);
        x.a("vccode", code);
    }

    private static void sites(Req r, Xml x) {
        double lat = parse(r.a("lat")), lng = parse(r.a("lng"));
        List<Store.Named> near = new ArrayList<>();
        for (Store.Named s : r.st.sites) {
            if (r.a("county_id").isEmpty() || s.county.equals(r.a("county_id"))) {
                near.add(s);
            }
        }
        near.sort(Comparator.comparingDouble(s -> km(lat, lng, s.lat, s.lng)));
        x.a("sum", near.size());
        for (Store.Named s : r.page(near)) {
            x.el("site").a("id", s.id).a("name", s.name).a("detail", s.text.isEmpty() ? s.name : s.text)
                    .a("distance", String.format("%.1f", km(lat, lng, s.lat, s.lng))); // SiteAdapter adds "km"
        }
    }

    private static double parse(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }
}
