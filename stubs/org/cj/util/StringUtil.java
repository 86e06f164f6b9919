// Stand-in for the org.cj string helper: mobile phone number check (11 digits starting with 1).
package org.cj.util;

public class StringUtil {

    public static boolean isPhoneNumber(String text) {
        return text != null && text.matches("1\\d{10}");
    }
}
