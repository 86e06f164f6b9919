// Stand-in for the shop server's database: the in-memory state of ShopServer, seeded from shop-data.xml.
package server;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class Store {

    static final class Place {
        String id, name, agent;
        final List<Place> children = new ArrayList<>();
    }

    static final class Category {
        String id, name, pinyin, parent;
        final List<Category> children = new ArrayList<>();
    }

    static final class Gifts {
        String id, name;
        int list;
        long end; // ms; 0 = not running
    }

    static final class Adv {
        String id, type, title, goodsId, giftsId;
    }

    static final class Para {
        String id, name;
        List<String> values;
    }

    static final class Spec {
        String id;
        List<String> values;
        BigDecimal price;
        int stock;
    }

    static final class Comment {
        String user, text, date;
        int score;
        final List<String> imgs = new ArrayList<>();
    }

    static final class Good {
        String id, name, code, brand, class1, class2, giftsId, jkd, xsm, deliverTime, tgId;
        BigDecimal pf, ls, jh, jf;
        int stock, sales, tgAll;
        boolean tj;
        final List<Para> paras = new ArrayList<>();
        final List<Spec> specs = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>();

        Spec spec(String spId) {
            for (Spec s : specs) {
                if (s.id.equals(spId)) {
                    return s;
                }
            }
            return null;
        }

        BigDecimal price(String spId) {
            Spec s = spec(spId);
            return s == null ? pf : s.price;
        }

        int stock(String spId) {
            Spec s = spec(spId);
            return s == null ? stock : s.stock;
        }

        void take(String spId, int n) {
            Spec s = spec(spId);
            if (s != null) {
                s.stock -= n;
            }
            stock -= n;
            sales += n;
        }

        String specText(String spId) {
            Spec s = spec(spId);
            return s == null ? "" : String.join(",", s.values);
        }
    }

    static final class Address {
        String id, name, tel, province, city, county, text;
    }

    static final class Bank {
        String id = "", khyh = "", zhmc = "", zhzh = "";
    }

    static final class Auth {
        String status = "2", type = "1", name = "", idcard = "", note = "";
        final String[] imgs = {"", "", "", "", ""};
    }

    static final class CartItem {
        String goodId, spId;
        int sum;
    }

    static final class Deposit {
        String id, user, date;
        BigDecimal sum;
        String status; // 1 pending, 2 paid out, 3 cancelled
    }

    /** One money or points movement, shown on the record pages. */
    static final class Entry {
        String owner, kind, date, note;
        BigDecimal amount;
    }

    static final class User {
        String id, tel, pwd, payPwd, name, pushToken = "", signDate = "";
        BigDecimal balance, recharged, incomeIn;
        int points, pointsTotal;
        final List<Address> addrs = new ArrayList<>();
        final List<CartItem> cart = new ArrayList<>();
        final Set<String> collects = new LinkedHashSet<>();
        Auth auth = new Auth();
    }

    static final class ShopGood {
        String goodId, date;
        int status, kc, fx;
        boolean top;
    }

    static final class Shop {
        String id, user, name, tel, lxr, county, sign = "", logo = "", bankNote = "";
        int status, spType, bankStatus;
        BigDecimal income, incomeTotal, withdrawn, commission, commissionTotal;
        Bank oldBank = new Bank(), bank = new Bank();
        final List<ShopGood> goods = new ArrayList<>();
    }

    static final class Item {
        String goodId, spId, name, bk = "";
        BigDecimal price, jh, jf;
        int sum;
        boolean commented;
    }

    static final class Order {
        String id, no, user, shop, county, date, groupId = "", postId = "", postCode = "", tradeNo = "", payType = "1";
        int status; // 1 unpaid, 2 to ship, 3 shipped, 4 complete, 5 closed
        int refund; // 0 none, 1 asked, 2 refunded
        int points;
        boolean deleted;
        BigDecimal total, balanceUsed = BigDecimal.ZERO;
        Address addr;
        final List<Item> items = new ArrayList<>();

        BigDecimal margin() {
            BigDecimal m = BigDecimal.ZERO;
            for (Item i : items) {
                m = m.add(i.price.subtract(i.jh).multiply(BigDecimal.valueOf(i.sum)));
            }
            return m;
        }
    }

    static final class Named {
        String id, name, text, type, status, user, county;
        double lat, lng;
    }

    String regionVersion, appVersion;
    final List<Place> provinces = new ArrayList<>();
    final List<Category> categories = new ArrayList<>();
    final Map<String, Gifts> gifts = new LinkedHashMap<>();
    final List<Adv> advs = new ArrayList<>();
    final Map<String, Good> goods = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Shop> shops = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Named> banks = new ArrayList<>(), expresses = new ArrayList<>(), sites = new ArrayList<>(),
            rejects = new ArrayList<>(), msgs = new ArrayList<>(), complains = new ArrayList<>();
    final List<Deposit> deposits = new ArrayList<>();
    final List<Entry> entries = new ArrayList<>();
    final Map<String, String> sessions = new HashMap<>();      // sid -> user id
    final Map<String, String> codes = new HashMap<>();         // phone -> verify code
    final Map<String, byte[]> images = new HashMap<>();        // image id -> bytes
    final Map<String, Integer> views = new HashMap<>();        // yyyyMMdd -> goods views
    private int seq = 1000;

    String next() {
        return String.valueOf(++seq);
    }

    static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    static String day(int daysAgo) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
    }

    static BigDecimal money(String s) {
        return s == null || s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s).setScale(2, RoundingMode.HALF_UP);
    }

    static String fmt(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    void entry(String owner, String kind, BigDecimal amount, String note) {
        Entry e = new Entry();
        e.owner = owner;
        e.kind = kind;
        e.amount = amount;
        e.note = note;
        e.date = now();
        entries.add(e);
    }

    User userByTel(String tel) {
        for (User u : users.values()) {
            if (u.tel.equals(tel)) {
                return u;
            }
        }
        return null;
    }

    Shop shopOf(User u) {
        for (Shop s : shops.values()) {
            if (s.user.equals(u.id)) {
                return s;
            }
        }
        return null;
    }

    /** The open shop that serves a county, or null (the order then belongs to no shop). */
    Shop shopFor(String county) {
        for (Shop s : shops.values()) {
            if (s.status == 1 && s.county.equals(county)) {
                return s;
            }
        }
        return null;
    }

    Place county(String id) {
        for (Place p : provinces) {
            for (Place c : p.children) {
                for (Place q : c.children) {
                    if (q.id.equals(id)) {
                        return q;
                    }
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- seed

    static Store load() throws Exception {
        InputStream in = ShopServer.class.getResourceAsStream("shop-data.xml");
        if (in == null) {
            in = new FileInputStream("stubs/server/shop-data.xml");
        }
        Element root;
        try (InputStream data = in) {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(data).getDocumentElement();
        }
        Store s = new Store();
        s.regionVersion = root.getAttribute("region_version");
        s.appVersion = System.getProperty("wanyemarket.server.app_version", root.getAttribute("app_version"));
        for (Element e : kids(root, null)) {
            s.seed(e);
        }
        return s;
    }

    static List<Element> kids(Element parent, String name) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || n.getNodeName().equals(name))) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static int num(Element e, String attr) {
        String v = e.getAttribute(attr);
        return v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    private static Place place(Element e) {
        Place p = new Place();
        p.id = e.getAttribute("id");
        p.name = e.getAttribute("name");
        p.agent = e.getAttribute("is_agent");
        for (Element k : kids(e, null)) {
            p.children.add(place(k));
        }
        return p;
    }

    private static Named named(Element e) {
        Named n = new Named();
        n.id = e.getAttribute("id");
        n.name = e.hasAttribute("name") ? e.getAttribute("name") : e.getAttribute("title");
        n.text = e.hasAttribute("detail") ? e.getAttribute("detail") : e.getTextContent().trim();
        n.type = e.getAttribute("type");
        n.status = e.getAttribute("status");
        n.user = e.getAttribute("user");
        n.county = e.getAttribute("county");
        n.lat = e.hasAttribute("lat") ? Double.parseDouble(e.getAttribute("lat")) : 0;
        n.lng = e.hasAttribute("lng") ? Double.parseDouble(e.getAttribute("lng")) : 0;
        return n;
    }

    static Address address(Element e) {
        Address a = new Address();
        a.id = e.getAttribute("id");
        a.name = e.getAttribute("name");
        a.tel = e.getAttribute("tel");
        a.province = e.getAttribute("province_name");
        a.city = e.getAttribute("city_name");
        a.county = e.getAttribute("county_name");
        a.text = e.getTextContent().trim();
        return a;
    }

    static Bank bank(Element e) {
        Bank b = new Bank();
        b.id = e.getAttribute("id");
        b.khyh = e.getAttribute("khyh");
        b.zhmc = e.getAttribute("zhmc");
        b.zhzh = e.getAttribute("zhzh");
        return b;
    }

    private void seed(Element e) {
        switch (e.getTagName()) {
            case "sf":
                provinces.add(place(e));
                break;
            case "class1": {
                Category c = category(e, "");
                for (Element k : kids(e, "class2")) {
                    c.children.add(category(k, c.id));
                }
                categories.add(c);
                break;
            }
            case "gifts": {
                Gifts g = new Gifts();
                g.id = e.getAttribute("id");
                g.name = e.getAttribute("name");
                g.list = num(e, "list");
                g.end = num(e, "hours") == 0 ? 0 : System.currentTimeMillis() + num(e, "hours") * 3600000L;
                gifts.put(g.id, g);
                break;
            }
            case "adv": {
                Adv a = new Adv();
                a.id = e.getAttribute("id");
                a.type = e.getAttribute("type");
                a.title = e.getAttribute("title");
                a.goodsId = e.getAttribute("goods_id");
                a.giftsId = e.getAttribute("gifts_id");
                advs.add(a);
                break;
            }
            case "good":
                seedGood(e);
                break;
            case "user":
                seedUser(e);
                break;
            case "shop":
                seedShop(e);
                break;
            case "order":
                seedOrder(e);
                break;
            case "bank":
                banks.add(named(e));
                break;
            case "express":
                expresses.add(named(e));
                break;
            case "site":
                sites.add(named(e));
                break;
            case "reject":
                rejects.add(named(e));
                break;
            case "msg":
                msgs.add(named(e));
                break;
            case "complain":
                complains.add(named(e));
                break;
            case "deposit": {
                Deposit d = new Deposit();
                d.id = e.getAttribute("id");
                d.user = e.getAttribute("user");
                d.sum = money(e.getAttribute("sum"));
                d.status = e.getAttribute("status");
                d.date = e.getAttribute("date");
                deposits.add(d);
                break;
            }
            default:
                throw new IllegalArgumentException("unknown seed element " + e.getTagName());
        }
    }

    private static Category category(Element e, String parent) {
        Category c = new Category();
        c.id = e.getAttribute("id");
        c.name = e.getAttribute("name");
        c.pinyin = e.getAttribute("pinyin");
        c.parent = parent;
        return c;
    }

    private void seedGood(Element e) {
        Good g = new Good();
        g.id = e.getAttribute("id");
        g.name = e.getAttribute("name");
        g.code = e.getAttribute("code");
        g.brand = e.getAttribute("brand");
        g.class1 = e.getAttribute("class1");
        g.class2 = e.getAttribute("class2");
        g.giftsId = e.getAttribute("gifts");
        g.jkd = e.getAttribute("jkd");
        g.xsm = e.getAttribute("xsm");
        g.deliverTime = e.getAttribute("deliver_time");
        g.tgId = e.getAttribute("tg_id");
        g.tgAll = num(e, "tg_all");
        g.pf = money(e.getAttribute("pf_price"));
        g.ls = money(e.getAttribute("ls_price"));
        g.jh = money(e.getAttribute("jh_price"));
        g.jf = money(e.getAttribute("jf_price"));
        g.stock = num(e, "stock");
        g.sales = num(e, "sales");
        g.tj = "1".equals(e.getAttribute("tj"));
        for (Element k : kids(e, "para")) {
            Para p = new Para();
            p.id = k.getAttribute("id");
            p.name = k.getAttribute("name");
            p.values = Arrays.asList(k.getAttribute("values").split(","));
            g.paras.add(p);
        }
        for (Element k : kids(e, "spec")) {
            Spec sp = new Spec();
            sp.id = k.getAttribute("id");
            sp.values = Arrays.asList(k.getAttribute("values").split(","));
            sp.price = money(k.getAttribute("pf_price"));
            sp.stock = num(k, "stock");
            g.specs.add(sp);
        }
        for (Element k : kids(e, "comment")) {
            Comment c = new Comment();
            c.user = k.getAttribute("user");
            c.score = num(k, "score");
            c.text = k.getTextContent().trim();
            c.date = "20240101120000";
            g.comments.add(c);
        }
        goods.put(g.id, g);
    }

    private void seedUser(Element e) {
        User u = new User();
        u.id = e.getAttribute("id");
        u.tel = e.getAttribute("tel");
        u.pwd = e.getAttribute("pwd");
        u.payPwd = e.getAttribute("pay_pwd");
        u.name = e.getAttribute("name");
        u.balance = money(e.getAttribute("balance"));
        u.recharged = money(e.getAttribute("recharged"));
        u.incomeIn = money(e.getAttribute("income_in"));
        u.points = num(e, "points");
        u.pointsTotal = u.points;
        for (Element k : kids(e, "addr")) {
            u.addrs.add(address(k));
        }
        for (Element k : kids(e, "auth")) {
            u.auth.status = k.getAttribute("status");
            u.auth.type = k.getAttribute("type");
            u.auth.name = k.getAttribute("name");
            u.auth.idcard = k.getAttribute("idcard");
            for (int i = 1; i <= 4; i++) {
                u.auth.imgs[i] = k.getAttribute("img" + i);
            }
        }
        users.put(u.id, u);
    }

    private void seedShop(Element e) {
        Shop s = new Shop();
        s.id = e.getAttribute("id");
        s.user = e.getAttribute("user");
        s.name = e.getAttribute("name");
        s.tel = e.getAttribute("tel");
        s.lxr = e.getAttribute("lxr");
        s.county = e.getAttribute("county");
        s.sign = e.getAttribute("sign");
        s.status = num(e, "status");
        s.spType = num(e, "sp_type");
        s.bankStatus = num(e, "bank_status");
        s.income = money(e.getAttribute("income"));
        s.incomeTotal = money(e.getAttribute("income_total"));
        s.withdrawn = money(e.getAttribute("withdrawn"));
        s.commission = money(e.getAttribute("commission"));
        s.commissionTotal = money(e.getAttribute("commission_total"));
        for (Element k : kids(e, "bank")) {
            s.bank = bank(k);
        }
        for (Element k : kids(e, "item")) {
            ShopGood sg = new ShopGood();
            sg.goodId = k.getAttribute("good");
            sg.status = num(k, "status");
            sg.kc = num(k, "kc");
            sg.fx = num(k, "fx");
            sg.date = k.getAttribute("date");
            s.goods.add(sg);
        }
        shops.put(s.id, s);
    }

    private void seedOrder(Element e) {
        Order o = new Order();
        o.id = e.getAttribute("id");
        o.no = e.getAttribute("no");
        o.user = e.getAttribute("user");
        o.shop = e.getAttribute("shop");
        o.county = e.getAttribute("county");
        o.status = num(e, "status");
        o.date = e.getAttribute("date");
        o.payType = e.getAttribute("pay_type");
        for (Address a : users.get(o.user).addrs) {
            if (a.id.equals(e.getAttribute("addr"))) {
                o.addr = a;
            }
        }
        o.total = BigDecimal.ZERO;
        for (Element k : kids(e, "item")) {
            Good g = goods.get(k.getAttribute("good"));
            o.items.add(item(g, k.getAttribute("spec"), num(k, "sum")));
            o.total = o.total.add(g.price(k.getAttribute("spec")).multiply(BigDecimal.valueOf(num(k, "sum"))));
        }
        orders.put(o.id, o);
    }

    static Item item(Good g, String spId, int sum) {
        Item i = new Item();
        i.goodId = g.id;
        i.spId = spId == null ? "" : spId;
        i.name = g.name;
        i.price = g.price(spId);
        i.jh = g.jh;
        i.jf = g.jf;
        i.sum = sum;
        return i;
    }
}
