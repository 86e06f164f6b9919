// Stand-in for org.cj.util.Encryptor: a password is sent as its digest, the same one the pay screen checks.
package org.cj.util;

import org.cj.util.security.PasswordDigest;

public class Encryptor {

    public static String encrypt(String password) {
        return PasswordDigest.digest(password);
    }
}
