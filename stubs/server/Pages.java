// Stand-in for the shop server's web pages (client/page/*.html, xhmWx/page/*.html): small HTML built from the state.
package server;

import static server.ShopServer.Xml.esc;
import static server.Store.fmt;

import java.math.BigDecimal;
import java.util.Map;

final class Pages {
    private static final String[] ORDER_STATUS = {"全部", "待付款", "待发货", "待收货", "交易完成", "已关闭"};
    private static final String[] SHOP_STATUS = {"未开通", "已开通", "未开通", "审核中", "未通过", "已注销"};
    private static final String[] DEPOSIT_STATUS = {"", "处理中", "已到账", "已取消"};

    /** The page for a path, or null when there is none. */
    static String page(Store st, String path, Map<String, String> q, String base) {
        if (!path.startsWith("client/page/") && !path.startsWith("xhmWx/page/")) {
            return null;
        }
        String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("(_\\d+_\\d+)?\\.html$", "");
        String sid = q.getOrDefault("sid", "");
        Store.User u = st.sessions.containsKey(sid) ? st.users.get(st.sessions.get(sid)) : null;
        Store.Shop shop = u == null ? null : st.shopOf(u);
        StringBuilder b = new StringBuilder();
        switch (name) {
            case "yh_advinfo":
                for (Store.Adv a : st.advs) {
                    if (a.id.equals(q.get("adv_id"))) {
                        Store.Gifts g = st.gifts.get(a.giftsId);
                        b.append(img(base + "img/seed-adv" + a.id + ".png")).append(p(g == null ? "" : "活动：" + g.name));
                        return html(a.title, b);
                    }
                }
                return html("广告", p("广告已下线"));
            case "yh_fc_sm":
            case "yh_fckt":
                b.append(p("开店后可分销平台商品，也可自发商品赚取差价。完成实名认证即开通，提现需绑定银行卡。"));
                for (Store.Place pr : st.provinces) {
                    for (Store.Place c : pr.children) {
                        for (Store.Place k : c.children) {
                            b.append("2".equals(k.agent) ? p("开放地区：" + pr.name + c.name + k.name) : "");
                        }
                    }
                }
                return html("开店说明", b.append(p("已开通店铺：" + st.shops.values().stream().filter(s -> s.status == 1).count())));
            case "yh_fc_open":
            case "yh_fc_ewm":
            case "index": {
                Store.Shop s = st.shops.get(q.getOrDefault("id", q.getOrDefault("shop_id", "")));
                if (s == null) {
                    return html("店铺", p("店铺不存在"));
                }
                Store.Place c = st.county(s.county);
                b.append(p("状态：" + SHOP_STATUS[s.status])).append(p("联系人：" + s.lxr + " " + s.tel))
                        .append(p("地区：" + (c == null ? "" : c.name))).append(p(s.sign));
                if (!name.equals("yh_fc_open")) {
                    b.append(p("店铺地址：" + base + "xhmWx/page/index.html?shop_id=" + s.id));
                    for (Store.ShopGood sg : s.goods) {
                        Store.Good g = st.goods.get(sg.goodId);
                        b.append(p("<a href=\"goods_detail.html?shop_id=" + s.id + "&goodid=" + g.id + "\">" + esc(g.name)
                                + "</a> ￥" + fmt(g.pf), false));
                    }
                }
                return html(s.name, b);
            }
            case "goods_detail":
            case "yh_user_goods_infoweb":
            case "yh_user_goods_commentlist": {
                Store.Good g = st.goods.get(q.getOrDefault("goods_id", q.getOrDefault("goodid", "")));
                if (g == null) {
                    return html("商品", p("商品不存在"));
                }
                if (name.equals("yh_user_goods_commentlist")) {
                    for (Store.Comment c : g.comments) {
                        b.append(p(c.user.replaceAll("(\\d{3})\\d{4}(\\d+)", "$1****$2") + " " + "★".repeat(c.score) + " " + c.text));
                        c.imgs.forEach(i -> b.append(img(i)));
                    }
                    return html("商品评价(" + g.comments.size() + ")", b.length() == 0 ? p("暂无评价") : b);
                }
                b.append(img(base + Catalog.img(g))).append(p("￥" + fmt(g.pf) + " 原价￥" + fmt(g.ls)))
                        .append(p("品牌：" + g.brand + " 产地：" + g.jkd)).append(p(g.xsm));
                g.specs.forEach(s -> b.append(p(String.join(",", s.values) + " ￥" + fmt(s.price) + " 库存" + s.stock)));
                return html(g.name, b);
            }
            case "yh_user_shop_orderinfo": {
                Store.Order o = st.orders.get(q.getOrDefault("id", ""));
                if (o == null || u == null || !(o.user.equals(u.id) || shop != null && shop.id.equals(o.shop))) {
                    return html("订单详情", p("订单不存在"));
                }
                b.append(p("订单号：" + o.no)).append(p("状态：" + ORDER_STATUS[o.status] + (o.refund == 1 ? "（退款中）" : "")))
                        .append(p("收货人：" + o.addr.name + " " + o.addr.tel))
                        .append(p(o.addr.province + o.addr.city + o.addr.county + o.addr.text));
                // the buyer of a complete order reviews each good not yet reviewed through the app's bridge
                o.items.forEach(i -> b.append(p(esc(i.name + " ￥" + fmt(i.price) + " ×" + i.sum) + (o.user.equals(u.id)
                        && o.status == 4 && !i.commented ? " <a href=\"javascript:ANY.evaluate('" + o.id + "','" + i.goodId
                        + "')\">评价</a>" : ""), false)));
                return html("订单详情", b.append(p("合计：￥" + fmt(o.total))));
            }
            case "yh_qianbao_exchange_txinfo":
                for (Store.Deposit d : st.deposits) {
                    if (u != null && d.user.equals(u.id) && d.id.equals(q.get("id"))) {
                        return html("提现详情", b.append(p("金额：￥" + fmt(d.sum))).append(p("申请时间：" + d.date))
                                .append(p("状态：" + DEPOSIT_STATUS[Integer.parseInt(d.status)])));
                    }
                }
                return html("提现详情", p("记录不存在"));
            case "yh_ts_info":
                for (Store.Named c : st.complains) {
                    if (u != null && c.user.equals(u.id) && c.id.equals(q.get("id"))) {
                        return html(c.name, b.append(p(c.text)).append(p("状态：" + ("1".equals(c.status) ? "处理中" : "已关闭"))));
                    }
                }
                return html("投诉", p("投诉不存在"));
            case "yh_msg_open_content":
                for (Store.Named m : st.msgs) {
                    if (m.id.equals(q.get("msg_id"))) {
                        return html(m.name, p(m.text));
                    }
                }
                return html("消息", p("消息不存在"));
            case "yh_user_service":
                Store.Shop near = st.shopFor(q.getOrDefault("county_id", ""));
                return html("客服中心", p("客服电话：4000000000") + (near == null ? "" : p("本地店铺：" + near.name + " " + near.tel)));
            case "yh_lq_xxcz":
                return html("线下充值", u == null ? p("请先登录") : p("当前零钱：￥" + fmt(u.balance)) + p("请到本地店铺充值，充值后零钱即时到账。"));
            case "zdlq_list":
                return records(st, u == null ? null : u.id, "lq", "零钱明细");
            case "zdjf_list":
                return records(st, u == null ? null : u.id, "jf", "积分明细");
            case "yh_sr_jyjl":
            case "yh_fc_zh_jysj":
                return records(st, shop == null ? null : shop.id, "sr", "交易记录");
            case "yh_sr_txjl":
                return records(st, shop == null ? null : shop.id, "srtx", "提现记录");
            case "yh_yj_zh_jy":
                return records(st, shop == null ? null : shop.id, "yj", "佣金记录");
            case "yh_tj_goods":
            case "yh_tj_order_sr":
                if (shop == null) {
                    return html("统计", p("请先登录"));
                }
                for (Store.Order o : st.orders.values()) {
                    if (shop.id.equals(o.shop)) {
                        b.append(p(o.no + " " + ORDER_STATUS[o.status] + " ￥" + fmt(o.total)
                                + (name.equals("yh_tj_goods") ? " " + o.items.get(0).name + "×" + o.items.get(0).sum : " 收入￥" + fmt(o.margin()))));
                    }
                }
                return html(name.equals("yh_tj_goods") ? "商品统计" : "订单收入统计", b.length() == 0 ? p("暂无数据") : b);
            default:
                return null;
        }
    }

    private static String records(Store st, String owner, String kind, String title) {
        if (owner == null) {
            return html(title, p("请先登录"));
        }
        StringBuilder b = new StringBuilder();
        BigDecimal sum = BigDecimal.ZERO;
        for (Store.Entry e : st.entries) {
            if (e.owner.equals(owner) && e.kind.equals(kind)) {
                b.append(p(e.date + " " + e.note + " " + fmt(e.amount)));
                sum = sum.add(e.amount);
            }
        }
        return html(title, b.length() == 0 ? p("暂无记录") : b.append(p("合计：" + fmt(sum))));
    }

    private static String p(String text) {
        return p(text, true);
    }

    private static String p(String text, boolean escape) {
        return text.isEmpty() ? "" : "<p>" + (escape ? esc(text) : text) + "</p>";
    }

    private static String img(String url) {
        return "<img src=\"" + esc(url) + "\" width=\"120\"/>";
    }

    private static String html(String title, CharSequence body) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
    }
}
