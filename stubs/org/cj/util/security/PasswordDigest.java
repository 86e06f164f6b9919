// Stand-in for org.cj.util.security.PasswordDigest: the digest a pay password is stored and compared as.
package org.cj.util.security;

import org.cj.util.CryptoUtil;

public class PasswordDigest {

    public static String digest(String password) {
        return CryptoUtil.Digest.hash(password);
    }
}
