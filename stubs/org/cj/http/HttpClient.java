// Stand-in for the org.cj HTTP transport: one POST over java.net.HttpURLConnection.
package org.cj.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class HttpClient {

    /**
     * Posts the request document (or, with an image, the image bytes with the document in the
     * X-Req header), naming the api in the X-Api header, and returns the reply body.
     */
    public static String post(String url, String api, String xml, byte[] image) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("X-Api", api);
            byte[] body;
            if (image != null) {
                conn.setRequestProperty("Content-Type", "application/octet-stream");
                conn.setRequestProperty("X-Req", URLEncoder.encode(xml, "UTF-8"));
                body = image;
            } else {
                conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
                body = xml.getBytes(StandardCharsets.UTF_8);
            }
            conn.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    buf.write(chunk, 0, n);
                }
                return buf.toString("UTF-8");
            }
        } finally {
            conn.disconnect();
        }
    }
}
