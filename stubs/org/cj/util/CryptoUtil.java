// Stand-in for org.cj.util.CryptoUtil: the protocol's digest (lower-case MD5 hex), file bytes and the app's file paths.
package org.cj.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoUtil {
    private static final File BASE_DIR = new File(System.getProperty("java.io.tmpdir"), "wanyemarket");

    /** Directory (with trailing '/') of downloaded images. */
    public static final String IMAGE_DIR = dir("images");
    /** Where a downloaded update package is stored. */
    public static final String APK_PATH = dir("apk") + "update.apk";

    private static String dir(String name) {
        File d = new File(BASE_DIR, name);
        d.mkdirs();
        return d.getAbsolutePath() + "/";
    }

    public static byte[] toBytes(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Digest {
        public static String hash(String text) {
            try {
                byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
                StringBuilder sb = new StringBuilder();
                for (byte b : d) {
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }

        public static String digest(String text) {
            return hash(text);
        }

        public static String encode(String text) {
            return hash(text);
        }
    }

    public static class MD5 extends Digest {
    }
}
