// Stand-in for the shop's HTTP server: answers the app's <req api=...> documents from in-memory state and serves its web pages and images.
package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class ShopServer {

    /** One api: reads the request, changes the state and fills the resp element. */
    interface Handler {
        void handle(Req r, Xml resp) throws Exception;
    }

    /** A refusal: result "1" (error with a message) or "2" (no valid session, the app asks for a login). */
    static final class Fail extends RuntimeException {
        final String result;

        Fail(String result, String msg) {
            super(msg);
            this.result = result;
        }
    }

    static Fail fail(String msg) {
        return new Fail("1", msg);
    }

    /** A small element writer; the output is compact XML (no whitespace between elements). */
    static final class Xml {
        final String name;
        final StringBuilder attrs = new StringBuilder();
        final List<Object> kids = new ArrayList<>();

        Xml(String name) {
            this.name = name;
        }

        Xml a(String key, Object value) {
            attrs.append(' ').append(key).append("=\"").append(esc(value == null ? "" : String.valueOf(value))).append('"');
            return this;
        }

        /** Adds a child element and returns the child. */
        Xml el(String childName) {
            Xml x = new Xml(childName);
            kids.add(x);
            return x;
        }

        /** Adds a child element holding text and returns this element. */
        Xml leaf(String childName, String text) {
            el(childName).text(text);
            return this;
        }

        Xml text(String text) {
            kids.add(text == null ? "" : text);
            return this;
        }

        void write(StringBuilder sb) {
            sb.append('<').append(name).append(attrs);
            if (kids.isEmpty()) {
                sb.append("/>");
                return;
            }
            sb.append('>');
            for (Object k : kids) {
                if (k instanceof Xml) {
                    ((Xml) k).write(sb);
                } else {
                    sb.append(esc((String) k));
                }
            }
            sb.append("</").append(name).append('>');
        }

        static String esc(String s) {
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        }
    }

    /** One request document, with the uploaded bytes and the base URL the app used. */
    static final class Req {
        final Element root;
        final byte[] image;
        final String base;
        final Store st;

        Req(Element root, byte[] image, String base, Store st) {
            this.root = root;
            this.image = image;
            this.base = base;
            this.st = st;
        }

        String a(String name) {
            return root.getAttribute(name);
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(a(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The text written directly into the req element (search keys). */
        String text() {
            StringBuilder sb = new StringBuilder();
            for (org.w3c.dom.Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE) {
                    sb.append(n.getNodeValue());
                }
            }
            return sb.toString().trim();
        }

        List<Element> all(String tag) {
            List<Element> list = new ArrayList<>();
            NodeList nl = root.getElementsByTagName(tag);
            for (int k = 0; k < nl.getLength(); k++) {
                list.add((Element) nl.item(k));
            }
            return list;
        }

        Element child(String tag) {
            List<Element> l = all(tag);
            return l.isEmpty() ? null : l.get(0);
        }

        Store.User userOrNull() {
            String id = st.sessions.get(a("sid"));
            return id == null ? null : st.users.get(id);
        }

        /** The logged-in user; an unknown or timed-out sid answers result="2". */
        Store.User user() {
            Store.User u = userOrNull();
            if (u == null) {
                throw new Fail("2", "登录已超时，请重新登录");
            }
            return u;
        }

        Store.Shop shop() {
            Store.Shop s = st.shopOf(user());
            if (s == null) {
                throw fail("您还没有申请开店");
            }
            return s;
        }

        Store.Good good(String id) {
            Store.Good g = st.goods.get(id);
            if (g == null) {
                throw fail("商品不存在");
            }
            return g;
        }

        Store.Order order(String id) {
            Store.Order o = st.orders.get(id);
            if (o == null || o.deleted) {
                throw fail("订单不存在");
            }
            return o;
        }

        String url(String path) {
            return path == null || path.isEmpty() || path.startsWith("http") ? path : base + path;
        }

        /** start_id (1-based position of the first row) and sum (rows) of a page. */
        <T> List<T> page(List<T> rows) {
            int start = Math.max(1, i("start_id", 1));
            int sum = i("sum", 0);
            int from = Math.min(rows.size(), start - 1);
            int to = sum <= 0 ? rows.size() : Math.min(rows.size(), from + sum);
            return new ArrayList<>(rows.subList(from, to));
        }
    }

    private final HttpServer http;
    private final Store store;
    private final Map<String, Handler> api = new HashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private ShopServer(int port) throws Exception {
        store = Store.load();
        Catalog.register(api);
        Buyer.register(api);
        Hive.register(api);
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("cannot start the shop server", e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getUrl() {
        return "http://localhost:" + getPort() + "/";
    }

    /** The last verify code texted to a phone (what its owner reads in the SMS), or null. */
    public String textedCode(String tel) {
        synchronized (store) {
            return store.codes.get(tel);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8321);
        System.out.println(s.getUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "localhost:" + getPort() : host) + "/";
            byte[] body = readAll(ex.getRequestBody());
            if ("POST".equals(ex.getRequestMethod())) {
                send(ex, 200, "text/xml; charset=UTF-8", answer(ex, body, base).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String path = ex.getRequestURI().getPath().substring(1);
            synchronized (store) {
                if (path.equals("client/app.apk")) {
                    send(ex, 200, "application/vnd.android.package-archive", appPackage(store));
                    return;
                }
                if (path.startsWith("img/")) {
                    byte[] img = image(path.substring(4));
                    if (img != null) {
                        send(ex, 200, "image/png", img);
                        return;
                    }
                } else {
                    String html = Pages.page(store, path, query(ex.getRequestURI().getRawQuery()), base);
                    if (html != null) {
                        send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                }
            }
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private String answer(HttpExchange ex, byte[] body, String base) {
        Xml resp = new Xml("resp");
        try {
            String header = ex.getRequestHeaders().getFirst("X-Req");
            byte[] image = header == null ? null : body;
            String xml = header == null ? new String(body, StandardCharsets.UTF_8) : URLDecoder.decode(header, "UTF-8");
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            Req r = new Req(root, image, base, store);
            String name = apiName(r, ex.getRequestHeaders().getFirst("X-Api"));
            Handler h = api.get(name);
            if (h == null) {
                throw fail("未知接口 " + name);
            }
            synchronized (store) {
                h.handle(r, resp);
            }
        } catch (Fail f) {
            resp = new Xml("resp").a("result", f.result).a("msg", f.getMessage());
        } catch (Exception e) {
            resp = new Xml("resp").a("result", "1").a("msg", "请求有误: " + e);
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        resp.write(sb);
        return sb.toString();
    }

    /**
     * The api attribute less the version suffix ("_1_0"); the two uploads that build their document by hand
     * without an api attribute are named by the X-Api header the app sends with every request.
     */
    static String apiName(Req r, String header) {
        String api = r.a("api").isEmpty() && header != null ? header : r.a("api");
        return api.replaceFirst("_\\d+_\\d+$", "");
    }

    /** Uploaded bytes by id; the seed's "seed-*.png" pictures are drawn as one solid colour each. */
    private byte[] image(String name) throws IOException {
        byte[] b = store.images.get(name);
        if (b != null || !name.startsWith("seed-")) {
            return b;
        }
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The published client package: an archive naming its version. */
    static byte[] appPackage(Store st) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("version"));
            zip.write(st.appVersion.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Keeps uploaded bytes and returns the path that serves them back. */
    static String keepImage(Req r) {
        if (r.image == null || r.image.length == 0) {
            throw fail("没有收到图片");
        }
        String id = "u" + r.st.next();
        r.st.images.put(id, r.image);
        return "img/" + id;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // no kept-alive connection outlives this server: a later server on the same port gets fresh ones
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
