package com.selnovia.wanyemarket.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selnovia.wanyemarket.goodparser.GoodDetailParser;
import com.selnovia.wanyemarket.protocol.ResultParser;
import com.selnovia.wanyemarket.protocol.response.FengchaoShopProtocol;
import com.selnovia.wanyemarket.protocol.response.GoodListProtocol;
import com.selnovia.wanyemarket.protocol.response.UrlProtocol;
import com.selnovia.wanyemarket.request.stats.CitizenInfoRequest;
import com.selnovia.wanyemarket.request.stats.ImageUploadRequest;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import org.cj.androidexception.ServerErrorException;
import org.cj.androidexception.SessionTimeoutException;
import org.cj.http.protocol.BaseParser;
import org.cj.util.RsaUtil;
import org.cj.util.TextCodec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reply status convention, the DOM clean-up and the HTTP transport. */
@RunWith(RobolectricTestRunner.class)
public class ReplyStatusTest {

    @Test
    public void errorStatusThrowsWithTheServerText() throws Exception {
        Object[][] rows = {
                {"<resp result='1' msg='Out of stock'/>", ServerErrorException.class, "Out of stock"},
                {"<resp result='2' msg='Please sign in'/>", SessionTimeoutException.class, "Please sign in"},
        };
        for (Object[] r : rows) {
            for (BaseParser p : new BaseParser[]{new ResultParser(), new GoodListProtocol(), new com.selnovia.wanyemarket.protocol.BaseResponse()}) {
                try {
                    p.parse((String) r[0]);
                    fail(p.getClass().getSimpleName() + " accepted " + r[0]);
                } catch (Exception e) {
                    assertEquals(r[1], e.getClass());
                    assertEquals(r[2], e.getMessage());
                }
            }
        }
    }

    @Test
    public void successReplyReachesTheParserWithRootAttributesAndWithoutBlankText() throws Exception {
        for (ResultParser p : new ResultParser[]{new ResultParser(), new com.selnovia.wanyemarket.net.ResultParser(),
                new com.selnovia.wanyemarket.http.ResultParser()}) {
            p.parse("<resp result='0' id='s7'/>");
            assertEquals("s7", p.getId());
        }
        BaseParser p = new BaseParser() {
            @Override
            public void parse(org.w3c.dom.Element root) {
                assertEquals(2, root.getChildNodes().getLength());
                assertEquals(" x ", root.getLastChild().getTextContent());
            }
        };
        p.parse("<resp app_version='3.0' upgrade_type='1'>\n  <a/>\n  <b> x </b>\n</resp>");
        assertEquals(1, p.upgradeType);
    }

    @Test
    public void missingRequiredPartThrows() {
        Object[][] rows = {
                {new UrlProtocol(), "<resp/>"},
                {new FengchaoShopProtocol(), "<resp/>"},
                {new GoodDetailParser(), "<resp><good id='g1' is_collect='0'/></resp>"},
                {new GoodListProtocol(), "<resp><good/></resp>"},
        };
        for (Object[] r : rows) {
            try {
                ((BaseParser) r[0]).parse((String) r[1]);
                fail(r[0].getClass().getSimpleName());
            } catch (Exception expected) {
                assertTrue(expected instanceof RuntimeException);
            }
        }
    }

    @Test
    public void requestsArePostedAsXmlOrAsImageWithTheDocumentInAHeader() throws Exception {
        Map<String, Object> seen = new HashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            seen.put("type", ex.getRequestHeaders().getFirst("Content-Type"));
            seen.put("xreq", ex.getRequestHeaders().getFirst("X-Req"));
            seen.put("body", ex.getRequestBody().readAllBytes());
            byte[] reply = "<resp result='1' msg='没有了'/>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, reply.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        System.setProperty("wanyemarket.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            CitizenInfoRequest request = new CitizenInfoRequest("u1");
            String text = request.execute();
            assertTrue(((String) seen.get("type")).startsWith("text/xml"));
            assertEquals(request.toXml(), new String((byte[]) seen.get("body"), StandardCharsets.UTF_8));
            try {
                new ResultParser().parse(text);
                fail();
            } catch (ServerErrorException e) {
                assertEquals("没有了", e.getMessage());
            }
            File f = File.createTempFile("img", ".png");
            Files.write(f.toPath(), new byte[]{7, 8});
            ImageUploadRequest upload = new ImageUploadRequest(5, f.getPath());
            upload.execute();
            assertEquals("application/octet-stream", seen.get("type"));
            assertArrayEquals(new byte[]{7, 8}, (byte[]) seen.get("body"));
            assertEquals(upload.toXml(), URLDecoder.decode((String) seen.get("xreq"), "UTF-8"));
        } finally {
            server.stop(0);
            System.clearProperty("wanyemarket.server");
        }
    }

    @Test
    public void protocolCiphersRoundTrip() throws Exception {
        assertEquals("20.5", TextCodec.decrypt(TextCodec.encode("20.5", "YOUR_KEY"), "YOUR_KEY"));
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pair.getPublic());
        byte[] secret = cipher.doFinal("key".getBytes(StandardCharsets.UTF_8));
        String privateKey = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
        assertEquals("key", new String(RsaUtil.decryptByPrivateKey(secret, privateKey), StandardCharsets.UTF_8));
    }
}
