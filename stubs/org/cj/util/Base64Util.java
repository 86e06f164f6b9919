// Stand-in for org.cj.util.Base64Util: Base64 decoding that tolerates line breaks.
package org.cj.util;

import java.util.Base64;

public class Base64Util {

    public static byte[] decode(String text) {
        return Base64.getMimeDecoder().decode(text.trim());
    }
}
